/*
 * Shows the installed version name and lets the user check a server for a newer build, then start
 * a download service for it. Each onResume re-reads the installed versionCode and starts a worker
 * thread that parses the server's version response with Gson into mGetAppVersion_Res, then posts
 * message 1 to the main-thread handler. A click on the check-version row compares that cached
 * response with currentVersionCode. If the server code is higher, it stores the update URL on app
 * and opens the update dialog. That dialog's confirm button starts and binds
 * DownloadNewVersionService, and the connection calls binder.start once the binder arrives.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.Data;
import com.obtarel.constants.MyApp;
import com.obtarel.javabean.GetAppVersion_Res;
import com.obtarel.service.DownloadNewVersionService;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.PageUtil;
import com.obtarel.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 关于软件
 * 
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	private TextView mVersion;

	private LinearLayout checkversion;

	/**
	 * Installed versionCode read in checkNewVersion; it stays 0 if the package lookup fails, so
	 * any positive server code then counts as newer.
	 */
	private int currentVersionCode;

	private Gson gson = new Gson();
	/**
	 * Written on the worker thread and read on the main thread; null until a first response
	 * parses, and left unchanged when the request throws.
	 */
	private GetAppVersion_Res mGetAppVersion_Res;

	private boolean isDestroy = true;

	private MyApp app;
	private TextView title;

	/**
	 * Set only in onServiceConnected, after bindService has delivered the service's binder.
	 */
	private DownloadNewVersionService.DownloadBinder binder;
	private boolean isBinded;

	private LinearLayout btnBack;

	@Override
	protected void onResume() {
		super.onResume();
		checkNewVersion();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about);
		initView();
	}

	private void initView() {
		app = new MyApp();
		mVersion = (TextView) findViewById(R.id.txtVerson);
		mVersion.setText("应用版本  " + Util.getVersionName(this));// 显示版本信息
		checkversion = (LinearLayout) findViewById(R.id.checkversion);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("关于软件");
		initViewListener();
	}

	private void initViewListener() {
		checkversion.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	public void softwareIntroduction(View v) {
		PageUtil.jump2Activity(AboutActivity.this,
				SoftwareIntroduction.class);
	}

	/**
	 * 检测新版本
	 */
	private void checkNewVersion() {
		// Each resume gives app a new MyApp instance before the fetch runs.
		app = new MyApp();
		PackageManager manager = this.getPackageManager();
		try {// 获取apk的版本名及版本号
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String versionName = info.versionName;// 获取apk的版本名
			currentVersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 从服务器获取版本

		Thread thread = new Thread() {
			@Override
			public void run() {
				try {

					// Runs off the main thread because it does network I/O; if doGet or parsing
					// throws, no message is sent and the old response stays cached.
					mGetAppVersion_Res = gson.fromJson(
							HttpUtil.doGet(Data.NORMAL_URL
									+ "AppVersion/GetAppVersion?id=00000000-0000-0000-0000-000000000000"),
							GetAppVersion_Res.class);

					// Message 1 hands control back to the main thread through hand, where UI-side
					// state may be touched.
					Message m = new Message();
					m.what = 1;
					hand.sendMessage(m);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		thread.start();
	}

	private void showUpdateDialog() {
		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		// 得到手机屏幕的宽度和高度
		int width = display.getWidth();
		int height = display.getHeight();
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.my_dialog_layout, null);

		// 新建dialog
		final Dialog dialog = new AlertDialog.Builder(this).create();
		// Not cancelable, so the dialog closes only through the confirm or cancel buttons below.
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setContentView(layout);

		// 对标题，描述控件赋值
		TextView dialog_title = (TextView) layout.findViewById(R.id.title);
		dialog_title.setText("检测到新版本" + mGetAppVersion_Res.getData().getVersionName());
		TextView dialog_discrip = (TextView) layout.findViewById(R.id.discrip);

		dialog_discrip.setText(mGetAppVersion_Res.getData()
				.getCurrVersionDescription());
		// 设置dialog的宽高
		dialog.getWindow().setLayout(width / 2 + width / 4, height / 3);

		// 确认按钮
		LinearLayout btnOK = (LinearLayout) layout.findViewById(R.id.confirm);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApp.isDownload = true;
				app.setDownload(true);
				starDownLoadNewVersionService();
				dialog.dismiss();
			}
		});

		// 取消按钮
		LinearLayout btnCancel = (LinearLayout) layout.findViewById(R.id.cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For a mandatory update, cancelling also closes this activity.
				if (mGetAppVersion_Res.getData().isMustUpdate()) {
					finish();
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * 开启服务
	 */
	private void starDownLoadNewVersionService() {
		// startService keeps the service alive on its own, and bindService with BIND_AUTO_CREATE
		// delivers its binder to conn.
		if (isDestroy) {
			if (app.isDownload()) {
				Intent it = new Intent(this, DownloadNewVersionService.class);
				startService(it);
				bindService(it, conn, Context.BIND_AUTO_CREATE);
			}
		}
	}

	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			isBinded = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast relies on the service returning a DownloadBinder from onBind.
			binder = (DownloadNewVersionService.DownloadBinder) service;
			isBinded = true;
			binder.start();
		}
	};

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkversion:
			// The success flag is compared as the string "true", so a null response or any other
			// value gives the network-error toast.
			if (mGetAppVersion_Res != null
					&& mGetAppVersion_Res.getIsSuccess().equals("true")) {
				if (currentVersionCode < mGetAppVersion_Res.getData()
						.getVersionCode()) {
					app.setDownloadURL(mGetAppVersion_Res.getData()
							.getUpdateUrl());
					showUpdateDialog();
				} else {
					Util.showShortToast(AboutActivity.this, "已是最新版本！");
				}
			} else {
				Util.showShortToast(AboutActivity.this, "网络异常，版本查询失败！");
			}
			break;
		case R.id.linerFeedback:
			PageUtil.jump2Activity(AboutActivity.this,
					FeedbackActivity.class);
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	public Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {

				// Same test as the check-version click, but it only records the update URL and
				// shows no dialog.
				if (mGetAppVersion_Res != null
						&& mGetAppVersion_Res.getIsSuccess().equals("true")
						&& currentVersionCode < mGetAppVersion_Res.getData()
								.getVersionCode()) {
					app.setDownloadURL(mGetAppVersion_Res.getData()
							.getUpdateUrl());
				}

				break;
			}
			}
		}
	};
}
