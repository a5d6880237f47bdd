/*
 * Shows the signed-in user's orders of one status as a paged list, with pull-down refresh and
 * pull-up paging. Each load runs AsyncLoader, which posts a page request built from userID,
 * orderType and pageIndex, then hands the parsed reply to complete on the UI thread. complete
 * appends the rows to OrderList, advances pageIndex, pushes the list into the adapter and reports
 * the server's record count to the result listener. initial must run before the refresh listener
 * is set and before the first load, because it finds the list view and creates the adapter that
 * both use. Comment results come back through onGetResult, which updates the commented row and the
 * reported count.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.MyOrderAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.OrdersByBuyerPage;
import com.obtarel.javabean.OrdersByBuyerPage_Res;
import com.obtarel.model.IOnCommentResultListenner;
import com.obtarel.model.IOnGetResultListenner;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/*
 * 名称：我的订单列表
 */
public class MyOrderActivity extends Activity implements IOnCommentResultListenner{
	/**
	 * Declared null here and only checked for null before use, so sendMessage drops its messages.
	 */
	private PullToRefreshListView lv_MyOrder = null;
	private static UIHandler uiHandler = null;
	private static final int REFURBISH_DATA = 1;
	private static final int NO_DATA = 2;
	private static Message message = null;
	private MyOrderAdapter adapter;
	private Gson gson = new Gson();
	/**
	 * Page the next load will request. onCreate resets it to 1 before the first load, and complete
	 * raises it only after a non-empty page.
	 */
	private int pageIndex = 2;
	private String orderType;
	private String userID;
	private OrdersByBuyerPage_Res mOrdersByBuyerPage_Res;
	private OrdersByBuyerPage mOrdersByBuyerPage = new OrdersByBuyerPage(); 
	/**
	 * Holds every row loaded since the last pull-down; complete gives this same list to the
	 * adapter after each load.
	 */
	private ArrayList<OrdersByBuyerPage_Res.Data.PagingData> OrderList = new ArrayList<>();
	private ProgressDialog pd;
	private Toast toast;
	/**
	 * Row index saved when the comment button is pressed, read later by onGetResult to find the
	 * commented order.
	 */
	private int commentPosition;
	private IOnGetResultListenner mResultListenner;
	/**
	 * Last record count from the server, lowered by one when a commented order leaves a filtered
	 * list.
	 */
	private int listcount;
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_order_list);
		// The result listener is taken from the application object, so that object must hold the
		// order fragment before this screen opens.
		orderType = getIntent().getStringExtra("orderType");
		initial();
		setGetResultListenner(AppApplication.getOrderFregmentActivity());
		lv_MyOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page 1 and drops the loaded rows, so the reply replaces
				// the list instead of extending it.
				pageIndex = 1;
				OrderList.clear();
				new AsyncLoader().execute();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the page pageIndex points at, which is the same page again if
				// the previous reply was empty.
				new AsyncLoader().execute();
				adapter.notifyDataSetChanged();
			}
			
		});
		// complete dismisses this dialog on every branch, success or failure.
		pd = ProgressDialog.show(MyOrderActivity.this, "提示", "正在查询列表");
		pageIndex = 1;
		OrderList.clear();
		new AsyncLoader().execute();
		adapter.notifyDataSetChanged();
	}
	
	@SuppressWarnings("deprecation")
	private void initial(){
		userID = AppApplication.mUser.getID();
		lv_MyOrder = (PullToRefreshListView) findViewById(R.id.clv_collection);
		lv_MyOrder.setMode(PullToRefreshBase.Mode.BOTH);
		initListView();
		adapter = new MyOrderAdapter(MyOrderActivity.this, true);
		lv_MyOrder.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	private void initListView(){
		ILoadingLayout startLabels = lv_MyOrder
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

		ILoadingLayout endLabels = lv_MyOrder
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示

		lv_MyOrder.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		lv_MyOrder.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开加载...");
		lv_MyOrder.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		lv_MyOrder.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		lv_MyOrder.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
		lv_MyOrder.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新...");
	}
	
	private class AsyncLoader extends AsyncTask<Void, Void, OrdersByBuyerPage_Res>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected OrdersByBuyerPage_Res doInBackground(Void... params) {
			// The shared request object is refilled on every run, so it always carries the current
			// pageIndex, with ten rows per page.
			mOrdersByBuyerPage.setUserID(userID);
			mOrdersByBuyerPage.setStatus(orderType);
			mOrdersByBuyerPage.setPageIndex(pageIndex);
			mOrdersByBuyerPage.setPageSize(10);
			mOrdersByBuyerPage.setATObjectType(1);
			mOrdersByBuyerPage.setATObjectName("个人订单列表页");
			mOrdersByBuyerPage.setATUrl("个人订单列表页");
			mOrdersByBuyerPage.setATFromUrl("订单分类页面");
			mOrdersByBuyerPage_Res = gson.fromJson(
					HttpUtil.doPost(mOrdersByBuyerPage, Data.NORMAL_URL + "Order/OrdersByBuyerPage")
					, OrdersByBuyerPage_Res.class);
			
			return mOrdersByBuyerPage_Res;
		}

		@Override
		protected void onPostExecute(OrdersByBuyerPage_Res result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, so complete may change views directly.
			complete(result);
		}
	}

	private void complete(OrdersByBuyerPage_Res mProductQueryByPage_Res){
		if(mProductQueryByPage_Res != null){
				if(mProductQueryByPage_Res.getIsSuccess()){
					List<OrdersByBuyerPage_Res.Data.PagingData> temp = mProductQueryByPage_Res.getData().getPagingData();
					OrderList.addAll(temp);
					// Example: the first load with pageIndex 1 that returns 10 rows sets pageIndex
					// to 2; a reply with 0 rows leaves it at 1.
					if(temp.size()>0){
						pageIndex++;
					}
					if (OrderList != null
							&& OrderList.size() > 0) {
						sendMessage(1);
					} else {
						sendMessage(2);
					}
					// The record count is passed on as the server sent it. The next line needs it
					// to be a decimal integer string, since Integer.valueOf throws otherwise.
					mResultListenner.onGetResult(1,mProductQueryByPage_Res.getData().getRecordCount(),"",null);
					listcount = Integer.valueOf(mProductQueryByPage_Res.getData().getRecordCount());
					adapter.setDataList(OrderList);
					adapter.notifyDataSetChanged();
					// Ends the pull animation started by either refresh direction.
					lv_MyOrder.onRefreshComplete();
				}else{
					// An unsuccessful reply adds no rows and leaves pageIndex unchanged.
					lv_MyOrder.onRefreshComplete();
					toast = Toast.makeText(MyOrderActivity.this, "没有更多相关订单！",Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0); 
					toast.show();
				}
				if (pd != null) {
					pd.dismiss();
				}
		}else{
			// A null result means no parseable reply was obtained, so it is reported as a server
			// or network failure.
			toast = Toast.makeText(this, "服务器忙或网络故障,稍后再试！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			lv_MyOrder.onRefreshComplete();
			if (pd != null) {
				pd.dismiss();
			}
		}
	}
	
	private class UIHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only REFURBISH_DATA is handled; NO_DATA messages arrive here and are ignored.
			switch (msg.what) {
			case REFURBISH_DATA:
				if(OrderList != null){
					adapter.setDataList(OrderList);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}
	public static void sendMessage(String msg, int position, int what) {
		if (uiHandler != null) {
			message = new Message();
			message.obj = msg;
			message.arg1 = position;
			message.what = what;
			uiHandler.sendMessage(message);
		}
	}

	public static void sendMessage(int what) {
		if (uiHandler != null) {
			uiHandler.sendEmptyMessage(what);
		}
	}
	
	public void setGetResultListenner(IOnGetResultListenner listenner){
		mResultListenner = listenner;
	}
	
	/**
	 * Dispatches row button clicks by view id. The comment button opens CompanyCommentActivity
	 * with the order and shop ids, and the detail button opens OrderDetailActivity.
	 * Util.isFastDoubleClick drops rapid repeat taps.
	 */
	private MyOrderAdapter.MyClickListener mListener = new MyOrderAdapter.MyClickListener() {
		
		@Override
		public void myOnClick(int position, View v) {
			switch (v.getId()) {
			case R.id.comment:
				if (!Util.isFastDoubleClick()) {
					// Remembered so that onGetResult can update this same row once the comment
					// finishes.
					commentPosition = position;
					Intent intent1 = new Intent(MyOrderActivity.this,CompanyCommentActivity.class);
					intent1.putExtra("orderID", OrderList.get(position).getID());
					intent1.putExtra("shopName", OrderList.get(position).getShopName());
					intent1.putExtra("ShopID", OrderList.get(position).getShopID());
					startActivity(intent1);
				}
				
				break;
			case R.id.detal:
				if (!Util.isFastDoubleClick()) {
					Intent intent = new Intent(MyOrderActivity.this,OrderDetailActivity.class);
					intent.putExtra("orderID", OrderList.get(position).getID());
					intent.putExtra("orderType", 1);
					startActivity(intent);
				}
				
				break;
			default:
				break;
			}
			
		}
	}; 
	
	@Override
	public void onGetResult(boolean commentResault) {
		if(commentResault){
			// When orderType is empty, the row stays in the list and only loses its comment
			// permission.
			if (orderType.equals("")) {
				OrderList.get(commentPosition).setAllowComment(false);
				adapter.setDataList(OrderList);
				adapter.notifyDataSetChanged();
			}else{
				// For any other type, the count is reported minus one (for example 5 becomes 4),
				// and then the row at commentPosition is removed.
				mResultListenner.onGetResult(1,String.valueOf(--listcount),"",null);
				OrderList.remove(commentPosition);
				adapter.setDataList(OrderList);
				adapter.notifyDataSetChanged();
				
			}
		}
	}
}
