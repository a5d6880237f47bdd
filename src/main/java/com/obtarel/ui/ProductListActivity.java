/*
 * Shows a paged, filterable product list. An AsyncTask posts the shared query object and appends
 * each returned page, and each response also rebuilds the type list and six filter grids. Tapping
 * a row opens product details and the row's cart button adds the item to the cart; both run on
 * worker threads and report back through the handler. Query state (page, sort, type key, filter
 * strings) lives in mProductQueryByPage, and getDataFromService resets paging before every
 * first-page load. changeType, isSerch and the *Temp lists carry state from a user action to the
 * next complete() call, so they must be set before the load starts.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.ConcernAdapter;
import com.obtarel.adapter.MyProductAdapter;
import com.obtarel.adapter.TypeAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.ConcernBean;
import com.obtarel.javabean.ProductQueryByPage;
import com.obtarel.javabean.ProductQueryByPage_Res;
import com.obtarel.javabean.Product_Res;
import com.obtarel.javabean.ShoppingCartAddProduct;
import com.obtarel.javabean.ShoppingCartAddProduct_Res;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.obtarel.widget.CircleBadgeView;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.photoselector.util.AnimationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also the click listener for the panel headers, the confirm and reset buttons and
 * the cart icon, all dispatched by view id in onClick.
 */
public class ProductListActivity extends Activity implements OnClickListener {
	private LinearLayout Type, titleRightContent, serch, btnBack, llSerch,
			llConfirm, llType, llJiaGe, llChongZhi;
	private ListView lvType;
	private GridView gvPinMing, gvCaiZhi, gvBiaoMian, gvGuiGe, gvGangChan,
			gvCangKu;
	/**
	 * pd is shared by the detail query, the cart add and the filter search, and is dismissed by
	 * whichever handler message or load completion arrives next.
	 */
	private ProgressDialog pd, mPrDialog;
	/**
	 * Message code posted by the detail thread when the query fails; the handler answers it with a
	 * failure toast.
	 */
	private static final int NO_DATA = 2;
	private TextView title, tvType, tvShaiXuan;
	private ImageView iv_right, imType, imShaiXuan, imJiaGe;
	private EditText serchKeyWord;
	/**
	 * Last parsed list response: it is first taken from the launching intent, then overwritten by
	 * each load, and read by the type-list click to map a type name to its key.
	 */
	private ProductQueryByPage_Res mProductQueryByPage_Res;
	private Toast toast;
	private MyProductAdapter adapter;
	private Product_Res mProduct_Res;
	private String productID;
	/**
	 * Server or fallback message, written on the cart thread before code 3 or 4 is posted, so the
	 * handler reads it after it is set.
	 */
	private String note;

	/**
	 * Rows of every page loaded since the last reset; this same list instance is handed to the
	 * adapter.
	 */
	private ArrayList<ProductQueryByPage_Res.Data.PagingData> productList;
	private RefreshLayout clv_Product = null;
	private Gson gson = new Gson();
	private String userID;
	/**
	 * Set by filter confirm; it makes an empty or failed result clear the list even past page 1.
	 */
	private boolean isSerch = false;
	/**
	 * When true, a successful cart add also opens the main screen; it is reset to false on resume
	 * and before each cart add.
	 */
	private boolean jump2car = false;
	/**
	 * Set when the type changes or the filters are reset; it tells setSerchList not to restore
	 * remembered choices and tells complete() to forget them.
	 */
	private boolean changeType = false;
	private ShoppingCartAddProduct_Res mShoppingCartAddProduct_Res;
	private ShoppingCartAddProduct mShoppingCartAddProduct;
	/**
	 * Handler code that only dismisses the progress dialog.
	 */
	private final int REFURBISH_DATA = 1;// 刷新
	/**
	 * Cart count shown in the badge; it is seeded from the app-wide badge text and incremented
	 * after each successful add.
	 */
	private int buyNum;
	private CircleBadgeView buyNumView;
	/**
	 * Type key sent as Breed; it stays 1 until a type is picked from lvType.
	 */
	private int Breed = 1;
	/**
	 * Sort value sent as SortType; the price header toggles it between 1 and 0.
	 */
	private int UpDown = 1;

	private ConcernAdapter PinMingAdapter, CaiZhiAdapter, BiaoMianAdapter,
			GuiGeAdapter, GangChanAdapter, CangKuAdapter;

	/**
	 * Filter options currently shown; they are rebuilt from the condition data of each response.
	 */
	private List<ConcernBean> PinMinglist = new ArrayList<ConcernBean>();
	private List<ConcernBean> CaiZhilist = new ArrayList<ConcernBean>();
	private List<ConcernBean> BiaoMianlist = new ArrayList<ConcernBean>();
	private List<ConcernBean> GuiGelist = new ArrayList<ConcernBean>();
	private List<ConcernBean> GangChanlist = new ArrayList<ConcernBean>();
	private List<ConcernBean> CangKulist = new ArrayList<ConcernBean>();

	/**
	 * Choices confirmed at the last search; used to re-tick matching options after the lists are
	 * rebuilt.
	 */
	private List<ConcernBean> PinMinglistTemp = new ArrayList<ConcernBean>();
	private List<ConcernBean> CaiZhilistTemp = new ArrayList<ConcernBean>();
	private List<ConcernBean> BiaoMianlistTemp = new ArrayList<ConcernBean>();
	private List<ConcernBean> GuiGelistTemp = new ArrayList<ConcernBean>();
	private List<ConcernBean> GangChanlistTemp = new ArrayList<ConcernBean>();
	private List<ConcernBean> CangKulistTemp = new ArrayList<ConcernBean>();

	private TypeAdapter typeAdapter;

