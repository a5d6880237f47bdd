/*
 * Shows a single guide screen by loading the guide layout and setting its image view's background
 * to the second guide drawable.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.obtarel.R;

public class GuideTwo extends Activity {
	private ImageView guideimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		guideimg = (ImageView)findViewById(R.id.guideimg);
		guideimg.setBackgroundResource(R.drawable.guide2);
	}
}
