/*
 * Shows one order's details, loading the order by ID from either the online or the offline detail
 * endpoint depending on the isOnLine intent extra. Each network call runs on its own worker
 * thread, parses the JSON reply with Gson into a shared field, and posts a numeric code to
 * handler, which updates views on the main thread. Line-item edits, deletes and order submission
 * follow the same pattern: the worker stores the text to show in toastString before posting.
 * Successful edits and deletes trigger getOrder again. onResume also refetches, so changes made in
 * the screens launched from onClick appear on return.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.adapter.FasterAdapter;
import com.obtarel.adapter.GenerateOrderAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.BasicBean;
import com.obtarel.javabean.GenerateOrder;
import com.obtarel.javabean.GenerateOrder_Res;
import com.obtarel.javabean.ModifyOrderDetail;
import com.obtarel.javabean.OrderDetailList;
import com.obtarel.javabean.OrderDetail_Res;
import com.obtarel.model.ResultBase;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.obtarel.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Worker threads write the response fields and toastString, and the handler reads them. The value
 * seen is whatever the most recent worker stored.
 */
public class OrderDetailActivity extends Activity implements View.OnClickListener {
	private Context context;
	private ImageView imgRealPayMoney;
	private MyListView lvOrder, lvFaster;
	private LinearLayout llTaxes;
	/**
	 * Rebuilt from each detail response in setOrderState, and this same list instance is handed to
	 * orderAdapter.setList.
	 */
	private ArrayList<OrderDetailList> dataList = new ArrayList<OrderDetailList>();
	private String orderID;
	private TextView tvAddress, tvDeliveryerPhone, tvTruckNo, tvDeliveryer, tvIDNumber, tvRealName, tvPhone, tvOrderNo, tvCloseReason,
			tvCreationTimeFormat, tvOrderTypeName, tvticketTitle, tvTopTotalAmount, tvTaxes, tvOldTotalAmount, tvSubsidy,
			tvStatusDesc, tvtitle, tvTotalAmount, tvOrderProductCount, tvRealPayMoney, tvApplyWorking, tvGetGoodsType;
	private EditText edtRemark;
	private LinearLayout llZiTi, llPeiSong, llRemarkConfirm, llApplyWorking, llApplyTicket, llisOnLine, llLine,
			llApplyPayInfo, llApplyGetGoods, llYesGetGoods, llNoGetGoods, llNoFasterInfo, llYesTicketInfo, llNoTicketInfo,
			llYesPayInfo, llNoPayInfo;
	/**
	 * Null until the first detail request succeeds. setOrderState, onClick, submitOrder and
	 * handler code 7 all dereference getData() on it, so they depend on a completed load.
	 */
	private OrderDetail_Res mOrderDetail_Res;
	private LinearLayout goBack;
	/**
	 * One shared slot for the toast text. Each worker sets it before sending its message, and the
	 * handler shows whatever value is current.
	 */
	private String toastString;
	private FasterAdapter fasterAdapter;
	/**
	 * Row index taken from the last code 3 or 4 message, then reused by code 5 to tell the adapter
	 * which row the modify result belongs to.
	 */
	private int position;
	private ResultBase mResultBase;
	private String UserID;
	private GenerateOrder mGenerateOrder;
	private GenerateOrder_Res mGenerateOrder_Res;
	private ProgressDialog pd;
	private GenerateOrderAdapter orderAdapter;
	private Gson gson = new Gson();
	/**
	 * One request object is shared by the modify and delete calls. Fields that a call does not set
	 * keep the values left by the previous call.
	 */
	private ModifyOrderDetail mModifyOrderDetail = new ModifyOrderDetail();
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	// 当前是不是在线订单
	private boolean isOnLine = true;
	/**
	 * Created with the no-argument constructor while the activity is being built on the main
	 * thread, so handleMessage runs there. Codes: 1 loaded, 2 failure toast, 3 delete row, 4
	 * modify row, 5 modify result, 6 delete success, 7 submit success, 8 open product. The handler
	 * is passed to orderAdapter at construction.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Intent intent = new Intent();
			msg.getData();
			Bundle b = msg.getData();
			switch (msg.what) {
			case 1:
				setOrderState();
				break;
			case 2:
				if (pd != null) {
					pd.dismiss();
				}
				Util.showLongToast(context, toastString);
				break;
			case 3:
				// Bundle.getInt returns 0 when "place" is absent, so a message without it acts on
				// the first row.
				position = b.getInt("place");
				deleteGoods(position, ((OrderDetailList) orderAdapter.getList().get(position)).getOrderDetailID());
				break;
			case 4:
				position = b.getInt("place");
				// Sends the row's current count and trade price as held in the adapter's list
				// item, so any edit must already be stored on that item.
				changeOrder(((OrderDetailList) orderAdapter.getList().get(position)).getOrderDetailID(),
						((OrderDetailList) orderAdapter.getList().get(position)).getCount(),
						((OrderDetailList) orderAdapter.getList().get(position)).getPriceTrade());
				break;
			case 5:
				if (pd != null) {
					pd.dismiss();
				}
				// A true result reloads the whole order. The adapter is told the outcome for the
				// row in either case.
				boolean resault = b.getBoolean("resault");
				if (b.getBoolean("resault")) {
					getOrder();
				}
				Util.showLongToast(context, toastString);
				orderAdapter.modifiySuccess(position, b.getBoolean("resault"));
				break;
			case 6:
				if (pd != null) {
					pd.dismiss();
				}
				getOrder();
				Util.showLongToast(context, toastString);
				break;
			case 7:
				if (pd != null) {
					pd.dismiss();
				}
				// The server order number is passed as "ID", and finish() removes this screen so
				// going back skips the submitted order.
				intent.setClass(OrderDetailActivity.this, GenerateOrderSuccess.class);
				intent.putExtra("ID", mOrderDetail_Res.getData().getOrderNo());
				startActivity(intent);
				finish();
				break;
			case 8:
				Bundle b2 = msg.getData();
				if (pd != null) {
					pd.dismiss();
				}
				intent.setClass(OrderDetailActivity.this, ProductDetialActivity.class);
				// "place" indexes orderAdapter's list, and that row's product ID is passed to the
				// product screen as "pID".
				intent.putExtra("pID", ((OrderDetailList) orderAdapter.getList().get(b2.getInt("place"))).getProductID());
				startActivity(intent);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		getOrder();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_order_detail);
		context = this;
		// The ID is appended directly after "id=" in the detail URL by getOrder.
		orderID = getIntent().getStringExtra("orderID");
		isOnLine = getIntent().getBooleanExtra("isOnLine", true);
		mGenerateOrder = new GenerateOrder();
		findView();
		initView();
	}

	/**
	 * Must run before initView, which configures the views bound here. The image loader is a
	 * process-wide singleton, initialised only on first use.
	 */
	private void findView() {
		lvOrder = (MyListView) findViewById(R.id.clv_collection);
		lvFaster = (MyListView) findViewById(R.id.lvFaster);
		llRemarkConfirm = (LinearLayout) findViewById(R.id.llRemarkConfirm);
		tvCloseReason = (TextView) findViewById(R.id.tvCloseReason);
		tvTopTotalAmount = (TextView) findViewById(R.id.tvTopTotalAmount);
		tvTaxes = (TextView) findViewById(R.id.tvTaxes);
		tvOldTotalAmount = (TextView) findViewById(R.id.tvOldTotalAmount);
		tvSubsidy = (TextView) findViewById(R.id.tvSubsidy);
		tvOrderProductCount = (TextView) findViewById(R.id.tvOrderProductCount);
		tvtitle = (TextView) findViewById(R.id.title);
		edtRemark = (EditText) findViewById(R.id.edtRemark);
		tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
		tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
		tvCreationTimeFormat = (TextView) findViewById(R.id.tvCreationTimeFormat);
		tvOrderTypeName = (TextView) findViewById(R.id.tvOrderTypeName);
		tvRealPayMoney = (TextView) findViewById(R.id.tvRealPayMoney);
		tvticketTitle = (TextView) findViewById(R.id.tvticketTitle);
		tvGetGoodsType = (TextView) findViewById(R.id.tvGetGoodsType);
		tvTruckNo = (TextView) findViewById(R.id.tvTruckNo);
		tvDeliveryer = (TextView) findViewById(R.id.tvDeliveryer);
		tvDeliveryerPhone = (TextView) findViewById(R.id.tvDeliveryerPhone);
		tvIDNumber = (TextView) findViewById(R.id.tvIDNumber);
		tvRealName = (TextView) findViewById(R.id.tvRealName);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvApplyWorking = (TextView) findViewById(R.id.tvApplyWorking);
		tvStatusDesc = (TextView) findViewById(R.id.tvStatusDesc);
		goBack = (LinearLayout) findViewById(R.id.btnBack);
		llTaxes = (LinearLayout) findViewById(R.id.llTaxes);
		llZiTi = (LinearLayout) findViewById(R.id.llZiTi);
		llPeiSong = (LinearLayout) findViewById(R.id.llPeiSong);
		llApplyPayInfo = (LinearLayout) findViewById(R.id.llApplyPayInfo);
		llApplyGetGoods = (LinearLayout) findViewById(R.id.llApplyGetGoods);
		llApplyWorking = (LinearLayout) findViewById(R.id.llApplyWorking);
		llApplyTicket = (LinearLayout) findViewById(R.id.llApplyTicket);
		imgRealPayMoney = (ImageView) findViewById(R.id.imgRealPayMoney);
		llYesGetGoods = (LinearLayout) findViewById(R.id.llYesGetGoods);
		llNoGetGoods = (LinearLayout) findViewById(R.id.llNoGetGoods);
		llNoFasterInfo = (LinearLayout) findViewById(R.id.llNoFasterInfo);
		llYesTicketInfo = (LinearLayout) findViewById(R.id.llYesTicketInfo);
		llNoTicketInfo = (LinearLayout) findViewById(R.id.llNoTicketInfo);
		llYesPayInfo = (LinearLayout) findViewById(R.id.llYesPayInfo);
		llNoPayInfo = (LinearLayout) findViewById(R.id.llNoPayInfo);
		llisOnLine = (LinearLayout) findViewById(R.id.llisOnLine);
		llLine = (LinearLayout) findViewById(R.id.llLine);
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) { // 防止异常发生
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
	}

