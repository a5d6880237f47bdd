// Stand-in for the Sina Weibo SDK (not served by any registry): no network, only lets ShareActivity run.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
	public String identify;
	public String title;
	public String description;
	public String actionUrl;
	public String defaultText;

	/**
	 * This stub drops the bitmap, while the Weibo SDK compresses it into thumbData.
	 */
	public void setThumbImage(Bitmap bitmap) {
	}
}
