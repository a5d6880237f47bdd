/*
 * Shows a user's profile: integral, names, phone, gender, company, certification, buyer and seller
 * star ratings, and avatar. With no "ID" extra, the data is copied from AppApplication.mUser and
 * drawn at once. Otherwise initDisplayUser fetches it on a worker thread and posts a Message to
 * handler. On what 1, handler copies result's data into displayUser and runs the same three
 * drawing steps; on what 0 it shows an alert. The result field is written by the worker thread and
 * read by handler.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.GetUserByID_Res;
import com.obtarel.util.AlertDialogUtil;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.StringUtil;
import com.obtarel.widget.CircleBitmapDisplayer;
import com.obtarel.widget.MyRatingBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的资料,包括个人资料和企业资料
 */
public class MyInfoAcitity extends Activity implements View.OnClickListener
{
	/** 钢镚 **/
	private TextView txtIntegral;
	/** 姓名 **/
	private TextView txtName;
	/** 手机号码 **/
	private TextView txtPhone;
	/** 昵称 **/
	private TextView txtNickName;
	/** 性别 **/
	private TextView txtSex;
	/** 头像 **/
	private ImageView mHeadportrait;
	/** 厂名 **/
	private TextView txtCompanyName;
	/** 地址 **/
	private TextView txtCompanyAdd;
	/** 认证 **/
	private TextView txtRenzheng;
	/**买家得分**/
	private MyRatingBar buyBar;
	/**卖家得分**/
	private MyRatingBar sellBar;
	/**买家得分Text**/
	private TextView txtBuyFen;
	/**卖家得分Text**/
	private TextView txtSellFen;
	/**商品描述**/
	private TextView txtShangjia;
	/**服务态度**/
	private TextView txtTaidu;
	/**物流速度**/
	private TextView txtSudu;
	/** 返回 **/
	private LinearLayout btnBack;
	/** 标题 **/
	private TextView title;
	// 用户ID
	private String userID;

	/** 图片加载框架对象 **/
	private ImageLoader loader;
	/** 图片显示配置信息 **/
	private DisplayImageOptions options;
	/**
	 * Created only in initDisplayUser. Handler dismisses it, and only that path sends messages, so
	 * it is set whenever handleMessage runs.
	 */
	private ProgressDialog pDialog;

	/**
	 * Lets displayUser be built as an inner Data instance before any download; the worker thread
	 * replaces this field with the parsed response.
	 */
	private GetUserByID_Res result = new GetUserByID_Res();
	private  GetUserByID_Res.Data displayUser = result.new Data();
	private Gson gson = new Gson();

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and can update
	 * views, while the worker thread only sends messages.
	 */
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			pDialog.dismiss();
			switch (msg.what)
			{
			case 0:
				// The RESULT_CODE key carries either the server message or the network_error
				// string.
				AlertDialogUtil.showDialog(MyInfoAcitity.this, "提示", msg.getData()
						.getString("RESULT_CODE").toString());
				break;
			case 1:
				displayUser = result.getData();
				initWidget();
				initViewListener();
				initHeadportraitView();
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_info);
		initView();
		
