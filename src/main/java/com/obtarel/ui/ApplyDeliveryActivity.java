/*
 * Collects a pickup (ZiTi) or delivery (PeiSong) request for one order and posts it to the server.
 * onCreate reads the order ID and online flag from the intent and opens in ZiTi mode, and onResume
 * sends message 3 so the user's receiver addresses load on a background thread, which reports back
 * as handler message 1 or 2. doZiTi and doPeiSong set DeliveType and the text of tvNotice, and
 * tapping addNewAddress either submits, when that text is "确认", or opens AddNewAddressActivity.
 * Each submission runs on a worker thread that fills the shared mApplyDelivery and posts it to the
 * online or offline endpoint chosen by isOnLine. The worker returns the outcome as message 4 or 5,
 * with toastString holding the text to show.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.ApplyDelivery;
import com.obtarel.javabean.GetAddListByUserId_Res;
import com.obtarel.model.ResultBase;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 提货申请
 */
public class ApplyDeliveryActivity extends Activity implements View.OnClickListener {
	private TextView title, tvAddName, tvAddPhone, tvAddress, tvNotice;
	private LinearLayout addNewAddress, linEmpty, llhaveAddre, llPeiSong,
			llZiTi, llZiTiParent, llPeiSongpParent, btnBack;
	private ImageView imgPeiSong, imgZiTi;
	private ResultBase mResultBase;
	private EditText etTruckNo, etDeliveryer, etPhone, etIDNumber;
	/**
	 * addressID is set from the first loaded address (message 1) or from the address returned by
	 * ShippingAddressActivity. It stays null if neither has happened, and submitPeiSong sends
	 * whatever it holds.
	 */
	private String orderID, addressID;
	/**
	 * Worker threads write this just before sending message 4 or 5, and the handler reads it to
	 * show the toast.
	 */
	private String toastString;
	private boolean isOnLine;
	private Gson gson = new Gson();
	/**
	 * 1 means ZiTi and 2 means PeiSong. Only doZiTi and doPeiSong set it; doSubmit and handler
	 * case 2 read it.
	 */
	private int DeliveType = 1;
	/**
	 * Replaced in onCreate with the logged-in user's ID before any request uses it.
	 */
	private String UserID = "62ccd9ae-2ec7-42e2-81d7-e66e76087b9b";
	private GetAddListByUserId_Res mGetAddListByUserId_Res;
	private GetAddListByUserId_Res.Data.ReceiverData mReceiverData;
	private ProgressDialog pd;
	/**
	 * Both submit methods reuse this one request object, and their setters overwrite its fields on
	 * each submission.
	 */
	ApplyDelivery mApplyDelivery = new ApplyDelivery();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the startActivityForResult call for llhaveAddre. The picker must
		// return result code 10 with a "bundle" extra holding a Serializable "address", because
		// data is read without a null check.
		if (requestCode == 0 && 10 == resultCode) {
			Bundle mBundle = data.getBundleExtra("bundle");
			mReceiverData = (GetAddListByUserId_Res.Data.ReceiverData) mBundle
					.getSerializable("address");
			tvAddName.setText(mReceiverData.getName());
			tvAddPhone.setText(mReceiverData.getPhone());
			tvAddress.setText(mReceiverData.getAddress());
			// Leaving mReceiverData non-null stops onResume from reloading the list and replacing
			// the chosen address with the first one.
			addressID = mReceiverData.getID();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads the addresses on start and on each return while none is chosen, so one added meanwhile
		// shows; an address chosen in onActivityResult (which runs first) is kept.
		if (mReceiverData == null) {
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_apply_delivery);
		orderID = getIntent().getStringExtra("orderID");
		UserID = AppApplication.mUser.getID();
		// The flag defaults to true when the caller passes no "isOnLine" extra, so the online
		// endpoints are used.
		isOnLine = getIntent().getBooleanExtra("isOnLine", true);
		initView();
		// Must run after initView because it touches the views. It makes ZiTi the starting mode.
		doZiTi();
	}

