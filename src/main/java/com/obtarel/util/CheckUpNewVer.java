/*
 * Queries the server's version on a background thread and posts the parsed reply to the main
 * thread. There the reply is compared with the installed versionCode. When the server is newer, a
 * non-cancelable dialog offers the download. Confirming starts and binds
 * DownloadNewVersionService; declining closes the activity when the update is mandatory.
 */
package com.obtarel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.obtarel.constants.Data;
import com.obtarel.constants.MyApp;
import com.obtarel.javabean.GetAppVersion_Res;
import com.obtarel.service.DownloadNewVersionService;
import com.google.gson.Gson;

/**
 * 检查新版本（同关于软件页）：服务器的版本号大于本机版本号时弹框，确定后用DownloadNewVersionService下载。
 * isShowResult为true时，已是最新或查询失败也提示用户。
 */
public class CheckUpNewVer {
	/**
	 * The activity that owns the dialogs; it is also finished when a mandatory update is refused.
	 */
	private Activity activity;
	private boolean isShowResult;

	public CheckUpNewVer(Activity activity, boolean isShowResult) {
		this.activity = activity;
		this.isShowResult = isShowResult;
	}

	public void checkNewVersion() {
		// Bound to the main looper, so showResult always runs on the UI thread whichever thread
		// called this method.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				// Stays null when the request or parsing throws, and showResult treats that as a
				// failed query.
				GetAppVersion_Res res = null;
				try {
					res = new Gson().fromJson(HttpUtil.doGet(Data.NORMAL_URL
							+ "AppVersion/GetAppVersion?id=00000000-0000-0000-0000-000000000000"),
							GetAppVersion_Res.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final GetAppVersion_Res result = res;
				handler.post(new Runnable() {
					@Override
					public void run() {
						showResult(result);
					}
				});
			}
		}.start();
	}

	private void showResult(final GetAppVersion_Res res) {
		// The request may finish after the activity has closed, and showing a dialog or toast then
		// would use a dead window.
		if (activity.isFinishing()) {
			return;
		}
		// A null reply, an isSuccess other than the string "true", or missing data all count as
		// failure.
		if (res == null || !"true".equals(res.getIsSuccess()) || res.getData() == null) {
			if (isShowResult) {
				Util.showShortToast(activity, "网络异常，版本查询失败！");
			}
			return;
		}
		// If the package lookup fails, this stays 0, so any server version above 0 triggers the
		// prompt.
		int currentVersionCode = 0;
		try {
			currentVersionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Equal versions count as current. For example, installed 12 and server 12 shows no
		// dialog, while server 13 shows the prompt.
		if (currentVersionCode >= res.getData().getVersionCode()) {
			if (isShowResult) {
				Util.showShortToast(activity, "已是最新版本！");
			}
			return;
		}
		new MyApp().setDownloadURL(res.getData().getUpdateUrl());
		// Not cancelable, so the back key cannot dismiss it; the user must press a button, and the
		// mandatory-update check cannot be skipped.
		new AlertDialog.Builder(activity).setTitle("检测到新版本" + res.getData().getVersionName())
				.setMessage(res.getData().getCurrVersionDescription()).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startDownload();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 必须更新时，不更新就关闭页面
						if (res.getData().isMustUpdate()) {
							activity.finish();
						}
					}
				}).show();
	}

	private void startDownload() {
		// The flag is set before the service is started.
		MyApp.isDownload = true;
		final Context context = activity.getApplicationContext();
		Intent it = new Intent(context, DownloadNewVersionService.class);
		// The service is started as well as bound, so it keeps running after the connection below
		// unbinds.
		context.startService(it);
		context.bindService(it, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				((DownloadNewVersionService.DownloadBinder) service).start();
				// 服务已由startService启动，下载完成后自行停止
				context.unbindService(this);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
	}
}
