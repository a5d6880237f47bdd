/*
 * Holds the online and offline order lists as two child pages under one title bar. The search
 * button opens OrderSerchActivity for the visible page, and the returned criteria are applied to
 * that page. Both pages and this activity are registered with AppApplication. Counts reported
 * through onGetResult update the two tab labels.
 */
package com.obtarel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.javabean.OrdersByBuyerPage;
import com.obtarel.model.IOnGetResultListenner;

/**
 * 我的订单：线上订单与线下订单两个子页面
 */
public class OrderFregmentActivity extends ChildPagesActivity implements
		IOnGetResultListenner, View.OnClickListener {

	private TextView mytext, busytext;
	private OnLineOrderActivity onLine;
	private OffLineOrderActivity offLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_order_fragment);
		// Registers this activity with AppApplication, which the back button later asks to destroy
		// it.
		AppApplication.setOrderFregmentActivity(this);
		((TextView) findViewById(R.id.title)).setText("我的订单");
		findViewById(R.id.llLeft).setOnClickListener(this);
		findViewById(R.id.llRight).setOnClickListener(this);
		findViewById(R.id.llRight).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.ivRight)).setImageResource(android.R.drawable.ic_menu_search);
		mytext = (TextView) findViewById(R.id.mytext);
		busytext = (TextView) findViewById(R.id.busytext);
		// The isBusy extra chooses the offline page (index 1) as the first page shown; without the
		// extra, the online page opens.
		showPages(savedInstanceState, getIntent().getBooleanExtra("isBusy", false) ? 1 : 0,
				OnLineOrderActivity.class, OffLineOrderActivity.class);
		// These casts depend on the class order passed to showPages just above: index 0 is online
		// and index 1 is offline.
		onLine = (OnLineOrderActivity) page(0);
		offLine = (OffLineOrderActivity) page(1);
		AppApplication.setMyOrderActivity(onLine);
		AppApplication.setBusyOrderActivity(offLine);
		// 订单状态筛选：""全部，"0"待确认，"10"已确认，"-1"待评价
		String orderType = getIntent().getStringExtra("orderType");
		// A null or empty orderType keeps each page's default status, so both pages show all
		// orders.
		if (orderType != null && orderType.length() > 0) {
			onLine.getSerchData().setStatus(orderType);
			offLine.getSerchData().setStatus(orderType);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llLeft:
			AppApplication.DestroyFregmentActivity();
			break;
		case R.id.llRight:
			Intent intent = new Intent(this, OrderSerchActivity.class);
			// The current page index doubles as the request code, so onActivityResult knows which
			// page started the search.
			intent.putExtra("isOnLine", viewPager.getCurrentItem() == 0);
			startActivityForResult(intent, viewPager.getCurrentItem());
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 with data carries new search criteria. A cancelled search leaves
		// both lists unchanged.
		if (resultCode != 100 || data == null) {
			return;
		}
		OrdersByBuyerPage serch = (OrdersByBuyerPage) data.getSerializableExtra("serchData");
		// Request code 0 means the online page; any other code goes to the offline page.
		if (requestCode == 0) {
			onLine.setSerchData(serch);
			onLine.reFlash();
		} else {
			offLine.setSerchData(serch);
			offLine.reFlash();
		}
	}

	@Override
	public void onGetResult(int operateType, String resultCode, String errorDesc,
			Object data) {
		// Type 1 updates the online tab label and type 2 the offline one, with resultCode used as
		// the count. For example, type 2 with "5" shows 线下订单(5).
		if (operateType == 1) {
			mytext.setText("线上订单(" + resultCode + ")");
		} else if (operateType == 2) {
			busytext.setText("线下订单(" + resultCode + ")");
		}
	}

	@Override
	public void onGetResult(Object data) {
	}
}