	/**
	 * One request object reused across loads; filter fields persist between loads until confirm,
	 * reset or a type change overwrites them.
	 */
	private ProductQueryByPage mProductQueryByPage = new ProductQueryByPage();
	/**
	 * Type names in response order, shared by reference with typeAdapter.
	 */
	private List<String> typeList = new ArrayList<String>();
	// 分页参数
	private int pageIndex = 1;// 页码从1开始
	/**
	 * Bumped only by pull-to-refresh; each AsyncLoader captures it, so the result of any load
	 * started earlier is dropped.
	 */
	private int loadGeneration = 0;

	@Override
	protected void onResume() {
		super.onResume();
		jump2car = false;
		userID = AppApplication.mUser.getID();
		getDataFromService();
		if (!AppApplication.getBuyNumView().getText().equals("0")) {
			buyNumView.setVisibility(View.VISIBLE);
			buyNumView.setText(AppApplication.getBuyNumView().getText());
			buyNumView.show();
		} else {
			buyNumView.setText("0");
			buyNumView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_list);
		findView();
		initailView();
		// 设置下拉刷新
		clv_Product.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Invalidates loads still in flight before restarting from page 1; their
				// onPostExecute then skips complete().
				loadGeneration++;
				/**
				 * 设置刷新事件内容，当下拉刷新时会被调用
				 */
				pageIndex = 1;
				productList.clear();
				new AsyncLoader().execute();
				// Notifying right after the clear empties the visible list at once, before the new
				// page arrives.
				adapter.notifyDataSetChanged();
			}
		});
		// 设置上拉加载
		clv_Product.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			// complete() advanced pageIndex after the previous non-empty page, so this requests
			// the page after the last one received.
			@Override
			public void onLoad() {
				/**
				 * 设置加载事件内容，当上拉到达底部时会被调用
				 */
				new AsyncLoader().execute();
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 获取控件
	 */
	private void findView() {
		// findView creates the adapters and request objects as well as looking up views;
		// initailView uses all of them, so it must run first.
		mShoppingCartAddProduct = new ShoppingCartAddProduct();
		userID = AppApplication.mUser.getID();
		productList = new ArrayList<ProductQueryByPage_Res.Data.PagingData>();
		adapter = new MyProductAdapter(ProductListActivity.this, uiHandler,
				mListener);
		// Each filter grid gets its own adapter instance; the meaning of the 5 argument is defined
		// by ConcernAdapter.
		PinMingAdapter = new ConcernAdapter(ProductListActivity.this, 5);
		CaiZhiAdapter = new ConcernAdapter(ProductListActivity.this, 5);
		BiaoMianAdapter = new ConcernAdapter(ProductListActivity.this, 5);
		GuiGeAdapter = new ConcernAdapter(ProductListActivity.this, 5);
		GangChanAdapter = new ConcernAdapter(ProductListActivity.this, 5);
		CangKuAdapter = new ConcernAdapter(ProductListActivity.this, 5);

		lvType = (ListView) findViewById(R.id.lvType);
		gvPinMing = (GridView) findViewById(R.id.gvPinMing);
		gvCaiZhi = (GridView) findViewById(R.id.gvCaiZhi);
		gvBiaoMian = (GridView) findViewById(R.id.gvBiaoMian);
		gvGuiGe = (GridView) findViewById(R.id.gvGuiGe);
		gvGangChan = (GridView) findViewById(R.id.gvGangChan);
		gvCangKu = (GridView) findViewById(R.id.gvCangKu);
		tvType = (TextView) findViewById(R.id.tvType);
		tvShaiXuan = (TextView) findViewById(R.id.tvShaiXuan);
		imType = (ImageView) findViewById(R.id.imType);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		imShaiXuan = (ImageView) findViewById(R.id.imShaiXuan);
		imJiaGe = (ImageView) findViewById(R.id.imJiaGe);
		llSerch = (LinearLayout) findViewById(R.id.llSerch);
		llConfirm = (LinearLayout) findViewById(R.id.llConfirm);

		llChongZhi = (LinearLayout) findViewById(R.id.llChongZhi);
		llType = (LinearLayout) findViewById(R.id.llType);
		llJiaGe = (LinearLayout) findViewById(R.id.llJiaGe);

		Type = (LinearLayout) findViewById(R.id.type);
		serch = (LinearLayout) findViewById(R.id.serch);
		serchKeyWord = (EditText) findViewById(R.id.serchKeyWord);
		clv_Product = (RefreshLayout) findViewById(R.id.clv_collection);
		mPrDialog = new ProgressDialog(this);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		titleRightContent = (LinearLayout) findViewById(R.id.titleRightContent);
		title = (TextView) findViewById(R.id.title);
	}

	public void initailView() {
		// Requires the app-wide badge text to be an integer; parseInt throws otherwise.
		buyNum = Integer.parseInt(AppApplication.getBuyNumView().getText()
				.toString());

		// typeAdapter is given the current tvType text, which it later receives again through
		// setCurentText.
		typeAdapter = new TypeAdapter(this, typeList, tvType.getText()
				.toString());
		lvType.setAdapter(typeAdapter);

		PinMingAdapter.setDataList(PinMinglist, false);
		CaiZhiAdapter.setDataList(CaiZhilist, false);
		BiaoMianAdapter.setDataList(BiaoMianlist, false);
		GuiGeAdapter.setDataList(GuiGelist, false);
		GangChanAdapter.setDataList(GangChanlist, false);
		CangKuAdapter.setDataList(CangKulist, false);

		gvPinMing.setAdapter(PinMingAdapter);
		gvCaiZhi.setAdapter(CaiZhiAdapter);
		gvBiaoMian.setAdapter(BiaoMianAdapter);
		gvGuiGe.setAdapter(GuiGeAdapter);
		gvGangChan.setAdapter(GangChanAdapter);
		gvCangKu.setAdapter(CangKuAdapter);

		// The product-name grid uses the single-choice listener; the other five grids allow
		// several choices.
		gvPinMing.setOnItemClickListener(new GVItemSingleClickListener(
				PinMingAdapter, PinMinglist));
		gvCaiZhi.setOnItemClickListener(new GVItemClickListener(CaiZhiAdapter,
				CaiZhilist));
		gvBiaoMian.setOnItemClickListener(new GVItemClickListener(
				BiaoMianAdapter, BiaoMianlist));
		gvGuiGe.setOnItemClickListener(new GVItemClickListener(GuiGeAdapter,
				GuiGelist));
		gvGangChan.setOnItemClickListener(new GVItemClickListener(
				GangChanAdapter, GangChanlist));
		gvCangKu.setOnItemClickListener(new GVItemClickListener(CangKuAdapter,
				CangKulist));

		// The lists are still empty here, so each adapter starts with an empty, uncollapsed list.
		setLenth(PinMingAdapter, PinMinglist);
		setLenth(CaiZhiAdapter, CaiZhilist);
		setLenth(BiaoMianAdapter, BiaoMianlist);
		setLenth(GuiGeAdapter, GuiGelist);
		setLenth(GangChanAdapter, GangChanlist);
		setLenth(CangKuAdapter, CangKulist);

		// This is null if the intent has no such extra; the type click reads it, so it must be set
		// by then, either here or by a completed load.
		mProductQueryByPage_Res = (ProductQueryByPage_Res) getIntent()
				.getSerializableExtra("ProductQueryByPage_Res");

		llSerch.setOnClickListener(this);
		llConfirm.setOnClickListener(this);
		llChongZhi.setOnClickListener(this);
		llType.setOnClickListener(this);
		llJiaGe.setOnClickListener(this);

		title.setText("产品列表");
		iv_right.setImageResource(R.drawable.shopping_cart_w);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setOnClickListener(this);

		// The badge is attached to the title bar's right area and shows the cart count.
		buyNumView = new CircleBadgeView(ProductListActivity.this,
				titleRightContent);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView
				.setBackgroundDrawable(getResources()
						.getDrawable(
								com.obtarel.R.drawable.text_strok_shixin_red));
		buyNumView.setTextSize(12);
		buyNumView.setBadgeMargin(25, 10);
		buyNumView.setGravity(Gravity.CENTER);
		buyNumView.setBadgePosition(2);

		adapter.setDataList(productList);
		clv_Product.getListView().setAdapter(adapter);

		listviewListion();
		adapter.notifyDataSetChanged();

		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 防止双击事件-检测重复click的消息
				if (Util.isFastDoubleClick()) {
					return;
				} else {
					finish();
				}
			}
		});

		lvType.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Closes the type panel, which is open whenever its list can be tapped.
				album(Type, tvType, imType);
				tvType.setText(typeList.get(position));
				typeAdapter.setCurentText(tvType.getText().toString());
				typeAdapter.notifyDataSetChanged();
				// Maps the chosen name to its key by scanning the condition data. If no name
				// matches, Breed keeps its old value; if names repeat, the last match wins.
				for (int i = 0; i < mProductQueryByPage_Res.getData()
						.getConditionData().getBreed().size(); i++) {
					if (mProductQueryByPage_Res.getData().getConditionData()
							.getBreed().get(i).getValue()
							.equals(tvType.getText().toString())) {
						Breed = mProductQueryByPage_Res.getData()
								.getConditionData().getBreed().get(i).getKey();
					}
				}
				// Switching type drops every filter value and, through changeType, the remembered
				// choices, because the options are rebuilt for the new type.
				changeType = true;
				mProductQueryByPage.setKind(null);
				mProductQueryByPage.setMaterial(null);
				mProductQueryByPage.setSurface(null);
				mProductQueryByPage.setSurface(null);
				mProductQueryByPage.setSpec(null);
				mProductQueryByPage.setFactory(null);
				mProductQueryByPage.setWarehouseAddress(null);
				getDataFromService();
			}
		});
	}

	/**
	 * 初次加载或搜索数据
	 */
	private void getDataFromService() {
		// Every first-page load goes through here: paging restarts at 1 and the accumulated rows
		// are dropped before the loader runs, so complete() appends to an empty list.
		pageIndex = 1;
		productList.clear();
		new AsyncLoader().execute();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置筛选列表
	 * 
	 * @param mProductQueryByPage_Res
	 */
	private void setSerchList(ProductQueryByPage_Res mProductQueryByPage_Res) {
		// The lists are cleared and refilled in place because the grid listeners and adapters hold
		// these same list instances.
		PinMinglist.clear();
		CaiZhilist.clear();
		BiaoMianlist.clear();
		GuiGelist.clear();
		GangChanlist.clear();
		CangKulist.clear();
		typeList.clear();
		for (int i = 0; i < mProductQueryByPage_Res.getData()
				.getConditionData().getBreed().size(); i++) {
			typeList.add(mProductQueryByPage_Res.getData().getConditionData()
					.getBreed().get(i).getValue());
		}

		for (int i = 0; i < mProductQueryByPage_Res.getData()
				.getConditionData().getKind().size(); i++) {
			ConcernBean data = new ConcernBean();
			data.setName(mProductQueryByPage_Res.getData().getConditionData()
					.getKind().get(i));
			// Re-ticks an option whose name matches a choice confirmed earlier, so selections
			// survive reloads; this is skipped while changeType is set.
			if (!changeType) {
				for (int j = 0; j < PinMinglistTemp.size(); j++) {
					if (mProductQueryByPage_Res.getData().getConditionData()
							.getKind().get(i)
							.equals(PinMinglistTemp.get(j).getName())) {
						data.setChoice(true);
					}
				}
			}
			PinMinglist.add(data);
		}

		// With more than four options, the first entry is appended again at the end, so 5 options
		// become 6 entries.
		if (PinMinglist.size() > 4) {
			PinMinglist.add(PinMinglist.get(0));
		}

		for (int i = 0; i < mProductQueryByPage_Res.getData()
				.getConditionData().getMaterial().size(); i++) {
			ConcernBean data = new ConcernBean();
			data.setName(mProductQueryByPage_Res.getData().getConditionData()
					.getMaterial().get(i));
			if (!changeType) {
				for (int j = 0; j < CaiZhilistTemp.size(); j++) {
					if (mProductQueryByPage_Res.getData().getConditionData()
							.getMaterial().get(i)
							.equals(CaiZhilistTemp.get(j).getName())) {
						data.setChoice(true);
					}
				}
			}
			CaiZhilist.add(data);
		}

		if (CaiZhilist.size() > 4) {
			CaiZhilist.add(CaiZhilist.get(0));
		}

		for (int i = 0; i < mProductQueryByPage_Res.getData()
				.getConditionData().getSurface().size(); i++) {
			ConcernBean data = new ConcernBean();
			data.setName(mProductQueryByPage_Res.getData().getConditionData()
					.getSurface().get(i));
			if (!changeType) {
				for (int j = 0; j < BiaoMianlistTemp.size(); j++) {
					if (mProductQueryByPage_Res.getData().getConditionData()
							.getSurface().get(i)
							.equals(BiaoMianlistTemp.get(j).getName())) {
						data.setChoice(true);
					}
				}
			}

			BiaoMianlist.add(data);
		}

		if (BiaoMianlist.size() > 4) {
			BiaoMianlist.add(BiaoMianlist.get(0));
		}

		for (int i = 0; i < mProductQueryByPage_Res.getData()
				.getConditionData().getSpec().size(); i++) {
			ConcernBean data = new ConcernBean();
			data.setName(mProductQueryByPage_Res.getData().getConditionData()
					.getSpec().get(i));
			if (!changeType) {
				for (int j = 0; j < GuiGelistTemp.size(); j++) {
					if (mProductQueryByPage_Res.getData().getConditionData()
							.getSpec().get(i)
							.equals(GuiGelistTemp.get(j).getName())) {
						data.setChoice(true);
					}
				}
			}
			GuiGelist.add(data);
		}

		if (GuiGelist.size() > 4) {
			GuiGelist.add(GuiGelist.get(0));
		}

		for (int i = 0; i < mProductQueryByPage_Res.getData()
				.getConditionData().getFactory().size(); i++) {
			ConcernBean data = new ConcernBean();
			data.setName(mProductQueryByPage_Res.getData().getConditionData()
					.getFactory().get(i));
			if (!changeType) {
				for (int j = 0; j < GangChanlistTemp.size(); j++) {
					if (mProductQueryByPage_Res.getData().getConditionData()
							.getFactory().get(i)
							.equals(GangChanlistTemp.get(j).getName())) {
						data.setChoice(true);
					}
				}
			}
			GangChanlist.add(data);
		}

		if (GangChanlist.size() > 4) {
			GangChanlist.add(GangChanlist.get(0));
		}

		for (int i = 0; i < mProductQueryByPage_Res.getData()
				.getConditionData().getWarehouse().size(); i++) {
			ConcernBean data = new ConcernBean();
			data.setName(mProductQueryByPage_Res.getData().getConditionData()
					.getWarehouse().get(i));
			if (!changeType) {
				for (int j = 0; j < CangKulistTemp.size(); j++) {
					if (mProductQueryByPage_Res.getData().getConditionData()
							.getWarehouse().get(i)
							.equals(CangKulistTemp.get(j).getName())) {
						data.setChoice(true);
					}
				}
			}
			CangKulist.add(data);
		}

		if (CangKulist.size() > 4) {
			CangKulist.add(CangKulist.get(0));
		}

		// setLenth then decides for each grid whether it starts with four entries or the whole
		// list.
		setLenth(PinMingAdapter, PinMinglist);
		setLenth(CaiZhiAdapter, CaiZhilist);
		setLenth(BiaoMianAdapter, BiaoMianlist);
		setLenth(GuiGeAdapter, GuiGelist);
		setLenth(GangChanAdapter, GangChanlist);
		setLenth(CangKuAdapter, CangKulist);

		PinMingAdapter.notifyDataSetChanged();
		CaiZhiAdapter.notifyDataSetChanged();
		BiaoMianAdapter.notifyDataSetChanged();
		GuiGeAdapter.notifyDataSetChanged();
		GangChanAdapter.notifyDataSetChanged();
		CangKuAdapter.notifyDataSetChanged();
		typeAdapter.notifyDataSetChanged();
	}

	private void setLenth(ConcernAdapter concernAdapter,
			List<ConcernBean> beanList) {
		// Five is the threshold also used by the grid listeners. Example: 6 entries show the first
		// 4 with false; 3 entries are shown whole with true.
		if (beanList.size() >= 5) {
			concernAdapter.setDataList(beanList.subList(0, 4), false);
		} else {
			concernAdapter.setDataList(beanList, true);
		}
		concernAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示或隐藏筛选框
	 * 
	 * @param album
	 * @param tv
	 * @param Arrow
	 */
	private void album(LinearLayout album, TextView tv, ImageView Arrow) {
		// Toggles by current visibility: a hidden panel opens and its label takes the title color;
		// an open one closes and its label turns gray.
		if (album.getVisibility() == View.GONE) {
			tv.setTextColor(getResources().getColor(R.color.title_bar_color));
			popAlbum(album, Arrow);
		} else {
			hideAlbum(album, Arrow);
			tv.setTextColor(getResources().getColor(R.color.font_gray));
		}
	}

	private void popAlbum(LinearLayout album, ImageView Arrow) {

		album.setVisibility(View.VISIBLE);
		album.setAlpha(1.0f);
		// rotate arrow
		Arrow.setRotation(0.0F);

		new AnimationUtil(getApplicationContext(), R.anim.rotate_180_true)
				.setLinearInterpolator().startAnimation(Arrow);

		// anim gui popup
		new AnimationUtil(getApplicationContext(), R.anim.alpha_action_in)
				.setLinearInterpolator().startAnimation(album);

		Arrow.setRotation(180.0F);
	}

	private void hideAlbum(LinearLayout album, ImageView Arrow) {

		// The mirror of popAlbum: the arrow starts at 180 and is left at 0.
		album.setVisibility(View.GONE);
		album.setAlpha(1.0f);
		// rotate arrow back
		Arrow.setRotation(180.0F);

		new AnimationUtil(getApplicationContext(), R.anim.rotate_180_false)
				.setLinearInterpolator().startAnimation(Arrow);

		// anim gui disappear
		new AnimationUtil(getApplicationContext(), R.anim.alpha_action_out)
				.setLinearInterpolator().startAnimation(album);

		Arrow.setRotation(0.0F);
	}

	private void listviewListion() {
		// listview点击事件
		clv_Product.getListView().setOnItemClickListener(
				new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 防止双击事件-检测重复click的消息
						if (Util.isFastDoubleClick()) {
							return;
						} else {
							// The dialog is shown before the network call and is dismissed by
							// handler code 5 or NO_DATA.
							pd = ProgressDialog.show(ProductListActivity.this,
									"提示", "正在查询数据");
							if (productList != null && productList.size() > 0) {
								// position indexes productList directly, so the adapter must show
								// rows in list order.
								productID = productList.get(position).getID();
								Thread thread = new Thread() {
									@Override
									public void run() {
										try {
											// The GET carries the product id and user id as query
											// parameters. Parsing runs on this worker thread, and
											// case 5 reads the result on the main thread.
											mProduct_Res = gson
													.fromJson(
															HttpUtil.doGet(Data
																	.GetIP()
																	+ "Product/Detail?id="
																	+ productID
																	+ "&UserID="
																	+ userID),
															Product_Res.class);
											// Only a non-null body with data and IsSuccess "true"
											// opens the details; any other answer, or a parse or
											// network exception, posts NO_DATA.
											if (mProduct_Res != null
													&& mProduct_Res.getData() != null
													&& mProduct_Res
															.getIsSuccess()
															.equals("true")) {
												Message m = new Message();
												m.what = 5;
												handler.sendMessage(m);
											} else {
												Message m = new Message();
												m.what = NO_DATA;
												handler.sendMessage(m);
											}
										} catch (JsonSyntaxException e) {
											e.printStackTrace();
											handler.sendEmptyMessage(NO_DATA);
										} catch (Exception e) {
											e.printStackTrace();
											handler.sendEmptyMessage(NO_DATA);
										}
									}
								};
								thread.start();
							}
						}
					}
				});
	}

	/**
	 * 加载数据的异步方法
	 * 
	 */
	private class AsyncLoader extends
			AsyncTask<Void, Void, ProductQueryByPage_Res> {
		/**
		 * Captured when the task object is created, which is just before execute() at each call
		 * site.
		 */
		private final int generation = loadGeneration;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Copies the current page, sort, type and user into the shared request on the main
			// thread before the background post reads it. Filter fields set elsewhere are sent
			// unchanged, and the page size is fixed at 10.
			mProductQueryByPage.setBreed(Breed);
			mProductQueryByPage.setUserID(userID);
			mProductQueryByPage.setPageIndex(pageIndex);
			mProductQueryByPage.setSortType(UpDown);
			mProductQueryByPage.setPageSize(10);
			mProductQueryByPage.setATObjectType(1);
		}

		@Override
		protected ProductQueryByPage_Res doInBackground(Void... params) {
			try {
				// Malformed JSON yields null, which complete() reports as a server or network
				// error.
				mProductQueryByPage_Res = gson.fromJson(
						HttpUtil.doPost(mProductQueryByPage, Data.GetIP()
								+ "Product/ProductQueryByPage"),
						ProductQueryByPage_Res.class);
			} catch (JsonSyntaxException e) {
				mProductQueryByPage_Res = null;
			}
			return mProductQueryByPage_Res;
		}

		@Override
		protected void onPostExecute(ProductQueryByPage_Res result) {
			super.onPostExecute(result);
			// The dialog is dismissed even for a stale result, so a search dialog does not stay up
			// when a refresh overtakes it.
			if (pd != null)
				pd.dismiss();
			if (generation == loadGeneration) {
				complete(result);
			}
		}

	}

	/**
	 * 数据加载完成后执行的函数
	 * 
	 * @param mProductQueryByPage_Res
	 */
	private void complete(ProductQueryByPage_Res mProductQueryByPage_Res) {
		// Both indicators stop, whether the load was a refresh, a scroll load or a first load.
		clv_Product.setRefreshing(false);
		clv_Product.setLoading(false);
		// 判断是否获取数据成功
		if (mProductQueryByPage_Res != null) {
			// 获取成功时
			if (mProductQueryByPage_Res.getIsSuccess().equals("true")
					&& mProductQueryByPage_Res.getData().getPagingData().size() > 0) {
				List<ProductQueryByPage_Res.Data.PagingData> temp = mProductQueryByPage_Res
						.getData().getPagingData();
				productList.addAll(temp);
				// 如果数组元素大于0，那么下次刷新时将加载下一页数据
				if (temp.size() > 0) {
					pageIndex++;
				}
				if (productList != null && productList.size() > 0)
					sendMessage(UIHandler.LV_COMPLETE1);
				else
					sendMessage(NO_DATA);
				adapter.setDataList(productList);
				adapter.notifyDataSetChanged();
				// Once a search returns results the flag is cleared, so later empty pages while
				// scrolling do not clear the list; an empty first page always does.
				isSerch = false;
			} else if (isSerch || pageIndex == 1) {
				isSerch = false;
				productList.clear();
				adapter.setDataList(productList);
				adapter.notifyDataSetChanged();
				toast = Toast.makeText(ProductListActivity.this, "没找到所选择的产品！",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			// Filter options are rebuilt from every response that has data, including one with no
			// rows.
			if (mProductQueryByPage_Res.getData() != null)
				setSerchList(mProductQueryByPage_Res);
		} else { // 当获取数据后不成功的执行内容
			toast = Toast.makeText(ProductListActivity.this, "服务器忙或网络故障,稍后再试！",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		// After a type change or a reset, the remembered choices are forgotten once the new
		// options are built.
		if (changeType) {
			PinMinglistTemp.clear();
			CaiZhilistTemp.clear();
			BiaoMianlistTemp.clear();
			GuiGelistTemp.clear();
			GangChanlistTemp.clear();
			CangKulistTemp.clear();
		}
		changeType = false;
		adapter.notifyDataSetChanged();
	}

	/**
	 * 处理商品详情查询和加入购物车的结果
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFURBISH_DATA:
				if (pd != null)
					pd.dismiss();
				break;
			case NO_DATA:
				if (pd != null)
					pd.dismiss();
				toast = Toast.makeText(ProductListActivity.this,
						"产品查询失败，请检查网络！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			// Success: shows the server message, bumps both the local and the app-wide cart count,
			// and opens the main screen only when jump2car is set.
			case 3:
				AppApplication.setHaveAddToCar(true);
				if (pd != null)
					pd.dismiss();
				toast = Toast.makeText(ProductListActivity.this, note,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				buyNum++;
				buyNumView.setVisibility(View.VISIBLE);
				buyNumView.setText(buyNum + "");
				buyNumView.show();
				AppApplication.getBuyNumView().setText(buyNum + "");
				if (jump2car) {
					Intent intent = new Intent();
					intent.setClass(ProductListActivity.this,
							NewMainActivity.class);
					// Same extras as the cart icon sends in onClick.
					intent.putExtra("position", 2);
					intent.putExtra("Flag", true);
					startActivity(intent);
				}
				break;
			case 4:
				if (pd != null)
					pd.dismiss();
				toast = Toast.makeText(ProductListActivity.this, note,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			case 5:
				if (pd != null)
					pd.dismiss();
				Intent intent = new Intent();
				intent.setClass(ProductListActivity.this,
						ProductDetialActivity.class);
				// Relies on mProduct_Res, which the detail thread wrote before it posted code 5.
				intent.putExtra("pID", mProduct_Res.getData().getID());
				startActivity(intent);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Row-button callback from MyProductAdapter; only the add-to-cart button is handled, and
	 * double taps are dropped.
	 */
	private MyProductAdapter.MyClickListener mListener = new MyProductAdapter.MyClickListener() {
		@Override
		public void myOnClick(int position, View v) {
			switch (v.getId()) {
			case R.id.pushcar:
				// 防止双击事件-检测重复click的消息
				if (Util.isFastDoubleClick()) {
					return;
				} else {
					jump2car = false;
					goods2car(position);
				}
				break;
			}
		}
	};

	/**
	 * Static, so shared by every instance of this activity.
	 */
	private static UIHandler uiHandler = null;
	private static Message message = null;

	// 自定义Handler类，在主线程刷新列表数据
	private class UIHandler extends Handler {
		// 列表数据加载完成
		public static final int LV_COMPLETE1 = 1;

		// 重写handleMessage方法
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 当消息code为LV_COMPLETE1时，刷新列表
			case LV_COMPLETE1:
				if (productList != null) {
					adapter.setDataList(productList);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * Posts only when uiHandler is non-null; otherwise the call does nothing.
	 */
	public static void sendMessage(String msg, int position, int what) {
		if (uiHandler != null) {
			message = new Message();
			message.obj = msg;
			message.arg1 = position;
			message.what = what;
			uiHandler.sendMessage(message);
		}
	}

	/**
	 * complete() calls this after each non-empty page, and it also refreshes the adapter itself,
	 * so the list updates either way.
	 */
	public static void sendMessage(int what) {
		if (uiHandler != null) {
			uiHandler.sendEmptyMessage(what);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the filter panel first, then the type panel, and finishes only when neither
		// is open; returning true consumes the key in all three cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (serch.getVisibility() == View.VISIBLE) {
				hideAlbum(serch, imShaiXuan);
				tvShaiXuan.setTextColor(getResources()
						.getColor(R.color.font_gray));
			} else if (Type.getVisibility() == View.VISIBLE) {
				hideAlbum(Type, imType);
				tvType.setTextColor(getResources().getColor(R.color.font_gray));
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void goods2car(int position) {
		// A user who is not logged in is sent to login; a logged-in user whose company is not
		// enabled is sent to auditing; only then is the add request sent.
		if (AppApplication.isLogin()) {
			if (AppApplication.isCompanyEnabled()) {
				// productID is read on the main thread before the worker starts, so the worker
				// does not index the list.
				productID = productList.get(position).getID();
				pd = ProgressDialog.show(ProductListActivity.this, "提示",
						"正在加入购物车！");

				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							// Adds a count of 1; the request object is reused, so its fields are
							// overwritten on every add.
							mShoppingCartAddProduct.setProductID(productID);
							mShoppingCartAddProduct.setUserID(userID);
							mShoppingCartAddProduct.setCount((float) 1);
							mShoppingCartAddProduct.setATObjectType(1);
							mShoppingCartAddProduct_Res = gson
									.fromJson(
											HttpUtil.doPost(
													mShoppingCartAddProduct, Data.NORMAL_URL
															+ "ShoppingCart/ShoppingCartAddProduct"),
											ShoppingCartAddProduct_Res.class);
							// A null parse result or an exception is reported as a network error
							// via message 4.
							if (mShoppingCartAddProduct_Res != null) {
								if (mShoppingCartAddProduct_Res.getIsSuccess()
										.equals("true")) {
									note = mShoppingCartAddProduct_Res
											.getMessage();
									Message m = new Message();
									m.what = 3;
									handler.sendMessage(m);
								} else {
									note = mShoppingCartAddProduct_Res
											.getMessage();
									Message m = new Message();
									m.what = 4;
									handler.sendMessage(m);
								}
							} else {
								note = "网络连接错误！";
								Message m = new Message();
								m.what = 4;
								handler.sendMessage(m);
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							note = "网络连接错误！";
							handler.sendEmptyMessage(4);
						} catch (Exception e) {
							e.printStackTrace();
							note = "网络连接错误！";
							handler.sendEmptyMessage(4);
						}
					}
				};
				thread.start();
			} else {
				Intent intent = new Intent();
				intent.setClass(ProductListActivity.this,
						CompanyAuditingActivity.class);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(ProductListActivity.this, LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The type and filter panels are exclusive: opening one closes the other.
		case R.id.llType:
			album(Type, tvType, imType);
			if (serch.getVisibility() == View.VISIBLE) {
				hideAlbum(serch, imShaiXuan);
				tvShaiXuan.setTextColor(getResources().getColor(
						R.color.font_gray));
			}
			break;
		case R.id.llSerch:
			album(serch, tvShaiXuan, imShaiXuan);
			if (Type.getVisibility() == View.VISIBLE) {
				hideAlbum(Type, imType);
				tvType.setTextColor(getResources().getColor(R.color.font_gray));
			}
			break;
		case R.id.llJiaGe:
			// Sorting closes both panels before reloading.
			if (serch.getVisibility() == View.VISIBLE) {
				hideAlbum(serch, imShaiXuan);
				tvShaiXuan.setTextColor(getResources().getColor(
						R.color.font_gray));
			}
			if (Type.getVisibility() == View.VISIBLE) {
				hideAlbum(Type, imType);
				tvType.setTextColor(getResources().getColor(R.color.font_gray));
			}
			// isUp starts true, so the first tap sends UpDown 0 and the next sends 1, alternating;
			// each tap reloads from page 1 with the new order.
			if (isUp) {
				isUp = false;
				UpDown = 0;
				imJiaGe.setRotation(0.0F);
				new AnimationUtil(getApplicationContext(),
						R.anim.rotate_180_true).setLinearInterpolator()
						.startAnimation(imJiaGe);
				imJiaGe.setRotation(180.0F);

			} else {
				isUp = true;
				UpDown = 1;
				imJiaGe.setRotation(180.0F);
				new AnimationUtil(getApplicationContext(),
						R.anim.rotate_180_false).setLinearInterpolator()
						.startAnimation(imJiaGe);
				imJiaGe.setRotation(0.0F);
			}
			getDataFromService();
			break;
		case R.id.iv_right:
			Intent intent = new Intent();
			intent.setClass(ProductListActivity.this, NewMainActivity.class);
			intent.putExtra("position", 2);
			intent.putExtra("Flag", true);
			startActivity(intent);
			// Unlike the cart jump after an add, this also closes the list screen.
			finish();
			break;
		case R.id.llConfirm:
			album(serch, tvShaiXuan, imShaiXuan);
			// Marks the load as a search, so an empty answer clears the list in complete().
			isSerch = true;
			PinMinglistTemp.clear();
			CaiZhilistTemp.clear();
			BiaoMianlistTemp.clear();
			GuiGelistTemp.clear();
			GangChanlistTemp.clear();
			CangKulistTemp.clear();
			// For each grid, the ticked entries are remembered in the matching Temp list and their
			// names joined. Example: choices A and B build "A,B,", and the substring drops the
			// last comma, sending "A,B"; no choice sends null.
			StringBuffer Buffer = new StringBuffer();
			for (int i = 0; i < PinMinglist.size(); i++) {
				if (PinMinglist.get(i).isChoice()) {
					PinMinglistTemp.add(PinMinglist.get(i));
					Buffer.append(PinMinglist.get(i).getName() + ",");
				}
			}
			if (Buffer.toString().length() != 0) {
				mProductQueryByPage.setKind(Buffer.toString().substring(0,
						Buffer.toString().length() - 1));
			} else {
				mProductQueryByPage.setKind(null);
			}
			Buffer.setLength(0);

			for (int i = 0; i < CaiZhilist.size(); i++) {
				if (CaiZhilist.get(i).isChoice()) {
					CaiZhilistTemp.add(CaiZhilist.get(i));
					Buffer.append(CaiZhilist.get(i).getName() + ",");
				}
			}
			if (Buffer.toString().length() != 0) {
				mProductQueryByPage.setMaterial(Buffer.toString().substring(0,
						Buffer.toString().length() - 1));
			} else {
				mProductQueryByPage.setMaterial(null);
			}
			Buffer.setLength(0);

			for (int i = 0; i < BiaoMianlist.size(); i++) {
				if (BiaoMianlist.get(i).isChoice()) {
					BiaoMianlistTemp.add(BiaoMianlist.get(i));
					Buffer.append(BiaoMianlist.get(i).getName() + ",");
				}
			}
			if (Buffer.toString().length() != 0) {
				mProductQueryByPage.setSurface(Buffer.toString().substring(0,
						Buffer.toString().length() - 1));
			} else {
				mProductQueryByPage.setSurface(null);
			}
			Buffer.setLength(0);

			for (int i = 0; i < GuiGelist.size(); i++) {
				if (GuiGelist.get(i).isChoice()) {
					GuiGelistTemp.add(GuiGelist.get(i));
					Buffer.append(GuiGelist.get(i).getName() + ",");
				}
			}
			if (Buffer.toString().length() != 0) {
				mProductQueryByPage.setSpec(Buffer.toString().substring(0,
						Buffer.toString().length() - 1));
			} else {
				mProductQueryByPage.setSpec(null);
			}
			Buffer.setLength(0);

			for (int i = 0; i < GangChanlist.size(); i++) {
				if (GangChanlist.get(i).isChoice()) {
					GangChanlistTemp.add(GangChanlist.get(i));
					Buffer.append(GangChanlist.get(i).getName() + ",");
				}
			}
			if (Buffer.toString().length() != 0) {
				mProductQueryByPage.setFactory(Buffer.toString().substring(0,
						Buffer.toString().length() - 1));
			} else {
				mProductQueryByPage.setFactory(null);
			}
			Buffer.setLength(0);

			for (int i = 0; i < CangKulist.size(); i++) {
				if (CangKulist.get(i).isChoice()) {
					CangKulistTemp.add(CangKulist.get(i));
					Buffer.append(CangKulist.get(i).getName() + ",");
				}
			}
			if (Buffer.toString().length() != 0) {
				mProductQueryByPage.setWarehouseAddress(Buffer.toString()
						.substring(0, Buffer.toString().length() - 1));
			} else {
				mProductQueryByPage.setWarehouseAddress(null);
			}
			Buffer.setLength(0);
			String keyWord = serchKeyWord.getText().toString();
			// An empty keyword is sent as null.
			mProductQueryByPage.setKeyWord(keyWord.length() != 0 ? keyWord : null);

			// This dialog is dismissed in AsyncLoader.onPostExecute.
			pd = ProgressDialog.show(ProductListActivity.this, "提示", "正在查询！");
			getDataFromService();
			break;
		case R.id.llChongZhi:
			// Reset clears every filter field and the keyword but keeps the type and the sort.
			// changeType stops old choices from being re-ticked and clears the Temp lists after
			// the load.
			mProductQueryByPage.setKind(null);
			mProductQueryByPage.setMaterial(null);
			mProductQueryByPage.setSurface(null);
			mProductQueryByPage.setSurface(null);
			mProductQueryByPage.setSpec(null);
			mProductQueryByPage.setFactory(null);
			mProductQueryByPage.setWarehouseAddress(null);
			mProductQueryByPage.setKeyWord(null);
			serchKeyWord.setText("");
			changeType = true;
			getDataFromService();
			break;
		default:
			break;
		}
	}

	/**
	 * Single-choice handler for a grid: ticking an entry unticks every other entry, and tapping a
	 * ticked entry unticks it.
	 */
	public class GVItemSingleClickListener implements OnItemClickListener {

		private ConcernAdapter concernAdapter;
		private List<ConcernBean> beanList;

		public GVItemSingleClickListener(ConcernAdapter concernAdapter,
				List<ConcernBean> beanList) {
			super();
			this.concernAdapter = concernAdapter;
			this.beanList = beanList;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (beanList.get(position).isChoice()) {
				// In a list of five or more entries, the last visible cell never changes
				// selection.
				if (beanList.size() >= 5
						&& position == (concernAdapter.getCount() - 1)) {
					// 展开/收起项不改变选中状态
				} else {
					beanList.get(position).setChoice(false);
				}
			} else {
				if (beanList.size() >= 5
						&& position == (concernAdapter.getCount() - 1)) {
					// 展开/收起项不改变选中状态
				} else {
					for (int i = 0; i < beanList.size(); i++) {
						if (i == position) {
							continue;
						} else {
							beanList.get(i).setChoice(false);
						}
					}
					beanList.get(position).setChoice(true);
				}
			}

			// When the last visible cell is tapped, a count under 5 switches to the whole list
			// with true, and a count of 5 or more switches to the first four entries with false.
			if (position == concernAdapter.getCount() - 1
					&& concernAdapter.getCount() < 5) {
				concernAdapter.setDataList(beanList, true);
			} else if (position == concernAdapter.getCount() - 1
					&& concernAdapter.getCount() >= 5) {
				concernAdapter.setDataList(beanList.subList(0, 4), false);
			}

			concernAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Multi-choice version: each tap flips only the tapped entry and leaves the others as they
	 * are.
	 */
	public class GVItemClickListener implements OnItemClickListener {

		private ConcernAdapter concernAdapter;

		private List<ConcernBean> beanList;

		public GVItemClickListener(ConcernAdapter concernAdapter,
				List<ConcernBean> beanList) {
			super();
			this.concernAdapter = concernAdapter;
			this.beanList = beanList;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (beanList.get(position).isChoice()) {
				if (beanList.size() >= 5
						&& position == (concernAdapter.getCount() - 1)) {
					// 展开/收起项不改变选中状态
				} else {
					beanList.get(position).setChoice(false);
				}
			} else {
				if (beanList.size() >= 5
						&& position == (concernAdapter.getCount() - 1)) {
					// 展开/收起项不改变选中状态
				} else {
					beanList.get(position).setChoice(true);
				}
			}

			// Same expand and collapse rule as the single-choice listener.
			if (position == concernAdapter.getCount() - 1
					&& concernAdapter.getCount() < 5) {
				concernAdapter.setDataList(beanList, true);
			} else if (position == concernAdapter.getCount() - 1
					&& concernAdapter.getCount() >= 5) {
				concernAdapter.setDataList(beanList.subList(0, 4), false);
			}

			concernAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Price sort direction; true matches the initial UpDown of 1.
	 */
	private boolean isUp = true;
}
