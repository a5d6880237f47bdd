/*
 * Shows a screen with two modes, buyer and seller. Each mode has a three-page ViewPager of list
 * fragments, a row of three header labels, and a sliding cursor under the headers that both modes
 * share. onCreate reads the mode and starting page from the launching Intent, builds the views,
 * pagers and listeners, and then initTab switches to that mode and clicks the matching header.
 * Header clicks move whichever pager isBuyer selects. Page changes slide the cursor and remember
 * the page per mode, so switching modes puts the cursor back where that mode was left.
 */
package com.obtarel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.fragment.PurchaseFailFragment;
import com.obtarel.fragment.PurchaseSuccessFragment;
import com.obtarel.fragment.PurchasingFragment;
import com.obtarel.fragment.QuoteSuccessFragment;
import com.obtarel.fragment.QuotedFragment;
import com.obtarel.fragment.QuotingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The six refresh methods each write a count into one header label, as the label text followed by
 * the count in parentheses.
 */
public class PurchaseListAvtivity extends FragmentActivity implements View.OnClickListener,
		PurchasingFragment.IRefreshPurchasingCount,
		PurchaseSuccessFragment.IRefreshPurchaseSuccessCount,
		PurchaseFailFragment.IRefreshPurchaseFailCount,
		QuotedFragment.IRefreshQuotedCount,QuoteSuccessFragment.IRefreshQuoteSuccessCount,
		QuotingFragment.IRefreshQuotingCount {

	private LinearLayout llLeft;	
	private TextView title;

	private LinearLayout llBuyerControl;
	private LinearLayout llSellerControl;
	
	private Button btnFindgoods;
	private Button btnFindgoodsShape;

	private ImageView cursorBuyer;
	private ImageView ivBuyer;
	private ImageView ivSeller;
	private TextView tvBuyer;
	private TextView tvSeller;
	private LinearLayout llBuyer;
	private LinearLayout llSeller;
	
	private ViewPager vPagerSeller;
	private ViewPager viewPagerBuyser;
	/**
	 * Hold the three fragments behind each pager in page order. An index here is the same index
	 * used by header clicks and by the cursor slot.
	 */
	private List<Fragment> buyer_views;
	private List<Fragment> seller_views;
	
	private TextView tvBuyerfrist;
	private TextView tvBuyersecondt;
	private TextView tvBuyerthrid;
	
	private TextView tvSellerfrist;
	private TextView tvSellersecondt;
	private TextView tvSellerthrid;
		
	/**
	 * Page last selected in each mode, so switching back to a mode can slide the cursor to where
	 * that mode was left.
	 */
	private int currBuyerIndex = 0;
	private int currSellerIndex=0;

	TranslateAnimation _TranslateAnimation;	
	TranslateAnimation _TranslateAnimation2;	
	/**
	 * Slot the cursor currently sits over, shared by both modes; TabAnimation starts each slide
	 * from here.
	 */
	private int currImageInde = 0;
	/**
	 * Screen width in pixels. A third of it is both the cursor width and the distance between tab
	 * slots.
	 */
	private int screenW;

	/**
	 * Read from the Intent extra Type: 0 opens in buyer mode, and any other value opens in seller
	 * mode.
	 */
	private int UserType=0;
	/**
	 * Read from the Intent extra ItemType; initTab uses it once to choose the starting page.
	 */
	private int ItemType = 0;
	
	/**
	 * Which pager is showing. Header clicks and page changes check it to decide which pager and
	 * which remembered index they act on.
	 */
	private boolean isBuyer=true;
	
    @Override
    protected void onPause() {    	
        super.onPause();        
    }
    
    @Override
    protected void onResume() {    	
    	super.onResume();        	
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_purchase_new);	
		//0:代表是买家
		Intent intent = this.getIntent();
		UserType = intent.getIntExtra("Type",0);	
		ItemType = intent.getIntExtra("ItemType", 0);
		
		// The order matters. initTab runs last because it calls TabAnimation, which needs screenW
		// and the cursor from InitImageView. It also clicks headers whose listeners need both
		// pagers already built.
		initView();
		InitImageView();
		InitTextView();	
		InitBuyerViewPager();
		InitSellerViewPager();	
		initTab();
	}
	/**初始化图片和宽度 **/  
	private void InitImageView() 
	{  
		cursorBuyer = (ImageView) findViewById(R.id.cursor);  
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		screenW = dm.widthPixels; 
		ViewGroup.LayoutParams params = cursorBuyer.getLayoutParams();
		// Sizes the cursor to one of three equal tab slots; for example, a 1080 px wide screen
		// gives a 360 px cursor.
		params.width=screenW/3;
		cursorBuyer.setLayoutParams(params);		
	}  

	/**初始化头标 **/  
	private void InitTextView() 
	{  		
		tvBuyerfrist = (TextView) findViewById(R.id.tvBuyerfrist);
		tvBuyersecondt = (TextView) findViewById(R.id.tvBuyersecondt);
		tvBuyerthrid = (TextView) findViewById(R.id.tvBuyerthrid);
		
		// Both header rows use the same listener type with indices 0 to 2. The listener picks the
		// buyer or seller pager from isBuyer, not from which row was clicked.
		tvBuyerfrist.setOnClickListener(new MyOnClickListener(0));
		tvBuyersecondt.setOnClickListener(new MyOnClickListener(1));
		tvBuyerthrid.setOnClickListener(new MyOnClickListener(2));
		
		tvSellerfrist = (TextView) findViewById(R.id.tvSellerfrist);
		tvSellersecondt = (TextView) findViewById(R.id.tvSellersecondt);
		tvSellerthrid = (TextView) findViewById(R.id.tvSellerthrid);
		
		tvSellerfrist.setOnClickListener(new MyOnClickListener(0));
		tvSellersecondt.setOnClickListener(new MyOnClickListener(1));
		tvSellerthrid.setOnClickListener(new MyOnClickListener(2));
	}  
	
	private void InitBuyerViewPager() {  
		viewPagerBuyser = (ViewPager) findViewById(R.id.vPagerBuyser);    
		buyer_views = new ArrayList<Fragment>();
		Fragment f_1=new PurchasingFragment();
		Fragment f_2=new PurchaseSuccessFragment();
		Fragment f_3=new PurchaseFailFragment();
		
		buyer_views.add(f_1);  
		buyer_views.add(f_2);  
		buyer_views.add(f_3);  
		
		//给ViewPager设置适配器       
		viewPagerBuyser.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), buyer_views));  
		viewPagerBuyser.setCurrentItem(0);  
		// Page changes drive the cursor animation and update currBuyerIndex or currSellerIndex.
		viewPagerBuyser.setOnPageChangeListener(new MyOnPageChangeListener());    
	}  
	
	private void InitSellerViewPager() {  
		vPagerSeller = (ViewPager) findViewById(R.id.vPagerseller);   
		seller_views = new ArrayList<Fragment>();
		Fragment f_1=new QuotingFragment();
		Fragment f_2=new QuoteSuccessFragment();
		Fragment f_3=new QuotedFragment();		
		
		seller_views.add(f_1);  
		seller_views.add(f_2);  
		seller_views.add(f_3);  

		//给ViewPager设置适配器       
		vPagerSeller.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), seller_views));  
		vPagerSeller.setCurrentItem(0);  
		vPagerSeller.setOnPageChangeListener(new MyOnPageChangeListener());  
	}  
	
	private void initView() {    
		llBuyerControl = (LinearLayout) findViewById(R.id.llBuyerControl);   
		llSellerControl = (LinearLayout) findViewById(R.id.llSellerControl);
		
		btnFindgoods = (Button) findViewById(R.id.btnFindgoods);
		btnFindgoodsShape = (Button) findViewById(R.id.btnFindgoodsShape);
		
		llBuyer = (LinearLayout) findViewById(R.id.llBuyer);
		llSeller = (LinearLayout) findViewById(R.id.llSeller);
		
		ivBuyer=(ImageView)findViewById(R.id.ivBuyer);
		ivSeller=(ImageView)findViewById(R.id.ivSeller);
		
		tvBuyer=(TextView)findViewById(R.id.tvBuyer);
		tvSeller=(TextView)findViewById(R.id.tvSeller);
		
		llLeft=(LinearLayout)findViewById(R.id.llLeft);
		title=(TextView)findViewById(R.id.title);	
		
		title.setText("找货列表");				
		initViewListener();
	}

	private void initViewListener() {  
		llBuyer.setOnClickListener(this);
		llSeller.setOnClickListener(this);
		btnFindgoods.setOnClickListener(this);
				
		llLeft.setOnClickListener(this);		
	}

	/**
	 * Handles the back area, the button that opens FindGoodsActivity, and the two mode switches.
	 */
	public void onClick(View v) {
		
		switch (v.getId()) {		
		case R.id.llLeft://返回
			finish();			
			break;
		case R.id.btnFindgoods://发布找货标签
			Intent intent = new Intent(PurchaseListAvtivity.this, FindGoodsActivity.class);
			startActivity(intent);
			break;
		case R.id.llBuyer:
			//买家
			ShowBuyerVP();			
			break;
		case R.id.llSeller:
			//卖家
			ShowSellerVP();	
			break;
		default:
			break;
		}		
	}	
	//切换栏目动画 
	private void TabAnimation(int toTabNum){
		// Slides from the current slot to the target slot. With screenW 1080, going from tab 0 to
		// tab 2 translates from 0 to 720 px. screenW/3 is integer division, so the slot width is
		// rounded down.
		_TranslateAnimation = new TranslateAnimation(screenW/3*currImageInde,screenW/3*toTabNum,0,0);  
		AnimationSet _AnimationSet = new AnimationSet(true); 
		_AnimationSet.addAnimation(_TranslateAnimation); 
		// Keeps the cursor drawn at the end position after the 100 ms slide, because the animation
		// does not move the view itself.
		_AnimationSet.setFillAfter(true); 
		_AnimationSet.setDuration(100); 
		cursorBuyer.startAnimation(_AnimationSet); 
		// Recorded after starting the slide so the next animation begins where this one ends.
		currImageInde=toTabNum;
	}

	/** 
	 * 切换栏目BUYER（采购） 
	 */  
	private void ShowBuyerVP(){		
		// Set first so that header clicks fired afterwards, including those from initTab, move the
		// buyer pager.
		isBuyer=true;	
		ivBuyer.setImageDrawable(getResources().getDrawable(R.drawable.findbuyers_2));
		ivSeller.setImageDrawable(getResources().getDrawable(R.drawable.findseller));
		tvBuyer.setTextColor(getResources().getColor(R.color.title_lin_color));
		tvSeller.setTextColor(getResources().getColor(R.color.font_gray));
		llBuyerControl.setVisibility(View.VISIBLE);
		viewPagerBuyser.setVisibility(View.VISIBLE);
		
		llSellerControl.setVisibility(View.GONE);
		vPagerSeller.setVisibility(View.GONE);
		//设置动画
		TabAnimation(currBuyerIndex);
		// The find-goods buttons are shown only in buyer mode; ShowSellerVP hides them.
		btnFindgoods.setVisibility(View.VISIBLE);	
		btnFindgoodsShape.setVisibility(View.VISIBLE);
	}  
	/** 
	 * 切换栏目SELLER（售出）
	 */  	
	private void ShowSellerVP(){
		isBuyer=false;			
		ivBuyer.setImageDrawable(getResources().getDrawable(R.drawable.findbuyers));
		ivSeller.setImageDrawable(getResources().getDrawable(R.drawable.findseller_2));
		tvBuyer.setTextColor(getResources().getColor(R.color.font_gray));
		tvSeller.setTextColor(getResources().getColor(R.color.title_lin_color));
		
		llSellerControl.setVisibility(View.VISIBLE);
		vPagerSeller.setVisibility(View.VISIBLE);
		
		llBuyerControl.setVisibility(View.GONE);
		viewPagerBuyser.setVisibility(View.GONE);
		//设置动画
		TabAnimation(currSellerIndex);
		btnFindgoods.setVisibility(View.GONE);
		btnFindgoodsShape.setVisibility(View.GONE);
	}	

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener 
	{   
		public MyOnPageChangeListener() 
		{ 		
		}   

		public void onPageScrolled(int arg0, float arg1, int arg2) 
		{   
		}   

		public void onPageSelected(int arg0) 
		{   		
			// Slides the cursor to the newly selected page, then records that page for the mode
			// isBuyer names, so a later mode switch can restore it.
			TabAnimation(arg0);
			if(isBuyer){
				currBuyerIndex=arg0;
			}
			else
			{
				currSellerIndex=arg0;
			}			
		}   

		public void onPageScrollStateChanged(int arg0) {   
		}   
	}  

	/** *返回索引引获取到的View对象。 */  
	public class MyViewPagerAdapter extends FragmentPagerAdapter {  
		private List<Fragment> mListViews; 
		
		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt fragment at that position; valid positions run from 0 to
			// getCount() minus 1.
			return mListViews.get(position);
		}		

		@Override
		public int getCount() {
			return mListViews.size();	
		}

		public MyViewPagerAdapter(FragmentManager fm,List<Fragment> mListViews) {  	
			super(fm);  
			this.mListViews = mListViews;
		}  

	}  	

	/**
	 * ItemType sets the starting page. For buyers, 0 gives page 0, 1 and 2 give page 1, and any
	 * other value gives page 2. For sellers, 0 and unknown values give page 0, 1 gives page 1 and
	 * 2 gives page 2.
	 */
	private void initTab()
	{
		if(UserType==0)
		{
			//显示买家列表
			ShowBuyerVP();
			switch (ItemType) {
			case 0:
				//找货中
				tvBuyerfrist.performClick();
				break;
			case 1:
				//成功
				tvBuyersecondt.performClick();
				break;
			case 2:
				tvBuyersecondt.performClick();
				break;
			default:
				//过期
				tvBuyerthrid.performClick();
				break;
			}
		}
		else
		{
			//显示卖家列表
			ShowSellerVP();
			switch (ItemType) {
			case 0:
				//我来报价
				tvSellerfrist.performClick();
				break;
			case 1:
				tvSellersecondt.performClick();
				break;
			case 2:
				//已报价
				tvSellerthrid.performClick();
				break;
			default:
				tvSellerfrist.performClick();
				break;
			}
		}
	}

	@Override
	public void refreshPurchasingCount(String count) {
		// For example, a count of "5" makes the label read 找货中(5). The count string is inserted
		// exactly as received.
		tvBuyerfrist.setText("找货中("+count+")");
	}

	@Override
	public void refreshPurchaseSuccessCount(String count) {
		tvBuyersecondt.setText("找货成功("+count+")");
	}

	@Override
	public void refreshPurchaseFailCount(String count) {
		tvBuyerthrid.setText("已过期("+count+")");
	}

	@Override
	public void refreshQuotedCount(String count) {
		tvSellerthrid.setText("报价中("+count+")");
	}

	@Override
	public void refreshQuoteSuccessCount(String count) {
		tvSellersecondt.setText("报价成功("+count+")");
	}

	@Override
	public void refreshQuotingCount(String count) {
		tvSellerfrist.setText("我来报价("+count+")");
	}
		
	/** 
	 * 头标点击监听 
	 */  
	private class MyOnClickListener implements View.OnClickListener 
	{  
		/**
		 * Page index this listener selects, fixed when the listener is created.
		 */
		private int index = 0;  
		public MyOnClickListener(int i) 
		{  
			index = i;  
		} 

		public void onClick(View v) 
		{ 			
			Log.e("获取单击按钮ID", "buttonID:" + v.getId());
			if(isBuyer){
				// Applies to whichever pager is visible, so the same listener serves both header
				// rows.
				viewPagerBuyser.setCurrentItem(index);  
			}
			else
			{
				vPagerSeller.setCurrentItem(index); 
			}			
		}  
	};  
}
