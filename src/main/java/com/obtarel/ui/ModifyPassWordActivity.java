/*
 * Lets the logged-in user change their password. confirm validates the three fields and, if they
 * pass, hashes them into a ModifyPassword request and posts it to User/ModifyPassword on a new
 * thread. The outcome comes back to the main thread as a handler message. On success the handler
 * shows a notice dialog, replaces the cached user with an empty UserInfo, and two seconds later
 * closes the screen with RESULT_OK. On failure it shows the server's message or a busy notice.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.Message_Res;
import com.obtarel.javabean.ModifyPassword;
import com.obtarel.model.UserInfo;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Timer;
import java.util.TimerTask;

public class ModifyPassWordActivity extends Activity {

	private EditText edtOldPassWord;
	private EditText edtNewPassWord1;
	private EditText edtNewPassWord2;
	private ProgressDialog pd;
	/**
	 * The parsed reply, written by the worker thread; it is null when the reply could not be
	 * parsed.
	 */
	private Message_Res mMessage_Res;
	private Dialog dialog;
	private Timer tmrWelcome;
	private ModifyPassword mModifyPassword = new ModifyPassword();
	/**
	 * Written by the worker thread before it sends what 2, and read by the handler when that
	 * message arrives.
	 */
	private String noteString;
	private TextView title;
	private LinearLayout llLeft;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_modify_password);
		initialView();
	}
	
	private void initialView(){
		edtOldPassWord = (EditText) findViewById(R.id.old_password);
		edtNewPassWord1 = (EditText) findViewById(R.id.new_password1);
		edtNewPassWord2 = (EditText) findViewById(R.id.new_password2);
		title = (TextView)findViewById(R.id.title);
		title.setText("修改密码");
		llLeft = (LinearLayout)findViewById(R.id.llLeft);
		llLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	/**
	 * Public and taking a View, so it can serve as a click handler; the view itself is ignored.
	 */
	public void confirm(View v){
		modifyPassWord();
	}
	
	private void modifyPassWord(){
		// The checks run in order and stop at the first failure: old password, new password,
		// confirmation, then equality of the two new entries. Nothing is sent to the server unless
		// all of them pass.
		if (edtOldPassWord.getText().toString().equals("")) {
			Util.showShortToast(ModifyPassWordActivity.this, "请输入旧密码!");
		} else if (edtNewPassWord1.getText().toString().equals("")) {
			Util.showShortToast(ModifyPassWordActivity.this, "请输入新密码!");
		} else if (edtNewPassWord2.getText().toString().equals("")) {
			Util.showShortToast(ModifyPassWordActivity.this, "请再次输入新密码!");
		} else if(!edtNewPassWord2.getText().toString().equals(edtNewPassWord1.getText().toString())){
			Util.showShortToast(ModifyPassWordActivity.this, "两次密码不一致！");
		} else {
			pd = ProgressDialog.show(ModifyPassWordActivity.this, "提示",
					"正在验证手机号");
			mModifyPassword.setUserName(AppApplication.mUser.getUserName());
			// The server receives each password after Util.getMD5 and then Util.Reverse, never the
			// typed text; both new entries are sent, even though they were just checked to be
			// equal.
			mModifyPassword.setOldPassword(Util.Reverse(Util.getMD5(edtOldPassWord.getText().toString())));
			mModifyPassword.setNewPassword(Util.Reverse(Util.getMD5(edtNewPassWord1.getText().toString())));
			mModifyPassword.setNewPassword2(Util.Reverse(Util.getMD5(edtNewPassWord2.getText().toString())));
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						// A JsonSyntaxException is turned into a null reply, which falls through
						// to the generic busy message below.
						mMessage_Res = gson.fromJson(HttpUtil.doPost(mModifyPassword, Data.NORMAL_URL+"User/ModifyPassword"), Message_Res.class);
					} catch (JsonSyntaxException e) {
						mMessage_Res = null;
					}
					if (mMessage_Res != null) {
						// The success flag is compared as a string, so only the exact value "true"
						// counts as success.
						if (mMessage_Res.getIsSuccess().equals("true")) {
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
	}

	/**
	 * Message codes: 1 is success, 2 is failure with the text in noteString, and 3 is the timer
	 * firing after the success notice.
	 */
	public Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (pd != null) {
				pd.dismiss();
			}
			showDialog();
			// After a successful change the cached user is replaced by an empty UserInfo.
			AppApplication.mUser = new UserInfo();
			// The Timer runs on its own thread, so it does not touch views; it posts what 3 back
			// to this handler after 2000 ms, and the screen is closed there.
			tmrWelcome = new Timer();
			tmrWelcome.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						Message m = new Message();
						m.what = 3;
						handler.sendMessage(m);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 2 * 1000);
			break;
		case 2:
			if (pd != null) {
				pd.dismiss();
			}
			Util.showShortToast(ModifyPassWordActivity.this, noteString);
			break;
		case 3:
			// dialog was created by showDialog during the what 1 step, which always comes before
			// this timer message.
			dialog.dismiss();
			Intent intent = new Intent();
			// An empty Intent with RESULT_OK is returned to the screen that started this one.
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
};
/**
 * Sizes the dialog from the screen: for a 1080 by 1920 display, the width is 540 + 270 = 810 and
 * the height is 640, that is three quarters of the width and one third of the height.
 */
private void showDialog() {
	WindowManager manager = getWindowManager();
	Display display = manager.getDefaultDisplay();
	int width = display.getWidth();
	int height = display.getHeight();
	LinearLayout layout = (LinearLayout) LayoutInflater.from(
			ModifyPassWordActivity.this).inflate(
			R.layout.retrieve_dialog_layout, null);
	dialog = new AlertDialog.Builder(ModifyPassWordActivity.this).create();
	// The notice cannot be cancelled with back or an outside tap; only the timer-driven what 3
	// step dismisses it.
	dialog.setCancelable(false);
	dialog.show();
	// The layout and size are applied after show(), so they replace the content that AlertDialog
	// installs when it is first shown.
	dialog.getWindow().setContentView(layout);
	dialog.getWindow().setLayout(width / 2 + width / 4, height / 3);
}
}
