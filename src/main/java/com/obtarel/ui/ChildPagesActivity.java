/*
 * Hosts child activities as ViewPager pages. showPages starts each child through a
 * LocalActivityManager and uses its decor view as a page. It also wires two tab labels and a
 * sliding cursor to the current page, and page returns the child activity behind a page.
 * Subclasses must call showPages in onCreate, after setting a layout that holds these views,
 * because the lifecycle overrides forward to the manager.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.obtarel.R;

/**
 * 以两个子页面（Activity，getParent()为本页）为ViewPager各页的宿主：标签textwidth1、textwidth2，下划线cursor，页面viewpage
 */
public abstract class ChildPagesActivity extends FragmentActivity {

	private LocalActivityManager manager;
	protected ViewPager viewPager;

	/**
	 * 启动各子页面（第i页的id为i+1）并显示第current页
	 */
	protected void showPages(Bundle savedInstanceState, int current, Class<?>... pages) {
		// With single mode off, the manager keeps every started child alive at once, which all
		// pages need.
		manager = new LocalActivityManager(this, false);
		// Passing the saved state lets the manager restore the children's state when they are
		// started.
		manager.dispatchCreate(savedInstanceState);
		final View[] views = new View[pages.length];
		for (int i = 0; i < pages.length; i++) {
			// Ids are 1-based strings, and page converts a 0-based index to the same id. For
			// example, index 0 gives "1".
			views[i] = manager.startActivity(String.valueOf(i + 1), new Intent(this, pages[i]))
					.getDecorView();
		}
		View.OnClickListener tab = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only two tabs are handled: textwidth1 selects page 0 and any other clicked view
				// selects page 1.
				viewPager.setCurrentItem(v.getId() == R.id.textwidth1 ? 0 : 1);
			}
		};
		findViewById(R.id.textwidth1).setOnClickListener(tab);
		findViewById(R.id.textwidth2).setOnClickListener(tab);
		final View cursor = findViewById(R.id.cursor);
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the view itself, so an identity check is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A decor view is added when its page is created and removed in destroyItem, so it
				// never sits in the container twice.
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
				// The cursor is one tab wide, so page 1 shifts it by one width. For example, a 360
				// px cursor moves 360 px.
				cursor.setTranslationX(position * cursor.getWidth());
			}
		});
		cursor.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				// Repositions after every layout, because the width is 0 before the first layout
				// and can change on resize, and onPageSelected alone would leave the cursor
				// misplaced.
				v.setTranslationX(viewPager.getCurrentItem() * v.getWidth());
			}
		});
		// When current is 0, no page change fires here, and the layout listener places the cursor
		// instead.
		viewPager.setCurrentItem(current);
	}

	protected Activity page(int index) {
		return manager.getActivity(String.valueOf(index + 1));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwarding keeps the children's lifecycle in step with this host.
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether the children are finishing as well.
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}
}
