/*
 * Order confirmation screen: it loads the user's default shipping address and the shopping-cart
 * products, lets the user switch to another address, and posts the order. Each server call runs on
 * its own thread, stores the parsed response and any note text in fields, then sends a code to the
 * handler. The handler updates views on the main thread: 1 shows the cart, 2 finishes after a
 * successful order, 3 toasts noteString, and 4 fills in the default address. The default address
 * is loaded once in onCreate, while the cart is reloaded on every resume. The order is built from
 * whatever the name, phone and address views show.
 */
package com.obtarel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.SubmitOrderAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.GenerateOrder;
import com.obtarel.javabean.GenerateOrder_Res;
import com.obtarel.javabean.GetDefaultByUserId_Res;
import com.obtarel.javabean.GetProductListByUserId_Res;
import com.obtarel.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/*
 * 提交订单界面
 */
public class SubmitOrderActivity extends Activity {

	private GetProductListByUserId_Res mGetProductListByUserId_Res;
	/**
	 * Filled by the default-address thread and read by handler code 4.
	 */
	private GetDefaultByUserId_Res mGetDefaultByUserId_Res;
	private TextView tvAddr;
	private TextView tvName;
	private TextView tvTel;
	private List<GetProductListByUserId_Res.Data.ShoppingCartProduct> goodsList;
	private SubmitOrderAdapter adapter;
	private ListView lv_goods;
	private Gson gson = new Gson();
	private GenerateOrder mGenerateOrder;// 创建订单提交实体
	private GenerateOrder_Res mGenerateOrder_Res;
	private TextView tvPrice;
	private EditText tvBeiZhu;
	/**
	 * Comes from the default address (code 4) or from the address-selection result. It is passed
	 * back to the selection screen.
	 */
	private String ReceiverID;
	private AddrChangeActivity.ChangeAddr mChangeAddr;// 更改地址提交实体
	private LinearLayout goBack;
	private TextView title;
	private String userID;
	/**
	 * Stays null until the first submission, which is why code 3 checks it before dismissing.
	 */
	private ProgressDialog pd;
	private Toast toast;
	/**
	 * Written by worker threads just before they send code 3; the handler then shows it as a
	 * toast.
	 */
	private String noteString;
	private ProgressDialog mPrDialog;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_order);
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; other results keep the current address.
		switch (resultCode) {
		case Activity.RESULT_OK:
			ReceiverID = data.getStringExtra("ReceiverID");
			mChangeAddr = (AddrChangeActivity.ChangeAddr) data.getSerializableExtra("ChangeAddr");
			// The fields change only if a ChangeAddr came back, but ReceiverID is updated either
			// way.
			setReceiverDetail();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		userID = AppApplication.mUser.getID();
		// The intent's list is only stored in this field. The adapter receives goods through code
		// 1, which uses the list assigned by getShopCar.
		goodsList = (List<GetProductListByUserId_Res.Data.ShoppingCartProduct>) getIntent()
				.getSerializableExtra("goodsList");
		getShopCar();
	}

	private void setReceiverDetail() {
		if (mChangeAddr != null) {

			tvName.setText(mChangeAddr.getName());
			tvAddr.setText(mChangeAddr.getAddr());
			tvTel.setText(mChangeAddr.getTel());

		}

	}

	private void initData() {
		userID = AppApplication.mUser.getID();
		mPrDialog = new ProgressDialog(SubmitOrderActivity.this);
		mGenerateOrder = new GenerateOrder();
		goodsList = new ArrayList<GetProductListByUserId_Res.Data.ShoppingCartProduct>();
		adapter = new SubmitOrderAdapter(SubmitOrderActivity.this, goodsList);
		lv_goods = (ListView) findViewById(R.id.order_lv);
		lv_goods.setAdapter(adapter);

		tvPrice = (TextView) findViewById(R.id.paytotal);

		tvName = (TextView) findViewById(R.id.sub_name);
		tvAddr = (TextView) findViewById(R.id.sub_addr);
		tvTel = (TextView) findViewById(R.id.sub_tel);
		tvBeiZhu = (EditText) findViewById(R.id.sub_beizhu);
		title = (TextView) this.findViewById(R.id.title);
		title.setText("确认订单");
		goBack = (LinearLayout) findViewById(R.id.btnBack);
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SubmitOrderActivity.this.finish();
			}
		});
		// The default address is fetched only here. A result from the selection screen, delivered
		// before onResume, is therefore not overwritten by a later load.
		getDefaultReceiver();
	}

	// 更改地址
	public void changeAddr(View v) {
		// 跳转到选择地址界面，返回所选地址
		Intent intent = new Intent();
		// The current ReceiverID is sent along. Request code 1 is not checked, because
		// onActivityResult switches on resultCode.
		intent.putExtra("ReceiverID", ReceiverID);
		intent.setClass(SubmitOrderActivity.this, SelectAddressActivity.class);
		startActivityForResult(intent, 1);
	}

	public void submit(View v) {
		// Checks run in order: name, phone, address. Only the first empty field's message is
		// shown, and nothing is sent.
		if (tvName.getText().toString().equals("")) {
			toastShow("收货人不能为空！");
		} else if (tvTel.getText().toString().equals("")) {
			toastShow("电话不能为空！");
		} else if (tvAddr.getText().toString().equals("")) {
			toastShow("收获地址不能为空！");
		} else {
			doSumit();
		}

	}

	private void doSumit() {
		// 提交订单：生成订单
		pd = ProgressDialog.show(SubmitOrderActivity.this, "提示", "正在提交订单！");
		mGenerateOrder.setAddress(tvAddr.getText().toString());
		mGenerateOrder.setPhone(tvTel.getText().toString());
		mGenerateOrder.setRealName(tvName.getText().toString());
		mGenerateOrder.setUserID(userID);
		// The remark is the edit box text, which code 4 presets to "无".
		mGenerateOrder.setRemark(tvBeiZhu.getText().toString());
		Thread thread = new Thread() {
			@Override
			public void run() {
				// An exception from the request or the parse is reported through message 3, so the
				// progress dialog is always dismissed.
				try {
				mGenerateOrder_Res = gson
						.fromJson(HttpUtil
								.doPost(mGenerateOrder, Data.GetIP()
										+ "ShoppingCart/GenerateOrder"),
								GenerateOrder_Res.class);
				if (mGenerateOrder_Res != null) {
					if (mGenerateOrder_Res.getIsSuccess().equals("true")) {
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					} else {
						// The server's own message is shown when it reports failure.
						noteString = mGenerateOrder_Res.getMessage();
						Message m = new Message();
						m.what = 3;
						handler.sendMessage(m);
					}
				} else {
					noteString = "服务器忙,订单提交失败！";
					Message m = new Message();
					m.what = 3;
					handler.sendMessage(m);
				}
				} catch (Exception e) {
					e.printStackTrace();
					noteString = "服务器忙,订单提交失败！";
					Message m = new Message();
					m.what = 3;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();

	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// goodsList was just replaced by the cart thread's server list.
				adapter.setList(goodsList);
				adapter.notifyDataSetChanged();
				// The total is set to "0" only for an empty cart. Otherwise it is cleared, and no
				// sum is computed here.
				if (goodsList.size() == 0) {
					tvPrice.setText("0");
				} else {
					tvPrice.setText("");
				}
				break;
			case 2:
				// pd is set here, because code 2 is sent only from doSumit, after pd has been
				// assigned.
				pd.dismiss();
				toastShow("提交订单成功！");
				finish();
				break;
			case 3:
				// Code 3 can also come from the cart or default-address loads before any
				// submission, while pd is still null.
				if (pd != null) {
					pd.dismiss();
				}
				toastShow(noteString);
				break;
			case 4:
				// The default address fills ReceiverID and the three fields that submit validates.
				ReceiverID = mGetDefaultByUserId_Res.getData().getID();
				tvName.setText(mGetDefaultByUserId_Res.getData().getName());
				tvAddr.setText(mGetDefaultByUserId_Res.getData().getAddress());
				tvTel.setText(mGetDefaultByUserId_Res.getData().getPhone());
				tvBeiZhu.setText("无");
				break;
			}
		}
	};

	private void toastShow(String showStrng) {
		// A new Toast is made on each call; the field keeps only the latest one.
		toast = Toast.makeText(this, showStrng, Toast.LENGTH_SHORT);
		toast.show();
	}

	private void getShopCar() {// 获取购物车里面的商品列表
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					mGetProductListByUserId_Res = gson.fromJson(
							HttpUtil.doGet(Data.GetIP()
									+ "ShoppingCart/GetProductListByUserId?id="
									+ userID), GetProductListByUserId_Res.class);
					if (mGetProductListByUserId_Res != null) {
						if (mGetProductListByUserId_Res.getIsSuccess().equals(
								"true")) {
							goodsList = mGetProductListByUserId_Res.getData()
									.getShoppingCartProduct();
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						} else {
							// If the server does not report success, code 3 is sent. Exceptions
							// below are only printed and leave the list unchanged.
							noteString = "生成订单失败，请检测网络！";
							Message m = new Message();
							m.what = 3;
							handler.sendMessage(m);
						}
					} else {
						noteString = "生成订单失败，请检测网络！";
						Message m = new Message();
						m.what = 3;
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

	private void getDefaultReceiver() {// 获取默认收货地址
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					mGetDefaultByUserId_Res = gson.fromJson(
							HttpUtil.doGet(Data.GetIP()
									+ "Receiver/GetDefaultByUserId?UserID="
									+ userID), GetDefaultByUserId_Res.class);
					if (mGetDefaultByUserId_Res != null) {
						// A "true" response with no data counts as having no default address.
						if (mGetDefaultByUserId_Res.getIsSuccess()
								.equals("true")
								&& mGetDefaultByUserId_Res.getData() != null) {
							Message m = new Message();
							m.what = 4;
							handler.sendMessage(m);
						} else {
							noteString = "没有默认的地址！";
							Message m = new Message();
							m.what = 3;
							handler.sendMessage(m);
						}
					} else {
						noteString = "获取默认地址失败，请检测网络！";
						Message m = new Message();
						m.what = 3;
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity directly, like the title-bar back area. The event is
		// still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
