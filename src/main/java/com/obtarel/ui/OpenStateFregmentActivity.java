package com.obtarel.ui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.obtarel.R;
import com.obtarel.javabean.OpenQueryGroupByPage;
import com.obtarel.model.KPGetResult;

/**
 * 开平计划与卷带两个子页面；搜索结果按请求码（1开平，2卷带）交回发起的页面
 */
public class OpenStateFregmentActivity extends FragmentActivity implements
		View.OnClickListener {

	private LocalActivityManager manager;
	private ViewPager viewPager;
	private View cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_open_fragment);
		cursor = findViewById(R.id.cursor);
		findViewById(R.id.textwidth1).setOnClickListener(this);
		findViewById(R.id.textwidth2).setOnClickListener(this);

		manager = new LocalActivityManager(this, false);
		manager.dispatchCreate(savedInstanceState);
		final View[] views = {
				manager.startActivity("1", new Intent(this, OpenPlanActivity.class)).getDecorView(),
				manager.startActivity("2", new Intent(this, JuanDaiActivity.class)).getDecorView() };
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
		viewPager.setCurrentItem(getIntent().getIntExtra("TYPE", 1) - 1);
	}

	@Override
	public void onClick(View v) {
		viewPager.setCurrentItem(v.getId() == R.id.textwidth1 ? 0 : 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && manager.getActivity(String.valueOf(requestCode)) instanceof KPGetResult) {
			((KPGetResult) manager.getActivity(String.valueOf(requestCode))).onKPGetResult(
					requestCode, (OpenQueryGroupByPage) data.getSerializableExtra("MODEL"));
		}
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