	private void initView() {
		tvAddName = (TextView) findViewById(R.id.tvAddName);
		tvAddPhone = (TextView) findViewById(R.id.tvAddPhone);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		title = (TextView) findViewById(R.id.title);
		title.setText("提货申请");
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		addNewAddress = (LinearLayout) findViewById(R.id.addNewAddress);
		addNewAddress.setOnClickListener(this);
		linEmpty = (LinearLayout) findViewById(R.id.linEmpty);
		llhaveAddre = (LinearLayout) findViewById(R.id.llhaveAddre);
		llhaveAddre.setOnClickListener(this);
		llZiTi = (LinearLayout) findViewById(R.id.llZiTi);
		llPeiSong = (LinearLayout) findViewById(R.id.llPeiSong);
		llZiTi.setOnClickListener(this);
		llPeiSong.setOnClickListener(this);
		imgZiTi = (ImageView) findViewById(R.id.imgZiTi);
		imgPeiSong = (ImageView) findViewById(R.id.imgPeiSong);
		llZiTiParent = (LinearLayout) findViewById(R.id.llZiTiParent);
		llPeiSongpParent = (LinearLayout) findViewById(R.id.llPeiSongpParent);
		tvNotice = (TextView) findViewById(R.id.tvNotice);
		etTruckNo = (EditText) findViewById(R.id.etTruckNo);
		etDeliveryer = (EditText) findViewById(R.id.etDeliveryer);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etIDNumber = (EditText) findViewById(R.id.etIDNumber);
	}

