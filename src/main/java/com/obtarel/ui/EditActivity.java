/*
 * Edits one text field of the user's profile and saves it to the server through
 * User/ModifyUserInfo. The caller chooses which field through the "modifytype" extra and supplies
 * the title and the starting value. A worker thread sends the request and leaves a note in
 * noteString, then the main-thread handler shows the note. On success the handler returns the new
 * value with RESULT_OK, updates AppApplication.mUser for types 1, 3 and 5, stores the user locally
 * and closes the screen.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.Message_Res;
import com.obtarel.javabean.ModifyUserInfo;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.SharedPreferencesUserHelper;
import com.obtarel.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 
 * 功能描述：修改资料
 * 
 */
public class EditActivity extends Activity implements View.OnClickListener {

	private LinearLayout llLeft, llRight;
	private TextView title;
	private Button btnRight;
	private EditText EditText;
	private Dialog mDialog;
	private Intent intent;
	private ModifyUserInfo mUserInfo = new ModifyUserInfo();
	private int TYPE;// 1.真实姓名 3.昵称 5.公司地址

	private Message_Res mMessage_Res;
	private Gson gson = new Gson();
	/**
	 * Used only after a successful save, to keep the updated user locally.
	 */
	SharedPreferencesUserHelper sp = new SharedPreferencesUserHelper(this);
	private String noteString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_nickname);
		initView();
	}

	private void initView() {
		intent = getIntent();
		// Defaults to 0 if the caller passes no type. The value is sent to the server as the
		// object type.
		TYPE = intent.getIntExtra("modifytype", 0);
		llLeft = (LinearLayout) findViewById(R.id.llLeft);
		llRight = (LinearLayout) findViewById(R.id.llRight);
		btnRight = (Button) findViewById(R.id.btnRight);

		btnRight.setText("保存");

		llRight.setVisibility(View.VISIBLE);
		btnRight.setVisibility(View.VISIBLE);

		title = (TextView) findViewById(R.id.title);
		title.setText(intent.getStringExtra("title"));

		EditText = (EditText) findViewById(R.id.editText);
		String value = intent.getStringExtra("value");
		EditText.setText(value);
		// Puts the cursor after the prefilled text so typing continues at the end.
		EditText.setSelection(EditText.getText().toString().length());
		initViewListener();
	}

	private void initViewListener() {
		llLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llLeft:
			// Result code 0 is Activity.RESULT_CANCELED, so the caller sees no change.
			setResult(0, intent);
			finish();
			break;
		case R.id.btnRight:
			saveModify();
			break;
		}
	}

	/**
	 * The loading dialog is dismissed by the handler, and each branch of the worker sends exactly
	 * one message.
	 */
	private void saveModify() {
		mDialog = DialogUtil
				.createLoadingDialog(this, "正在修改中......", false);
		mUserInfo.setUserID(AppApplication.mUser.getID());
		mUserInfo.setObjectType(TYPE);
		mUserInfo.setObjectName(EditText.getText().toString());
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					mMessage_Res = gson.fromJson(HttpUtil.doPost(mUserInfo,
							Data.NORMAL_URL + "User/ModifyUserInfo"),
							Message_Res.class);
				} catch (JsonSyntaxException e) {
					mMessage_Res = null;
				}
				// noteString is set before the message is sent, so the handler reads the text for
				// this reply.
				if (mMessage_Res != null) {
					if (mMessage_Res.getIsSuccess().equals("true")) {
						noteString = "修改成功！";
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					} else {
						noteString = mMessage_Res.getMessage();
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}
				} else {
					noteString = "服务器忙,请稍后再试！";
					Message m = new Message();
					m.what = 2;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mDialog.dismiss();
			switch (msg.what) {
			case 1:
				// Puts the saved text into the reply intent under "value", the same key the caller
				// used for the starting text.
				intent.putExtra("value", EditText.getText().toString());
				setResult(Activity.RESULT_OK, intent);

				saveInfoInLocal(TYPE);
				Util.showShortToast(EditActivity.this, noteString);
				finish();
				break;
			case 2:
				Util.showShortToast(EditActivity.this, noteString);
				break;
			}
		}
	};

	/**
	 * Only types 1, 3 and 5 update mUser and local storage. Any other type saves on the server but
	 * leaves the local user unchanged.
	 */
	private void saveInfoInLocal(int modifytype) {

		switch (modifytype) {
		case 1://1.真实姓名
			AppApplication.mUser.setRealName(EditText.getText().toString());
			sp.SaveUserInfo(AppApplication.mUser);
			break;
		case 3://3.昵称
			AppApplication.mUser.setNickName(EditText.getText().toString());
			sp.SaveUserInfo(AppApplication.mUser);
			break;
		case 5://5.公司地址
			AppApplication.mUser.setCompanyAddress(EditText.getText().toString());
			sp.SaveUserInfo(AppApplication.mUser);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Returns RESULT_CANCELED with the original intent, as the back button in the title bar
		// does.
		setResult(0, intent);
		finish();
	}
}
