/*
 * Shows five star images whose filled count records a score from 1 to 5, held in point. initView
 * inflates the star layout, sizes every star from a dp height, and adds it to this view. setRating
 * and, once setIsIndicator(false) has attached listeners, taps on a star both go through the
 * starNClick helpers, which set point and switch each image between the filled and empty
 * drawables. setHeight resizes the stars afterwards.
 */
package com.obtarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtarel.R;

public class MyRatingBar extends LinearLayout implements View.OnClickListener {

	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;
	private View view;
	/**
	 * Star height in dp; the width is always 1.2 times the converted height.
	 */
	private int defaulHeight = 15;
	private Context mContext;
	/**
	 * Starts at 5 before any rating is set; only the helpers for one to five stars change it.
	 */
	private int point = 5; // 默认5星
	
	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}
	
	private void initView(Context context){
		view = LayoutInflater.from(context).inflate(R.layout.view_myratingbar, null);
		
		star1 = (ImageView)view.findViewById(R.id.star1);
		star2 = (ImageView)view.findViewById(R.id.star2);
		star3 = (ImageView)view.findViewById(R.id.star3);
		star4 = (ImageView)view.findViewById(R.id.star4);
		star5 = (ImageView)view.findViewById(R.id.star5);
		
		// The stars share one LayoutParams object taken from star1, so star1's parent in the
		// layout must be a LinearLayout for this cast.
		LinearLayout.LayoutParams  linearParams = (LinearLayout.LayoutParams) star1.getLayoutParams();
		float scale = context.getResources().getDisplayMetrics().density;//获得手机密度
		linearParams.height = (int) (defaulHeight * scale + 0.5f); // dp*密度
		linearParams.width = (int) (1.2*(defaulHeight * scale + 0.5f)); // dp*密度
		
		// Example: at density 2 the height is (int)30.5 = 30 px and the width (int)(1.2 × 30.5) =
		// 36 px; the same object goes to all five stars.
		star1.setLayoutParams(linearParams);
		star2.setLayoutParams(linearParams);
		star3.setLayoutParams(linearParams);
		star4.setLayoutParams(linearParams);
		star5.setLayoutParams(linearParams);
		
		// The layout is inflated without a parent and only attached to this view here.
		this.addView(view);
	}
	
	/**
	 * 设置星星的高度，默认高度15
	 * @param height
	 */
	public void setHeight(int height){
		// This is the params object all stars share, so changing it and setting it again resizes
		// every star.
		LinearLayout.LayoutParams  linearParams = (LinearLayout.LayoutParams) star1.getLayoutParams();
		
		float scale = mContext.getResources().getDisplayMetrics().density; //手机密度
		linearParams.height = (int) (height * scale + 0.5f); // dp*密度
		linearParams.width = (int) (1.2*(height * scale + 0.5f)); // dp*密度
		
		star1.setLayoutParams(linearParams);
		star2.setLayoutParams(linearParams);
		star3.setLayoutParams(linearParams);
		star4.setLayoutParams(linearParams);
		star5.setLayoutParams(linearParams);
		
		// Detaching and re-adding the inflated view makes it go through layout again with the new
		// sizes.
		this.removeAllViews();
		this.addView(view);
	}
	
	/**
	 * 设置星星的数量
	 * @param num
	 */
	public void setRating(float num){
		// The float is truncated toward zero: 3.7 shows 3 stars, 5.9 shows 5, and values below 1
		// or of 6 and above show none.
		switch ((int)num) {
		case 1:
			star1Click();
			break;
		case 2:
			star2Click();
			break;
		case 3:
			star3Click();
			break;
		case 4:
			star4Click();
			break;
		case 5:
			star5Click();
			break;
		default:
			// 默认为０
			star0Click();
			break;
		}
	}
	
	/**
	 * 获取星星的数量
	 * @return 1到5的数字
	 */
	public int getPoint(){
		return point;
	}
	
	/**
	 * 是否不能点击
	 */
	public void setIsIndicator(boolean isIndicator){
		// Setting a click listener also makes each star clickable; until this runs with false,
		// taps do nothing.
		if (!isIndicator){
			star1.setOnClickListener(this);
			star2.setOnClickListener(this);
			star3.setOnClickListener(this);
			star4.setOnClickListener(this);
			star5.setOnClickListener(this);
		}else{
			// Only clickability is turned off here; a listener set by an earlier call stays
			// attached.
			star1.setClickable(false);
			star2.setClickable(false);
			star3.setClickable(false);
			star4.setClickable(false);
			star5.setClickable(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Stars are matched by resource id, so the layout must use these five ids for the stars.
		switch (v.getId()) {
		case R.id.star1:
			star1Click();
			break;
		case R.id.star2:
			star2Click();
			break;
		case R.id.star3:
			star3Click();
			break;
		case R.id.star4:
			star4Click();
			break;
		case R.id.star5:
			star5Click();
			break;

		default:
			break;
		}
	}

	/**
	 * Each helper fills the first N stars and empties the rest, setting all five images on every
	 * call so the display never depends on the previous rating.
	 */
	private void star5Click() {
		point = 5;
		star1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star));
		star2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star));
		star3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star));
		star4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star));
		star5.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star));
	}

	private void star4Click() {
		point = 4;
		star1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star));
		star2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star));
		star3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star));
		star4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star));
		star5.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star_2));
	}

	private void star3Click() {
		point = 3;
		star1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star));
		star2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star));
		star3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star));
		star4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star_2));
		star5.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star_2));
	}

	private void star2Click() {
		point = 2;
		star1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star));
		star2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star));
		star3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star_2));
		star4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star_2));
		star5.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star_2));
	}

	private void star1Click() {
		point = 1;
		star1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star));
		star2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star_2));
		star3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star_2));
		star4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star_2));
		star5.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star_2));
	}
	
	/**
	 * Empties all five stars without changing point.
	 */
	private void star0Click(){
		star1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star_2));
		star2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star_2));
		star3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star_2));
		star4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star_2));
		star5.setImageDrawable(mContext.getResources().getDrawable(R.drawable.comment_star_2));
	}

}
