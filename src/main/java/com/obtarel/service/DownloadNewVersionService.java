/*
 * A client binds to this service, gets the DownloadBinder and calls start, which runs download on
 * a new thread. download builds the notification and streams the file while reporting progress. It
 * then either offers installation or reports failure, and in both cases it clears the running
 * flags and stops the service. showProgress is the one place that pushes the RemoteViews to the
 * notification manager.
 */
package com.obtarel.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.obtarel.R;
import com.obtarel.constants.Data;
import com.obtarel.constants.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本：binder的start()在后台线程把MyApp.downloadURL下载到应用的外部文件目录（没有时用内部files目录），
 * 通知栏显示进度，下载完成后点击通知安装，结束后停止服务。
 */
public class DownloadNewVersionService extends Service {
	private static final int NOTIFY_ID = 1001;
	private DownloadBinder binder = new DownloadBinder();
	private NotificationManager manager;
	private NotificationCompat.Builder builder;
	private RemoteViews views;
	/**
	 * Blocks a second start until download has finished, whether it succeeded or failed.
	 */
	private boolean isRunning;

	public class DownloadBinder extends Binder {

		/**
		 * 开始下载；正在下载时不再重复
		 */
		public void start() {
			if (isRunning) {
				return;
			}
			isRunning = true;
			new Thread() {
				@Override
				public void run() {
					download();
				}
			}.start();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private void download() {
		// manager, views and builder are created here, before the first showProgress, because
		// showProgress uses all three.
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		views = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
		builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
				.setContent(views).setOngoing(true);
		showProgress(0, "正在下载新版本");
		// Uses the internal files directory when getExternalFilesDir returns null, as it does when
		// external storage is unavailable.
		File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(MyApp.downloadURL).openConnection();
			conn.setConnectTimeout(Data.TIME_OUT);
			conn.setReadTimeout(Data.TIME_OUT);
			// HttpURLConnection reports -1 when the server sends no length. Progress then stays at
			// 0 during the loop and jumps to 100 at the end.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			// The name is fixed, so each download overwrites the previous file.
			File apk = new File(dir, "update.apk");
			OutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			long done = 0;
			int last = 0;
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				done += n;
				// done is a long, so done * 100 cannot overflow for large files. For example,
				// 5,000,000 of 20,000,000 bytes gives 25.
				int progress = length > 0 ? (int) (done * 100 / length) : 0;
				// The notification is updated only when the whole percent changes. For a
				// 20,000,000-byte file read in 8192-byte chunks, that means about 100 updates
				// instead of about 2,441.
				if (progress != last) {
					last = progress;
					showProgress(progress, "正在下载新版本 " + progress + "%");
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			// Makes the file readable by everyone, so the package installer, which runs as a
			// separate app, can open it.
			apk.setReadable(true, false);
			Intent install = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// With ongoing off and auto-cancel on, the finished notification can be swiped away
			// and disappears when tapped.
			builder.setOngoing(false).setAutoCancel(true).setContentIntent(PendingIntent.getActivity(this, 0, install, 0));
			showProgress(100, "新版本下载完成，点击安装");
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, from a bad URL to an I/O error, ends in a dismissible notification at
			// 0.
			builder.setOngoing(false);
			showProgress(0, "新版本下载失败");
		}
		// Reached after success and after failure alike, so both flags are reset before the
		// service stops itself.
		MyApp.isDownload = false;
		isRunning = false;
		stopSelf();
	}

	private void showProgress(int progress, String text) {
		views.setTextViewText(R.id.tv_progress, text);
		views.setProgressBar(R.id.progressbar, 100, progress, false);
		// Reusing NOTIFY_ID replaces the one notification instead of adding new ones.
		manager.notify(NOTIFY_ID, builder.build());
	}
}