	/**
	 * Shows and immediately dismisses a dialog, which leaves pd non-null before any request
	 * starts, so the handler's dismiss checks have an object to act on.
	 */
	private void initView() {
		UserID = AppApplication.mUser.getID();
		pd = ProgressDialog.show(this, "提示", "");
		pd.dismiss();
		// The adapter receives the handler, through which row actions arrive as codes 3, 4 and 8.
		orderAdapter = new GenerateOrderAdapter(this, handler, isOnLine);
		fasterAdapter = new FasterAdapter(this);
		lvFaster.setAdapter(fasterAdapter);
		lvOrder.setAdapter(orderAdapter);
		tvtitle.setText("订单明细");
		tvOrderProductCount.setText(dataList.size() + "");
		goBack.setVisibility(View.VISIBLE);
		goBack.setOnClickListener(this);
		llApplyPayInfo.setOnClickListener(this);
		llRemarkConfirm.setOnClickListener(this);
		llApplyGetGoods.setOnClickListener(this);
		llApplyWorking.setOnClickListener(this);
		llApplyTicket.setOnClickListener(this);
		options = getDisplayImageOptions();
		// Offline orders hide the online-only section and both payment panels. The panels
		// setOrderState reveals for pay info can override this later.
		if (isOnLine) {
			llisOnLine.setVisibility(View.VISIBLE);
			llLine.setVisibility(View.VISIBLE);
		} else {
			llisOnLine.setVisibility(View.GONE);
			llLine.setVisibility(View.GONE);
			llisOnLine.setVisibility(View.GONE);
			llLine.setVisibility(View.GONE);
			llYesPayInfo.setVisibility(View.GONE);
			llNoPayInfo.setVisibility(View.GONE);
		}
	}

