/*
 * One page of the first-run guide: it inflates one of four layouts by index, slides the main image
 * in from the right screen edge, then fades in the back image while the text fades in. Only the
 * last page has a start button, which records that the guide was seen and opens NewMainActivity.
 * onResume and start() both replay the entry sequence, and stop() hides the page's item row again.
 */
package com.obtarel.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.util.TextAlpahAnimation;

/**
 * The system recreates fragments through the no-argument constructor; item is kept in the
 * arguments, which onCreate reads back, so a restored page shows its own guide layout.
 */
@SuppressLint("ValidFragment")
public class GuideChild extends Fragment implements View.OnClickListener {

	/**
	 * Chooses the layout in onCreateView: 0 to 3 map to the four guide layouts, and only 3 wires
	 * the start button.
	 */
	private int item;

	public GuideChild() {
	}

	public GuideChild(int item) {
		this.item = item;
		Bundle args = new Bundle();
		args.putInt("item", item);
		setArguments(args);
	}

	private TextView text;
	public LinearLayout start;
	private ImageView imageview;
	private ImageView imgback;
	public LinearLayout itemll;
	private Animation transAnimation;
	private AlphaAnimation imgAlphAnimation;
	private TextAlpahAnimation textChange;

	/**
	 * Hides the item row and resets the text colour; start() or onResume makes the row visible
	 * again.
	 */
	public void stop() {
		itemll.setVisibility(View.INVISIBLE);
		text.setTextColor(1880003);
	}

	@Override
	public void onResume() {
		// Same steps as start(): the back image is set transparent before the slide so it only
		// appears once the slide ends.
		super.onResume();
		textChange.start();
		itemll.setVisibility(View.VISIBLE);
		imgback.setAlpha(0);
		imageview.startAnimation(transAnimation);
	}

	public void start() {
		textChange.start();
		itemll.setVisibility(View.VISIBLE);
		imgback.setAlpha(0);
		imageview.startAnimation(transAnimation);
	}

	private View layout = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		switch (item) {
		case 0:
			layout = inflater.inflate(R.layout.guide_one_layout, null);
			break;
		case 1:
			layout = inflater.inflate(R.layout.guide_two_layout, null);
			break;
		case 2:
			layout = inflater.inflate(R.layout.guide_three_layout, null);
			break;
		case 3:
			layout = inflater.inflate(R.layout.guide_four_layout, null);
			start = (LinearLayout) layout.findViewById(R.id.start);
			start.setOnClickListener(this);
			break;
		}
		itemll = (LinearLayout) layout.findViewById(R.id.itemll);
		imageview = (ImageView) layout.findViewById(R.id.img);
		imgback = (ImageView) layout.findViewById(R.id.imgback);
		text = (TextView) layout.findViewById(R.id.text);
		imgback.setAlpha(0);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		// Starts one screen width to the right and ends in place; on a 1080-pixel-wide screen the
		// image moves from x offset 1080 to 0 over 1000 ms.
		transAnimation = new TranslateAnimation(screenW, 0, 0, 0);
		imgAlphAnimation = new AlphaAnimation(0, 1);
		imgAlphAnimation.setDuration(1000);
		transAnimation.setDuration(1000);
		transAnimation.setFillAfter(true);// True:图片停在动画结束位置
		imgAlphAnimation.setFillAfter(true);
		textChange = new TextAlpahAnimation(text, 1000, 0x00, 0xff);
		transAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The fade multiplies with the view's own alpha, which was 0, so setting it to
				// 0xff is what lets the faded-in image show and stay visible.
				imgback.startAnimation(imgAlphAnimation);
				imgback.setAlpha(0xff);

			}
		});
		textChange
				.setAnimationListener(new TextAlpahAnimation.textAnimationListener() {
					@Override
					public void finish() {
					}
				});
		return layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores item from the arguments after recreation, before onCreateView reads it.
		if (getArguments() != null) {
			item = getArguments().getInt("item");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			// commit writes synchronously, so the flag is stored before this activity finishes.
			SharedPreferences sharedPreferences = getActivity()
					.getSharedPreferences("GGHFirstRun", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("isFirstRun", false);
			editor.commit();
			Intent intent = new Intent(getActivity(), NewMainActivity.class);
			startActivity(intent);
			// Finishing the host activity keeps Back from returning to the guide.
			getActivity().finish();
			break;
		default:
			break;
		}
	}

}
