package com.obtarel.ui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.javabean.OrdersByBuyerPage;
import com.obtarel.model.IOnGetResultListenner;

/**
 * 我的订单：线上订单与线下订单两个子页面
 */
public class OrderFregmentActivity extends FragmentActivity implements
		IOnGetResultListenner, View.OnClickListener {

	private LocalActivityManager manager;
	private ViewPager viewPager;
	private TextView mytext, busytext;
	private View cursor;
	private OnLineOrderActivity onLine;
	private OffLineOrderActivity offLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_order_fragment);
		AppApplication.setOrderFregmentActivity(this);
		((TextView) findViewById(R.id.title)).setText("我的订单");
		findViewById(R.id.llLeft).setOnClickListener(this);
		findViewById(R.id.llRight).setOnClickListener(this);
		findViewById(R.id.llRight).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.ivRight)).setImageResource(android.R.drawable.ic_menu_search);
		mytext = (TextView) findViewById(R.id.mytext);
		busytext = (TextView) findViewById(R.id.busytext);
		cursor = findViewById(R.id.cursor);
		findViewById(R.id.textwidth1).setOnClickListener(this);
		findViewById(R.id.textwidth2).setOnClickListener(this);

		manager = new LocalActivityManager(this, false);
		manager.dispatchCreate(savedInstanceState);
		final View[] views = {
				manager.startActivity("online", new Intent(this, OnLineOrderActivity.class)).getDecorView(),
				manager.startActivity("offline", new Intent(this, OffLineOrderActivity.class)).getDecorView() };
		onLine = (OnLineOrderActivity) manager.getActivity("online");
		offLine = (OffLineOrderActivity) manager.getActivity("offline");
		AppApplication.setMyOrderActivity(onLine);
		AppApplication.setBusyOrderActivity(offLine);
		// 订单状态筛选：""全部，"0"待确认，"10"已确认，"-1"待评价
		String orderType = getIntent().getStringExtra("orderType");
		if (orderType != null && orderType.length() > 0) {
			onLine.getSerchData().setStatus(orderType);
			offLine.getSerchData().setStatus(orderType);
		}

		viewPager = (ViewPager) findViewById(R.id.viewpage);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views[position]);
				return views[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				cursor.setTranslationX(position * cursor.getWidth());
			}
		});
		viewPager.setCurrentItem(getIntent().getBooleanExtra("isBusy", false) ? 1 : 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llLeft:
			AppApplication.DestroyFregmentActivity();
			break;
		case R.id.llRight:
			Intent intent = new Intent(this, OrderSerchActivity.class);
			intent.putExtra("isOnLine", viewPager.getCurrentItem() == 0);
			startActivityForResult(intent, viewPager.getCurrentItem());
			break;
		case R.id.textwidth1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.textwidth2:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != 100 || data == null) {
			return;
		}
		OrdersByBuyerPage serch = (OrdersByBuyerPage) data.getSerializableExtra("serchData");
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
		if (operateType == 1) {
			mytext.setText("线上订单(" + resultCode + ")");
		} else if (operateType == 2) {
			busytext.setText("线下订单(" + resultCode + ")");
		}
	}

	@Override
	public void onGetResult(Object data) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}
}
