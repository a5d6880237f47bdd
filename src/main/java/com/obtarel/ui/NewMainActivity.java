/*
 * Hosts the app's four main pages in a ViewPager under a bottom bar of four tabs, each tab an
 * icon, a label and a clickable row. Page order in InitViewPager sets the index used by the tab
 * listeners, NavSelect and the page-change listener, so all of them must keep the order 0 to 3.
 * The start page comes from the launching intent's "position" extra. Later, a re-delivered intent
 * carrying "Flag" moves the pager to its "position" on resume. Key presses go to the first page's
 * fragment while it is shown, and the cart tab carries a count badge registered with
 * AppApplication.
 */
package com.obtarel.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.fragment.ActivityFragment;
import com.obtarel.fragment.MeFragment;
import com.obtarel.fragment.NewContentFragment;
import com.obtarel.fragment.ShoppingCarFragment;
import com.obtarel.util.CheckUpNewVer;
import com.obtarel.widget.CircleBadgeView;

import java.util.ArrayList;
import java.util.List;

public class NewMainActivity extends FragmentActivity implements
        View.OnClickListener {

    private LinearLayout llMe, llMain, llActivity, llShoppingcart;

    private ImageView ivMain, ivActivity, ivShoppingcart, ivMer;

    private TextView tvMian, tvActivity, tvShoppingcart, tvMer;

    public ViewPager vPagerMain;
    private List<Fragment> views;
    NewContentFragment newContentFragment;
    ActivityFragment activityFragment;
    ShoppingCarFragment shoppingCarFragment;
    MeFragment meFragment;
    /**
     * Page index from the launching intent, read once in onCreate and applied in InitViewPager;
     * defaults to 0.
     */
    private int position = 0;// 上个页面发送过来的需要跳转的页面位置

    private Button btnFindgoods;// 找货

    // 购物车数量显示
    private CircleBadgeView buyNumView;

    /**
     * Jumps only when the current intent has Flag set. Both extras are then removed so a later
     * resume, such as returning from another screen, does not jump again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent().getBooleanExtra("Flag", false)) {
            vPagerMain.setCurrentItem(getIntent().getIntExtra("position", 0));
        }
        getIntent().removeExtra("Flag");
        getIntent().removeExtra("position");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the following onResume reads the new Flag and position
        // extras instead of those from the first launch.
        setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_main);
        position = getIntent().getIntExtra("position", 0);
        initView();
        new CheckUpNewVer(NewMainActivity.this, false).checkNewVersion();// 自动检查版本更新
    }

    private void initView() {
        ivMain = (ImageView) findViewById(R.id.ivMain);
        ivActivity = (ImageView) findViewById(R.id.ivActivity);
        ivShoppingcart = (ImageView) findViewById(R.id.ivShoppingcart);
        ivMer = (ImageView) findViewById(R.id.ivMer);

        tvMian = (TextView) findViewById(R.id.tvMian);
        tvActivity = (TextView) findViewById(R.id.tvActivity);
        tvShoppingcart = (TextView) findViewById(R.id.tvShoppingcart);
        tvMer = (TextView) findViewById(R.id.tvMe);

        vPagerMain = (ViewPager) findViewById(R.id.vPagerMain);
        llMain = (LinearLayout) findViewById(R.id.llMain);
        llActivity = (LinearLayout) findViewById(R.id.llActivity);
        llShoppingcart = (LinearLayout) findViewById(R.id.llShoppingcart);
        llMe = (LinearLayout) findViewById(R.id.llMe);
        btnFindgoods = (Button) findViewById(R.id.btnFindgoods);
        // The badge is drawn on the shopping-cart tab row and handed to AppApplication, so the
        // cart count can be updated from outside this activity.
        buyNumView = new CircleBadgeView(NewMainActivity.this, llShoppingcart);
        buyNumView.setTextColor(Color.WHITE);
        buyNumView.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.text_strok_shixin_red));
        buyNumView.setTextSize(12);
        buyNumView.setBadgeMargin(35, 0);
        buyNumView.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        buyNumView.setBadgePosition(2);
        AppApplication.setBuyNumView(buyNumView);
        initViewListener();
    }

    private void initViewListener() {
        // The indices passed here must match the fragment order built in InitViewPager.
        llMain.setOnClickListener(new TabOnClickListener(0));
        llActivity.setOnClickListener(new TabOnClickListener(1));
        llShoppingcart.setOnClickListener(new TabOnClickListener(2));
        llMe.setOnClickListener(new TabOnClickListener(3));
        btnFindgoods.setOnClickListener(this);

        InitViewPager();

    }

    /**
     * 初始化数据适配器
     */
    private void InitViewPager() {
        // List order fixes page indices: 0 content, 1 activity, 2 cart, 3 me.
        views = new ArrayList<Fragment>();
        newContentFragment = new NewContentFragment();
        activityFragment = new ActivityFragment();
        shoppingCarFragment = new ShoppingCarFragment();
        meFragment = new MeFragment();
        views.add(newContentFragment);
        views.add(activityFragment);
        views.add(shoppingCarFragment);
        views.add(meFragment);
        vPagerMain.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), views));
        // The page is selected before the page-change listener is attached, so onPageSelected does
        // not fire for it. The explicit NavSelect call below highlights the starting tab instead.
        vPagerMain.setCurrentItem(position);
        // With four pages a limit of 4 covers every neighbour of any page, so all four fragments
        // stay created while the user switches pages.
        vPagerMain.setOffscreenPageLimit(4);
        vPagerMain.setOnPageChangeListener(new MainOnPageChangeListener());
        NavSelect(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFindgoods:
                Intent intent = new Intent();
                // Unlogged users are sent to the login screen instead of the find-goods screen.
                if (AppApplication.isLogin()) {// 是否已经登录
                    intent.setClass(NewMainActivity.this, FindGoodsActivity.class);
                } else {
                    intent.setClass(NewMainActivity.this, LoginActivity.class);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Every tab is first reset to its plain icon and black label, then only the tab at index gets
     * the pressed icon and red label. An index outside 0 to 3 leaves all tabs plain.
     */
    private void NavSelect(int index) {
        ivMain.setImageResource(R.drawable.home_toolbar);
        ivActivity.setImageResource(R.drawable.activityd_toolbar);
        ivShoppingcart.setImageResource(R.drawable.shoppingcart);
        ivMer.setImageResource(R.drawable.me);

        tvMian.setTextColor(getResources().getColor(android.R.color.black));
        tvActivity.setTextColor(getResources().getColor(android.R.color.black));
        tvShoppingcart
                .setTextColor(getResources().getColor(android.R.color.black));
        tvMer.setTextColor(getResources().getColor(android.R.color.black));
        switch (index) {
            case 0:
                tvMian.setTextColor(getResources().getColor(R.color.red));
                ivMain.setImageResource(R.drawable.home_toolbar_press);
                break;
            case 1:
                tvActivity.setTextColor(getResources().getColor(R.color.red));
                ivActivity
                        .setImageResource(R.drawable.activity_toolbar_press);
                break;
            case 2:
                tvShoppingcart.setTextColor(getResources().getColor(
                        R.color.red));
                ivShoppingcart
                        .setImageResource(R.drawable.shopping_cart_toolbar_press);
                break;
            case 3:
                tvMer.setTextColor(getResources().getColor(R.color.red));
                ivMer.setImageResource(R.drawable.me_toolbar_press);
                break;
        }
    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mListViews;

        @Override
        public Fragment getItem(int position) {
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();// 返回页卡的数量
        }

        /**
         * FragmentPagerAdapter can return a fragment already held by the FragmentManager, for
         * example after the activity is recreated, rather than the one from getItem. Writing it
         * back keeps mListViews and newContentFragment pointing at the fragment actually on
         * screen, which onKeyDown relies on.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mListViews.set(position, fragment);
            // The cast is valid only while page 0 is a NewContentFragment, as set up in
            // InitViewPager.
            if (position == 0) {
                newContentFragment = (NewContentFragment) fragment;
            }
            return fragment;
        }

        public MyViewPagerAdapter(FragmentManager fm, List<Fragment> mListViews) {
            super(fm);
            this.mListViews = mListViews;
        }

    }

    private class TabOnClickListener implements View.OnClickListener {

        private int index;

        public TabOnClickListener(int index) {
            this.index = index;
        }

        /**
         * When index differs from the current page, setCurrentItem also triggers onPageSelected,
         * which repeats the same highlight.
         */
        public void onClick(View v) {
            NavSelect(index);
            vPagerMain.setCurrentItem(index);
        }

    }

    public class MainOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab bar in step with swipes, which do not go through TabOnClickListener.
            NavSelect(position);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first page, every key is passed to the content fragment (Back twice leaves the
        // app). On the other pages, Back returns to page 0. Back is always consumed here; volume
        // and other keys go on to the default handling.
        if (vPagerMain.getCurrentItem() == 0) {
            newContentFragment.onKeyDown(keyCode, event);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                vPagerMain.setCurrentItem(0);
            }
        }
        // With Back the short-circuit returns true without calling super. Any other key returns
        // whatever the default handling returns.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}
