/*
 * A ScrollView with only the XML constructor and no added behaviour, so it can only be created by
 * inflating a layout.
 */
package com.obtarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling body of the home page.
 */
public class PullableScrollView extends ScrollView {

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
