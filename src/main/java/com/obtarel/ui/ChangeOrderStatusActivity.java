/*
 * Lets the user choose one of four order statuses and submit it to the Order/ModifyStatus
 * endpoint. onCreate reads the order ID and current status from the intent and checks the matching
 * radio button, and onCheckedChanged keeps orderTempStatus in step with the selection. confirm
 * posts that value on a worker thread; the main-thread handler then either reports the new status
 * to the listener taken from AppApplication and closes the screen, or shows the server's text or a
 * network message and stays open.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.ModifyStatus;
import com.obtarel.javabean.ModifyStatus_Res;
import com.obtarel.model.IOnOrderStateChangeResultListenner;
import com.obtarel.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class ChangeOrderStatusActivity extends Activity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Codes 0, 10, 20 and 30 match rb_one to rb_four in order; BusyOrderActivity.onGetResult
	 * switches on the same constants.
	 */
	public static final int STATUS_UNCONFIRMED = 0;
	public static final int STATUS_UNPAY = 10;
	public static final int STATUS_CLOSED = 20;
	public static final int STATUS_FINISH = 30;
	private RadioGroup rgStatus = null;
	private RadioButton rbOne, rbTwo, rbThree, rbFour = null;
	private int orderStatus;
	/**
	 * The status that confirm sends; it changes only through the start value and onCheckedChanged.
	 */
	private int orderTempStatus = 0;
	private String userID;
	private String orderID;
	private ProgressDialog pd;
	private Gson gson = new Gson();
	private ModifyStatus_Res mModifyStatus_Res;
	private Toast toast;
	private String toastString;
	private IOnOrderStateChangeResultListenner mChangeResultListenner;
	private ModifyStatus mModifyStatus = new ModifyStatus();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_order_status);
		setGetResultListenner(AppApplication.getBusyOrderActivity());
		// The extra must be a numeric string; for example "10" gives STATUS_UNPAY and checks
		// rb_two.
		orderStatus = Integer.valueOf(getIntent().getStringExtra("orderState"));
		// the preselected button reflects the current status
		orderTempStatus = orderStatus;
		orderID = getIntent().getStringExtra("orderID");
		initViews();
		rgStatus.setOnCheckedChangeListener(this);
	}

	private void initViews() {
		userID = AppApplication.mUser.getID();
		rgStatus = (RadioGroup) findViewById(R.id.rg_status);
		rbOne = (RadioButton) findViewById(R.id.rb_one);
		rbTwo = (RadioButton) findViewById(R.id.rb_two);
		rbThree = (RadioButton) findViewById(R.id.rb_three);
		rbFour = (RadioButton) findViewById(R.id.rb_four);
		// An unknown code leaves every button unchecked, and orderTempStatus keeps that code until
		// the user picks a button.
		switch (orderStatus) {
		case STATUS_UNCONFIRMED:
			rbOne.setChecked(true);
			rbTwo.setChecked(false);
			rbThree.setChecked(false);
			rbFour.setChecked(false);
			break;
		case STATUS_UNPAY:
			rbOne.setChecked(false);
			rbTwo.setChecked(true);
			rbThree.setChecked(false);
			rbFour.setChecked(false);
			break;
		case STATUS_CLOSED:
			rbOne.setChecked(false);
			rbTwo.setChecked(false);
			rbThree.setChecked(true);
			rbFour.setChecked(false);
			break;
		case STATUS_FINISH:
			rbOne.setChecked(false);
			rbTwo.setChecked(false);
			rbThree.setChecked(false);
			rbFour.setChecked(true);
			break;
		default:
			break;
		}
	}

	public void confirm(View v) {
		// The dialog stays up until the handler dismisses it on any of its three results.
		pd = ProgressDialog.show(this, "提示", "正在修改订单状态!");
		mModifyStatus.setID(orderID);
		mModifyStatus.setStatus(String.valueOf(orderTempStatus));
		mModifyStatus.setUserID(userID);
		// The user ID is sent as the company ID as well.
		mModifyStatus.setCompanyID(userID);
		Thread thread = new Thread() {

			@Override
			public void run() {
				try {
					mModifyStatus_Res = gson.fromJson(HttpUtil.doPost(
							mModifyStatus, Data.NORMAL_URL
									+ "Order/ModifyStatus"),
							ModifyStatus_Res.class);
					if (mModifyStatus_Res != null) {
						// The flag is compared as the exact string "true", so any other text
						// counts as a failure.
						if (mModifyStatus_Res.getIsSuccess().equals("true")) {
							toastString = mModifyStatus_Res.getMessage();
							Message m = new Message();
							m.what = 1;
							// Codes: 1 for success, 2 for a server refusal, 3 for no response or
							// an error. toastString is set before each send, so the handler reads
							// the matching text.
							handler.sendMessage(m);
						} else {
							toastString = mModifyStatus_Res.getMessage();
							Message m = new Message();
							m.what = 2;
							handler.sendMessage(m);
						}
					} else {
						toastString = "服务器忙或网络故障,稍后再试！";
						Message m = new Message();
						m.what = 3;
						handler.sendMessage(m);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					toastString = "服务器忙或网络故障,稍后再试！";
					handler.sendEmptyMessage(3);
				} catch (Exception e) {
					e.printStackTrace();
					toastString = "服务器忙或网络故障,稍后再试！";
					handler.sendEmptyMessage(3);
				}

			}

		};
		thread.start();
	}

	public void cancel(View v) {
		finish();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_one) {
			orderTempStatus = STATUS_UNCONFIRMED;
		} else if (checkedId == R.id.rb_two) {
			orderTempStatus = STATUS_UNPAY;
		} else if (checkedId == R.id.rb_three) {
			orderTempStatus = STATUS_CLOSED;
		} else {
			orderTempStatus = STATUS_FINISH;
		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may dismiss
	 * the dialog, show toasts and finish.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				if (pd != null) {
					pd.dismiss();
				}
				// Passes orderTempStatus as it is when this runs, then closes the screen.
				mChangeResultListenner.onGetResult(true, orderTempStatus);
				finish();
				break;
			case 2:
				if (pd != null) {
					pd.dismiss();
				}
				toastShow(toastString);
				break;
			case 3:
				if (pd != null) {
					pd.dismiss();
				}
				toastShow(toastString);
				break;
			}

		};
	};

	private void toastShow(String showStrng) {
		toast = Toast.makeText(this, showStrng, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void setGetResultListenner(IOnOrderStateChangeResultListenner listenner) {
		mChangeResultListenner = listenner;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls finish here, and the call to super still gets the key.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
