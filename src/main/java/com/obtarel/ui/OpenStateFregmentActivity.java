/*
 * Hosts the plan and roll pages through ChildPagesActivity. A search launched from either page
 * comes back here and is routed to that page's KPGetResult handler.
 */
package com.obtarel.ui;

import android.content.Intent;
import android.os.Bundle;

import com.obtarel.R;
import com.obtarel.javabean.OpenQueryGroupByPage;
import com.obtarel.model.KPGetResult;

/**
 * 开平计划与卷带两个子页面；搜索结果按请求码（1开平，2卷带）交回发起的页面
 */
public class OpenStateFregmentActivity extends ChildPagesActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_open_fragment);
		// The TYPE extra is 1-based and the page index is 0-based: TYPE 1, or a missing extra,
		// opens page 0, and TYPE 2 opens page 1.
		showPages(savedInstanceState, getIntent().getIntExtra("TYPE", 1) - 1,
				OpenPlanActivity.class, JuanDaiActivity.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 maps to page 0 and 2 to page 1. Results with no data, or for a page that
		// is not a KPGetResult, are ignored.
		if (data != null && page(requestCode - 1) instanceof KPGetResult) {
			((KPGetResult) page(requestCode - 1)).onKPGetResult(requestCode,
					(OpenQueryGroupByPage) data.getSerializableExtra("MODEL"));
		}
	}
}
