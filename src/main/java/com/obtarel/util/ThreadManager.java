/*
 * Provides a Handler for the main thread.
 */
package com.obtarel.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

	/**
	 * A Handler that runs posted work on the main thread.
	 */
	public static Handler getMainHandler() {
		// Each call returns a new Handler.
		return new Handler(Looper.getMainLooper());
	}
}
