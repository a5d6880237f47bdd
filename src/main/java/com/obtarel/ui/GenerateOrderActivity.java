/*
 * Shows the lines of one order fetched from the server, lets the user change or delete lines, and
 * submits the order with a remark. Each network call runs on its own Thread, stores its parsed
 * reply and a toastString in fields, then posts a numbered message to handler, which updates the
 * list, totals and progress dialog on the main thread. onCreate reads "listID" and onResume then
 * loads the order each time the screen is shown; pull-to-refresh loads it again. Cases 3 and 4
 * save a row index from "place" in the field position, so replies 5 and 6 act on that same row.
 * Submitting needs a loaded order; success opens GenerateOrderSuccess with the order number and
 * closes this screen.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.adapter.GenerateOrderAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.BasicBean;
import com.obtarel.javabean.GenerateOrder;
import com.obtarel.javabean.GenerateOrder_Res;
import com.obtarel.javabean.ModifyOrderDetail;
import com.obtarel.javabean.NewOrderDetails_Res;
import com.obtarel.javabean.OrderDetailList;
import com.obtarel.model.ResultBase;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

/**
 * 生成订单-Activity
 * 
 * 
 */
public class GenerateOrderActivity extends Activity implements View.OnClickListener {
	/** 订单ID */
	private String orderID;
	/** 生成订单-Adapter */
	private GenerateOrderAdapter orderAdapter;;
	/** 商品-List */
	private ArrayList<OrderDetailList> dataList = new ArrayList<OrderDetailList>();
	/**
	 * Set to this activity in onCreate and used for the toasts shown from handleMessage.
	 */
	private Context context;
	/**等待框*/
	private ProgressDialog pd;
	/**用户ID*/
	private String UserID;
	/** 生成订单-Res */
	private NewOrderDetails_Res mNewOrderDetails_Res;
	/** GSON */
	private Gson gson = new Gson();
	/** 生成订单-Info */
	private GenerateOrder_Res mGenerateOrder_Res;
	/**返回结果*/
	private ResultBase mResultBase;
	/**返回修改Data*/
	private ModifyOrderDetail mModifyOrderDetail = new ModifyOrderDetail();
	/**总计-TextView*/
	private TextView tvTotal;
	/**总计-价格-TextView*/
	private TextView tvTotalPrice;
	/**该订单总价*/
	private float TotalPrice;
	/**Press Item Position*/
	private int  position;
	/**Toast-String**/
	private String toastString;
	/** handler */
	public Handler handler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that builds the activity, so
		// this runs on the main thread and may touch views, while the worker threads only write
		// fields and post messages.
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			// Both indicators are stopped for every message, not just load replies, so a refresh
			// in progress also ends on a change or delete reply.
			lvOrder.setRefreshing(false);
			lvOrder.setLoading(false);
			msg.getData();
			Bundle b;
			b =msg.getData();
			switch (msg.what) {
			case 1:
				// The list is replaced rather than appended, so repeated loads from onResume or
				// pull-to-refresh never duplicate rows.
				dataList.clear();
				dataList.addAll(mNewOrderDetails_Res.getData().getOrderDetailList());
				setChangeButtomVisible();
				tvTotal.setText("共"+dataList.size()+"件商品");
				// The total is rebuilt from scratch: rows with subtotals 12.5 and 7.5 give 20.0,
				// shown as "￥20.0".
				TotalPrice = 0;
				for (int i = 0; i < dataList.size(); i++) {
					TotalPrice = TotalPrice
							+ dataList.get(i).getPriceSubtotalOrderDetail();
				}
				tvTotalPrice.setText("￥"+TotalPrice+"");
				orderAdapter.setList(dataList,mNewOrderDetails_Res.getData().getMemberMark(),0,false);
				orderAdapter.notifyDataSetChanged();
				break;
			case 2:
				// Shared failure path for load, delete and submit: it shows whatever toastString
				// the worker set just before posting.
				if (pd != null)
					pd.dismiss();
				Util.showLongToast(context, toastString);
				break;
			case 3://删除商品
				// Kept in the field so case 6 removes this same row once the delete reply arrives.
				position = b.getInt("place");
				deleteGoods(position,orderAdapter.getList().get(position).getOrderDetailID());
				break;
			case 4://修改订单商品Handler
				//修改Handler
				position = b.getInt("place");
				// Sends the row's current count and trade price as held in the adapter's list.
				changeOrder(orderAdapter.getList().get(position).getOrderDetailID(),orderAdapter.getList().get(position).getCount(),orderAdapter.getList().get(position).getPriceTrade());
				break;
			case 5://修改结果回调
				if (pd != null)
					pd.dismiss();
				b.getBoolean("resault");
				// Only a successful change recomputes the total, from the adapter's list, so a
				// failed change leaves the shown price as it was.
				if (b.getBoolean("resault")) {
					TotalPrice = 0;
					for (int i = 0; i < orderAdapter.getList().size(); i++) {
						TotalPrice = TotalPrice
								+ orderAdapter.getList().get(i).getPriceSubtotalOrderDetail();
					}
					tvTotalPrice.setText("￥"+TotalPrice+"");
				}
				Util.showLongToast(context, toastString);
				// The adapter is told the result either way, so it learns of failures as well as
				// successes.
				orderAdapter.modifiySuccess(position, b.getBoolean("resault"));
				//更新UI
				break;
			case 6://删除商品回调
				if (pd != null)
					pd.dismiss();
				// Removes the row saved by case 3, then recounts items and total so both labels
				// match the shortened list.
				orderAdapter.rmoveItem(position);
				//根据修改计算总价
				TotalPrice = 0;
				for (int i = 0; i < orderAdapter.getList().size(); i++) {
					TotalPrice = TotalPrice
							+ orderAdapter.getList().get(i).getPriceSubtotalOrderDetail();
				}
				tvTotal.setText("共"+orderAdapter.getList().size()+"件商品");
				tvTotalPrice.setText("￥"+TotalPrice+"");
				Util.showLongToast(context, toastString);
				//根据删除情况修改
				break;
			case 7://订单提交成功
				if (pd != null)
					pd.dismiss();
				intent.setClass(GenerateOrderActivity.this, GenerateOrderSuccess.class);
				// The order number comes from the loaded reply and is read back by
				// GenerateOrderSuccess under "ID".
				intent.putExtra("ID", mNewOrderDetails_Res.getData().getOrderNo());
				startActivity(intent);
				// Closing here keeps Back from returning to an order that has already been
				// submitted.
				finish();
				break;
			case 8://跳转-Product页面
				Bundle b2 = msg.getData();
				if (pd != null)
					pd.dismiss();
				intent.setClass(GenerateOrderActivity.this, ProductDetialActivity.class);
				// The index is read straight from this message, leaving the position field alone
				// so a pending change or delete reply still targets its own row.
				intent.putExtra("pID", orderAdapter.getList().get(b2.getInt("place")).getProductID());
				startActivity(intent);
				break;
			}
		}
	};
	private LinearLayout goBack;
	private LinearLayout linearSubmit;
	private EditText edtRemark;
	private TextView tvtitle;
	/** 订单商品列表 */
	private RefreshLayout lvOrder;

	@Override
	public void onResume(){
		super.onResume();
		// Loading here rather than in onCreate refreshes the lines each time the screen comes
		// back, for example from the product page.
		getOrder();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_generate_order);
		context = this;
		// The extra is sent as the OrderNo query parameter in getOrder.
		orderID = getIntent().getStringExtra("listID");
		findView();
		initView();
	}
	/**FindViewById*/
	private void findView() {
		lvOrder = (RefreshLayout) findViewById(R.id.clv_collection);
		linearSubmit = (LinearLayout) findViewById(R.id.linearSubmit);
		tvTotal= (TextView) findViewById(R.id.tvTotal);
		tvtitle  = (TextView) findViewById(R.id.title);
		edtRemark  = (EditText) findViewById(R.id.edtRemark);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		goBack = (LinearLayout) findViewById(R.id.btnBack);
	}
	/**初始化View*/
	private void initView() {
		UserID = AppApplication.mUser.getID();
		// Creating and dismissing a dialog at once leaves pd holding a dialog before any worker
		// reply reaches the handler's dismiss calls.
		pd = ProgressDialog.show(GenerateOrderActivity.this, "提示", "");
		pd.dismiss();
		// 商品的Adapter
		orderAdapter = new GenerateOrderAdapter(GenerateOrderActivity.this,handler,true);
		lvOrder.getListView().setAdapter(orderAdapter);
		// 标题
		tvtitle.setText("提交订单");
		// 商品种类数量
		tvTotal.setText("共"+dataList.size()+"件商品");
		goBack.setVisibility(View.VISIBLE);
		goBack.setOnClickListener(this);
		linearSubmit.setOnClickListener(this);
		lvOrder.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getOrder();
			}
		});
	}
	/**获取订单*/
	private void getOrder() {
		// Three outcomes: a reply with IsSuccess posts 1, a reply without it posts 2 with the
		// server's message, and a null parse result (Gson gives null for empty input) or any
		// exception posts 2 with a generic message.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					mNewOrderDetails_Res = gson.fromJson(HttpUtil.doGet(Data
							.GetIP()
							+ "Order/NewOrderDetails?OrderNo="+orderID), NewOrderDetails_Res.class);
					if (mNewOrderDetails_Res != null
							&& mNewOrderDetails_Res.IsSuccess) {
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					} else if (mNewOrderDetails_Res != null) {
						toastString = mNewOrderDetails_Res.getMessage();
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					} else {
						toastString = "服务器忙或网络故障,稍后再试！";
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
					toastString = "服务器忙或网络故障,稍后再试！";
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
					toastString = "服务器忙或网络故障,稍后再试！";
					handler.sendEmptyMessage(2);
				}
			}
		};
		thread.start();
	}
	/**Set Buttom Visible*/
	private void setChangeButtomVisible() {
		// Flags every loaded row so the adapter shows its change controls.
		for (int i = 0; i < dataList.size(); i++) {
			dataList.get(i).setChangeVisible(true);
		}
	}
	/**修改商品**/
	private void changeOrder(final String ID, final float count,final float price) {
		// The dialog is shown on the main thread before the worker starts; every outcome below
		// posts 5 carrying a "resault" flag, so case 5 always dismisses it.
		pd = ProgressDialog.show(this, "提示", "正在修改中！");
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// The same request object is posted by deleteGoods, so values set here stay on
					// it for later requests.
					mModifyOrderDetail.setUserID(UserID);
					mModifyOrderDetail.setPriceTrade(price);
					mModifyOrderDetail.setCount(count);
					mModifyOrderDetail.setOrderDetailID(ID);
					mResultBase = gson.fromJson(
							HttpUtil.doPost(
									mModifyOrderDetail,
									Data.GetIP()
											+ "OrderDetail/ModifyOrderDetail"),
							ResultBase.class);
					if (mResultBase != null && mResultBase.getIsSuccess()) {
						toastString = "修改成功！";
						Bundle b = new Bundle();
						b.putBoolean("resault", true);
						Message m = new Message();
						m.what = 5;
						m.setData(b);
						handler.sendMessage(m);
					} else if (mResultBase != null && !mResultBase.getIsSuccess()) {
						toastString = mResultBase.getMessage();
						Bundle b = new Bundle();
						b.putBoolean("resault", false);
						Message m = new Message();
						m.what = 5;
						m.setData(b);
						handler.sendMessage(m);
					} else {
						toastString = "网络故障,商品数目修改失败！";
						Bundle b = new Bundle();
						b.putBoolean("resault", false);
						Message m = new Message();
						m.what = 5;
						m.setData(b);
						handler.sendMessage(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
					toastString = "网络故障,商品数目修改失败！";
					Bundle b = new Bundle();
					b.putBoolean("resault", false);
					Message m = new Message();
					m.what = 5;
					m.setData(b);
					handler.sendMessage(m);
				}

			}
		};
		thread.start();
	}
	/**删除商品*/
	private void deleteGoods(final int where,final String ID) {
		
		// Success posts 6, which removes the row; a failure posts 2 and only dismisses the dialog,
		// so the row stays.
		pd = ProgressDialog.show(this, "提示", "正在删除...");
		deletShopCar mdeletShopCar = new deletShopCar();
		mdeletShopCar.setId(orderAdapter.getList().get(where).getOrderDetailID());
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					mModifyOrderDetail.setUserID(UserID);
					mModifyOrderDetail.setOrderDetailID(ID);
					mResultBase = gson
							.fromJson(
									HttpUtil.doPost(
											mModifyOrderDetail,
											Data.GetIP() + "OrderDetail/DeleteOrderDetail"),
									ResultBase.class);
					if (mResultBase != null && mResultBase.getIsSuccess()) {
						toastString = "删除成功！";
						Message m = new Message();
						m.what = 6;
						handler.sendMessage(m);
					} else if (mResultBase != null && !mResultBase.getIsSuccess()) {
						toastString = mResultBase.getMessage();
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					} else {
						toastString = "服务器忙或网络故障,稍后再试！";
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
					toastString = "服务器忙或网络故障,稍后再试！";
					handler.sendEmptyMessage(2);
				}

			}
		};
		thread.start();
	}
	/**提交订单**/
	private void submitOrder() {
		// Guards against submitting before a load has returned order data, including after a
		// failed load.
		if (mNewOrderDetails_Res == null || mNewOrderDetails_Res.getData() == null) {
			Util.showLongToast(context, "订单加载中,稍后再试！");
			return;
		}
		pd = ProgressDialog.show(GenerateOrderActivity.this, "提示", "订单提交中...");
		// 以上面的订单ID为参数发送给服务器
		mGenerateOrder.setOrderID(mNewOrderDetails_Res.getData().getID());
		mGenerateOrder.setRemark(edtRemark.getText().toString());
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					mGenerateOrder_Res = gson.fromJson(
							HttpUtil.doPost(mGenerateOrder,
									Data.GetIP() + "Order/SubmitOrder"),
							GenerateOrder_Res.class);
					// Success is the string "true"; any other value routes to case 2 with the
					// server's message.
					if (mGenerateOrder_Res != null
							&& mGenerateOrder_Res.getIsSuccess().equals("true")) {
						Message m = new Message();
						m.what = 7;
						handler.sendMessage(m);
					} else if (mGenerateOrder_Res != null
							&& !mGenerateOrder_Res.getIsSuccess().equals("true")) {
						toastString = mGenerateOrder_Res.getMessage();
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					} else {
						toastString = "服务器忙或网络故障,稍后再试！";
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
					toastString = "服务器忙或网络故障,稍后再试！";
					handler.sendEmptyMessage(2);
				}

			}
		};
		thread.start();
	}
	// 生成订单-Info
	private GenerateOrder mGenerateOrder = new GenerateOrder();
	@Override
	public void onClick(View v) {
		// Submit starts the request; the back bar closes the screen without submitting.
		switch (v.getId()) {
		case R.id.linearSubmit://提交订单
			submitOrder();
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}
	/**
	 * Request body type built on BasicBean carrying a single id.
	 */
	class deletShopCar extends BasicBean {
		String id;

		public void setId(String id) {
			this.id = id;
		}

	}
}
