/*
 * Shows the welcome layout for one second, then opens either the guide or the main screen and
 * closes itself. The choice depends only on the isFirstRun preference, which this class reads but
 * never writes.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obtarel.R;

/**
 * 启动页：首次运行进入引导页，之后直接进入主界面
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// If the user left during the delay, no next page is started.
				if (isFinishing()) {
					return;
				}
				// A missing key counts as a first run, so a fresh install always sees the guide.
				boolean isFirstRun = getSharedPreferences("GGHFirstRun", MODE_PRIVATE)
						.getBoolean("isFirstRun", true);
				startActivity(new Intent(WelcomeActivity.this,
						isFirstRun ? GuideActivity.class : NewMainActivity.class));
				finish();
			}
		}, 1000);
	}
}
