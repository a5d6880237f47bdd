/*
 * Shows the current user's shop orders in a pull-to-refresh list, loaded ten per page from the
 * Order/OrdersByShopPage endpoint. A pull-down clears the list and restarts from page one, and a
 * pull-up asks for the page in pageIndex. Each load runs an AsyncLoader whose result reaches
 * complete() on the main thread, which appends rows, advances pageIndex, rebinds the adapter and
 * reports the total record count to the listener taken from AppApplication. Row buttons open the
 * order detail or the status-change screen, and onGetResult patches the remembered row in place.
 */
package com.obtarel.ui;

import android.app.Activity;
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
import com.obtarel.adapter.BusyOrderAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.OrdersByBuyerPage;
import com.obtarel.javabean.OrdersByBuyerPage_Res;
import com.obtarel.model.IOnGetResultListenner;
import com.obtarel.model.IOnOrderStateChangeResultListenner;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Seller-side order list with paging. ChangeOrderStatusActivity reports its changes to the
 * off-line order list held by AppApplication, so a pull-down shows them here.
 */
public class BusyOrderActivity extends Activity implements
		IOnOrderStateChangeResultListenner {

	private PullToRefreshListView lv_MyOrder = null;
	private final static int REFURBISH_DATA = 0x1;
	private final static int NO_DATA = 0x2;
	/**
	 * Static, so it is shared by every instance; both sendMessage overloads do nothing while it is
	 * null.
	 */
	private static UIHandler uiHandler = null;
	private static Message message = null;
	private Gson gson = new Gson();
	private String userID;
	/**
	 * 1-based page to request next; onCreate sets it to 1 before the first load, and complete()
	 * raises it only when a page comes back non-empty.
	 */
	private int pageIndex = 2;
	private OrdersByBuyerPage mOrdersByBuyerPage = new OrdersByBuyerPage();
	private ArrayList<OrdersByBuyerPage_Res.Data.PagingData> OrderList = new ArrayList<OrdersByBuyerPage_Res.Data.PagingData>();
	private BusyOrderAdapter adapter;
	private OrdersByBuyerPage_Res mOrdersByBuyerPage_Res;
	private IOnGetResultListenner mResultListenner;
	private Toast toast;
	/**
	 * Row of the last change-state tap, read by onGetResult to pick which order to patch.
	 */
	private int ChangeStatePosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_order_list);
		initial();
		// complete() calls this listener without a null check, so it has to be set before the
		// first load finishes.
		setGetResultListenner(AppApplication.getOrderFregmentActivity());
		lv_MyOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Reset before clearing, or a reload after three full pages would ask for page 4
				// and skip the first thirty orders.
				pageIndex = 1;
				OrderList.clear();
				new AsyncLoader().execute();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Uses pageIndex as it stands; after an empty page it was not raised, so the next
				// pull-up asks for the same page again.
				new AsyncLoader().execute();
				adapter.notifyDataSetChanged();
			}

		});
		// The first load repeats the pull-down steps.
		pageIndex = 1;
		OrderList.clear();
		new AsyncLoader().execute();
		adapter.notifyDataSetChanged();
	}

	private void initial() {
		userID = AppApplication.mUser.getID();
		lv_MyOrder = (PullToRefreshListView) findViewById(R.id.clv_collection);
		// BOTH enables the header for pull-down and the footer for pull-up.
		lv_MyOrder.setMode(PullToRefreshBase.Mode.BOTH);
		initListView();
		adapter = new BusyOrderAdapter(this, uiHandler, mListener);
		lv_MyOrder.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void initListView() {

		ILoadingLayout startLabels = lv_MyOrder.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
		ILoadingLayout endLabels = lv_MyOrder.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
		// These calls replace the footer labels set just above, and the three after them set the
		// header's refreshing label again, so the later texts are the ones shown.
		lv_MyOrder.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		lv_MyOrder.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开加载...");
		lv_MyOrder.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		lv_MyOrder.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		lv_MyOrder.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("放开刷新...");
		lv_MyOrder.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新...");
	}

	/**
	 * A field initializer, so it already exists when initial() hands it to the adapter during
	 * onCreate.
	 */
	private BusyOrderAdapter.MyClickListener mListener = new BusyOrderAdapter.MyClickListener() {

		@Override
		public void myOnClick(int position, View v) {
			switch (v.getId()) {
			case R.id.busydetal:
				// Util.isFastDoubleClick() returning true skips the tap, so a quick second tap
				// cannot start a second screen.
				if (Util.isFastDoubleClick() == false) {
					Intent intent = new Intent(BusyOrderActivity.this,
							OrderDetailActivity.class);
					intent.putExtra("orderID", OrderList.get(position).getID());
					intent.putExtra("orderType", 2);
					startActivity(intent);
				}
				break;
			case R.id.changestate:
				if (Util.isFastDoubleClick() == false) {
					// Saved so a later status report can find the row that was tapped.
					ChangeStatePosition = position;
					Intent intent = new Intent(BusyOrderActivity.this,
							ChangeOrderStatusActivity.class);
					// Sent as a string; ChangeOrderStatusActivity turns it back into an int with
					// Integer.valueOf.
					intent.putExtra("orderState", String.valueOf(OrderList.get(position)
							.getStatus()));
					intent.putExtra("orderID", OrderList.get(position).getID());
					startActivity(intent);
				}
				break;
			}

		}
	};

	/**
	 * Example: a successful page 1 with 10 rows grows the list to 10, sets pageIndex to 2 and
	 * reports recordCount. A failure flag stops the spinner and shows the no-more-orders toast,
	 * and a null result shows the network toast; in both cases the list stays as it was.
	 */
	private void complete(OrdersByBuyerPage_Res mProductQueryByPage_Res) {
		if (mProductQueryByPage_Res != null) {
			if (mProductQueryByPage_Res.getIsSuccess()) {
				List<OrdersByBuyerPage_Res.Data.PagingData> temp = mProductQueryByPage_Res
						.getData().getPagingData();
				OrderList.addAll(temp);
				if (temp.size() > 0) {
					pageIndex++;
				}
				// OrderList is never null here, so only its size decides which message is sent.
				if (OrderList != null && OrderList.size() > 0) {
					sendMessage(REFURBISH_DATA);
				} else {
					sendMessage(NO_DATA);
				}
				mResultListenner.onGetResult(2,
						mProductQueryByPage_Res.getData().getRecordCount(), "", null);
				adapter.setDataList(OrderList);
				adapter.notifyDataSetChanged();
				// onRefreshComplete runs on every path, so the header or footer spinner always
				// closes.
				lv_MyOrder.onRefreshComplete();
			} else {
				lv_MyOrder.onRefreshComplete();
				toast = Toast.makeText(this, "没有更多相关订单！",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			toast = Toast
					.makeText(this, "服务器忙或网络故障,稍后再试！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			lv_MyOrder.onRefreshComplete();
		}
	}

	/**
	 * Puts the text in obj and the position in arg1, beside the what code.
	 */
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

	private class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only REFURBISH_DATA rebinds the list; NO_DATA and any other code fall to default and
			// do nothing.
			switch (msg.what) {
			case REFURBISH_DATA:
				if (OrderList != null) {
					adapter.setDataList(OrderList);
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}

	private class AsyncLoader extends
			AsyncTask<Void, Void, OrdersByBuyerPage_Res> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected OrdersByBuyerPage_Res doInBackground(Void... params) {
			// The shared request object is refilled on each run: userID serves as both user and
			// shop ID, status is empty, and pages hold 10 orders.
			mOrdersByBuyerPage.setUserID(userID);
			mOrdersByBuyerPage.setShopID(userID);
			mOrdersByBuyerPage.setStatus("");
			mOrdersByBuyerPage.setPageIndex(pageIndex);
			mOrdersByBuyerPage.setPageSize(10);
			mOrdersByBuyerPage.setATObjectType(1);
			mOrdersByBuyerPage.setATObjectName("个人订单列表页");
			mOrdersByBuyerPage.setATUrl("个人订单列表页");
			mOrdersByBuyerPage.setATFromUrl("订单分类页面");
			// Runs off the main thread; Gson returns null for a null or empty response, which
			// complete() treats as a network error.
			mOrdersByBuyerPage_Res = gson.fromJson(
					HttpUtil.doPost(mOrdersByBuyerPage, Data.NORMAL_URL
							+ "Order/OrdersByShopPage"),
					OrdersByBuyerPage_Res.class);
			return mOrdersByBuyerPage_Res;
		}

		@Override
		protected void onPostExecute(OrdersByBuyerPage_Res result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so complete() may touch the list view and
			// show toasts.
			complete(result);
		}

	}

	public void setGetResultListenner(IOnGetResultListenner listenner) {
		mResultListenner = listenner;
	}

	/**
	 * Not called: AppApplication registers OffLineOrderActivity (see the class comment). The row is updated
	 * locally without reloading. Codes outside the four known ones leave the row unchanged but
	 * still refresh the adapter.
	 */
	@Override
	public void onGetResult(boolean IsSuccess, int StateChangeResault) {
		if (IsSuccess) {
			// Example: a reported 20 sets the row's status to 20 and its description to the closed
			// text; the adapter is rebound after any successful report.
			switch (StateChangeResault) {
			case ChangeOrderStatusActivity.STATUS_UNCONFIRMED:
				OrderList.get(ChangeStatePosition).setStatusDesc("等待卖家确认");
				OrderList.get(ChangeStatePosition).setStatus(
						ChangeOrderStatusActivity.STATUS_UNCONFIRMED);
				break;
			case ChangeOrderStatusActivity.STATUS_UNPAY:
				OrderList.get(ChangeStatePosition).setStatusDesc("已确认待付款");
				OrderList.get(ChangeStatePosition).setStatus(
						ChangeOrderStatusActivity.STATUS_UNPAY);
				break;
			case ChangeOrderStatusActivity.STATUS_CLOSED:
				OrderList.get(ChangeStatePosition).setStatusDesc("已关闭");
				OrderList.get(ChangeStatePosition).setStatus(
						ChangeOrderStatusActivity.STATUS_CLOSED);
				break;
			case ChangeOrderStatusActivity.STATUS_FINISH:
				OrderList.get(ChangeStatePosition).setStatusDesc("交易完成");
				OrderList.get(ChangeStatePosition).setStatus(
						ChangeOrderStatusActivity.STATUS_FINISH);
				break;
			default:
				break;
			}
			adapter.setDataList(OrderList);
			adapter.notifyDataSetChanged();
		}
	}
}
