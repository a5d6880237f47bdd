/*
 * Builds an ad carousel from an array of Advertising. A ViewPager gets one inflated image page per
 * ad, loaded from its picture URL, and a row of small square marks follows the shown page through
 * the page-change listener. Tapping a page opens its link URL with an ACTION_VIEW intent. The
 * caller places getLayout() on its screen and pairs startAutoSwitch with stopAutoSwitch, because
 * the switching Runnable reposts itself on the handler until it is removed.
 */
package com.obtarel.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtarel.R;
import com.obtarel.model.Advertising;

/**
 * Ad carousel: one page per ad picture, a dot per ad marking the page shown, a tap opens the ad's
 * link, and the pages advance by themselves every switchTime milliseconds while auto switch runs.
 */
public class AdGalleryHelper {
	private Context mContext;
	private Advertising[] mAds;
	private int mSwitchTime;
	private View mLayout;
	private ViewPager mPager;
	private LinearLayout mMark;
	/**
	 * Bound to the thread that constructs the helper, which must have a Looper. This is normally
	 * the main thread, where the pager must also be changed.
	 */
	private Handler mHandler = new Handler();
	private Runnable mSwitch = new Runnable() {
		@Override
		public void run() {
			// Wraps from the last page to the first. With 3 ads, page 2 goes to (2 + 1) % 3 = 0.
			// Because of the modulo, auto switch needs at least one ad.
			mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mAds.length);
			mHandler.postDelayed(this, mSwitchTime);
		}
	};

	public AdGalleryHelper(Context context, Advertising[] ads, int switchTime) {
		mContext = context;
		mAds = ads;
		mSwitchTime = switchTime;
		mLayout = LayoutInflater.from(context).inflate(R.layout.adgallery_hellper, null);
		mPager = (ViewPager) mLayout.findViewById(R.id.gallerypop);
		mMark = (LinearLayout) mLayout.findViewById(R.id.home_pop_gallery_mark);
		// Each mark is 8 dp square, converted to pixels, with half that as its left and right
		// margin. At density 2.0 the marks are 16 px wide and 16 px apart.
		int size = (int) (8 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < ads.length; i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			mMark.addView(new View(context), lp);
		}
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mAds.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.adgallery_image, container, false);
				// Position is final so that the click listener below reads the ad of this page,
				// not of whatever page is current when tapped.
				ImageLoader.getInstance().displayImage(mAds[position].getPicURL(), image);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String link = mAds[position].getLinkURL();
						// Ads with a null or empty link open nothing when tapped.
						if (!TextUtils.isEmpty(link)) {
							mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
						}
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mark(position);
			}
		});
		// Setting the adapter does not report the first page as selected, so the first mark is lit
		// here by hand.
		mark(0);
	}

	private void mark(int position) {
		for (int i = 0; i < mMark.getChildCount(); i++) {
			mMark.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
		}
	}

	public View getLayout() {
		return mLayout;
	}

	public void startAutoSwitch() {
		// Removing first means repeated starts never queue a second, parallel switch loop. The
		// delay also restarts from this call.
		mHandler.removeCallbacks(mSwitch);
		mHandler.postDelayed(mSwitch, mSwitchTime);
	}

	public void stopAutoSwitch() {
		mHandler.removeCallbacks(mSwitch);
	}
}
