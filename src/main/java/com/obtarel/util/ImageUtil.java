/*
 * Encodes a bitmap as a single-line Base64 JPEG string.
 */
package com.obtarel.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

	/**
	 * 图片转为JPEG的Base64字符串（不换行），bitmap为null时返回null
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 80 out of 100 is lossy, and JPEG keeps no transparency.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