	/**
	 * Created with the activity, so it runs on the main thread. Worker threads reach the UI only
	 * through these what codes.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 有地址
				if (pd != null) {
					pd.dismiss();
				}
				linEmpty.setVisibility(View.GONE);
				llhaveAddre.setVisibility(View.VISIBLE);
				// Message 1 is sent only when the list is non-null and non-empty, so get(0)
				// exists. The first address becomes the default receiver.
				tvAddName.setText(mGetAddListByUserId_Res.getData()
						.getReceiverData().get(0).getName());
				tvAddPhone.setText(mGetAddListByUserId_Res.getData()
						.getReceiverData().get(0).getPhone());
				tvAddress.setText(mGetAddListByUserId_Res.getData()
						.getReceiverData().get(0).getAddress());
				// Set to "确认" in both modes, because an address is now available for PeiSong.
				tvNotice.setText("确认");
				addressID = mGetAddListByUserId_Res.getData().getReceiverData()
						.get(0).getID();
				break;
			case 2:
				// 无地址
				if (pd != null) {
					pd.dismiss();
				}
				linEmpty.setVisibility(View.VISIBLE);
				llhaveAddre.setVisibility(View.GONE);
				// In ZiTi mode the button keeps "确认", since pickup needs no address.
				if (DeliveType == 2) {
					tvNotice.setText("+新增地址");
				}
				// A failed load is told apart from an empty list. A successful reply with zero
				// addresses shows linEmpty without a toast, while a missing response or missing
				// data also shows the error toast.
				if (mGetAddListByUserId_Res == null || mGetAddListByUserId_Res.getData() == null) {
					Util.showShortToast(ApplyDeliveryActivity.this, "服务器忙或网络故障,稍后再试！");
				}
				break;
			case 3:
				// Safe to call on the UI thread because getAddress only starts a worker thread.
				getAddress();
				break;
			case 4:
				// 提交失败
				if (pd != null) {
					pd.dismiss();
				}
				Util.showLongToast(ApplyDeliveryActivity.this, toastString);
				break;
			case 5:
				// 提交成功
				if (pd != null) {
					pd.dismiss();
				}
				Util.showLongToast(ApplyDeliveryActivity.this, toastString);
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取地址
	 */
	private void getAddress() {
		Thread thread = new Thread() {
			public void run() {
				try {
					String url = Data.GetIP() + "Receiver/GetListByUserId?UserID="
							+ AppApplication.mUser.getID() + "&ATObjectType="
							+ "1" + "&ATAccessorID="
							+ AppApplication.mUser.getID() + "&ATUrl="
							+ "获取收货地址列表";
					String resultString = HttpUtil.doGet(url);
					// Gson returns null for null or empty input, and the null branch below turns
					// that into message 2.
					mGetAddListByUserId_Res = gson.fromJson(resultString,
							GetAddListByUserId_Res.class);
					if (mGetAddListByUserId_Res != null) {
						// Success is the string "true". A null or empty ReceiverData list also
						// leads to message 2.
						if (mGetAddListByUserId_Res.getIsSuccess().equals(
								"true")
								&& mGetAddListByUserId_Res.getData()
										.getReceiverData() != null
								&& mGetAddListByUserId_Res.getData().getReceiverData().size() > 0) {
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						} else {
							Message m = new Message();
							m.what = 2;
							handler.sendMessage(m);
						}
					} else {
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llZiTi:
			doZiTi();
			break;
		case R.id.llPeiSong:
			doPeiSong();
			break;
		case R.id.llhaveAddre:
			Intent intent = new Intent();
			// Request code 0 sends the picked address back through onActivityResult.
			intent.putExtra("isChoise", true);
			intent.setClass(ApplyDeliveryActivity.this,
					ShippingAddressActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.addNewAddress:
			// This one button either submits the request or adds an address, depending on the
			// current tvNotice text.
			doConfirm();
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 执行新增地址或者确认
	 */
	private void doConfirm() {
		// The choice depends on the displayed text, so doPeiSong, doZiTi and the handler must all
		// keep using exactly "确认" for this test to match.
		if (tvNotice.getText().toString().equals("确认")) {
			doSubmit();
		} else {
			Intent intent = new Intent();
			intent.setClass(ApplyDeliveryActivity.this,
					AddNewAddressActivity.class);
			// 是申请提货
			intent.putExtra("type", 1);
			// Opened with startActivity, not for a result, so a new address appears here through
			// the reload in onResume.
			startActivity(intent);
			// The toast appears right after the new screen starts, as a reminder of the address
			// limit.
			Util.showShortToast(ApplyDeliveryActivity.this, "最多添加3个地址！");
		}
	}

	/**
	 * 确定申请提货
	 */
	private void doSubmit() {
		// Any DeliveType other than 1 or 2 does nothing.
		switch (DeliveType) {
		case 1:
			checkZiTi();
			break;
		case 2:
			submitPeiSong();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交配送
	 */
	private void submitPeiSong() {
		// The dialog is dismissed only by messages 4 or 5; if the worker throws, message 4 is sent.
		pd = ProgressDialog.show(ApplyDeliveryActivity.this, "提示", "提交中！");
		Thread thread = new Thread() {
			public void run() {
				try {
					String url = "";
					// isOnLine selects the Order or OrderOffLine path. PeiSong uses the
					// ApplyDelivery2 action and ZiTi uses ApplyDelivery.
					if (isOnLine) {
						url = Data.GetIP() + "Order/ApplyDelivery2";
					} else {
						url = Data.GetIP() + "OrderOffLine/ApplyDelivery2";
					}
					mApplyDelivery.setUserID(UserID);
					mApplyDelivery.setOrderID(orderID);
					mApplyDelivery.setReceiverID(addressID);
					String resultString = HttpUtil.doPost(mApplyDelivery, url);
					mResultBase = gson.fromJson(resultString, ResultBase.class);
					// There are three outcomes. Success sends 5, which finishes the activity; a
					// server refusal sends 4 with the server's message; a null response sends 4
					// with the network-failure text.
					if (mResultBase != null && mResultBase.getIsSuccess()) {
						toastString = "申请成功！";
						Message m = new Message();
						m.what = 5;
						handler.sendMessage(m);
					} else {
						if (mResultBase != null
								&& !mResultBase.getIsSuccess()) {
							toastString = mResultBase.getMessage();
							Message m = new Message();
							m.what = 4;
							handler.sendMessage(m);
						} else {
							toastString = "网络故障,提交失败！";
							Message m = new Message();
							m.what = 4;
							handler.sendMessage(m);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					toastString = "网络故障,提交失败！";
					handler.sendEmptyMessage(4);
				}
			}
		};
		thread.start();
	}

	/**
	 * 检查申请信息
	 */
	private void checkZiTi() {
		// Fields are checked in order and the first empty one stops the check with its toast. For
		// example, if the truck number is filled but the deliveryer is empty, only "请填提货人！"
		// appears. Only the exact empty string is rejected, so whitespace passes.
		if (etTruckNo.getText().toString().equals("")) {
			Util.showShortToast(ApplyDeliveryActivity.this, "请填写车牌号！");
		} else {
			if (etDeliveryer.getText().toString().equals("")) {
				Util.showShortToast(ApplyDeliveryActivity.this, "请填提货人！");
			} else {
				if (etPhone.getText().toString().equals("")) {
					Util.showShortToast(ApplyDeliveryActivity.this,
							"请填写电话号吗！");
				} else {
					if (etIDNumber.getText().toString().equals("")) {
						Util.showShortToast(ApplyDeliveryActivity.this,
								"请填身份证号！");
					} else {
						submitZiTi();
					}
				}
			}
		}
	}

	/**
	 * 提交申请
	 */
	private void submitZiTi() {
		pd = ProgressDialog.show(ApplyDeliveryActivity.this, "提示", "提交中！");
		Thread thread = new Thread() {
			public void run() {
				try {
					String url = "";
					if (isOnLine) {
						url = Data.GetIP() + "Order/ApplyDelivery";
					} else {
						url = Data.GetIP() + "OrderOffLine/ApplyDelivery";
					}
					mApplyDelivery.setUserID(UserID);
					// The field values are read when the worker runs, after checkZiTi has accepted
					// them.
					mApplyDelivery.setTruckNo(etTruckNo.getText().toString());
					mApplyDelivery.setPhone(etPhone.getText().toString());
					mApplyDelivery.setOrderID(orderID);
					mApplyDelivery.setDeliveryer(etDeliveryer.getText()
							.toString());
					mApplyDelivery.setIDNumber(etIDNumber.getText().toString());
					String resultString = HttpUtil.doPost(mApplyDelivery, url);
					mResultBase = gson.fromJson(resultString, ResultBase.class);
					// The outcomes match submitPeiSong's, apart from the success text.
					if (mResultBase != null && mResultBase.getIsSuccess()) {
						toastString = "申请已提交！";
						Message m = new Message();
						m.what = 5;
						handler.sendMessage(m);
					} else {
						if (mResultBase != null
								&& !mResultBase.getIsSuccess()) {
							toastString = mResultBase.getMessage();
							Message m = new Message();
							m.what = 4;
							handler.sendMessage(m);
						} else {
							toastString = "网络故障,提交失败！";
							Message m = new Message();
							m.what = 4;
							handler.sendMessage(m);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					toastString = "网络故障,提交失败！";
					handler.sendEmptyMessage(4);
				}
			}
		};
		thread.start();
	}

	/**
	 * 选择配送
	 */
	private void doPeiSong() {
		// Switches the visible form section and the selection images, in the opposite way to
		// doZiTi.
		llZiTiParent.setVisibility(View.GONE);
		llPeiSongpParent.setVisibility(View.VISIBLE);
		imgZiTi.setImageResource(R.drawable.no_choice);
		imgPeiSong.setImageResource(R.drawable.dian);
		DeliveType = 2;
		// Delivery needs a receiver address, so the button becomes "+新增地址" when the list has not
		// loaded or is empty.
		if (mGetAddListByUserId_Res == null
				|| mGetAddListByUserId_Res.getData() == null
				|| mGetAddListByUserId_Res.getData().getReceiverData() == null
				|| mGetAddListByUserId_Res.getData().getReceiverData().size() == 0) {
			tvNotice.setText("+新增地址");
		} else {
			tvNotice.setText("确认");
		}
	}

	/**
	 * 选择自提
	 */
	private void doZiTi() {
		llZiTiParent.setVisibility(View.VISIBLE);
		llPeiSongpParent.setVisibility(View.GONE);
		imgPeiSong.setImageResource(R.drawable.no_choice);
		imgZiTi.setImageResource(R.drawable.dian);
		DeliveType = 1;
		// Always "确认", because ZiTi submits only the form fields and never addressID.
		tvNotice.setText("确认");
	}

}
