/*
 * Collects feedback text, a name, a phone number and a feedback type, then posts them to the
 * message-board endpoint. onClick checks the three text fields, then builds an AddMessageBoard
 * with the device IP and the checked radio button's value. Submit shows a progress dialog and
 * posts from a background thread. That thread puts a result text in a Bundle under "RESULT_CODE"
 * and sends it to handler, which dismisses the dialog and shows the text in an alert.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.Data;
import com.obtarel.javabean.AddMessageBoard;
import com.obtarel.javabean.AddMessageBoard_Res;
import com.obtarel.util.AlertDialogUtil;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.obtarel.widget.RadioButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class FeedbackActivity extends Activity implements View.OnClickListener {
	private Button mSubmit;
	private Gson gson = new Gson();
	private EditText mContent, mName, mTel;
	private RadioGroup mFeedback;
	private ProgressDialog pDialog;
	private AddMessageBoard_Res result;
	private LinearLayout btnBack;
	private TextView title;
	/**
	 * what 0 means failure (network error or the server's message) and 1 means success; both
	 * dismiss the dialog, show the text in an alert and keep the screen open.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pDialog.dismiss();
				AlertDialogUtil.showDialog(FeedbackActivity.this, "提示", msg
						.getData().getString("RESULT_CODE").toString());
				break;
			case 1:
				pDialog.dismiss();
				AlertDialogUtil.showDialog(FeedbackActivity.this, "提示", msg
						.getData().getString("RESULT_CODE").toString());
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedback);
		initView();
	}

	private void initView() {
		mSubmit = (Button) findViewById(R.id.btnSubmit);
		mContent = (EditText) findViewById(R.id.editContent);
		mName = (EditText) findViewById(R.id.editNmae);
		mTel = (EditText) findViewById(R.id.editTel);
		mFeedback = (RadioGroup) findViewById(R.id.radioFeedbackType);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("意见反馈");
		initViewListener();
	}

	private void initViewListener() {
		mSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			// Each required field is checked after trimming, in order; the first empty one shows a
			// toast and break skips the submission.
			if (mContent.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "产品的意见或投诉、留言不能为空！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (mName.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}

			if (mTel.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "电话不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}

			final AddMessageBoard entity = new AddMessageBoard();
			entity.setIP(Util.getIP(this));
			entity.setIntro(mContent.getText().toString());
			entity.setPhone(mTel.getText().toString());
			entity.setRealName(mName.getText().toString());
			// The type value comes from the project's RadioButton getValue for whichever button in
			// the group is checked.
			int typeId = mFeedback.getCheckedRadioButtonId();
			RadioButton temp = (RadioButton) findViewById(typeId);
					entity.setTypeID(temp.getValue());
			
			Submit(entity);
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}

	}

	public void Submit(final AddMessageBoard entity) {
		// pDialog is assigned before the thread starts, so the handler always finds a dialog to
		// dismiss.
		pDialog = DialogUtil.showDialog(FeedbackActivity.this, "提示", "正在提交......");
		Thread thread = new Thread() {
			public void run() {
				// A reply that is not JSON is taken as null, like no reply.
				try {
					result = gson.fromJson(
							HttpUtil.doPost(
									entity,
									Data.GetIP()
											+ "MessageBoard/AddMessageBoard"),
							AddMessageBoard_Res.class);
				} catch (JsonSyntaxException e) {
					result = null;
				}
				Message m = new Message();
				Bundle bundle = new Bundle();
				// No reply, or one that is not JSON, shows the network_error string resource.
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							FeedbackActivity.this
									.getResources()
									.getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if (result.getIsSuccess().equals(
						Boolean.toString(true))) {
					m.what = 1;
					bundle.putString("RESULT_CODE", result.getMessage());
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE", result.getMessage());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
}
