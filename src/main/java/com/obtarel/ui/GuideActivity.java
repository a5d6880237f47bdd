/*
 * Builds a four-page swipeable guide on a ViewPager. onCreate makes one GuideChild per index, and
 * the pager's adapter serves them from the pages array. A page-change listener then calls start on
 * the selected page and stop on every other page.
 */
package com.obtarel.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.obtarel.R;

/**
 * 引导页：四个GuideChild页面，最后一页进入主界面
 */
public class GuideActivity extends FragmentActivity {

	/**
	 * The adapter's getItem and the page listener both read this array, so its length is the page
	 * count.
	 */
	private GuideChild[] pages = new GuideChild[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		for (int i = 0; i < pages.length; i++) {
			pages[i] = new GuideChild(i);
		}
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
		// Pages whose view does not exist yet are skipped, because start and stop only make sense
		// on a page that has been created.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < pages.length; i++) {
					if (pages[i].getView() == null) {
						continue;
					}
					if (i == position) {
						pages[i].start();
					} else {
						pages[i].stop();
					}
				}
			}
		});
	}
}
