/*
 * Runs the second recovery step: it shows the masked phone number passed from step one and takes
 * an SMS code, which a worker thread checks against CertificationCode/ValidateMobileCertCode. A
 * TimerTextView countdown holds the resend button disabled. Resending goes through
 * User/SmsCheckCode. Every worker reports to one Handler by message code and leaves failure text
 * in noteString. A verified code opens RetrievePasswordStep3 with the same phone number.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.Message_Res;
import com.obtarel.javabean.SmsCheckCode;
import com.obtarel.javabean.ValidateMobileCertCode;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.obtarel.widget.TimerTextView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class RetrievePasswordStep2 extends Activity {

	private TimerTextView tvTimes;
	private EditText etCheckCode;
	private TextView tvPhoneNum;
	private LinearLayout llLeft,llGetCode;
	private TextView title;
	private ProgressDialog pd; 
	private String phone,noteString;
	/**
	 * Two reusable request bodies: this one checks the code and mSmsCheckCode resends it. Both
	 * share mMessage_Res and noteString with the handler.
	 */
	private ValidateMobileCertCode mValidateMobileCertCode = new ValidateMobileCertCode();
	private SmsCheckCode mSmsCheckCode = new SmsCheckCode();
	private Message_Res mMessage_Res;
	private Gson gson = new Gson();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_retrieve_password_2);
		
		AppApplication.setRetrievePasswordStep2(this);
		
		// Phone number from RetrievePasswordStep1 under the "Data" key, used for display and for
		// both requests.
		phone = getIntent().getStringExtra("Data");
		initialView();
	}
	
	private void initialView(){
		llGetCode = (LinearLayout) findViewById(R.id.getCode_ll);
		etCheckCode = (EditText) findViewById(R.id.CheckCode_et);
		tvTimes = (TimerTextView) findViewById(R.id.time_tv);
		// tvTimes receives this handler. The handler's case 8, which nothing in this class sends,
		// stops the countdown and enables resend.
		tvTimes.setTimes(120L);
		tvTimes.setHandler(handler);
		if(!tvTimes.isRun()){
			tvTimes.beginRun();
		}
		tvPhoneNum = (TextView) findViewById(R.id.phoneNum_tv);
		// Masks the middle digits, e.g. 12345678901 shows as 123****8901; phone must have at least
		// 11 characters or substring throws.
		tvPhoneNum.setText("已验证的手机号码: " + phone.substring(0, 3) + "****" + phone.substring(7, 11));
		llGetCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pd = ProgressDialog.show(RetrievePasswordStep2.this, "提示", "正在重新获取验证码"); 
				doGetCode();
			}
		});
		// Must follow setOnClickListener, which makes the view clickable again; resend is enabled
		// only by the handler's case 8.
		llGetCode.setClickable(false);
		title = (TextView) findViewById(R.id.title);
		title.setText("找回密码");
		llLeft = (LinearLayout) findViewById(R.id.llLeft);
		llLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Util.isFastDoubleClick decides whether a rapid repeat tap still finishes the
				// screen.
				if(!Util.isFastDoubleClick()){
					finish();
				}
			}
		});
	}
	
	//验证点击
	public void confirm(View v){
		// Only a completely empty field is rejected here; doCheck sends the code untrimmed.
		if(etCheckCode.getText().toString().equals("")){
			Util.showShortToast(RetrievePasswordStep2.this, "请填写验证码！");
		}else{
			pd = ProgressDialog.show(RetrievePasswordStep2.this, "提示", "正在验证"); 
			doCheck();
		}
	}
	
	/**
	 * Resends through the same endpoint step one uses, without a check code. Success posts what=3
	 * instead of 1, so the handler restarts the countdown rather than moving on.
	 */
	private void doGetCode(){
		mSmsCheckCode.setPhone(phone);
		mSmsCheckCode.setObjectType(11);
		mSmsCheckCode.setATObjectType(1);
		mSmsCheckCode.setATObjectName("找回密码第二页");
		mSmsCheckCode.setATUrl("找回密码第二页");
		mSmsCheckCode.setATFromUrl("找回密码第一页");
		Thread thread = new Thread(){
			@Override
			public void run() {
				try {
					mMessage_Res = gson.fromJson(HttpUtil.doPost(mSmsCheckCode, Data.NORMAL_URL + "User/SmsCheckCode"),Message_Res.class);
				} catch (JsonSyntaxException e) {
					mMessage_Res = null;
				}
				if(mMessage_Res != null){
					if(mMessage_Res.getIsSuccess().equals("true")){
						Message m = new Message();
						m.what = 3;
						handler.sendMessage(m);
					}else{
						noteString = mMessage_Res.getMessage();
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}
				}else{
					noteString="服务器忙,请稍后再试！";
					Message m = new Message();
					m.what = 2;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
	
	private void doCheck(){
		mValidateMobileCertCode.setPhone(phone);
		mValidateMobileCertCode.setCertCode(etCheckCode.getText().toString());
		mValidateMobileCertCode.setObjectType(11);
		mValidateMobileCertCode.setATObjectType(1);
		mValidateMobileCertCode.setATObjectName("找回密码第二页");
		mValidateMobileCertCode.setATUrl("找回密码第二页");
		mValidateMobileCertCode.setATFromUrl("找回密码第一页");
		Thread thread = new Thread(){
			@Override
			public void run() {
				try {
					// Blocking POST on a worker thread; a JSON parse failure becomes null and
					// produces the busy message.
					mMessage_Res = gson.fromJson(HttpUtil.doPost(mValidateMobileCertCode, Data.NORMAL_URL + "CertificationCode/ValidateMobileCertCode"),Message_Res.class);
				} catch (JsonSyntaxException e) {
					mMessage_Res = null;
				}
				if(mMessage_Res != null){
					if(mMessage_Res.getIsSuccess().equals("true")){
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					}else{
						noteString = mMessage_Res.getMessage();
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}
				}else{
					noteString="服务器忙,请稍后再试！";
					Message m = new Message();
					m.what = 2;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Codes: 1 verified, open step three with the phone; 2 failure, toast noteString; 3 code
	 * resent, restart the countdown and keep resend disabled; 8 stop the countdown, show 重新获取 and
	 * enable resend. Every branch except 1 dismisses pd when it exists.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:  //验证通过
				if(pd!=null)
					pd.dismiss();
				
				System.out.println("通过验证");
				Intent intent = new Intent();
				intent.setClass(RetrievePasswordStep2.this, RetrievePasswordStep3.class);
				intent.putExtra("Data",  phone);
				startActivity(intent);
				break;
			case 2:  //验证未通过
				if(pd!=null)
					pd.dismiss();
				Util.showShortToast(RetrievePasswordStep2.this,noteString);
				break;
			case 3:
				if(pd!=null)
					pd.dismiss();
				if(!tvTimes.isRun()){
					tvTimes.beginRun();
				}
				llGetCode.setClickable(false);
				break;
			case 8:
				if(pd!=null)
					pd.dismiss();
				if(tvTimes.isRun()){
					tvTimes.stopRun();
				}
				tvTimes.setText("重新获取");
				llGetCode.setClickable(true);
				break;
			default:
				break;
			}
		}
	};
}
