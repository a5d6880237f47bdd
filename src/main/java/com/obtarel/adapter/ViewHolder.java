/*
 * Caches an image view and three text views of one list row.
 */
package com.obtarel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView pic;
	TextView tvTime;
	TextView tvDiscrib;
	TextView tvTitle;
}
