/*
 * Shows the current user's progress through a partner application and lets them submit a real name
 * and ID number. onCreate first draws the screen from the cached AppApplication.mUser status. It
 * then fetches a fresh user record on a worker thread, and the handler rebuilds the screen from
 * that record or closes it on failure. Submitting validates the inputs and posts an ApplyMember on
 * a second worker thread. The worker threads write result, mResultBase and noteString before
 * sending a message code (1–4), and the handler, running on the main thread, reads those fields.
 */
package com.obtarel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.ApplyMember;
import com.obtarel.javabean.Login_Res;
import com.obtarel.model.ResultBase;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class ApplyForPartnerActivity extends Activity {
	private TextView title, textFrist, textSecond, textEnd;
	private EditText etName, etID;
	private LinearLayout llLeft, llConfirm;
	private LinearLayout linerarFirstLine, linerarSecondLine;
	private ImageView imgFirstTep, imgSecondTep, imgEndTep;

	private Gson gson = new Gson();
	private ResultBase mResultBase;
	/**
	 * Set by the submit thread just before it sends message 1 or 2, and shown as the toast text
	 * for either message.
	 */
	private String noteString;
	private ApplyMember mApplyMember = new ApplyMember();
	/**
	 * Reassigned by each network call; the handler dismisses whichever dialog is current.
	 */
	private ProgressDialog pd;
	/**
	 * Fetched user record, read only by handler case 3, which is sent only when this is non-null
	 * and its IsSuccess is "true".
	 */
	private Login_Res result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_apply_for_partner);
		initialView();
		// Runs after initialView, so the cached status is on screen until the fresh record
		// arrives.
		getUserInfor();
	}

	@SuppressLint("HandlerLeak")
	private void getUserInfor() {
		pd = ProgressDialog.show(this, "提示", "正在获取信息！");
		Thread thread = new Thread() {
			public void run() {
				try {
					// Blocking GET keyed by the current user's ID, done on this worker thread
					// rather than the main thread.
					String str = HttpUtil.doGet(Data.GetIP() + "User/GetUserByID?id=" + AppApplication.mUser.getID());
					result = gson.fromJson(str, Login_Res.class);
					if (result != null) {
						// IsSuccess is a string compared case-sensitively with "true"; a null
						// value throws and falls into the catch below.
						if (result.getIsSuccess().equals("true")) {
							Message m = new Message();
							m.what = 3;
							handler.sendMessage(m);
						} else {
							Message m = new Message();
							m.what = 4;
							handler.sendMessage(m);
						}
					} else {
						Message m = new Message();
						m.what = 4;
						handler.sendMessage(m);
					}

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			}
		};
		thread.start();
	}

	/**
	 * Also called again from handler case 3 after mUser is replaced; it re-finds the views and
	 * sets fresh click listeners, which replace the earlier ones.
	 */
	private void initialView() {
		etName = (EditText) findViewById(R.id.etName);
		etID = (EditText) findViewById(R.id.etID);
		title = (TextView) findViewById(R.id.title);
		textFrist = (TextView) findViewById(R.id.textFrist);
		textSecond = (TextView) findViewById(R.id.textSecond);
		textEnd = (TextView) findViewById(R.id.textEnd);
		title.setText("申请合伙人");

		linerarFirstLine = (LinearLayout) findViewById(R.id.linerarFirstLine);
		linerarSecondLine = (LinearLayout) findViewById(R.id.linerarSecondLine);
		llConfirm = (LinearLayout) findViewById(R.id.llConfirm);

		imgFirstTep = (ImageView) findViewById(R.id.imgFirstTep);
		imgSecondTep = (ImageView) findViewById(R.id.imgSecondTep);
		imgEndTep = (ImageView) findViewById(R.id.imgEndTep);
		llLeft = (LinearLayout) findViewById(R.id.llLeft);

		/**
		 * 用户状态值 0 注册用户 10 申请中 20 审核不通过 30 审核通过
		 */
		switch (AppApplication.mUser.getMemberEnabled())

		{
		// Status 0 (registered only): the first dot is solid, the first connector is dotted
		// yellow, the first label is yellow, and the form is editable with confirm shown.
		case 0:// 注册用户
			imgFirstTep.setImageResource(R.drawable.regiset_solid_round);
			imgSecondTep.setImageResource(R.drawable.registe_hollow_round);
			imgEndTep.setImageResource(R.drawable.registe_hollow_round);
			linerarFirstLine.setBackgroundResource(R.drawable.dotted_yellow_line);
			linerarSecondLine.setBackgroundResource(R.color.liear_gray_color);
			textFrist.setTextColor(getResources().getColor(R.color.btn_yellow_normal));
			textFrist.setText("资料待完善");
			textSecond.setTextColor(getResources().getColor(R.color.liear_gray_color));
			textSecond.setText("审核中");
			textEnd.setTextColor(getResources().getColor(R.color.liear_gray_color));
			textEnd.setText("审核通过");
			// Prefills only non-empty saved values; equals is called on getRealName and
			// getIDNumber, so both must be non-null.
			if (!AppApplication.mUser.getRealName().equals("")) {
				etName.setText(AppApplication.mUser.getRealName());
			}
			if (!AppApplication.mUser.getIDNumber().equals("")) {
				etID.setText(AppApplication.mUser.getIDNumber());
			}
			llConfirm.setVisibility(View.VISIBLE);
			etName.setEnabled(true);
			etID.setEnabled(true);
			break;
		// Status 10 (application pending): the second step is highlighted, and the fields are
		// disabled with confirm hidden, so nothing can be resubmitted while under review.
		case 10:// 申请中
			imgFirstTep.setImageResource(R.drawable.registe_hollow_round);
			imgSecondTep.setImageResource(R.drawable.regiset_solid_round);
			imgEndTep.setImageResource(R.drawable.registe_hollow_round);
			linerarFirstLine.setBackgroundResource(R.color.liear_gray_color);
			linerarSecondLine.setBackgroundResource(R.drawable.dotted_yellow_line);
			textFrist.setTextColor(getResources().getColor(R.color.liear_gray_color));
			textFrist.setText("资料待完善");
			textSecond.setTextColor(getResources().getColor(R.color.btn_yellow_normal));
			textSecond.setText("审核中");
			textEnd.setTextColor(getResources().getColor(R.color.liear_gray_color));
			textEnd.setText("审核通过");
			if (!AppApplication.mUser.getRealName().equals("")) {
				etName.setText(AppApplication.mUser.getRealName());
			}
			if (!AppApplication.mUser.getIDNumber().equals("")) {
				etID.setText(AppApplication.mUser.getIDNumber());
			}
			llConfirm.setVisibility(View.GONE);
			etName.setEnabled(false);
			etID.setEnabled(false);
			break;
		// Status 20 (rejected): the last dot is solid and its label reads as rejected, while the
		// form is re-enabled and confirm shown so the user can correct and resubmit.
		case 20:// 审核不通过
			imgFirstTep.setImageResource(R.drawable.registe_hollow_round);
			imgSecondTep.setImageResource(R.drawable.registe_hollow_round);
			imgEndTep.setImageResource(R.drawable.regiset_solid_round);
			linerarFirstLine.setBackgroundResource(R.color.liear_gray_color);
			linerarSecondLine.setBackgroundResource(R.color.liear_gray_color);
			textFrist.setTextColor(getResources().getColor(R.color.liear_gray_color));
			textFrist.setText("资料待完善");
			textSecond.setTextColor(getResources().getColor(R.color.liear_gray_color));
			textSecond.setText("审核中");
			textEnd.setTextColor(getResources().getColor(R.color.btn_yellow_normal));
			textEnd.setText("审核不通过");
			if (!AppApplication.mUser.getRealName().equals("")) {
				etName.setText(AppApplication.mUser.getRealName());
			}
			if (!AppApplication.mUser.getIDNumber().equals("")) {
				etID.setText(AppApplication.mUser.getIDNumber());
			}
			llConfirm.setVisibility(View.VISIBLE);
			etName.setEnabled(true);
			etID.setEnabled(true);
			break;
		// Status 30 (approved) uses the same indicator as 20 but with the approved label, and
		// locks the form.
		case 30:// 审核通过
			imgFirstTep.setImageResource(R.drawable.registe_hollow_round);
			imgSecondTep.setImageResource(R.drawable.registe_hollow_round);
			imgEndTep.setImageResource(R.drawable.regiset_solid_round);
			linerarFirstLine.setBackgroundResource(R.color.liear_gray_color);
			linerarSecondLine.setBackgroundResource(R.color.liear_gray_color);
			textFrist.setTextColor(getResources().getColor(R.color.liear_gray_color));
			textFrist.setText("资料待完善");
			textSecond.setTextColor(getResources().getColor(R.color.liear_gray_color));
			textSecond.setText("审核中");
			textEnd.setTextColor(getResources().getColor(R.color.btn_yellow_normal));
			textEnd.setText("审核通过");
			if (!AppApplication.mUser.getRealName().equals("")) {
				etName.setText(AppApplication.mUser.getRealName());
			}
			if (!AppApplication.mUser.getIDNumber().equals("")) {
				etID.setText(AppApplication.mUser.getIDNumber());
			}
			llConfirm.setVisibility(View.GONE);
			etName.setEnabled(false);
			etID.setEnabled(false);
			break;
		// Any other status leaves the indicator and form as the layout defines them.
		default:
			break;

		}

		llLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		llConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doSubmit();
			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure: name empty, then ID empty, then ID
	 * length; only if all pass is a request sent.
	 */
	private void doSubmit() {
		if (etName.getText().toString().equals("")) {
			Util.showShortToast(this, "请输入您的真实姓名!");
		} else if (etID.getText().toString().equals("")) {
			Util.showShortToast(this, "请输入您的证件号码!");
		} else if (etID.getText().toString().length() != 18) {
			Util.showShortToast(this, "请输入正确的证件号码!");
		} else {
			pd = ProgressDialog.show(this, "提示", "正在提交");
			// The shared mApplyMember is filled on the main thread before the worker starts, so
			// the thread posts exactly these values.
			mApplyMember.setUserID(AppApplication.mUser.getID());
			mApplyMember.setRealName(etName.getText().toString());
			mApplyMember.setIDNumber(etID.getText().toString());
			Thread thread = new Thread() {

				@Override
				public void run() {
					String url = Data.GetIP() + "User/ApplyMember";
					try {
						// A failed post or parse is turned into null, which is reported below as a
						// busy-server message (code 2).
						mResultBase = gson.fromJson(HttpUtil.doPost(mApplyMember, url), ResultBase.class);
					} catch (Exception e) {
						e.printStackTrace();
						mResultBase = null;
					}
					if (mResultBase != null) {
						if (mResultBase.getIsSuccess()) {
							noteString = mResultBase.getMessage();
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						} else {
							noteString = mResultBase.getMessage();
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
	 * Built during field initialisation on the main thread, so handleMessage runs on the UI thread
	 * and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()

	{

		@Override
		public void handleMessage(Message msg) {
			// Each worker path sends exactly one message, so the progress dialog is closed here
			// for every outcome.
			if (pd != null) {
				pd.dismiss();

			}
			switch (msg.what) {
			case 1:
				Util.showShortToast(ApplyForPartnerActivity.this, noteString);
				finish();
				break;
			case 2:
				Util.showShortToast(ApplyForPartnerActivity.this, noteString);
				break;
			case 3:
				// Replaces the global user with the fresh record, then reruns initialView so the
				// status switch uses the server's value.
				AppApplication.mUser = result.getData();
				initialView();
				break;
			case 4:
				Util.showShortToast(ApplyForPartnerActivity.this, "信息获取失败！");
				finish();
				break;
			}
		}
	};
}
