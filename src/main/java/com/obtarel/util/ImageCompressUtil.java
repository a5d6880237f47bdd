/*
 * Decodes an image from a content URI at a power-of-two reduction, so that both sides fit within
 * the given limits.
 */
package com.obtarel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * 图片压缩：按2的倍数缩小，直到宽高都不超过maxWidth、maxHeight
 */
public class ImageCompressUtil {

	public static class CompressOptions {
		public Uri uri;
		public int maxWidth;
		public int maxHeight;
	}

	/**
	 * Returns null when the picture can not be read.
	 */
	public Bitmap compressFromUri(Context context, CompressOptions options) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the width and height and allocates no pixels.
			opts.inJustDecodeBounds = true;
			decode(context, options.uri, opts);
			opts.inSampleSize = 1;
			// The scale doubles until both sides fit, using integer division. For example, a
			// 4000×3000 image with a 1000×1000 limit tries 1, then 2 (2000×1500), then 4
			// (1000×750), and stops at 4.
			while (opts.outWidth / opts.inSampleSize > options.maxWidth
					|| opts.outHeight / opts.inSampleSize > options.maxHeight) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			// The stream is opened a second time because the first decode consumed it.
			return decode(context, options.uri, opts);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Bitmap decode(Context context, Uri uri, BitmapFactory.Options opts) throws Exception {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			in.close();
		}
	}
}
