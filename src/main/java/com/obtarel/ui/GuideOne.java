/*
 * Shows the first guide page by loading guide_layout and setting the guide image view's background
 * to the guide1 drawable.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.obtarel.R;

public class GuideOne extends Activity {

	private ImageView guideimg;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		guideimg = (ImageView)findViewById(R.id.guideimg);
		guideimg.setBackgroundResource(R.drawable.guide1);
	}
	
}
