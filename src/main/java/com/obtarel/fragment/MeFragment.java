/*
 * Shows the personal center screen, which switches between a logged-in and a logged-out layout and
 * turns taps into activity launches. onCreateView inflates the layout, binds every view, wires
 * clicks and draws from the shared AppApplication.mUser. Each onResume first redraws from that
 * cached user, then starts a worker thread that fetches the same user by ID. On success the worker
 * posts message 1 to the main-thread handler. The handler replaces mUser, saves it to preferences
 * and redraws. The field result carries the parsed response from the worker thread to the handler.
 */
package com.obtarel.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.GetUserByID_Res;
import com.obtarel.model.MyAccountBillPage;
import com.obtarel.ui.AboutActivity;
import com.obtarel.ui.ApplyForPartnerActivity;
import com.obtarel.ui.CompanyAuditingActivity;
import com.obtarel.ui.CompanyInfoActivity;
import com.obtarel.ui.FeedbackActivity;
import com.obtarel.ui.HonorActivity;
import com.obtarel.ui.LoginActivity;
import com.obtarel.ui.LogoutActivity;
import com.obtarel.ui.MessageHandelActivity;
import com.obtarel.ui.MyAccountBillActivity;
import com.obtarel.ui.MyConcernActivuty;
import com.obtarel.ui.OrderFregmentActivity;
import com.obtarel.ui.QualificationActivity;
import com.obtarel.ui.SettingActivity;
import com.obtarel.ui.ShareActivity;
import com.obtarel.ui.ShippingAddressActivity;
import com.obtarel.ui.UserInfoActivity;
import com.obtarel.ui.WithDrawActivity;
import com.obtarel.util.AlertDialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.SharedPreferencesUserHelper;
import com.obtarel.util.Util;
import com.obtarel.widget.CircleBadgeView;
import com.obtarel.widget.CircleBitmapDisplayer;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Root of the inflated layout; every findViewById goes through it, so initViews may only run
	 * after onCreateView has assigned it.
	 */
	View mView;

	private Button btnWithdrawCash, btnFinancial, btnDetial;
	private TextView tvAccountBalance, tvTotalSubsidy, tvNickNmae, title;
	private TextView tvTel;
	private TextView tvLogin;
	private ImageView ivHeadPortrait, ivAuthentication,ivPartner,ivRight;
	private LinearLayout llOrder, llPartner, llFollow;
	private LinearLayout llCompanyInfo, llHonor, llSetting, llFeeBack,
			llAbout, llTurnOff,llShare,llAddress, rlMyAccount, llUserInfo,llTag;
	private LinearLayout llLeft, llRight;

	// 未登录时隐藏，登录后显示
	private CircleBadgeView buyNumView;
	/**
	 * Both loader and options are rebuilt on every initHeadportraitView call rather than kept from
	 * a single setup.
	 */
	private ImageLoader loader;
	/**
	 * Written by the worker thread in getDisplayUser and read by handler case 1, which is only
	 * posted after a non-null, successful result.
	 */
	private GetUserByID_Res result;
	private DisplayImageOptions options;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.layout_me, null);
		// Order matters: initWidgetValue touches the bound views and buyNumView, which are null
		// until initViews has run.
		initViews();
		initWidgetValue();
		return mView;
	}

	@Override
	public void onResume() {
		// Redraws at once from the cached user so the screen is current after returning from
		// login, logout or editing; the network refresh redraws again if it succeeds.
		initWidgetValue();
		this.getDisplayUser();
		super.onResume();
	}

	// 初始化控件
	private void initViews() {
		llOrder = (LinearLayout) mView.findViewById(R.id.llOrder);
		llPartner = (LinearLayout) mView.findViewById(R.id.llPartner);
		llFollow = (LinearLayout) mView.findViewById(R.id.llFollow);
		llShare = (LinearLayout) mView.findViewById(R.id.llShare);
		llCompanyInfo = (LinearLayout) mView.findViewById(R.id.llCompanyInfo);
		llHonor = (LinearLayout) mView.findViewById(R.id.llHonor);
		llSetting = (LinearLayout) mView.findViewById(R.id.llSetting);
		llFeeBack = (LinearLayout) mView.findViewById(R.id.llFeeBack);
		llAbout = (LinearLayout) mView.findViewById(R.id.llAbout);
		llTurnOff = (LinearLayout) mView.findViewById(R.id.llTurnOff);
		llAddress = (LinearLayout) mView.findViewById(R.id.llAddress);
		rlMyAccount = (LinearLayout) mView.findViewById(R.id.rlMyAccount);
		llUserInfo = (LinearLayout) mView.findViewById(R.id.llUserInfo);
		llTag = (LinearLayout) mView.findViewById(R.id.llTag);

		tvLogin = (TextView) mView.findViewById(R.id.tvLogin);
		tvNickNmae = (TextView) mView.findViewById(R.id.tvNickNmae);
		ivAuthentication = (ImageView) mView.findViewById(R.id.ivAuthentication);
		ivPartner = (ImageView) mView.findViewById(R.id.ivPartner);
		tvTel = (TextView) mView.findViewById(R.id.tvTel);
		tvAccountBalance = (TextView) mView.findViewById(R.id.tvAccountBalance);
		tvTotalSubsidy = (TextView) mView.findViewById(R.id.tvTotalSubsidy);
		ivHeadPortrait = (ImageView) mView.findViewById(R.id.ivHeadPortrait);

		btnWithdrawCash = (Button) mView.findViewById(R.id.btnWithdrawCash);
		btnFinancial = (Button) mView.findViewById(R.id.btnFinancial);
		btnDetial = (Button) mView.findViewById(R.id.btnDetial);

		llLeft = (LinearLayout) mView.findViewById(R.id.llLeft);
		// INVISIBLE rather than GONE keeps the left slot's space in the title bar.
		llLeft.setVisibility(View.INVISIBLE);

		llRight = (LinearLayout) mView.findViewById(R.id.llRight);
		ivRight = (ImageView) mView.findViewById(R.id.ivRight);
		ivRight.setBackground(getResources().getDrawable(R.drawable.news));
		// The badge is attached to llRight, the messages button, and shows the pending count set
		// in initWidgetValue.
		buyNumView = new CircleBadgeView(getActivity(), llRight);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.text_strok_shixin_red));
		buyNumView.setTextSize(12);
		buyNumView.setGravity(Gravity.CENTER);
		buyNumView.setBadgeMargin(20, 15);
		buyNumView.setBadgePosition(2);

		title = (TextView) mView.findViewById(R.id.title);
		title.setText("个人中心");

		// Listeners are first wired here; initWidgetValue wires them again on each redraw, which
		// just replaces the same listener.
		initViewListener();
	}

	private void initViewListener() {
		ivHeadPortrait.setOnClickListener(this);
		btnWithdrawCash.setOnClickListener(this);
		btnFinancial.setOnClickListener(this);
		btnDetial.setOnClickListener(this);
		llOrder.setOnClickListener(this);
		llPartner.setOnClickListener(this);
		llFollow.setOnClickListener(this);
		llShare.setOnClickListener(this);
		llCompanyInfo.setOnClickListener(this);
		llHonor.setOnClickListener(this);
		llSetting.setOnClickListener(this);
		llFeeBack.setOnClickListener(this);
		llAbout.setOnClickListener(this);
		llTurnOff.setOnClickListener(this);
		llAddress.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
		llRight.setOnClickListener(this);
	}

	// 初始化控件整个的值、效果
	private void initWidgetValue() {

		// 判断用户是否登录
		if (AppApplication.isLogin()) {

			LoginHandle();

		} else {

			LogoutHandle();
		}

		// 获取未完成报单数量
		if (AppApplication.isLogin()) {
			// 显示未完成订单数量、并且按钮可用

			llRight.setVisibility(View.VISIBLE);
			ivRight.setVisibility(View.VISIBLE);
			// For example, a pending count of 3 shows a badge reading "3", while 0 or any negative
			// count hides the badge.
			if (AppApplication.mUser.getUserPendingIssuesCount() > 0) {
				buyNumView.setText(String.valueOf(AppApplication.mUser
						.getUserPendingIssuesCount()));
				buyNumView.show();
			} else {
				// 不显示未完成订单数量
				buyNumView.hide();
			}

		} else {
			// 不显示未完成订单数量、并且按钮不可用
			llRight.setVisibility(View.GONE);
			ivRight.setVisibility(View.GONE);
			buyNumView.hide();
		}

		// Re-registers the same click listener on every redraw; setOnClickListener replaces the
		// previous one, so clicks are not doubled.
		initViewListener();

	}

	// 登陆状态处理
	private void LoginHandle() {

		llUserInfo.setVisibility(View.VISIBLE);
		rlMyAccount.setVisibility(View.VISIBLE);
		tvLogin.setVisibility(View.GONE);
		llTurnOff.setVisibility(View.VISIBLE);
		tvNickNmae.setText(AppApplication.mUser.getNickName());

		// 判断是否认证
		switch (AppApplication.mUser.getCompanyEnabled()) {
		case 0:
			ivAuthentication.setVisibility(View.GONE);
			break;

		case 10:
			ivAuthentication.setVisibility(View.GONE);
			break;

		case 20:
			ivAuthentication.setVisibility(View.GONE);
			break;

		case 30:
			ivAuthentication.setVisibility(View.VISIBLE);
			break;
			
		default:
			ivAuthentication.setVisibility(View.GONE);
		}

		tvTel.setText(AppApplication.mUser.getCompanyName() + "");
		// A member mark of exactly 10 shows the partner icon; any other value hides it.
		if(AppApplication.mUser.getMemberMark() == 10){
			ivPartner.setVisibility(View.VISIBLE);
		}else{
			ivPartner.setVisibility(View.GONE);
		}
		// A null balance shows "￥ 0.00" with a space, while a present one is joined directly to
		// the comma-formatted text from Util.displayWithComma; the subsidy below follows the same
		// rule.
		if (AppApplication.mUser.getAccountBalance() == null) {
			tvAccountBalance.setText("￥ 0.00");
		} else {
			tvAccountBalance.setText("￥"
					+ Util.displayWithComma(AppApplication.mUser
							.getAccountBalance()));
		}
		if (AppApplication.mUser.getTotalSubsidy() == null) {
			tvTotalSubsidy.setText("￥ 0.00");
		} else {
			tvTotalSubsidy.setText("￥"
					+ Util.displayWithComma(AppApplication.mUser
							.getTotalSubsidy()));
		}
		// Loads the avatar URL; the image options fall back to the default head portrait while
		// loading, for an empty URI and on failure.
		initHeadportraitView(AppApplication.mUser.getPhoto());

		llRight.setVisibility(View.VISIBLE);
		ivRight.setVisibility(View.VISIBLE);

		llTag.setVisibility(View.VISIBLE);

	}

	// 退出登录处理
	private void LogoutHandle() {

		llUserInfo.setVisibility(View.GONE);
		llTag.setVisibility(View.GONE);
		rlMyAccount.setVisibility(View.GONE);
		tvLogin.setVisibility(View.VISIBLE);
		llTurnOff.setVisibility(View.GONE);
		// Even logged out, this passes whatever photo URL the cached user object still holds.
		initHeadportraitView(AppApplication.mUser.getPhoto());

		llRight.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);

	}

	// 初始化用户头像图片
	private void initHeadportraitView(String ImageURL) {

		loader = ImageLoader.getInstance();

		// Draws a circular avatar, caches it in memory and on disk, and honours EXIF orientation.
		// RGB_565 uses 2 bytes per pixel instead of 4, with no alpha channel.
		options = new DisplayImageOptions.Builder()
				.displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.headportrait)
				.showImageForEmptyUri(R.drawable.headportrait)
				.showImageOnFail(R.drawable.headportrait).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		loader.displayImage(ImageURL, ivHeadPortrait, options);
	}

	@Override
	public void onClick(View v) {

		// A single Intent is shared by all branches; each case sets its target class before
		// startActivity, and unmatched ids start nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.llAddress:
			
			// Login-gated entries send a logged-out user to LoginActivity instead of the requested
			// screen.
			if (!AppApplication.isLogin()) {// 如果用户没有登陆跳转到登陆页
				intent.setClass(getActivity(), LoginActivity.class);
			} else {
				intent.setClass(getActivity(), ShippingAddressActivity.class);
			}
			
			
			startActivity(intent);
			break;
		case R.id.llRight:// 消息
			intent.setClass(getActivity(), MessageHandelActivity.class);
			startActivity(intent);
			break;
		case R.id.btnWithdrawCash:// 提现
			intent.setClass(getActivity(), WithDrawActivity.class);
			startActivity(intent);
			break;
		// Opens the bill list with a page object carrying the user ID and op type "2", serialized
		// under the key "PAGE".
		case R.id.btnDetial:// 我的账单页面，按类型 2 筛选

			intent.setClass(getActivity(), MyAccountBillActivity.class);

			MyAccountBillPage entity_income = new MyAccountBillPage();
			entity_income.setUserID(AppApplication.mUser.getID());
			entity_income.setOpType("2");
			Bundle bundle_income = new Bundle();
			bundle_income.putSerializable("PAGE", entity_income);
			intent.putExtras(bundle_income);

			startActivity(intent);
			break;

		// Same bill activity, but without an op type and with ISNEEDTYPE set to true, so all bills
		// are listed.
		case R.id.btnFinancial:// 跳转我的财务界面，展示所有账单
			intent.setClass(getActivity(), MyAccountBillActivity.class);

			MyAccountBillPage entity_all = new MyAccountBillPage();
			entity_all.setUserID(AppApplication.mUser.getID());
			Bundle bundle = new Bundle();
			bundle.putSerializable("PAGE", entity_all);
			bundle.putSerializable("ISNEEDTYPE", true);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.llOrder:// 我的订单
			if (!AppApplication.isLogin()) {// 如果用户没有登陆跳转到登陆页
				intent.setClass(getActivity(), LoginActivity.class);
			} else {
				// A logged-in user whose company is not enabled gets a toast and is sent to the
				// company auditing screen instead.
				if (!AppApplication.isCompanyEnabled()) {
					Util.showShortToast(getActivity(), "请先提交两证进行认证!");
					intent.setClass(getActivity(),
							CompanyAuditingActivity.class);

				} else {
					intent.setClass(getActivity(), OrderFregmentActivity.class);
				}
			}
			startActivity(intent);
			break;
		case R.id.llFollow:// 我的关注
			
			if (!AppApplication.isLogin()) {// 如果用户没有登陆跳转到登陆页
				intent.setClass(getActivity(), LoginActivity.class);
			} else {
				if (!AppApplication.isCompanyEnabled()) {
					Util.showShortToast(getActivity(), "请先提交两证进行认证!");
					intent.setClass(getActivity(),
							CompanyAuditingActivity.class);

				} else {
					intent.setClass(getActivity(), MyConcernActivuty.class);
				}
			}
			startActivity(intent);
			break;
		case R.id.llShare:// 分享
			intent.setClass(getActivity(), ShareActivity.class);
			startActivity(intent);
			break;
		case R.id.llCompanyInfo:// 企业信息
			if (!AppApplication.isLogin()) {// 如果用户没有登陆跳转到登陆页
				intent.setClass(getActivity(), LoginActivity.class);
			} else

				intent.setClass(getActivity(), CompanyInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.llPartner:// 申请代理商

			if (!AppApplication.isLogin()) {// 如果用户没有登陆跳转到登陆页
				intent.setClass(getActivity(), LoginActivity.class);
			} else {
				if (!AppApplication.isCompanyEnabled()) {
					// Unlike orders and follows, this path redirects to QualificationActivity
					// without a toast when the company is not enabled.
					intent.setClass(getActivity(), QualificationActivity.class);

				} else {
					intent.setClass(getActivity(),
							ApplyForPartnerActivity.class);
				}
			}
			startActivity(intent);
			break;

		case R.id.llHonor:// 认证荣誉
			if (!AppApplication.isLogin()) {// 如果用户没有登陆跳转到登陆页
				intent.setClass(getActivity(), LoginActivity.class);
			} else
				intent.setClass(getActivity(), HonorActivity.class);
			startActivity(intent);
			break;
		case R.id.llSetting:// 设置
			intent.setClass(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.llFeeBack:// 意见反馈
			intent.setClass(getActivity(), FeedbackActivity.class);
			startActivity(intent);
			break;

		case R.id.llAbout:// 关于我们
			intent.setClass(getActivity(), AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.llTurnOff:// 注销
			intent.setClass(getActivity(), LogoutActivity.class);
			startActivity(intent);
			break;

		case R.id.ivHeadPortrait:
			// Tapping the avatar does nothing when logged out; logging in goes through tvLogin
			// instead.
			if (AppApplication.isLogin()) {
				intent.setClass(getActivity(), UserInfoActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tvLogin:// 登录
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	private Gson gson = new Gson();

	// 后台刷新当前用户信息，成功后通知界面更新
	private void getDisplayUser() {

		// Runs off the main thread, because Android rejects network calls on the main thread. The
		// URL is Data.GetIP() followed by "User/GetUserByID?id=" and the cached user ID.
		Thread thread = new Thread() {

			public void run() {

				try {
					String url = Data.GetIP() + "User/GetUserByID?id="
							+ AppApplication.mUser.getID();
					String json = HttpUtil.doGet(url);
					result = gson.fromJson(json, GetUserByID_Res.class);
					Message m = new Message();
					Bundle b = new Bundle();
					// Only a parsed, successful response posts message 1; a null result, a failure
					// flag or any exception posts nothing, so the screen keeps the cached data.
					if (result != null) {
						if (result.isIsSuccess()) {
							m.what = 1;
							handler.sendMessage(m);
						}
					}

				} catch (JsonSyntaxException e) {
					e.printStackTrace();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
		thread.start();
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the fragment, the
	 * main thread, and handleMessage can touch views.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Case 0 expects a "RESULT_CODE" string in the message data and shows it in a dialog.
			case 0:
				AlertDialogUtil.showDialog(getActivity(), "提示",
						msg.getData().getString("RESULT_CODE").toString());
				break;

			case 1:

				// The response can arrive after the fragment is detached; with no activity there
				// is no context for preferences or views, so the update is dropped.
				if (getActivity() == null) {
					break;
				}
				SharedPreferencesUserHelper sp = new SharedPreferencesUserHelper(
						getActivity());
				// Replaces the app-wide user with the fresh server copy, then persists it through
				// SharedPreferencesUserHelper.
				AppApplication.mUser = result.getData();
				sp.SaveUserInfoWithNoUserAndPWD(AppApplication.mUser);

				// Redraws from the new mUser, which updates the balances, icons and the pending
				// badge.
				initWidgetValue();
				break;

			}
		}
	};

}
