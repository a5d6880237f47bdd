/*
 * Runs the first step of password recovery: the user types a phone number and the characters from
 * a server-loaded check-code image, and a worker thread posts both to User/SmsCheckCode. The
 * worker parses the JSON reply and reports back through the activity's Handler, with what=1 for
 * success and what=2 for failure. It leaves any failure text in noteString for the handler to
 * read. On success the handler opens RetrievePasswordStep2 and passes the phone number as the
 * "Data" extra. Tapping the image reloads it, and the phone field strips dialer symbols as they
 * are typed.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.Message_Res;
import com.obtarel.javabean.SmsCheckCode;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RetrievePasswordStep1 extends Activity implements View.OnClickListener{

	private LinearLayout llLeft;
	private EditText etPhone,etCheckCode;
	private TextView title;
	private ProgressDialog pd; 
	/**
	 * Failure text written by the worker thread in doCheck just before it posts what=2; the
	 * handler reads it on the main thread to build the toast.
	 */
	private String noteString;
	private Gson gson = new Gson();
	
	/**
	 * One request object reused for every tap; doCheck overwrites each field it sends before each
	 * post.
	 */
	private SmsCheckCode mSmsCheckCode = new SmsCheckCode();
	private Message_Res mMessage_Res;
	private ImageLoader loader;
	
	private ImageView ivCheckCode;
	
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_retrieve_password_1);
		
		// RetrievePasswordStep3 later calls AppApplication.DestroyRetrievePasswordActivity after a
		// successful reset.
		AppApplication.setRetrievePasswordStep1(this);
		
		etPhone = (EditText) findViewById(R.id.phone_et);
		
		// A phone keyboard can offer dialer symbols such as p, w, +, - and parentheses, which
		// MyTextWatcher removes.
		etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		etPhone.addTextChangedListener(new MyTextWatcher());
		etCheckCode = (EditText) findViewById(R.id.etCheckCode);
		etCheckCode.setInputType(InputType.TYPE_CLASS_PHONE);
		ivCheckCode = (ImageView) findViewById(R.id.ivCheckCode);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("找回密码");
		llLeft = (LinearLayout) findViewById(R.id.llLeft);
		
		initViewListener();
		// The URL is the server address, the GetCheckCode path, an id taken from new
		// Data().toString(), and the signing parameters from GetSignString; onClick rebuilds it
		// the same way when the image is tapped.
		initCheckCodeImageView(Data.GetIP() + "VerifyCode/GetCheckCode?id=" + new Data().toString() + GetSignString());
	}
	
	private void initViewListener(){
		ivCheckCode.setOnClickListener(this);
		llLeft.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llLeft:
			finish();
			break;
		case R.id.ivCheckCode:
			initCheckCodeImageView(Data.GetIP() + "VerifyCode/GetCheckCode?id=" + new Data().toString() + GetSignString());
			break;
		}
	}
	
	/**
	 * Builds the query suffix for the check-code URL: OS type, SDK version, URL-encoded app name,
	 * app version, device id, and ATSignature from Util.MD5change7bit over "android" and those
	 * values joined by underscores. Only appName is URL-encoded. If UTF-8 encoding throws, an
	 * empty string is returned, so the URL carries only the id.
	 */
	private String GetSignString(){
		String SignString = "";
		try {
			SignString = "&ATOSType=android&ATOSVer=" + AppApplication.SDKVersion + "&ATAppName=" + URLEncoder.encode(AppApplication.appName, "UTF-8") + "&ATAppVer=" + AppApplication.versionName + "&ATUdid=" + AppApplication.deviceid + "&ATSignature=" +  Util.MD5change7bit("android" + "_" + AppApplication.SDKVersion + "_" + AppApplication.appName + "_" + AppApplication.versionName + "_" + AppApplication.deviceid);
		} catch (UnsupportedEncodingException e) {
		}
		return SignString;
	}
	
	/**
	 * Builds new display options on every call and hands the URL to the universal image loader,
	 * which fills ivCheckCode asynchronously: upload while loading, upload_failed for an empty URI
	 * or a failed load.
	 */
	private void initCheckCodeImageView(String imageURL){
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.upload) // 载入图片前的图片
	    .showImageForEmptyUri(R.drawable.upload_failed) // Uri为空的显示图片
	    .showImageOnFail(R.drawable.upload_failed) // 加载图片失败图片
	    .cacheInMemory(true) // 是否将下载的图片缓存到内存中
	    .cacheOnDisk(true) // 是否将下载的图片缓存到SD卡中
	    .considerExifParams(true)
	    .bitmapConfig(Bitmap.Config.RGB_565) // 图片格式采用565，比8888格式更省内存	     
	    .build();
		
		loader.displayImage(imageURL, ivCheckCode, options);
	}
	
	//验证手机号点击
	public void confirm(View v){
		// Only an exactly empty field gets the toast; input of only spaces passes here but fails
		// the trimmed check below, so nothing happens and no request is sent.
		if(etPhone.getText().toString().equals("")){
			Util.showShortToast(RetrievePasswordStep1.this, "请填写手机号！");
		}else{
			if(!TextUtils.isEmpty(etPhone.getText().toString().trim())){
				// The dialog stays up until the handler dismisses it on either result.
				pd = ProgressDialog.show(RetrievePasswordStep1.this, "提示", "正在验证手机号");
				doCheck();
			}
		}
	}
	
	//去掉手机号中输入的拨号符号
	public class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String phone = s.toString();
			// Editing the Editable inside afterTextChanged calls this watcher again, so each pass
			// needs to remove just one character.
			if (phone.contains("p") || phone.contains("w") || phone.contains("+")
					|| phone.contains("-") || phone.contains("*")
					|| phone.contains("/") || phone.contains("(")
					|| phone.contains(")")) {
				for (int i = 0; i < phone.length(); i++) {
					// Removes only the first disallowed character and breaks, because the delete
					// shifts later indices; the re-entry removes the next one. Example: pasting
					// 1(23)4 drops '(' and then, on the re-entry, ')', leaving 1234.
					if ("pw+-*/()".indexOf(phone.charAt(i)) >= 0) {
						s.delete(i, i + 1);
						break;
					}
				}
			}
		}
	}
	
	private void doCheck(){
		// The phone is sent untrimmed while the check code is trimmed; both are read on the main
		// thread before the worker starts.
		mSmsCheckCode.setPhone(etPhone.getText().toString());
		mSmsCheckCode.setCheckCode(etCheckCode.getText().toString().trim());
		mSmsCheckCode.setObjectType(11);
		mSmsCheckCode.setATObjectType(1);
		mSmsCheckCode.setATObjectName("找回密码页");
		mSmsCheckCode.setATUrl("找回密码页");
		mSmsCheckCode.setATFromUrl("首页");
		Thread thread = new Thread(){
			@Override
			public void run() {
				try {
					// Blocking POST on a worker thread; a malformed JSON reply becomes null and is
					// reported like a busy server.
					mMessage_Res = gson.fromJson(HttpUtil.doPost(mSmsCheckCode, Data.NORMAL_URL + "User/SmsCheckCode"),Message_Res.class);
				} catch (JsonSyntaxException e) {
					mMessage_Res = null;
				}
				if(mMessage_Res != null){
					// Success means getIsSuccess returns the string "true"; any other value posts
					// what=2 with the server's message.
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
	 * Created with the activity on the main thread, so handleMessage may touch views. what=1
	 * dismisses the progress dialog and opens RetrievePasswordStep2 with the phone as "Data".
	 * what=2 dismisses the dialog and shows noteString.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:  //验证通过
				if(pd!=null)
					pd.dismiss();
				
				Intent intent = new Intent();
				intent.setClass(RetrievePasswordStep1.this, RetrievePasswordStep2.class);
				intent.putExtra("Data",  etPhone.getText().toString());
				startActivity(intent);
				break;
			case 2:  //验证未通过
				if(pd!=null)
					pd.dismiss();
				Util.showShortToast(RetrievePasswordStep1.this,noteString);
				break;						
			default:
				break;
			}
		}
	};
}
