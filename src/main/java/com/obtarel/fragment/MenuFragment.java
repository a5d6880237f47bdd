/*
 * Builds the side menu screen. onCreateView inflates the layout, and initView looks up its rows,
 * loads the avatar and registers this fragment as the one click listener. onClick sends each row
 * to a screen based on the login and company-approval state read from AppApplication. onResume
 * rereads that state every time the fragment comes back to the foreground, so the name, coin
 * count, logout row and avatar reflect a login or logout done on another screen. All fields are
 * filled by initView, so onClick and onResume rely on onCreateView having run first.
 */
package com.obtarel.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.ui.AboutActivity;
import com.obtarel.ui.CompanyAuditingActivity;
import com.obtarel.ui.LoginActivity;
import com.obtarel.ui.LogoutActivity;
import com.obtarel.ui.ManageAccountAcitivy;
import com.obtarel.ui.MyConcernActivuty;
import com.obtarel.ui.MyInfoAcitity;
import com.obtarel.ui.OrderSelectorActivity;
import com.obtarel.ui.SettingActivity;
import com.obtarel.util.PageUtil;
import com.obtarel.util.Util;
import com.obtarel.widget.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MenuFragment extends Fragment implements View.OnClickListener {


    /**
     * Root of the inflated menu layout; every findViewById in initView searches it.
     */
    View mView;

    private LinearLayout llMyCollection = null;
    private LinearLayout llMyComment = null;
    private LinearLayout llMyOrder = null;
    private LinearLayout llMyInteraction = null;
    private LinearLayout llMyAttention = null;
    private TextView mGoLogin;
    private LinearLayout mManageAccount;
    private LinearLayout mLoginOut = null;
    private LinearLayout mAbout, mSetting;
    private ImageView mHeadportrait;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private TextView mintegral;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_menu, null);
        initView();
        return mView;
    }

    private void initView() {
        mHeadportrait = (ImageView) mView.findViewById(R.id.user_headportrait);


        // Must come after the avatar ImageView is found, because the image request targets
        // mHeadportrait.
        initHeadPortrait();


        llMyAttention = (LinearLayout) mView.findViewById(R.id.ll_my_attention);
        llMyCollection = (LinearLayout) mView.findViewById(R.id.ll_my_collection);
        llMyComment = (LinearLayout) mView.findViewById(R.id.ll_my_comment);
        llMyOrder = (LinearLayout) mView.findViewById(R.id.ll_my_order);
        llMyInteraction = (LinearLayout) mView.findViewById(R.id.ll_my_interaction);
        mManageAccount = (LinearLayout) mView.findViewById(R.id.manage_my_account);
        mHeadportrait = (ImageView) mView.findViewById(R.id.user_headportrait);
        mGoLogin = (TextView) mView.findViewById(R.id.btnGoLogin);

        llMyCollection = (LinearLayout) mView.findViewById(R.id.ll_my_collection);
        mManageAccount = (LinearLayout) mView.findViewById(R.id.manage_my_account);
        mAbout = (LinearLayout) mView.findViewById(R.id.linearAbout);
        mSetting = (LinearLayout) mView.findViewById(R.id.linearSetting);
        mLoginOut = (LinearLayout) mView.findViewById(R.id.linearLoginOut);
        mHeadportrait = (ImageView) mView.findViewById(R.id.user_headportrait);
        mintegral = (TextView) mView.findViewById(R.id.integral);

        // Only shows the logout row here; hiding it for a logged-out user is left to onResume,
        // which runs after this on each start.
        if (AppApplication.isLogin()) {
            mLoginOut.setVisibility(View.VISIBLE);
        }

        initViewListener();
    }

    /**
     * Called from initView and from both branches of onResume, so the avatar is requested again
     * every time the menu resumes; memory and disk caching let repeat loads be served from cache.
     */
    private void initHeadPortrait() {
        loader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .displayer(new CircleBitmapDisplayer()) // 设置圆形图片
                .showImageOnLoading(R.drawable.ad) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.touxiang) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.touxiang) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build(); // 构建完成
        // Runs whether or not the user is logged in, so AppApplication.mUser must be non-null in
        // both states; a null or empty photo URI falls back to the touxiang drawable.
        loader.displayImage(AppApplication.mUser.getPhoto(), mHeadportrait, options);
    }

    private void initViewListener() {

        // The collection, comment and interaction rows get this listener but have no case in
        // onClick, so taps on them reach the default branch and do nothing.
        llMyCollection.setOnClickListener(this);
        llMyComment.setOnClickListener(this);
        llMyAttention.setOnClickListener(this);
        llMyOrder.setOnClickListener(this);
        llMyInteraction.setOnClickListener(this);
        mManageAccount.setOnClickListener(this);
        mHeadportrait.setOnClickListener(this);
        mGoLogin.setOnClickListener(this);
        mAbout.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mLoginOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The avatar and the name/login text share one case: a logged-in user opens their
            // profile screen, and anyone else opens the login screen.
            case R.id.user_headportrait:
            case R.id.btnGoLogin:
                if (AppApplication.isLogin()){
                    PageUtil.jump2Activity(getActivity(), MyInfoAcitity.class);
                }else{
                    PageUtil.jump2Activity(getActivity(), LoginActivity.class);
                }



                break;
            // Orders need two checks. A user who is not logged in goes to login. A logged-in user
            // whose company is not enabled sees a toast and the company auditing screen. Only a
            // logged-in user with an enabled company reaches the order selector.
            case R.id.ll_my_order:
                if (AppApplication.isLogin()) {
                    if (AppApplication.isCompanyEnabled()) {
                        PageUtil.jump2Activity(getActivity(), OrderSelectorActivity.class);
                    } else {
                        Util.showShortToast(getActivity(), "请先提交两证进行认证!");
                        PageUtil.jump2Activity(getActivity(), CompanyAuditingActivity.class);
                    }
                } else {
                    PageUtil.jump2Activity(getActivity(), LoginActivity.class);
                }

                break;
            // Same two-step gate as orders, leading to the concern list.
            case R.id.ll_my_attention:
                if (AppApplication.isLogin()) {
                    if (AppApplication.isCompanyEnabled()) {
                        PageUtil.jump2Activity(getActivity(), MyConcernActivuty.class);
                    } else {
                        Util.showShortToast(getActivity(), "请先提交两证进行认证!");
                        PageUtil.jump2Activity(getActivity(), CompanyAuditingActivity.class);
                    }
                } else {
                    PageUtil.jump2Activity(getActivity(), LoginActivity.class);
                }

                break;
            case R.id.manage_my_account:
                if (AppApplication.isLogin()) {
                    PageUtil.jump2Activity(getActivity(), ManageAccountAcitivy.class);
                } else {
                    PageUtil.jump2Activity(getActivity(), LoginActivity.class);
                }

                break;
            // Settings, about and logout open without any login check.
            case R.id.linearSetting:
                PageUtil.jump2Activity(getActivity(), SettingActivity.class);
                break;
            case R.id.linearAbout:
                PageUtil.jump2Activity(getActivity(), AboutActivity.class);
                break;
            case R.id.linearLoginOut:
                PageUtil.jump2Activity(getActivity(), LogoutActivity.class);
                break;


            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, the real name replaces the login prompt, and the coin label shows the
        // user's integration value; for example, 120 displays as 钢镚（120）.
        if (AppApplication.isLogin()) {
            mGoLogin.setText(AppApplication.mUser.getRealName());
            mintegral.setText("钢镚（" + String.valueOf(AppApplication.mUser.getIntegration()) + "）");
            mLoginOut.setVisibility(View.VISIBLE);
            initHeadPortrait();
        } else {
            // When logged out, restores the login prompt, shows zero coins and hides the logout
            // row, undoing what an earlier logged-in resume set.
            mGoLogin.setText("登录");
            mintegral.setText("钢镚（0）");
            mLoginOut.setVisibility(View.GONE);
            initHeadPortrait();
        }
    }
}
