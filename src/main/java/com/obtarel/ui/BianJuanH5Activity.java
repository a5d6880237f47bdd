/*
 * Shows one web page under a title bar with a back control. Subclasses change only the title, by
 * overriding getTitleText.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obtarel.R;

/**
 * 网页页面：显示extra "URL"（或"url"）的页面，标题按type：1聚焦 2侧板资源 3板卷情报 4开平现货
 */
public class BianJuanH5Activity extends Activity {

	/**
	 * Index 0 is the fallback title, and indexes 1 to 4 match the type values.
	 */
	private static final String[] TITLES = { "详情", "聚焦", "侧板资源", "板卷情报", "开平现货" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		((TextView) findViewById(R.id.title)).setText(getTitleText());
		findViewById(R.id.llLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("URL");
		// The "URL" extra wins over "url". If only "url" is set, that one is loaded.
		webView.loadUrl(url != null ? url : getIntent().getStringExtra("url"));
	}

	protected String getTitleText() {
		int type = getIntent().getIntExtra("type", 0);
		// Types outside 1 to 4 fall back to index 0. For example, type 7 or the default 0 both
		// give the first title.
		return TITLES[type >= 1 && type <= 4 ? type : 0];
	}
}
