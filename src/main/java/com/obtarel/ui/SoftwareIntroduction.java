/*
 * Static screen that shows the software introduction layout, titles it and closes when the back
 * area in the title bar is tapped.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;

/**
 * 软件介绍类
 * 
 */
public class SoftwareIntroduction extends Activity {
	private TextView title;
	private LinearLayout goBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.software_introduction_layout);
		title = (TextView) this.findViewById(R.id.title);
		title.setText("软件介绍");
		goBack = (LinearLayout) findViewById(R.id.btnBack);
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Finishing returns to the activity that opened this screen.
				SoftwareIntroduction.this.finish();
			}
		});
	}

}