		userID = getIntent().getStringExtra("ID");
		// Covers both a missing extra and an empty string, and shows the signed-in user's own data
		// without a request.
		if (StringUtil.isEmpty(userID))
		{
			//从登录用户获取资料
			displayUser.setPhoto(AppApplication.mUser.getPhoto());
			displayUser.setIntegration(AppApplication.mUser.getIntegration());
			displayUser.setRealName(AppApplication.mUser.getRealName());
			displayUser.setUserName(AppApplication.mUser.getUserName());
			displayUser.setNickName(AppApplication.mUser.getNickName());
			displayUser.setGender(AppApplication.mUser.getGender());
			displayUser.setCompanyName(AppApplication.mUser.getCompanyName());
			displayUser.setCompanyAddress(AppApplication.mUser.getCompanyAddress());
			displayUser.setBuyerAvgStar(AppApplication.mUser.getBuyerAvgStar());
			displayUser.setSellerAvgStar(AppApplication.mUser.getSellerAvgStar());
			displayUser.setCompanyEnabled(AppApplication.mUser.getCompanyEnabled());
			displayUser.setStarAvgProductDesc(AppApplication.mUser.getStarAvgProductDesc());
			displayUser.setStarAvgShopAttitude(AppApplication.mUser.getStarAvgShopAttitude());
			displayUser.setStarAvgLogisticsSpeed(AppApplication.mUser.getStarAvgLogisticsSpeed());
			
			// Same order as handler case 1: texts first, then the back listener, then the avatar.
			initWidget();
			initViewListener();
			initHeadportraitView();
		}
		else
		{
			initDisplayUser();
		}
	}
	
	private void initView()
	{
		mHeadportrait = (ImageView) findViewById(R.id.imgHeadPortrait);
		txtIntegral=(TextView)findViewById(R.id.txtIntegral);
		txtName = (TextView) findViewById(R.id.lianxiren_tv);
		txtPhone = (TextView) findViewById(R.id.lianxidianhua_tv);
		txtNickName = (TextView) findViewById(R.id.nicheng_tv);
		txtSex = (TextView) findViewById(R.id.xingbie_tv);
		txtCompanyName = (TextView) findViewById(R.id.gongsimingc_tv);
		txtCompanyAdd = (TextView) findViewById(R.id.gongsidizhi_tv);
		//实现滚动文字
		txtCompanyAdd.setHorizontallyScrolling(true);
		txtRenzheng = (TextView) findViewById(R.id.qiyerenzheng_tv);
		txtBuyFen=(TextView) findViewById(R.id.buyfenshu_tv);
		txtSellFen=(TextView) findViewById(R.id.sellfenshu_tv);
		txtShangjia=(TextView) findViewById(R.id.shangpin_tv);
		txtTaidu=(TextView) findViewById(R.id.taidu_tv);
		txtSudu=(TextView) findViewById(R.id.sudu_tv);
		
		buyBar=(MyRatingBar)findViewById(R.id.buyRatingBar);
		sellBar=(MyRatingBar)findViewById(R.id.sellRatingBar);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("个人资料");
	}
	
	/**
	 * Fills the text views and star bars from displayUser. Gender 0 shows 保密, 1 shows 男, and any
	 * other value shows 女. The company counts as certified only when getCompanyEnabled equals
	 * Data.THROUGHAUDIT.
	 */
	private void initWidget()
	{
		// 钢镚
		txtIntegral.setText("钢镚:"+String.valueOf(displayUser.getIntegration()));
		// 昵称
		txtNickName.setText(displayUser.getNickName());
		// 姓名
		txtName.setText(displayUser.getRealName());
		// 手机号码
		txtPhone.setText(displayUser.getUserName());
		// 性别
		if (displayUser.getGender()==0)
			txtSex.setText("保密");
		else if (displayUser.getGender()==1)
			txtSex.setText("男");
		else
			txtSex.setText("女");
		// 公司名
		txtCompanyName.setText(displayUser.getCompanyName());
		// 公司地址
		txtCompanyAdd.setText(displayUser.getCompanyAddress());
		// 企业认证
		if (displayUser.getCompanyEnabled() == Data.THROUGHAUDIT)
		{
			txtRenzheng.setText("已认证");
		}
		else
		{
			txtRenzheng.setText("未认证");
		}
		// Each bar uses only the first character of its average string, so "4.5" gives 4, and the
		// string must start with a digit. A value of 0 or above 5 matches no case and leaves the
		// bar at its current rating.
		int buyerStar;
		int sellerStar;
		//买家得分
		buyerStar=Integer.parseInt(displayUser.getBuyerAvgStar().substring(0,1));
		
		// Makes both bars display-only, so the user can't change them by touch.
		buyBar.setIsIndicator(true);
		sellBar.setIsIndicator(true);
		switch(buyerStar){
		
		case 1:
			buyBar.setRating(1);
			break;
		case 2:
			buyBar.setRating(2);
			break;
		case 3:
			buyBar.setRating(3);
			break;
		case 4:
			buyBar.setRating(4);
			break;
		case 5:
			buyBar.setRating(5);
			break;
		}
		
		//卖家得分
		sellerStar=Integer.parseInt(displayUser.getSellerAvgStar().substring(0,1));
		switch(sellerStar){
		
		case 1:
			sellBar.setRating(1);
			break;
		case 2:
			sellBar.setRating(2);
			break;
		case 3:
			sellBar.setRating(3);
			break;
		case 4:
			sellBar.setRating(4);
			break;
		case 5:
			sellBar.setRating(5);
			break;
		}
		
		
		
		// The full average string, such as "4.5", is shown as text next to the whole-star bar.
		txtBuyFen.setText(new StringBuilder(String.valueOf(displayUser.getBuyerAvgStar())).toString());
		txtSellFen.setText(new StringBuilder(String.valueOf(displayUser.getSellerAvgStar())).toString());
		
		txtShangjia.setText(displayUser.getStarAvgProductDesc());
		txtTaidu.setText(displayUser.getStarAvgShopAttitude());
		
		txtSudu.setText(displayUser.getStarAvgLogisticsSpeed());
		
		
		
		
		
	}

	private void initViewListener()
	{
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		case R.id.btnBack:
			finish();
			break;
		}
	}

	private void initHeadportraitView()
	{
		// 加载头像
		loader = ImageLoader.getInstance();
		// Draws a circular image, shows R.drawable.ad while loading and R.drawable.touxiang for a
		// missing URL or a failed load, and caches in memory and on disk. RGB_565 uses 2 bytes per
		// pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.displayer(new CircleBitmapDisplayer())
				.showImageOnLoading(R.drawable.ad)
				.showImageForEmptyUri(R.drawable.touxiang)
				.showImageOnFail(R.drawable.touxiang).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		loader.displayImage(displayUser.getPhoto(), mHeadportrait, options);
	}

	private void initDisplayUser()
	{
		// 先显示进度条，然后从服务器上获取用户资料，在主线程中显示出来。
		pDialog = DialogUtil.showDialog(this, "提示", "正在加载......");
		Thread thread = new Thread()
		{
			public void run()
			{
				try
				{
					// userID goes into the query string as is.
					String Url = Data.GetIP() + "User/GetUserByID?id=" + userID;
					String resultStr = HttpUtil.doGet2(Url);
					// Gson returns null for empty input, which leads to the network_error branch
					// below; malformed JSON throws and ends in sendNetworkError.
					result = gson.fromJson(resultStr, GetUserByID_Res.class);

					Message m = new Message();
					Bundle bundle = new Bundle();
					if (result == null)
					{
						m.what = 0;
						bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
						m.setData(bundle);
						handler.sendMessage(m);
					}
					else if (result.isIsSuccess())
					{
						// Only what 1 is sent, with no bundle, because the handler reads the
						// result field itself.
						m.what = 1;
						handler.sendMessage(m);
					}
					else
					{
						m.what = 0;
						bundle.putString("RESULT_CODE", result.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
				catch (JsonSyntaxException e)
				{
					// Both catch blocks report the same network error, so any failure still
					// reaches handler and dismisses the dialog.
					e.printStackTrace();
					sendNetworkError();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					sendNetworkError();
				}
			}
		};
		thread.start();
	}

	/**
	 * Posts what 0 with the network_error text, the same message sent for a null result.
	 */
	private void sendNetworkError()
	{
		Message m = new Message();
		Bundle bundle = new Bundle();
		m.what = 0;
		bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
		m.setData(bundle);
		handler.sendMessage(m);
	}
}
