/*
 * Renders a home-screen fragment with two banner images, a rotating ad gallery and three
 * configurable shortcut tiles. onCreateView binds the views and starts a background request for
 * the ad list, whose result reaches the main thread through `handler` as message 1 (success) or 2
 * (anything else). onResume then runs changePart, which reads Config.xml and the "MorePartPlace"
 * preferences to decide which module each tile shows and which view id it gets. onClick routes
 * those ids and the fixed buttons to other screens, and the finished fragment stops the gallery's
 * auto-switching in onDestroy.
 */
package com.obtarel.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.constants.MyApp;
import com.obtarel.javabean.GetUserAdvList_Res;
import com.obtarel.javabean.ShowItem;
import com.obtarel.model.Advertising;
import com.obtarel.ui.AnnouncementActivity;
import com.obtarel.ui.CompanyAuditingActivity;
import com.obtarel.ui.FindGoodsActivity;
import com.obtarel.ui.FindGoodsIndexActivity;
import com.obtarel.ui.LoginActivity;
import com.obtarel.ui.MoreActivity;
import com.obtarel.ui.ProductCatagoryActivity;
import com.obtarel.ui.ResourceListActivity;
import com.obtarel.ui.ShopCarActivity;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.PageUtil;
import com.obtarel.util.ShowItemParserByPull;
import com.obtarel.util.Util;
import com.obtarel.widget.AdGalleryHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ContentFragment extends Fragment implements View.OnClickListener {

	ImageView adPic1_img, adPic2_img, part1_img, part2_img, part3_img;
	TextView part1_txt, part2_txt, part3_txt, ll_twitter_text;
	private ImageView llTwitter;
	private ImageView linearFindGoods;
	private ImageView linearAnnouncement;
	View mAdView;
	LinearLayout galleryContainer, part1, part2, part3, more;
	AdGalleryHelper mGalleryHelper;
	private GetUserAdvList_Res mGetUserAdvList_Res;
	/**
	 * Module ids as they appear in Config.xml's module ids and in the "No.1" to "No.3"
	 * preferences; changePart matches each tile against them.
	 */
	private final int baojia = 1;
	private final int ziyuandan = 2;
	private final int jiaoyishichang = 3;
	private final int jiagong = 4;
	private final int pinche = 5;
	/**
	 * Stays null until changePart first parses Config.xml successfully; if a later parse fails,
	 * the previous list is kept.
	 */
	private List<ShowItem> ShowItemList = null;
	/**
	 * Only ever set to true in this class, so once one resume sees a changed configuration, every
	 * later resume also rewrites the stored tile ids.
	 */
	private boolean configHasChange = false;
	private MyApp app;

	private Gson g_gson = new Gson();

	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;

	/**
	 * Filled by the handler with picture URLs of ad group 101 (banners) and 102 (gallery); the
	 * lists are appended to and never cleared here.
	 */
	private List<String> group101List = new ArrayList<String>();
	private List<String> group102List = new ArrayList<String>();
	/**
	 * Banner views in display order; the handler assigns group-101 URLs to them by index, so at
	 * most two banner pictures are used.
	 */
	private List<ImageView> AdImageViewList = new ArrayList<ImageView>();
	ArrayList<Integer> FragmentMorePart = new ArrayList<Integer>();
	/**
	 * Sent as the CompanyID query parameter of the ad request.
	 */
	private String shopid = "0";
	private ImageView shopCar = null;
	/**
	 * Runs after onCreateView, so the tile views that changePart changes are already bound.
	 */
	@Override
	public void onResume() {
		super.onResume();
		changePart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The layout is inflated without a parent, and initViews must run before anything reads the
	 * view fields.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mAdView = inflater.inflate(R.layout.layout_content, null);
		initViews();
		this.getPicUrl();
		return mAdView;
	}

	/**
	 * The HTTP call runs on a new thread; the parsed response is stored in a field and the handler
	 * reads it on the thread that created the fragment.
	 */
	private void getPicUrl() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					String string = HttpUtil.doGet(Data.NORMAL_URL
							+ "UserAdvs/GetUserAdvList?CompanyID=" + shopid);
					mGetUserAdvList_Res = g_gson.fromJson(string,
							GetUserAdvList_Res.class);
					// "true" sends message 1; "false", a null parse result, or any other value
					// sends message 2.
					if (mGetUserAdvList_Res != null
							&& mGetUserAdvList_Res.getIsSuccess()
									.equals("true")) {
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					} else if (mGetUserAdvList_Res != null && mGetUserAdvList_Res.getIsSuccess().equals("false")) {
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					} else {
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mGalleryHelper is set only once the handler has run. If the fragment is destroyed before
		// that, or the request failed with an exception, it is null and there is nothing to stop.
		if (mGalleryHelper != null) {
			mGalleryHelper.stopAutoSwitch();
		}
	}

	/**
	 * Each URL is passed twice to Advertising, with an empty third argument; a null URL is passed
	 * through unchanged.
	 */
	private void initGallery(String adUrl1, String adUrl2, String adUrl3) {
		final Advertising ad1 = new Advertising(adUrl1,
				adUrl1, "");
		final Advertising ad2 = new Advertising(adUrl2,
				adUrl2, "");
		final Advertising ad3 = new Advertising(adUrl3,
				adUrl3, "");
		final Advertising ads[] = { ad1, ad2, ad3 };
		galleryContainer = (LinearLayout) mAdView.findViewById(R.id.home_gallery);
		// Every call adds a new gallery view to the container and starts it switching
		// automatically; the helper field then refers to the newest one.
		mGalleryHelper = new AdGalleryHelper(getActivity(), ads, 5000);
		galleryContainer.addView(mGalleryHelper.getLayout());
		mGalleryHelper.startAutoSwitch();
	}

	/**
	 * Also builds the image options before the handler can display any banner, and attaches click
	 * listeners to the fixed buttons.
	 */
	private void initViews() {
		imageLoader = ImageLoader.getInstance();
		options = getDisplayImageOptions();
		llTwitter = (ImageView) mAdView.findViewById(R.id.ll_twitter);
		linearFindGoods = (ImageView) mAdView
				.findViewById(R.id.linearFindGoods);
		linearAnnouncement = (ImageView) mAdView
				.findViewById(R.id.linearAnnouncement);

		adPic1_img = (ImageView) mAdView.findViewById(R.id.adpic1);
		adPic2_img = (ImageView) mAdView.findViewById(R.id.adpic2);
		// Clearing first keeps the list at exactly two entries when the view is created again.
		AdImageViewList.clear();
		AdImageViewList.add(adPic1_img);
		AdImageViewList.add(adPic2_img);

		part1 = (LinearLayout) mAdView.findViewById(R.id.part1);
		part2 = (LinearLayout) mAdView.findViewById(R.id.part2);
		part3 = (LinearLayout) mAdView.findViewById(R.id.part3);
		part1_img = (ImageView) mAdView.findViewById(R.id.part1_img);
		part2_img = (ImageView) mAdView.findViewById(R.id.part2_img);
		part3_img = (ImageView) mAdView.findViewById(R.id.part3_img);
		part1_txt = (TextView) mAdView.findViewById(R.id.part1_txt);
		part2_txt = (TextView) mAdView.findViewById(R.id.part2_txt);
		part3_txt = (TextView) mAdView.findViewById(R.id.part3_txt);
		ll_twitter_text = (TextView) mAdView.findViewById(R.id.ll_twitter_text);
		more = (LinearLayout) mAdView.findViewById(R.id.more);
		shopCar = (ImageView) mAdView.findViewById(R.id.shopcar);
		initViewListener();
		app = new MyApp();
	}

	private void initViewListener() {
		llTwitter.setOnClickListener(this);
		linearFindGoods.setOnClickListener(this);
		linearAnnouncement.setOnClickListener(this);
		shopCar.setOnClickListener(this);
		more.setOnClickListener(this);
	}

	/**
	 * Every branch is guarded by Util.isFastDoubleClick so a quick second tap does not open a
	 * screen twice.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cases 1 to 3 are the ids changePart gives the tiles at runtime; a tile given id 4 or 5
		// reaches default and opens nothing.
		case 1:
			if (!Util.isFastDoubleClick()) {
				PageUtil.jump2Activity(getActivity(), FindGoodsIndexActivity.class);
			}
			break;
		case 2:
			if (!Util.isFastDoubleClick()) {
				PageUtil.jump2Activity(getActivity(), ResourceListActivity.class);
			}
			break;
		case 3:
			if (!Util.isFastDoubleClick()) {
				PageUtil.jump2Activity(getActivity(), ProductCatagoryActivity.class);
			}
			break;
		// Without a login this opens the login screen; with a login but no enabled company it
		// shows a toast and opens the company auditing screen; only with both does it open
		// FindGoodsActivity.
		case R.id.linearFindGoods:
			if (!Util.isFastDoubleClick()) {
				if (AppApplication.isLogin()) {
					if (AppApplication.isCompanyEnabled()) {
						PageUtil.jump2Activity(getActivity(), FindGoodsActivity.class);
					} else {
						Util.showShortToast(getActivity(), "请先提交两证进行认证!");
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								CompanyAuditingActivity.class);
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}	
			}
			break;
			
		case R.id.linearAnnouncement:
			if (!Util.isFastDoubleClick()) {
				PageUtil.jump2Activity(getActivity(), AnnouncementActivity.class);
			}
			break;
		case R.id.ll_twitter:
			if (!Util.isFastDoubleClick()) {
				
			}
			break;
		// Uses the same login and company checks as linearFindGoods, but gives no toast before
		// opening the auditing screen.
		case R.id.shopcar:
			if (!Util.isFastDoubleClick()) {
				if (AppApplication.isLogin()) {
					if (AppApplication.isCompanyEnabled()) {
						PageUtil.jump2Activity(getActivity(), ShopCarActivity.class);
					} else {
						PageUtil.jump2Activity(getActivity(), CompanyAuditingActivity.class);
					}
				} else {
					PageUtil.jump2Activity(getActivity(), LoginActivity.class);
				}
			}
			break;
		case R.id.more:
			if (!Util.isFastDoubleClick()) {
				PageUtil.jump2Activity(getActivity(), MoreActivity.class);
			}
			break;
		default:
			break;
		}
	}
	
	// 根据 Config.xml 动态设置首页的三个模块
	private void changePart() {
		// Defaults used for any tile that Config.xml does not fill, for example when fewer than
		// three items have display "1" or the asset cannot be read.
		int First = 1;
		int Second = 2;
		int Thrid = 3;
		
		SharedPreferences sharePreferences = this.getActivity().getSharedPreferences("MorePartPlace", android.content.Context.MODE_PRIVATE);
		
		try {
			// 从 Config.xml 中加载是否需要显示以及其id
			ShowItemList = ShowItemParserByPull.getShowItemData(this.getActivity().getAssets().open("Config.xml")); 
			
			// 比较配置信息版本有没有更新
			String version = sharePreferences.getString("version", "11111"); 
			// The version is the concatenation of every item's display flag, for example
			// "1","0","1","1","0" gives "10110"; a first run compares it against the default
			// "11111".
			StringBuilder sbd = new StringBuilder();
			for (int i = 0; i < ShowItemList.size(); i++) {
				sbd.append(ShowItemList.get(i).getDisplay());
			}
			if (!sbd.toString().equals(version)) 
				configHasChange = true;
			
			// The new version string is saved on every successful parse, whether or not it
			// changed.
			Editor editor = sharePreferences.edit();
			editor.putString("version", sbd.toString());
			editor.commit(); 
			
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// 取前三个要显示的模块的 id
		boolean FirstFlag = true;
		boolean SecondFlag = false;
		boolean ThridFlag = false;
		if (ShowItemList != null && ShowItemList.size() > 0) {
			// 遍历 config.xml
			for (int i = 0; i < ShowItemList.size(); i++) {
				
				// 显示标志为 "1" 时读取其模块 id
				if (ShowItemList.get(i).getDisplay().equals("1")) {
					// The three flags pass a single turn along: the first displayed item sets
					// First, the second sets Second, the third sets Thrid, and any later displayed
					// items are ignored.
					if(FirstFlag){
						First = Integer.parseInt(ShowItemList.get(i)
								.getModuleID());
						FirstFlag = false;
						SecondFlag = true;
						continue;
					}
					if(SecondFlag){
						Second = Integer.parseInt(ShowItemList.get(i)
								.getModuleID());
						SecondFlag = false;
						// SecondFlag is already false, so this keeps FirstFlag false as well.
						FirstFlag = SecondFlag;
						ThridFlag = true;
						continue;
					}
					if(ThridFlag){
						Thrid = Integer.parseInt(ShowItemList.get(i)
								.getModuleID());
						ThridFlag = false;
						continue;
					}
					
				}
			}
		}
		// 配置有变化时保存新读取的配置信息
		if (configHasChange) {
			// Without a change these keys keep their earlier values; on a first run with version
			// "11111", nothing is written and the reads below fall back to the parsed values.
			Editor editor = sharePreferences.edit();
			editor.putInt("No.1", First);
			editor.putInt("No.2", Second);
			editor.putInt("No.3", Thrid);
			editor.commit();
		}
		
		
		// 不管配置文件有没有改变，直接从 sharePreference 中读取配置
		FragmentMorePart.add(sharePreferences.getInt("No.1", First));
		FragmentMorePart.add(sharePreferences.getInt("No.2", Second));
		FragmentMorePart.add(sharePreferences.getInt("No.3", Thrid));
		
		MyApp.setMorePart(FragmentMorePart);

		// The three values pass through MyApp's static store and are read back by index; a value
		// outside 1 to 5 matches no case and leaves that tile as it was.
		switch ((int) MyApp.getMorePart().get(0)) {
		case baojia:
			part1.setId(1);
			part1_img.setImageResource(R.drawable.baojia);
			part1_txt.setText(R.string.qiugoubaojia);
			break;
		case ziyuandan:
			part1.setId(2);
			part1_img.setImageResource(R.drawable.ziyuandan);
			part1_txt.setText(R.string.ziyuandan);
			break;
		case jiaoyishichang:
			part1.setId(3);
			part1_img.setImageResource(R.drawable.jiaoyishichang);
			part1_txt.setText(R.string.jiaoyishichang);
			break;
		case jiagong:
			part1.setId(4);
			part1_img.setImageResource(R.drawable.jiagong);
			part1_txt.setText(R.string.jiagong);
			break;
		case pinche:
			part1.setId(5);
			part1_img.setImageResource(R.drawable.pinche);
			part1_txt.setText(R.string.wuliupinche);
			break;
		}
		// Tiles 2 and 3 use literal text, while tile 1 uses string resources.
		switch ((int) MyApp.getMorePart().get(1)) {
		case baojia:
			part2.setId(1);
			part2_img.setImageResource(R.drawable.baojia);
			part2_txt.setText("求购报价");
			break;
		case ziyuandan:
			part2.setId(2);
			part2_img.setImageResource(R.drawable.ziyuandan);
			part2_txt.setText("资源单");
			break;
		case jiaoyishichang:
			part2.setId(3);
			part2_img.setImageResource(R.drawable.jiaoyishichang);
			part2_txt.setText("交易市场");
			break;
		case jiagong:
			part2.setId(4);
			part2_img.setImageResource(R.drawable.jiagong);
			part2_txt.setText("加工");
			break;
		case pinche:
			part2.setId(5);
			part2_img.setImageResource(R.drawable.pinche);
			part2_txt.setText("物流");
			break;
		}
		switch ((int) MyApp.getMorePart().get(2)) {
		case baojia:
			part3.setId(1);
			part3_img.setImageResource(R.drawable.baojia);
			part3_txt.setText("求购报价");
			break;
		case ziyuandan:
			part3.setId(2);
			part3_img.setImageResource(R.drawable.ziyuandan);
			part3_txt.setText("资源单");
			break;
		case jiaoyishichang:
			part3.setId(3);
			part3_img.setImageResource(R.drawable.jiaoyishichang);
			part3_txt.setText("交易市场");
			break;
		case jiagong:
			part3.setId(4);
			part3_img.setImageResource(R.drawable.jiagong);
			part3_txt.setText("加工");
			break;
		case pinche:
			part3.setId(5);
			part3_img.setImageResource(R.drawable.pinche);
			part3_txt.setText("物流");
			break;
		}

		// The listeners are set after the ids change, so onClick sees the new ids 1 to 5.
		part1.setOnClickListener(this);
		part2.setOnClickListener(this);
		part3.setOnClickListener(this);

		// Emptied so that the next resume, which appends three new values, again starts from index
		// 0.
		FragmentMorePart.clear();
	}
	
	/**
	 * Built without an explicit Looper, so it handles messages on the thread that constructed the
	 * fragment.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Each entry's group number is parsed with Integer.valueOf, and a non-numeric
				// value throws on this thread; groups other than 101 and 102 are skipped.
				for (int i = 0; i < mGetUserAdvList_Res.getData().size(); i++) {
					switch (Integer.valueOf(mGetUserAdvList_Res.getData()
							.get(i).getGroupNO())) {
					case 101:
						group101List.add(mGetUserAdvList_Res.getData().get(i)
								.getPic());
						break;

					case 102:
						group102List.add(mGetUserAdvList_Res.getData().get(i)
								.getPic());
						break;
					}
				}

				// With one group-101 URL only the first banner is loaded and the second keeps its
				// layout image; with none, both get fixed background drawables.
				if (group101List.size() > 0) {
					for (int j = 0; j < AdImageViewList.size()
							&& j < group101List.size(); j++) {
						imageLoader.displayImage(group101List.get(j),
								AdImageViewList.get(j), options);
					}
				} else {
					adPic1_img.setBackgroundResource(R.drawable.cooperation);
					adPic2_img.setBackgroundResource(R.drawable.serve);
				}

				// The gallery always takes three slots: for example two group-102 URLs give (url0,
				// url1, null), and none gives three nulls.
				if (group102List.size() > 0) {
					initGallery(group102List.get(0),
							group102List.size() > 1 ? group102List.get(1) : null,
							group102List.size() > 2 ? group102List.get(2) : null);
				} else {
					initGallery(null, null, null);
				}
				break;
			// Failure still creates the gallery with three null URLs and sets the same fallback
			// banners as an empty group 101.
			case 2:
				initGallery(null, null, null);
				adPic1_img.setBackgroundResource(R.drawable.cooperation);
				adPic2_img.setBackgroundResource(R.drawable.serve);
				break;
			}
		};
	};
	
	/**
	 * Built only once; an empty URI or a failed load shows the serve drawable, and images are
	 * cached in memory and on disc without scaling.
	 */
	public DisplayImageOptions getDisplayImageOptions() {
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.serve)
					.showImageOnFail(R.drawable.serve).cacheInMemory(true)
					.imageScaleType(ImageScaleType.NONE).cacheOnDisc(true)
					.build();
		}
		return options;
	}
}