	/**
	 * Three outcomes reach the handler: success sends code 1. A reply with IsSuccess false sends
	 * code 2 with the server message. A null parse result sends code 2 with a fixed network error
	 * text. Exceptions are only printed and send no message, so the screen keeps its previous
	 * content.
	 */
	private void getOrder() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					String url;
					if (isOnLine) {
						url = Data.GetIP() + "Order/Detail?id=";
					} else {
						url = Data.GetIP() + "OrderOffLine/Detail?id=";
					}
					mOrderDetail_Res = gson.fromJson(HttpUtil.doGet(url + orderID), OrderDetail_Res.class);
					if (mOrderDetail_Res != null && mOrderDetail_Res.IsSuccess) {// true
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					} else if (mOrderDetail_Res != null) {// false
						toastString = mOrderDetail_Res.getMessage();
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					} else {
						toastString = "服务器忙或网络故障,稍后再试！";
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	/**
	 * Called after each reload, because the list then holds newly parsed items whose flag is not
	 * yet set.
	 */
	private void setChangeButtomVisible() {
		for (int i = 0; i < dataList.size(); i++) {
			dataList.get(i).setChangeVisible(true);
		}
	}

	/**
	 * Runs on the main thread for code 1. It copies the line items, fills the header, then derives
	 * every panel's visibility from the status, the sub-states and which nested data blocks are
	 * present.
	 */
	private void setOrderState() {
		dataList.clear();
		dataList.addAll(mOrderDetail_Res.getData().getOrderDetailList());
		setChangeButtomVisible();
		tvOrderProductCount.setText(dataList.size() + "");
		tvTotalAmount.setText("￥" + Util.displayWithComma(mOrderDetail_Res.getData().getTotalAmount()) + "元");
		// Offline orders always pass true for the last flag, where online orders pass the server's
		// HaveSubmit value.
		if (isOnLine) {
			orderAdapter.setList(dataList, mOrderDetail_Res.getData().getMemberMark(), mOrderDetail_Res.getData().getStatus(),
					mOrderDetail_Res.getData().getHaveSubmit());
		} else {
			orderAdapter.setList(dataList, mOrderDetail_Res.getData().getMemberMark(), mOrderDetail_Res.getData().getStatus(), true);
		}
		orderAdapter.notifyDataSetChanged();
		tvOrderNo.setText(mOrderDetail_Res.getData().getOrderNo());
		tvCreationTimeFormat.setText(mOrderDetail_Res.getData().getCreationTimeFormat());
		tvOrderTypeName.setText(mOrderDetail_Res.getData().getOrderTypeName());
		edtRemark.setText(mOrderDetail_Res.getData().getRemark());
		// Each status case sets the four action panels and the close reason. Status 20 defers the
		// get-goods and working panels to the delivery state, and 25 defers the invoice panel to
		// the invoice state. For example, status 20 with delivery state 10 hides get-goods and
		// shows working. Unlisted sub-states leave those panels as they were.
		switch (mOrderDetail_Res.getData().getStatus()) {

		case 0:
			llApplyPayInfo.setVisibility(View.GONE);
			llApplyGetGoods.setVisibility(View.GONE);
			llApplyWorking.setVisibility(View.GONE);
			llApplyTicket.setVisibility(View.GONE);
			tvCloseReason.setVisibility(View.GONE);
			break;
		case 5:// 已关闭
			llApplyPayInfo.setVisibility(View.GONE);
			llApplyGetGoods.setVisibility(View.GONE);
			llApplyWorking.setVisibility(View.GONE);
			llApplyTicket.setVisibility(View.GONE);
			tvCloseReason.setText(mOrderDetail_Res.getData().getCloseReason());
			tvCloseReason.setVisibility(View.VISIBLE);
			break;
		case 10:// 待付款
			llApplyPayInfo.setVisibility(View.VISIBLE);
			llApplyGetGoods.setVisibility(View.GONE);
			llApplyWorking.setVisibility(View.GONE);
			llApplyTicket.setVisibility(View.GONE);
			tvCloseReason.setVisibility(View.GONE);
			break;
		case 15:// 待发货
			llApplyPayInfo.setVisibility(View.GONE);
			llApplyGetGoods.setVisibility(View.GONE);
			llApplyWorking.setVisibility(View.GONE);
			llApplyTicket.setVisibility(View.GONE);
			tvCloseReason.setVisibility(View.GONE);
			break;
		case 20:// 已发货
			llApplyPayInfo.setVisibility(View.GONE);
			llApplyTicket.setVisibility(View.GONE);
			tvCloseReason.setVisibility(View.GONE);
			switch (mOrderDetail_Res.getData().getDeliveryState()) {
			case 0:// 待配送
				llApplyGetGoods.setVisibility(View.VISIBLE);
				llApplyWorking.setVisibility(View.VISIBLE);
				break;
			case 10:// 配送中
				llApplyGetGoods.setVisibility(View.GONE);
				llApplyWorking.setVisibility(View.VISIBLE);
				break;
			case 20:// 已完成
				llApplyGetGoods.setVisibility(View.GONE);
				llApplyWorking.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			break;
		case 25:// 已完成
			llApplyPayInfo.setVisibility(View.GONE);
			llApplyGetGoods.setVisibility(View.GONE);
			llApplyWorking.setVisibility(View.GONE);
			tvCloseReason.setVisibility(View.GONE);
			switch (mOrderDetail_Res.getData().getAskInvoiceState()) {
			case 0:// 申请开票
				llApplyTicket.setVisibility(View.VISIBLE);
				break;
			case 10:// 开票中
				llApplyTicket.setVisibility(View.GONE);
				break;
			case 20:// 已开票
				llApplyTicket.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			break;
		case 30:// 完全退货 已删除
			llApplyPayInfo.setVisibility(View.GONE);
			llApplyGetGoods.setVisibility(View.GONE);
			llApplyWorking.setVisibility(View.GONE);
			llApplyTicket.setVisibility(View.GONE);
			tvCloseReason.setVisibility(View.GONE);
			break;
		default:
			llApplyPayInfo.setVisibility(View.GONE);
			llApplyGetGoods.setVisibility(View.GONE);
			llApplyWorking.setVisibility(View.GONE);
			llApplyTicket.setVisibility(View.GONE);
			tvCloseReason.setVisibility(View.GONE);
			break;

		}
		// Confirming is offered only for a status 0 order that has not been submitted. INVISIBLE
		// keeps the layout space, unlike GONE.
		if (mOrderDetail_Res.getData().getStatus() == 0 && !mOrderDetail_Res.getData().getHaveSubmit()) {
			llRemarkConfirm.setVisibility(View.VISIBLE);
		} else {
			llRemarkConfirm.setVisibility(View.INVISIBLE);
		}
		// Presence of the pay info block decides which payment panel shows. The voucher URL is
		// loaded into the image with the shared options.
		if (mOrderDetail_Res.getData().getPayInfoData() == null) {
			llYesPayInfo.setVisibility(View.GONE);
			llNoPayInfo.setVisibility(View.VISIBLE);
		} else {
			llYesPayInfo.setVisibility(View.VISIBLE);
			llNoPayInfo.setVisibility(View.GONE);
			tvRealPayMoney.setText(mOrderDetail_Res.getData().getPayInfoData().getRealPayMoney() + "元");
			imageLoader.displayImage(mOrderDetail_Res.getData().getPayInfoData().getVoucher(), imgRealPayMoney, options);
		}
		if (mOrderDetail_Res.getData().getAskForInvoiceData() == null) {
			llYesTicketInfo.setVisibility(View.GONE);
			llNoTicketInfo.setVisibility(View.VISIBLE);
		} else {
			llYesTicketInfo.setVisibility(View.VISIBLE);
			llNoTicketInfo.setVisibility(View.GONE);
			tvticketTitle.setText(mOrderDetail_Res.getData().getAskForInvoiceData().getTitle());
		}
		// The distribution type arrives as a string and is parsed to an int. 0 fills the pickup
		// panel from ApplyDeliveryData, and 10 fills the delivery panel from DistributionData.
		// Other values only reveal the outer panel.
		if (mOrderDetail_Res.getData().getDistributionType() == null) {
			llYesGetGoods.setVisibility(View.GONE);
			llNoGetGoods.setVisibility(View.VISIBLE);
		} else {
			llYesGetGoods.setVisibility(View.VISIBLE);
			llNoGetGoods.setVisibility(View.GONE);
			switch (Integer.parseInt(mOrderDetail_Res.getData().getDistributionType())) {
			case 0:// 自提
				tvGetGoodsType.setText("自提");
				llZiTi.setVisibility(View.VISIBLE);
				llPeiSong.setVisibility(View.GONE);
				tvTruckNo.setText(mOrderDetail_Res.getData().getApplyDeliveryData().getTruckNo());
				tvDeliveryer.setText(mOrderDetail_Res.getData().getApplyDeliveryData().getDeliveryer());
				tvDeliveryerPhone.setText(mOrderDetail_Res.getData().getApplyDeliveryData().getPhone());
				tvIDNumber.setText(mOrderDetail_Res.getData().getApplyDeliveryData().getIDNumber());
				break;
			case 10:// 配送
				llPeiSong.setVisibility(View.VISIBLE);
				llZiTi.setVisibility(View.GONE);
				tvGetGoodsType.setText("配送");
				tvRealName.setText(mOrderDetail_Res.getData().getDistributionData().getRealName());
				tvPhone.setText(mOrderDetail_Res.getData().getDistributionData().getPhone());
				tvAddress.setText(mOrderDetail_Res.getData().getDistributionData().getAddress());
				break;
			default:
				break;
			}
		}
		// This runs after the status switch and overrides it. Existing working data hides the
		// apply button. Without it, the button is re-shown for status 20 with delivery state 0,
		// and every other state keeps the switch's result.
		if (mOrderDetail_Res.getData().getApplyWorkingData() != null) {
			tvApplyWorking.setText(mOrderDetail_Res.getData().getApplyWorkingData().getDescription());
			llApplyWorking.setVisibility(View.GONE);
		} else {
			tvApplyWorking.setHint("暂无加工申请信息");
			// 已发货且待配送时才允许申请加工
			if (mOrderDetail_Res.getData().getStatus() == 20 && mOrderDetail_Res.getData().getDeliveryState() == 0) {
				llApplyWorking.setVisibility(View.VISIBLE);
			}
		}
		// An empty trace list swaps the list view for the no-info placeholder.
		fasterAdapter.setDataList(mOrderDetail_Res.getData().getOrderStateTraceData());
		if (mOrderDetail_Res.getData().getOrderStateTraceData().size() == 0) {
			lvFaster.setVisibility(View.GONE);
			llNoFasterInfo.setVisibility(View.VISIBLE);
		} else {
			llNoFasterInfo.setVisibility(View.GONE);
			lvFaster.setVisibility(View.VISIBLE);
		}
		tvStatusDesc.setText(mOrderDetail_Res.getData().getStatusDesc());
		// 会员标记为10且结算状态为30时显示税费
		if (mOrderDetail_Res.getData().getMemberMark() == 10 && mOrderDetail_Res.getData().getClearingState() == 30) {
			llTaxes.setVisibility(View.VISIBLE);
			// The four amounts are placed into the text views as the server sends them, without
			// the comma formatting used for tvTotalAmount.
			tvTopTotalAmount.setText(mOrderDetail_Res.getData().getTotalAmount());
			tvTaxes.setText(mOrderDetail_Res.getData().getTaxes());
			tvOldTotalAmount.setText(mOrderDetail_Res.getData().getOldTotalAmount());
			tvSubsidy.setText(mOrderDetail_Res.getData().getSubsidy());
		} else {
			llTaxes.setVisibility(View.GONE);
		}
	}

	/**
	 * Every path, including an exception, posts code 5 with a "resault" flag, so the dialog shown
	 * here is always dismissed. For example, a reply with IsSuccess false and a server message
	 * leads to a toast of that message and resault false.
	 */
	private void changeOrder(final String ID, final float count, final float price) {
		pd = ProgressDialog.show(this, "提示", "正在修改中！");
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					mModifyOrderDetail.setUserID(UserID);
					mModifyOrderDetail.setPriceTrade(price);
					mModifyOrderDetail.setCount(count);
					mModifyOrderDetail.setOrderDetailID(ID);
					mResultBase = gson.fromJson(HttpUtil.doPost(mModifyOrderDetail, Data.GetIP() + "OrderDetail/ModifyOrderDetail"),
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

	/**
	 * Request body type holding a single id, set through setId.
	 */
	class deletShopCar extends BasicBean {
		String id;

		public void setId(String id) {
			this.id = id;
		}

	}

	/**
	 * "where" indexes the adapter list and ID is the detail ID sent to the server. Success posts
	 * code 6, which reloads the order. Server refusal and network failure post code 2, which only
	 * toasts.
	 */
	private void deleteGoods(final int where, final String ID) {
		pd = ProgressDialog.show(this, "提示", "正在删除...");
		deletShopCar mdeletShopCar = new deletShopCar();
		mdeletShopCar.setId(((OrderDetailList) orderAdapter.getList().get(where)).getOrderDetailID());
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					mModifyOrderDetail.setUserID(UserID);
					mModifyOrderDetail.setOrderDetailID(ID);
					mResultBase = gson.fromJson(HttpUtil.doPost(mModifyOrderDetail, Data.GetIP() + "OrderDetail/DeleteOrderDetail"),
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
					Message m = new Message();
					m.what = 2;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	private void submitOrder() {
		pd = ProgressDialog.show(this, "提示", "提交中...");
		// The order ID and remark are read from the view on the main thread before the worker
		// starts. Views must be read on the main thread.
		mGenerateOrder.setOrderID(mOrderDetail_Res.getData().getID());
		mGenerateOrder.setRemark(edtRemark.getText().toString());
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					mGenerateOrder_Res = gson.fromJson(HttpUtil.doPost(mGenerateOrder, Data.GetIP() + "Order/SubmitOrder"), GenerateOrder_Res.class);
					// IsSuccess is compared as the string "true" here, so any other value,
					// including a different case, is treated as failure.
					if (mGenerateOrder_Res != null && mGenerateOrder_Res.getIsSuccess().equals("true")) {
						Message m = new Message();
						m.what = 7;
						handler.sendMessage(m);
					} else if (mGenerateOrder_Res != null && !mGenerateOrder_Res.getIsSuccess().equals("true")) {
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
					Message m = new Message();
					m.what = 2;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.llRemarkConfirm:// 确认订单
			submitOrder();
			break;
		case R.id.llApplyPayInfo:// 付款申请
			intent.setClass(this, AddPayInfoActivity.class);
			intent.putExtra("orderID", mOrderDetail_Res.getData().getID());
			startActivity(intent);
			break;
		case R.id.llApplyGetGoods:// 送货申请
			intent.setClass(this, ApplyDeliveryActivity.class);
			intent.putExtra("orderID", mOrderDetail_Res.getData().getID());
			intent.putExtra("isOnLine", isOnLine);
			startActivity(intent);
			break;
		case R.id.llApplyWorking:// 加工申请
			intent.setClass(this, ApplyWorkingActivity.class);
			intent.putExtra("orderID", mOrderDetail_Res.getData().getID());
			intent.putExtra("isOnLine", isOnLine);
			startActivity(intent);
			break;
		case R.id.llApplyTicket:// 申请开票
			intent.setClass(this, AskForInvoiceActivity.class);
			intent.putExtra("money", mOrderDetail_Res.getData().getTotalAmount());
			intent.putExtra("orderID", mOrderDetail_Res.getData().getID());
			intent.putExtra("isOnLine", isOnLine);
			startActivity(intent);
			break;
		case R.id.btnBack:// 返回键
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Built once and then reused. The load_fail drawable is shown for an empty URI and for failed
	 * loads. Images are cached in memory and on disk and are not scaled.
	 */
	public DisplayImageOptions getDisplayImageOptions() {
		if (options == null) {
			options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.load_fail).showImageOnFail(R.drawable.load_fail)
					.cacheInMemory(true).imageScaleType(ImageScaleType.NONE).cacheOnDisc(true).build();
		}
		return options;
	}
}
