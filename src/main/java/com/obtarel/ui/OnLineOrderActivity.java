/*
 * Shows the signed-in user's orders as a paged list with pull-to-refresh and load-more. Resuming,
 * pulling down, scrolling to the end and reFlash each start an AsyncLoader. The loader fills the
 * shared request object with the user ID, pageIndex and a page size of 10, posts it to the order
 * endpoint and parses the JSON reply with Gson off the UI thread. Its result reaches complete on
 * the UI thread, which appends the page to OrderList, advances pageIndex, feeds the adapter and
 * switches the empty-list header and toasts.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.MyOrderAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.OrdersByBuyerPage;
import com.obtarel.javabean.OrdersByBuyerPage_Res;
import com.obtarel.model.IOnCommentResultListenner;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.PageUtil;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线订单列表
 * 
 */
public class OnLineOrderActivity extends Activity implements IOnCommentResultListenner {
	private RefreshLayout lv_MyOrder = null;
	private LinearLayout No_Goods;
	private TextView nothingMassege;
	private ImageView nothingIcon;
	private MyOrderAdapter adapter;
	private Gson gson = new Gson();
	private String userID;
	/**
	 * Next page to request, counted from 1; reset to 1 on resume, refresh and reFlash, and raised
	 * by complete only when a page brings orders.
	 */
	private int pageIndex = 1;
	/**
	 * Raised only by pull-to-refresh; each loader keeps the value from its creation and drops its
	 * result if the value has changed since, so replies begun before the refresh are not appended.
	 */
	private int loadGeneration = 0;
	/**
	 * True only after reFlash, so complete shows the not-found toast just for that reload.
	 */
	private boolean isSerch = false;
	private ArrayList<OrdersByBuyerPage_Res.Data.PagingData> OrderList = new ArrayList<OrdersByBuyerPage_Res.Data.PagingData>();
	private OrdersByBuyerPage mOrdersByBuyerPage = new OrdersByBuyerPage();
	private OrdersByBuyerPage_Res mOrdersByBuyerPage_Res;
	private static UIHandler uiHandler = null;
	private static Message message = null;
	private static final int REFURBISH_DATA = 1;
	private static final int NO_DATA = 2;
	private Toast toast;
	private ProgressDialog pd;

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also follows onCreate, so this is the first load as well as the reload on
		// return; clearing the list and restarting at page 1 keeps earlier rows from being
		// appended again.
		pageIndex = 1;
		OrderList.clear();
		new AsyncLoader().execute();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		if (pd != null) {
			// A dialog still showing when the activity is destroyed would leak its window.
			pd.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_order_list);
		initial();
		lv_MyOrder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadGeneration++;
				isSerch = false;
				pageIndex = 1;
				OrderList.clear();
				new AsyncLoader().execute();
				adapter.notifyDataSetChanged();
			}
		});
		lv_MyOrder.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				isSerch = false;
				// Load-more keeps pageIndex and OrderList, so the next page is appended after the
				// rows already shown.
				new AsyncLoader().execute();
				adapter.notifyDataSetChanged();
			}
		});
		// Dismissed by complete once a reply, parsed or null, arrives.
		pd = ProgressDialog.show(this, "提示", "正在查询列表");
	}

	// 初始化数据
	private void initial() {
		No_Goods = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.nothing_in_listview, null);
		nothingMassege = (TextView) No_Goods.findViewById(R.id.textMassege);
		nothingMassege.setText("订单里空空的，赶紧去商城选货吧！");
		nothingIcon = (ImageView) No_Goods.findViewById(R.id.imgIcon);
		nothingIcon.setImageResource(R.drawable.no_order);
		userID = AppApplication.mUser.getID();
		lv_MyOrder = (RefreshLayout) findViewById(R.id.clv_collection);
		// The empty-order view is a list header, so complete takes it off or puts it back rather
		// than toggling its visibility.
		lv_MyOrder.getListView().addHeaderView(No_Goods);
		adapter = new MyOrderAdapter(this, true);
		lv_MyOrder.getListView().setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// 点击进行商品挑选
		No_Goods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 PageUtil.jump2Activity(OnLineOrderActivity.this,ProductListActivity.class);
				 // Closes the activity hosting this one as well, so the user is left on the
				 // product list.
				 OnLineOrderActivity.this.getParent().finish();
			}
		});
	}

	/**
	 * 填充搜索数据
	 * 
	 * @param mProductQueryByPage_Res
	 *            异步请求的数据对象
	 * */
	private void complete(
			OrdersByBuyerPage_Res mProductQueryByPage_Res) {
		lv_MyOrder.setRefreshing(false);
		lv_MyOrder.setLoading(false);
		if (mProductQueryByPage_Res != null) {
			if (mProductQueryByPage_Res.getIsSuccess()
					&& (mProductQueryByPage_Res.getData().getPagingData().size() > 0 || pageIndex > 1)) {
				List<OrdersByBuyerPage_Res.Data.PagingData> temp = mProductQueryByPage_Res.getData()
						.getPagingData();
				OrderList.addAll(temp);
				if (temp.size() > 0) {
					pageIndex++;
				}
				if (OrderList != null && OrderList.size() > 0) {
					sendMessage(REFURBISH_DATA);
				} else {
					sendMessage(NO_DATA);
				}
				// The empty-list header added in initial is taken off once orders arrive.
				lv_MyOrder.getListView().removeHeaderView(No_Goods);
				adapter.setDataList(OrderList);
				adapter.notifyDataSetChanged();
			} else {
				// A failed reply or an empty first page: isSerch is set only by reFlash, so the "not
				// found" toast and the restored empty header appear only for a search.
				if (isSerch == true) {
					lv_MyOrder.getListView().removeHeaderView(No_Goods);
					// Removing first keeps a single copy of the header when it is already
					// attached.
					lv_MyOrder.getListView().addHeaderView(No_Goods);
					OrderList.clear();
					adapter.setDataList(OrderList);
					adapter.notifyDataSetChanged();
					toast = Toast.makeText(this,
							"没搜索到要搜索的订单！",
							Toast.LENGTH_SHORT);
					// 主意 居中显示
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			if (pd != null) {
				pd.dismiss();
			}
		} else {
			toast = Toast.makeText(this, "服务器忙或网络故障,稍后再试！",
					Toast.LENGTH_SHORT);
			// 主意 居中显示
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if (pd != null) {
				pd.dismiss();
			}
		}
	}

	/**
	 * 发送异步消息进UI线程
	 * 
	 * @param msg
	 *            发送的消息
	 * @param position
	 *            item位置
	 * @param what
	 *            多线程动作
	 * **/
	public static void sendMessage(String msg, int position, int what) {
		// Posts nothing while uiHandler is null; otherwise the message carries the text, item
		// position and action to the handler.
		if (uiHandler != null) {
			message = new Message();
			message.obj = msg;
			message.arg1 = position;
			message.what = what;
			uiHandler.sendMessage(message);
		}
	}

	/**
	 * 发送异步消息进UI线程
	 * 
	 * @param what
	 *            多线程动作
	 * **/
	public static void sendMessage(int what) {
		if (uiHandler != null) {
			uiHandler.sendEmptyMessage(what);
		}
	}

	/**
	 * 刷新数据
	 * */
	public void reFlash() {
		// pageIndex 1 and an empty list make this a fresh load that, if it finds nothing, restores
		// the empty header and shows the not-found toast.
		isSerch = true;
		pageIndex = 1;
		OrderList.clear();
		new AsyncLoader().execute();
		adapter.notifyDataSetChanged();
	}

	// CompanyCommentActivity reports a saved comment here; the list is reloaded from page 1.
	@Override
	public void onGetResult(boolean sucess) {
		if (sucess) {
			reFlash();
		}
	}

	/**
	 * 获取请求数据对象
	 * */
	public OrdersByBuyerPage getSerchData() {
		// The same object AsyncLoader fills and posts, so fields a caller sets here go with every
		// later request, except user ID, page index and page size, which the loader overwrites.
		return mOrdersByBuyerPage;
	}

	public void setSerchData(OrdersByBuyerPage data) {
		mOrdersByBuyerPage = data;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 模拟返回键退出功能
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 销毁整个Fregment组
			AppApplication.DestroyFregmentActivity();
			finish();
		}
		// Returns true for every key, so all key events are consumed; back calls
		// AppApplication.DestroyFregmentActivity and then finishes.
		return true;
	}

	private class AsyncLoader extends
			AsyncTask<Void, Void, OrdersByBuyerPage_Res> {
		private final int generation = loadGeneration;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected OrdersByBuyerPage_Res doInBackground(Void... params) {
			// Runs on a worker thread but reads pageIndex and userID and writes the shared request
			// object, so a change to pageIndex before this runs changes the page requested.
			mOrdersByBuyerPage.setUserID(userID);
			mOrdersByBuyerPage.setPageIndex(pageIndex);
			mOrdersByBuyerPage.setPageSize(10);
			try {
				mOrdersByBuyerPage_Res = gson.fromJson(
						HttpUtil.doPost(mOrdersByBuyerPage, (Data.GetIP()+"Order/OrdersByBuyerPage")),
						OrdersByBuyerPage_Res.class);
			} catch (JsonParseException e) {
				mOrdersByBuyerPage_Res = null;
			}
			return mOrdersByBuyerPage_Res;
		}

		@Override
		protected void onPostExecute(OrdersByBuyerPage_Res result) {
			super.onPostExecute(result);
			if (generation == loadGeneration) {
				complete(result);
			}
		}
	}

	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Reapplies OrderList to the adapter; NO_DATA below empties it instead.
			case REFURBISH_DATA:
				if (OrderList != null) {
					adapter.setDataList(OrderList);
					adapter.notifyDataSetChanged();
				}
				break;
			case NO_DATA:
				if (OrderList != null) {
					OrderList.clear();
					adapter.setDataList(OrderList);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}
}
