/*
 * Installs itself as the process-wide uncaught-exception handler. Each crash is logged, written to
 * a timestamped file in the app's files directory, and then passed to the handler that was
 * installed before. A separate method sends a stack trace to the server on a new thread.
 */
package com.obtarel.util;

import android.content.Context;
import android.util.Log;

import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.SaveExceptionLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常处理：未捕获的异常写入日志和文件（files目录下crash-时间.log），再交给原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	/**
	 * Created eagerly; every caller shares this one instance.
	 */
	private static CrashHandler instance = new CrashHandler();
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		// Without this check, a second init would store this handler as its own predecessor, and
		// each crash would recurse forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		saveCrashInfo2File(ex);
		// Passing the crash on lets the previous handler carry out its normal crash handling.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 保存日志到文件；init之前不保存
	 */
	public void saveCrashInfo2File(Throwable ex) {
		// The files directory needs a context, and mContext is set only by init.
		if (mContext == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(mContext.getFilesDir(),
					"crash-" + System.currentTimeMillis() + ".log"));
			out.write(getStackTrace(ex).getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			Log.e(TAG, "saveCrashInfo2File", e);
		}
	}

	/**
	 * 在后台线程把日志发送到服务器（ExceptionLog/SaveExceptionLog）
	 */
	public void saveCrashInfo2Servicer(Throwable ex) {
		final SaveExceptionLog log = new SaveExceptionLog();
		StackTraceElement[] trace = ex.getStackTrace();
		// An exception with an empty stack trace is logged under the TAG name instead of a class
		// name.
		log.setModuleName(trace.length > 0 ? trace[0].getClassName() : TAG);
		log.setMessage(getStackTrace(ex));
		// The operator ID is sent only when a user is logged in.
		if (AppApplication.mUser != null) {
			log.setOperatorID(AppApplication.mUser.getID());
		}
		// The network call runs off the calling thread, and its response is ignored.
		new Thread() {
			@Override
			public void run() {
				HttpUtil.doPost(log, Data.GetIP() + "ExceptionLog/SaveExceptionLog");
			}
		}.start();
	}

	private String getStackTrace(Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
