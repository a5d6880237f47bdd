/*
 * Runs the last recovery step: the user enters a new password twice, and after local checks a
 * worker thread posts the hashed values to User/ResetPassword. The worker reports through the
 * Handler with codes 1 and 2, leaving failure text in noteString. On success a non-cancelable
 * dialog appears and a Timer posts code 3 about two seconds later. Code 3 closes the dialog, calls
 * AppApplication.DestroyRetrievePasswordActivity and finishes this screen.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import com.obtarel.javabean.ResetPassword;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Timer;
import java.util.TimerTask;

public class RetrievePasswordStep3 extends Activity {

	private EditText tvCode,tvCheckCode;
	private TextView tvPhoneNum;
	private LinearLayout llLeft;
	private TextView title;
	private ProgressDialog pd;
	private String phone,noteString;
	private Gson gson = new Gson();
	private ResetPassword mResetPassword = new ResetPassword();
	private Message_Res mMessage_Res;
	private Dialog dialog;
	/**
	 * Created on each success to post what=3 after 2000 ms.
	 */
	private Timer tmrWelcome;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_retrieve_password_3);
		
		phone = getIntent().getStringExtra("Data");
		tvPhoneNum = (TextView) findViewById(R.id.phoneNum_tv);
		// Same masking as step two; phone must have at least 11 characters.
		tvPhoneNum.setText("已验证的手机号码: " + phone.substring(0, 3) + "****" + phone.substring(7, 11));
		tvCode = (EditText) findViewById(R.id.code_et);
		tvCheckCode = (EditText) findViewById(R.id.chec_code_et);
		title = (TextView) findViewById(R.id.title);
		title.setText("找回密码");
		llLeft = (LinearLayout) findViewById(R.id.llLeft);
		llLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!Util.isFastDoubleClick()){
					finish();
				}
			}
		});
	}
	
	//确定点击
	public void confirm(View v){
		// The checks run in order (first field empty, second empty, mismatch), each with its own
		// toast. Only a matching non-empty pair starts doReset. The comparison is exact, so a
		// trailing space makes the two fields differ.
		if(tvCode.getText().toString().equals("")){
			Util.showShortToast(RetrievePasswordStep3.this, "请填密码！");
		}else if(tvCheckCode.getText().toString().equals("")){
			Util.showShortToast(RetrievePasswordStep3.this, "请再次填密码！");
		}else if(!tvCheckCode.getText().toString().equals(tvCode.getText().toString())){
			Util.showShortToast(RetrievePasswordStep3.this, "两次密码不一致！");
		}else{
			pd = ProgressDialog.show(RetrievePasswordStep3.this, "提示", "正在重置密码!");   
			doReset();
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: 
				if(pd!=null)
					pd.dismiss();
				
				showDialog();
				// The Timer fires on its own thread, so it posts what=3 back to this handler
				// instead of touching the dialog; the dialog stays up for about 2 seconds.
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
				}, 2000);
				break;
			case 2:
				if(pd!=null)
					pd.dismiss();
				Util.showShortToast(RetrievePasswordStep3.this, noteString);
				break;
			case 3:
				// dialog is always set here, because only case 1 schedules what=3, and it does so
				// after showDialog has assigned it.
				dialog.dismiss();
				// Steps one and two registered themselves with AppApplication in their onCreate;
				// this call comes before this screen finishes.
				AppApplication.DestroyRetrievePasswordActivity();
				finish();
				break;
			default:
				break;
			}
		}
	};
		
		/**
		 * Sizes the dialog to three quarters of the screen width and a third of its height; e.g.
		 * 1080x1920 gives 540+270=810 by 640. The layout is set after show(), once AlertDialog has
		 * installed its own content, so the custom layout replaces it.
		 */
		private void showDialog(){
			WindowManager manager = getWindowManager();
			Display display = manager.getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			LayoutInflater layoutInflater = LayoutInflater.from(RetrievePasswordStep3.this);
			LinearLayout layout=(LinearLayout)layoutInflater.inflate(R.layout.retrieve_dialog_layout, null);
			
			dialog = new AlertDialog.Builder(RetrievePasswordStep3.this).create();
			dialog.setCancelable(false);
			dialog.show(); 
			dialog.getWindow().setContentView(layout);
			dialog.getWindow().setLayout(width/2 + width/4, height/3);
			
		}
		
		/**
		 * Both fields are passed through Util.getMD5, then Util.Reverse, and sent; they are equal
		 * here because confirm compared them. The phone number is sent as UserName.
		 */
		private void doReset(){
			mResetPassword.setUserName(phone);
			mResetPassword.setNewPassword(Util.Reverse(Util.getMD5(tvCode.getText().toString())));
			mResetPassword.setNewPassword2(Util.Reverse(Util.getMD5(tvCheckCode.getText().toString())));
			mResetPassword.setATObjectType(1);
			mResetPassword.setATObjectName("找回密码第三页");
			mResetPassword.setATUrl("找回密码第三页");
			mResetPassword.setATFromUrl("找回密码第二页");
			Thread thread = new Thread(){
				@Override
				public void run() {
					try {
						// Blocking POST on a worker thread; an unparsable reply becomes null and
						// is reported with what=2 and the busy message.
						mMessage_Res = gson.fromJson(HttpUtil.doPost(mResetPassword, Data.NORMAL_URL + "User/ResetPassword"), Message_Res.class);
					} catch (JsonSyntaxException e) {
						mMessage_Res = null;
					}
					if (mMessage_Res != null) {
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
