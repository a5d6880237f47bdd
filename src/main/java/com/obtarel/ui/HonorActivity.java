/*
 * Shows the signed-in user's badges, star ratings, nickname, phone and avatar, all read from the
 * shared static AppApplication.mUser. onCreate inflates layout_honor, looks up the views once in
 * initView, then fills them in initWidgetValue. onResume fills them again, so values changed
 * elsewhere while this screen was hidden appear on return. Each rating string is turned into a
 * float by parseStar for its rating bar and is also shown unchanged as text. Tapping the llLeft
 * area closes the screen.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.widget.CircleBitmapDisplayer;
import com.obtarel.widget.MyRatingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HonorActivity extends Activity implements View.OnClickListener{

	private TextView tvNickNmae;
	private TextView tvTel;
	private ImageView ivHeadPortrait;
	private ImageView ivAuthentication;
	private ImageView ivPartner;
	private TextView tvBuyerAvgStar;
	private TextView tvSellerAvgStar;
	private TextView tvStarAvgProductDesc;
	private TextView tvStarAvgShopAttitude;
	private TextView tvStarAvgLogisticsSpeed;
	private MyRatingBar rbBuyerAvgStar;
	private MyRatingBar rbSellerAvgStar;
	private MyRatingBar rbStarAvgProductDesc;
	private MyRatingBar rbStarAvgShopAttitude;
	private MyRatingBar rbStarAvgLogisticsSpeed;
	private LinearLayout llLeft;
	private TextView title;
	private TextView tvLogin;
	
	/**
	 * Both are assigned on every initHeadportraitView call rather than once in onCreate.
	 */
	private ImageLoader loader;
	private DisplayImageOptions options;
	
	String companyType;
	String companyTypeName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_honor);
		
		initView();
		initWidgetValue();
	}

	@Override
	protected void onResume() {
		
		// Runs before super.onResume. On first launch it runs straight after the call in onCreate,
		// so the widgets are filled twice.
		initWidgetValue();
		super.onResume();
	}


	/**
	 * Must run before initWidgetValue, which dereferences every field set here. An id missing from
	 * layout_honor would leave its field null and make those later calls throw.
	 */
	private void initView(){
		tvNickNmae = (TextView) findViewById(R.id.tvNickNmae);
		tvTel = (TextView) findViewById(R.id.tvTel);
		ivHeadPortrait = (ImageView) findViewById(R.id.ivHeadPortrait);
		ivAuthentication = (ImageView) findViewById(R.id.ivAuthentication);
		ivPartner = (ImageView) findViewById(R.id.ivPartner);
		rbBuyerAvgStar = (MyRatingBar) findViewById(R.id.rbBuyerAvgStar);
		rbSellerAvgStar = (MyRatingBar) findViewById(R.id.rbSellerAvgStar);
		rbStarAvgProductDesc = (MyRatingBar) findViewById(R.id.rbStarAvgProductDesc);
		rbStarAvgShopAttitude = (MyRatingBar) findViewById(R.id.rbStarAvgShopAttitude);
		rbStarAvgLogisticsSpeed = (MyRatingBar) findViewById(R.id.rbStarAvgLogisticsSpeed);
		
		tvBuyerAvgStar = (TextView) findViewById(R.id.tvBuyerAvgStar);
		tvSellerAvgStar = (TextView) findViewById(R.id.tvSellerAvgStar);
		tvStarAvgProductDesc = (TextView) findViewById(R.id.tvStarAvgProductDesc);
		tvStarAvgShopAttitude = (TextView) findViewById(R.id.tvStarAvgShopAttitude);
		tvStarAvgLogisticsSpeed = (TextView) findViewById(R.id.tvStarAvgLogisticsSpeed);
		llLeft = (LinearLayout) findViewById(R.id.llLeft);
		title = (TextView) findViewById(R.id.title);
		title.setText("我的荣誉");
		
		initViewListener();
	}
	
	private void initViewListener() {
		llLeft.setOnClickListener(this);
	}
	
	//将获取的数据添加到控件上
	private void initWidgetValue(){
		// The authentication badge shows only when getCompanyEnabled equals Data.THROUGHAUDIT. Any
		// other value uses GONE, so the badge also takes no layout space.
		if(AppApplication.mUser.getCompanyEnabled() == Data.THROUGHAUDIT){
			ivAuthentication.setVisibility(View.VISIBLE);
		}else{
			ivAuthentication.setVisibility(View.GONE);
		}
		// Only a member mark of exactly 10 shows the partner badge; every other value hides it.
		if(AppApplication.mUser.getMemberMark() == 10){
			ivPartner.setVisibility(View.VISIBLE);
		}else{
			ivPartner.setVisibility(View.GONE);
		}
		// Makes the bars display-only, so touches cannot change the ratings shown.
		rbBuyerAvgStar.setIsIndicator(true);
		rbSellerAvgStar.setIsIndicator(true);
		rbStarAvgProductDesc.setIsIndicator(true);
		rbStarAvgShopAttitude.setIsIndicator(true);
		rbStarAvgLogisticsSpeed.setIsIndicator(true); 
		// MyRatingBar shows whole stars only, so "4.5" shows 4 stars on the bar while the text view
		// below shows the full "4.5". A missing, empty or unparsable value shows no stars.
		float Star = parseStar(AppApplication.mUser.getBuyerAvgStar());
		rbBuyerAvgStar.setRating(Star);
		Star = parseStar(AppApplication.mUser.getSellerAvgStar());
		rbSellerAvgStar.setRating(Star);
		Star = parseStar(AppApplication.mUser.getStarAvgProductDesc());
		rbStarAvgProductDesc.setRating(Star);
		Star = parseStar(AppApplication.mUser.getStarAvgShopAttitude());
		rbStarAvgShopAttitude.setRating(Star);
		Star = parseStar(AppApplication.mUser.getStarAvgLogisticsSpeed());
		rbStarAvgLogisticsSpeed.setRating(Star);
		
		rbBuyerAvgStar = (MyRatingBar) findViewById(R.id.rbBuyerAvgStar);
		rbSellerAvgStar = (MyRatingBar) findViewById(R.id.rbSellerAvgStar);
		rbStarAvgProductDesc = (MyRatingBar) findViewById(R.id.rbStarAvgProductDesc);
		rbStarAvgShopAttitude = (MyRatingBar) findViewById(R.id.rbStarAvgShopAttitude);
		rbStarAvgLogisticsSpeed = (MyRatingBar) findViewById(R.id.rbStarAvgLogisticsSpeed);
		
		// The text views get the raw strings, not the parsed floats. A value such as "n/a" still
		// appears as text while its bar shows 0.
		tvBuyerAvgStar.setText(AppApplication.mUser.getBuyerAvgStar());
		tvSellerAvgStar.setText(AppApplication.mUser.getSellerAvgStar());
		tvStarAvgProductDesc.setText(AppApplication.mUser.getStarAvgProductDesc());
		tvStarAvgShopAttitude.setText(AppApplication.mUser.getStarAvgShopAttitude());
		tvStarAvgLogisticsSpeed.setText(AppApplication.mUser.getStarAvgLogisticsSpeed());
		
		tvNickNmae.setText(AppApplication.mUser.getNickName());
		tvTel.setText(String.valueOf(AppApplication.mUser.getPhone()));
		initHeadportraitView(AppApplication.mUser.getPhoto());
	}
	
	/**
	 * Trims before parsing, so " 3.5 " gives 3.5f. Null, blank or non-numeric input returns 0f
	 * instead of throwing, which keeps initWidgetValue from failing on bad data.
	 */
	private float parseStar(String value) {
		if (value == null || value.trim().length() == 0) {
			return 0f;
		}
		try {
			return Float.parseFloat(value.trim());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the llLeft area is handled. finish closes this activity and returns to the previous
		// one in the task.
		case R.id.llLeft:
			this.finish();
			break;

		default:
			break;
		}
	
	}

	//头像加载
	private void initHeadportraitView(String imageURL) {
		// The options are rebuilt on every call, so each onResume creates a new builder. The
		// headportrait drawable is shown while loading, for an empty URI and on failure. Memory
		// and disk caching let a return to this screen reuse the decoded avatar. RGB_565 uses two
		// bytes per pixel with no alpha channel, half of ARGB_8888.
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.headportrait)
				.showImageForEmptyUri(R.drawable.headportrait)
				.showImageOnFail(R.drawable.headportrait)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565) 
				.build();
		// The request is bound to ivHeadPortrait, so each new call for the same view replaces the
		// earlier one.
		loader.displayImage(imageURL, ivHeadPortrait, options);
	}
}
