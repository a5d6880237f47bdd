/*
 * Runs a two-step phone registration screen. In the first step the user loads an image captcha,
 * enters it with an 11-digit number to request an SMS code, then submits that code for validation.
 * In the second step the user sets a password and the account is created. Each network call runs
 * on its own thread, stores its parsed response in a shared field and posts a numbered message to
 * handler, which updates the UI on the main thread. A 120-second countdown hides the resend link
 * after each SMS request until it expires or the request fails.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.Message_Res;
import com.obtarel.javabean.Register;
import com.obtarel.javabean.Register_Res;
import com.obtarel.javabean.SmsCheckCode;
import com.obtarel.javabean.ValidateMobileCertCode;
import com.obtarel.util.AlertDialogUtil;
import com.obtarel.util.CountDownTimer;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.MQTTUtils;
import com.obtarel.util.SharedPreferencesUserHelper;
import com.obtarel.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegisteActivity extends Activity implements View.OnClickListener {
	private EditText etTel;
	private ImageView ivCheckCode;
	private EditText etCheckCode;
	private TextView tvGetCheckCode, tvCheckCodeTips, tvXieYi;
	private EditText etCheckCode2;
	private EditText txtPwd;
	private EditText txtPwdAgain;
	private Button btnFristStept, btnSecondStept;
	private ProgressDialog pDialog;
	private Gson gson = new Gson();
	/**
	 * Toggled by taps on llCheck; the password step refuses to register while it is false.
	 */
	private boolean isCheck = false;
	/**
	 * Written by the background threads of both the SMS request and the SMS validation, each of
	 * which then reads it back within the same thread.
	 */
	private Message_Res result_vc;
	/**
	 * Set by the Register thread before it posts message 2, so the handler can read the account
	 * data from it on the main thread.
	 */
	private Register_Res result_regist;
	private LinearLayout llFirstStept, llSecondStept;
	private LinearLayout linerarSecondLine;
	private ImageView imgSecondTep;
	private ImageView imgCheck;
	private TextView title;
	private LinearLayout llCheck, llLeft;
	/**
	 * Captured only when an SMS code is requested and later used as the registration user name, so
	 * the number that received the code is registered even if etTel is edited afterwards.
	 */
	private String telValue;
	/**
	 * A new countdown is created for every SMS request; handler case 3 ends it early through
	 * onFinish.
	 */
	private MyCount mc;
	private ImageLoader loader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_registe);
		initView();
		// The same captcha URL is built again when the image is tapped and after a failed SMS
		// request, so those paths load a fresh captcha the same way.
		initCheckCodeImageView(Data.GetIP() + "VerifyCode/GetCheckCode?id="
				+ new Data().toString() + GetSignString());
	}

	private void initView() {
		etTel = (EditText) findViewById(R.id.etTel);
		ivCheckCode = (ImageView) findViewById(R.id.ivCheckCode);
		etCheckCode = (EditText) findViewById(R.id.etCheckCode);
		tvGetCheckCode = (TextView) findViewById(R.id.tvGetCheckCode);
		etCheckCode2 = (EditText) findViewById(R.id.etCheckCode2);
		tvCheckCodeTips = (TextView) findViewById(R.id.tvCheckCodeTips);
		tvXieYi = (TextView) findViewById(R.id.tvXieYi);
		linerarSecondLine = (LinearLayout) findViewById(R.id.linerarSecondLine);
		imgSecondTep = (ImageView) findViewById(R.id.imgSecondTep);
		imgCheck = (ImageView) findViewById(R.id.imgCheck);
		btnFristStept = (Button) findViewById(R.id.btnFristStept);
		btnSecondStept = (Button) findViewById(R.id.btnSecondStept);
		txtPwd = (EditText) findViewById(R.id.txtPwd);
		txtPwdAgain = (EditText) findViewById(R.id.txtPwdAgain);
		llFirstStept = (LinearLayout) findViewById(R.id.llFirstStept);
		llSecondStept = (LinearLayout) findViewById(R.id.llSecondStept);
		llCheck = (LinearLayout) findViewById(R.id.llCheck);
		llLeft = (LinearLayout) findViewById(R.id.llLeft);
		title = (TextView) findViewById(R.id.title);
		title.setText("注册");
		Paint pant = new Paint(Paint.UNDERLINE_TEXT_FLAG);
		pant.setColor(Color.RED);
		pant.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// setPaintFlags replaces all of the view's paint flags with the single underline flag
		// taken from pant.
		tvXieYi.setPaintFlags(pant.getFlags());
		// Anti-aliasing is switched back on because the flags set on the previous line do not
		// include it.
		tvXieYi.getPaint().setAntiAlias(true);
		initViewListener();
	}

	private void initViewListener() {
		tvGetCheckCode.setOnClickListener(this);
		btnFristStept.setOnClickListener(this);
		btnSecondStept.setOnClickListener(this);
		tvXieYi.setOnClickListener(this);
		ivCheckCode.setOnClickListener(this);
		llLeft.setOnClickListener(this);
		llCheck.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.llLeft:
			finish();
			break;
		case R.id.ivCheckCode:
			initCheckCodeImageView(Data.GetIP() + "VerifyCode/GetCheckCode?id="
					+ new Data().toString() + GetSignString());
			break;
		case R.id.tvGetCheckCode:
			// Checks run in order and only the first failure is shown: empty phone, a length other
			// than 11 after trimming, then an empty image captcha.
			if (TextUtils.isEmpty(etTel.getText().toString().trim()))
				Toast.makeText(this, "电话号码不能为空！", Toast.LENGTH_SHORT).show();
			else if (etTel.getText().toString().trim().length() != 11)
				Toast.makeText(this, "电话号码不符合规格！", Toast.LENGTH_SHORT).show();
			else if (TextUtils.isEmpty(etCheckCode2.getText().toString()
					.trim()))
				Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
			else {
				telValue = etTel.getText().toString().trim();
				SmsCheckCode entity = new SmsCheckCode();
				entity.setPhone(telValue);
				entity.setCheckCode(etCheckCode2.getText().toString().trim());
				// The object type value 1 is also sent when validating the code, so both requests
				// use the same value.
				entity.setObjectType(1);
				GetSmsCheckCode(entity);
				// The link is swapped for the countdown right away, without waiting for the
				// server; only a failure reply (handler case 3) restores it early.
				tvGetCheckCode.setVisibility(View.GONE);
				tvCheckCodeTips.setVisibility(View.VISIBLE);
				// 120 * 1000 = 120000 ms, ticking every 1000 ms, so the label counts down from
				// about 120 seconds.
				mc = new MyCount(120 * 1000, 1000);
				mc.start();
			}
			break;
		case R.id.btnFristStept:
			// Only the SMS code is checked here; the phone number is read again from etTel rather
			// than taken from telValue.
			if (TextUtils.isEmpty(etCheckCode.getText().toString().trim()))
				Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
			else {
				ValidateMobileCertCode entity_vc = new ValidateMobileCertCode();
				entity_vc.setPhone(etTel.getText().toString().trim());
				entity_vc.setCertCode(etCheckCode.getText().toString().trim());
				entity_vc.setObjectType(1);
				ValidateMobileCertCode(entity_vc);
			}
			break;
		case R.id.btnSecondStept:
			// A space anywhere in the raw text is rejected before any trimming. After that, a
			// length of 5 or 21 is rejected, and 6 through 20 passes.
			if(txtPwd.getText().toString().contains(" "))
				Toast.makeText(this, "密码不能包含空格！", Toast.LENGTH_SHORT).show();
			else if (txtPwd.getText().toString().trim().length() < 6
					| txtPwd.getText().toString().trim().length() > 20)
				Toast.makeText(this, "密码长度应在6-20字符之间", Toast.LENGTH_SHORT)
						.show();
			else if (!txtPwd.getText().toString().trim()
					.equals(txtPwdAgain.getText().toString().trim()))
				Toast.makeText(this, "两次密码不一样", Toast.LENGTH_SHORT).show();
			else if (!isCheck) {
				Toast.makeText(this, "必须要同意优材网用户协议才能注册！",
						Toast.LENGTH_SHORT).show();
			} else {
				Register entity_regist = new Register();
				entity_regist.setUserName(telValue);
				
				// Each password field is hashed with MD5 and reversed separately, so after the
				// equality check both fields carry the same value.
				entity_regist.setPassWord(Util.Reverse(Util.getMD5(txtPwd.getText().toString().trim())));
				entity_regist.setPassWord2(Util.Reverse(Util.getMD5(txtPwdAgain.getText().toString().trim())));
				
				Register(entity_regist);
			}
			break;
		case R.id.llCheck:
			if (isCheck) {
				isCheck = false;
				imgCheck.setImageResource(R.drawable.no_chose);
			} else {
				isCheck = true;
				imgCheck.setImageResource(R.drawable.chose);
			}
			break;
		case R.id.tvXieYi:
			Intent intent = new Intent();
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("URL", Data.WebSite_URL
					+ "/common/commpage/memberagreement?client=android");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a query-string suffix of client parameters. The signature is MD5change7bit applied to
	 * the five values joined with underscores, and it uses the raw app name while the ATAppName
	 * parameter carries the URL-encoded one.
	 */
	private String GetSignString() {
		String signStr = "";
		try {
			signStr = "&ATOSType="
					+ "android"
					+ "&ATOSVer="
					+ AppApplication.SDKVersion
					+ "&ATAppName="
					+ URLEncoder.encode(AppApplication.appName, "UTF-8")
					+ "&ATAppVer="
					+ AppApplication.versionName
					+ "&ATUdid="
					+ AppApplication.deviceid
					+ "&ATSignature="
					+ Util.MD5change7bit("android" + "_"
							+ AppApplication.SDKVersion + "_"
							+ AppApplication.appName + "_"
							+ AppApplication.versionName + "_"
							+ AppApplication.deviceid);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available; an empty sign string is returned otherwise
		}
		// Returns an empty string if encoding fails, so the captcha URL is then sent without the
		// client parameters.
		return signStr;
	}

	private void initCheckCodeImageView(String imageURL) {
		// The loader is a shared singleton; the display options are rebuilt on every call.
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.upload) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.upload_failed)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.upload_failed) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();// 构建完成
		loader.displayImage(imageURL, ivCheckCode, options);
	}

	/**
	 * Message codes: -1 means the response was missing or could not be parsed, 0 means the server
	 * refused with its message in RESULT_CODE, 1 means the SMS code was accepted, 2 means the
	 * account was created, and 3 means the SMS request failed. Only codes -1 to 2 dismiss pDialog,
	 * because only the validation and registration calls create it.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				pDialog.dismiss();
				AlertDialogUtil.showDialog(RegisteActivity.this, "提示",
						getResources().getString(R.string.network_error));
				break;
			case 0:
				pDialog.dismiss();
				AlertDialogUtil.showDialog(RegisteActivity.this, "提示", msg
						.getData().getString("RESULT_CODE").toString());
				break;
			case 1:
				pDialog.dismiss();
				GoSecondStept();
				break;
			case 2:
				pDialog.dismiss();
				// The new user is stored both globally and in preferences before the MQTT service
				// starts, so the next screen sees a logged-in user.
				AppApplication.mUser = result_regist.getData();
				SharedPreferencesUserHelper spuh=new SharedPreferencesUserHelper(RegisteActivity.this);
				spuh.SaveUserInfo(AppApplication.mUser);
				MQTTUtils.startMQTTService(RegisteActivity.this);
				Intent intent = new Intent();
				intent.putExtra("ISFROMREGIST", true);
				intent.setClass(RegisteActivity.this, CompanyAuditingActivity.class);
				startActivity(intent);
				// Finishing removes the registration screen, so Back from the company screen does
				// not return to it.
				finish();
				break;
			case 3:
				Toast.makeText(RegisteActivity.this,
						msg.getData().getString("RESULT_CODE").toString(),
						Toast.LENGTH_SHORT).show();
				// After a failed SMS request a new captcha image is loaded for the retry.
				initCheckCodeImageView(Data.GetIP()
						+ "VerifyCode/GetCheckCode?id=" + new Data().toString()
						+ GetSignString());
				// Calling onFinish directly cancels the timer and shows the resend link again at
				// once.
				mc.onFinish();
				break;
			}
		}
	};

	/**
	 * Nothing is posted on success, so the countdown simply keeps running; only a missing,
	 * unparsable or unsuccessful response posts message 3.
	 */
	private void GetSmsCheckCode(final SmsCheckCode entity) {// 取得验证码
		Thread thread = new Thread() {
			public void run() {
				try {
					result_vc = gson.fromJson(
							HttpUtil.doPost(entity, Data.GetIP()
									+ "User/SmsCheckCode"), Message_Res.class);
				} catch (JsonParseException e) {
					result_vc = null;
				}
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result_vc == null) {
					m.what = 3;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					// The success flag is compared as a string against "true", so any other value,
					// such as "false", counts as a failure.
					if (!result_vc.getIsSuccess().equals(Boolean.toString(true))) {
						m.what = 3;
						bundle.putString("RESULT_CODE", result_vc.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();
	}

	private void ValidateMobileCertCode(final ValidateMobileCertCode entity) {// 验证手机验证码
		// The dialog is created before the thread starts so that the handler's cases -1, 0 and 1
		// always have a dialog to dismiss.
		pDialog = DialogUtil.showDialog(this, "提示", "正在提交......");
		Thread thread = new Thread() {
			public void run() {
				try {
					result_vc = gson.fromJson(HttpUtil.doPost(entity,
							Data.GetIP() + "CertificationCode/ValidateMobileCertCode"),
							Message_Res.class);
				} catch (JsonParseException e) {
					result_vc = null;
				}
				Message m = new Message();
				if (result_vc == null) {
					m.what = -1;
					handler.sendMessage(m);
				} else {
					if (result_vc.getIsSuccess().equals(Boolean.toString(true))) {
						m.what = 1;
						handler.sendMessage(m);
					} else {
						m.what = 0;
						Bundle bundle = new Bundle();
						bundle.putString("RESULT_CODE", result_vc.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();
	}

	private void Register(final Register entity) {// 手机注册
		// As with validation, the progress dialog must exist before the thread can post -1, 0 or
		// 2.
		pDialog = DialogUtil.showDialog(this, "提示", "正在提交......");
		Thread thread = new Thread() {
			public void run() {
				try {
					result_regist = gson.fromJson(HttpUtil.doPost(entity,
							Data.GetIP() + "User/Register"), Register_Res.class);
				} catch (JsonParseException e) {
					result_regist = null;
				}
				Message m = new Message();
				if (result_regist == null) {
					m.what = -1;
					handler.sendMessage(m);
				} else {
					// In this response the success flag is used directly as a boolean, unlike the
					// string comparison used for the SMS responses.
					if (result_regist.getIsSuccess()) {
						m.what = 2;
						Bundle bundle = new Bundle();
						bundle.putString("RESULT_CODE",
								result_regist.getMessage());
						handler.sendMessage(m);
					} else {
						m.what = 0;
						Bundle bundle = new Bundle();
						bundle.putString("RESULT_CODE",
								result_regist.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * Marks step two as current in the progress indicator, then hides the first panel and shows
	 * the password panel.
	 */
	private void GoSecondStept() {
		linerarSecondLine.setBackgroundResource(R.drawable.dotted_yellow_line);
		imgSecondTep.setImageDrawable(getResources().getDrawable(
				R.drawable.regiset_solid_round));
		llFirstStept.setVisibility(View.GONE);
		llSecondStept.setVisibility(View.VISIBLE);
	}

	/**
	 * Drives the resend label while an SMS code is pending and restores the resend link when it
	 * ends.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Cancelling first makes a direct call from the handler stop any further ticks as
			// well.
			cancel();
			// The views are left alone once the activity is finishing, for example after a
			// successful registration.
			if (!isFinishing()) {
				tvGetCheckCode.setVisibility(View.VISIBLE);
				tvCheckCodeTips.setVisibility(View.GONE);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, so 119500 ms left is shown as 119 seconds.
			tvCheckCodeTips.setText((millisUntilFinished / 1000) + "秒后重发");
		}
	}
}
