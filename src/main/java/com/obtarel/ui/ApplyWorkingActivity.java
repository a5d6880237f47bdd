/*
 * Collects a description for a processing request on an order and posts it to one of two
 * endpoints, chosen by the "isOnLine" flag in the launching intent. init reads the order ID and
 * flag and wires the click handlers. getUserInfo restores the user from shared preferences when
 * the global one has no ID. submit posts an AddApplyWorking on a worker thread and sends a Message
 * whose what is 1 (success) or 0 (failure) and whose Bundle carries "RESULT_CODE" text. The
 * handler then dismisses the dialog and shows that text.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.AddApplyWorking;
import com.obtarel.javabean.Message_Res;
import com.obtarel.util.AlertDialogUtil;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.SharedPreferencesUserHelper;
import com.google.gson.Gson;

/**
 * 申请加工
 * 
 */
public class ApplyWorkingActivity extends Activity implements View.OnClickListener {
	/**
	 * Built with this during field initialisation, before onCreate runs.
	 */
	SharedPreferencesUserHelper sp = new SharedPreferencesUserHelper(this);

	private EditText txtApplyWorkingRemark;
	private Button btnSubmitApplyWorking;
	private LinearLayout btnBack;
	private ProgressDialog pDialog;
	private TextView title;

	private AddApplyWorking entity;
	private Message_Res result;

	private String orderId;
	private boolean isOnLine;
	private Intent intent;
	private Gson gson = new Gson();

	public final static int order_type_on_line = 1;
	public final static int order_type_off_line = 2;
	private int orderType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_apply_working);

		init();
		getUserInfo();
	}

	private void init() {
		txtApplyWorkingRemark = (EditText) this.findViewById(R.id.txtApplyWorkingRemark);
		btnSubmitApplyWorking = (Button) this.findViewById(R.id.btnSubmitApplyWorking);
		btnSubmitApplyWorking.setOnClickListener(this);

		btnBack = (LinearLayout) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText("申请加工");

		intent = getIntent();
		orderId = intent.getStringExtra("orderID");
		// Defaults to true when the extra is absent, so a missing flag uses the "ApplyWorking/Add"
		// endpoint.
		isOnLine = intent.getBooleanExtra("isOnLine", true);

		if (isOnLine) {
			orderType = order_type_on_line;
		} else {
			orderType = order_type_off_line;
		}
	}

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		// The user is reloaded from preferences only when the in-memory user lacks an ID;
		// otherwise the global user is kept as is.
		if (AppApplication.mUser.getID() == null) {
			AppApplication.mUser = sp.GetUserInfo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmitApplyWorking:
			this.submit();
			break;

		case R.id.btnBack:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交申请
	 */
	private void submit() {
		String description = txtApplyWorkingRemark.getText().toString();
		// Trimmed before checking, so a whitespace-only description is rejected too.
		if (description.trim().equals("")) {
			Toast.makeText(this, "请填写加工申请说明", Toast.LENGTH_SHORT).show();
		} else {
			entity = new AddApplyWorking();
			entity.setOrderID(orderId);
			entity.setUserID(AppApplication.mUser.getID());
			entity.setDescription(description);

			pDialog = DialogUtil.showDialog(this, "提示", "正在提交数据...");

			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						String url = null;
						String responseString = null;
						// Offline orders go to "AddOffLine"; every other orderType goes to "Add".
						if (orderType == order_type_off_line) {
							url = Data.GetIP() + "ApplyWorking/AddOffLine";
						} else {
							url = Data.GetIP() + "ApplyWorking/Add";
						}

						responseString = HttpUtil.doPost(entity, url);
						result = gson.fromJson(responseString, Message_Res.class);

					} catch (Exception e) {
						e.printStackTrace();
					}

					Message msg = new Message();
					Bundle bundle = new Bundle();
					// result stays null if the post or parse threw, and the user then sees the
					// generic network_error string.
					if (result == null) {
						bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
						msg.what = 0;
					} else {
						// Success requires IsSuccess to equal "true" exactly; otherwise the
						// server's message is shown as a failure.
						if (result.getIsSuccess().equals(Boolean.toString(true))) {
							msg.what = 1;
						} else {
							msg.what = 0;
						}
						bundle.putString("RESULT_CODE", result.getMessage());
					}

					msg.setData(bundle);
					handler.sendMessage(msg);

				}
			});
			thread.start();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// pDialog is always created in submit before the thread starts, so it is set when a
			// message arrives.
			pDialog.dismiss();
			switch (msg.what) {
			case 0: // failure
				AlertDialogUtil.showDialog(ApplyWorkingActivity.this, "提示", msg.getData().getString("RESULT_CODE"));
				break;
			case 1: // success
				AlertDialogUtil.showDialog(ApplyWorkingActivity.this, "提示", "申请已提交!");
				finish();
				break;
			default:
				break;
			}
		}
	};
}
