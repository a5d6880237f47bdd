// Stand-in for the Sina Weibo SDK (not served by any registry): no network, only lets ShareActivity run.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

	/**
	 * This stub drops the bitmap, while the Weibo SDK stores it as compressed image data.
	 */
	public void setImageObject(Bitmap bitmap) {
	}
}
