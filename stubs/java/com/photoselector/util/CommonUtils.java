// Stand-in for the photo selector library (com.photoselector, not served by any registry).
package com.photoselector.util;

import android.app.Activity;

public class CommonUtils {

	public static int getWidthPixels(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
