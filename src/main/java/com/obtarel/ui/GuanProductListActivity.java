/*
 * Shows a pull-to-refresh list of products that starts with the rows passed in the launching
 * intent and pages in more rows from the server's Product/ProductQueryByPage endpoint through
 * AsyncLoader, filtered by a slide-up search panel. On create, three worker threads read filter
 * options for the ParaGroupCode groups GCMaterial, Kind and Shape from ParaSettingDBManager, and a
 * fourth fetches factories over HTTP. Results go back to the main thread, mostly through handler's
 * message codes, which fill the option maps and the GroupSelectCheckBoxs groups. Checkbox clicks
 * build comma-terminated selection lists that closeSerch joins into mProductQueryByPage. Row taps
 * fetch product detail and the cart buttons post a cart add, each on a thread that reports back
 * through handler.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.MyProductAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.db.ParaSettingDBManager;
import com.obtarel.javabean.GetAllFactory_Res;
import com.obtarel.javabean.ProductQueryByPage;
import com.obtarel.javabean.ProductQueryByPage_Res;
import com.obtarel.javabean.Product_Res;
import com.obtarel.javabean.ShoppingCartAddProduct;
import com.obtarel.javabean.ShoppingCartAddProduct_Res;
import com.obtarel.model.ParaSetting;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.obtarel.widget.GroupSelectCheckBoxs;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.photoselector.util.AnimationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GuanProductListActivity extends Activity {

	/**
	 * Static so the static sendMessage overloads can reach it; both overloads check for null and
	 * then drop the message, and nothing in this class assigns it.
	 */
	private static UIHandler uiHandler = null;
	private static Message message = null;
	/**
	 * A "what" code for the static sendMessage(int); complete() sends it when a successful
	 * response leaves productList empty.
	 */
	public static final int NO_DATA = 2;

	/**
	 * Each map holds option index to display name, with keys 0..n-1 in the order the options were
	 * loaded. The checkbox callbacks use these keys to turn a clicked position back into a name.
	 */
	private HashMap<Integer, String> mCaizhiData = new HashMap<Integer, String>();
	private HashMap<Integer, String> mPinLeiData = new HashMap<Integer, String>();
	private HashMap<Integer, String> mXingZhuangData = new HashMap<Integer, String>();
	private HashMap<Integer, String> mChangShangData = new HashMap<Integer, String>();

	/**
	 * Rows read on worker threads: ParaSetting1 holds the GCMaterial group, ParaSetting2 the Shape
	 * group and ParaSetting3 the Kind group. Handler cases 6, 8 and 7 copy them into the maps
	 * above.
	 */
	private ArrayList<ParaSetting> ParaSetting1 = new ArrayList<ParaSetting>();
	private ArrayList<ParaSetting> ParaSetting2 = new ArrayList<ParaSetting>();
	private ArrayList<ParaSetting> ParaSetting3 = new ArrayList<ParaSetting>();

	/**
	 * Selected names in click order, each stored with a trailing comma so closeSerch can join them
	 * directly. add does not check for duplicates, and removal drops every matching entry.
	 */
	private ArrayList<String> caiZhiList = new ArrayList<String>();
	private ArrayList<String> pinLeiList = new ArrayList<String>();
	private ArrayList<String> xingZhuangList = new ArrayList<String>();
	private ArrayList<String> changShangList = new ArrayList<String>();

	private ArrayList<ProductQueryByPage_Res.Data.PagingData> productList;
	private ShoppingCartAddProduct mShoppingCartAddProduct;
	private ShoppingCartAddProduct_Res mShoppingCartAddProduct_Res;
	private MyProductAdapter adapter;
	private LinearLayout layoutAlbum;
	private LinearLayout serchTable;
	private LinearLayout goBack;
	private TextView title;
	private ImageView goShopCar;
	private GroupSelectCheckBoxs caiZhisscb;
	private GroupSelectCheckBoxs pinLeisscb;
	private GroupSelectCheckBoxs xingZhuangsscb;
	private GroupSelectCheckBoxs changshangsscb;
	private PullToRefreshListView clv_Product = null;
	private EditText starthoudu;
	private EditText endhoudu;
	private EditText startkuandu;
	private EditText endkuandu;
	private EditText startchangdu;
	private EditText endchangdu;
	private EditText startwaijing;
	private EditText endwaijing;
	private Product_Res mProduct_Res;
	private ProgressDialog mPrDialog;
	private Toast toast;
	private Gson gson = new Gson();
	private TextView tvNoDate = null;
	/**
	 * isSerch turns true at the first closeSerch and is never reset here. It decides which toast
	 * complete() shows when a response is unsuccessful.
	 */
	private boolean atLoad = false;
	private boolean isSerch = false;
	/**
	 * Set by goBuy and cleared by the pushcar button and onResume. Handler case 3 reads it after a
	 * cart add succeeds, to decide whether to open the cart screen.
	 */
	private boolean jump2car = false;
	private String kind;
	private String note;
	private String productID;
	private String userID;
	/**
	 * Next page to request. It starts at 2 while productList holds the rows from the intent.
	 * Pull-down and closeSerch reset it to 1 and clear the list; complete() moves it up only when
	 * a page returns rows.
	 */
	private int pageIndex = 2;
	/**
	 * A "what" code shared by UIHandler and the static sendMessage, used when productList has rows
	 * to show.
	 */
	private final int REFURBISH_DATA = 1;
	/**
	 * One request object, reused for every page load. closeSerch writes the filters into it, and
	 * AsyncLoader overwrites the paging and tracking fields before each post.
	 */
	private ProductQueryByPage mProductQueryByPage = new ProductQueryByPage();
	private GetAllFactory_Res result;
	private ProgressDialog pd;
	private ParaSettingDBManager mParaSettingDB1;
	private ParaSettingDBManager mParaSettingDB2;
	private ParaSettingDBManager mParaSettingDB3;
	private ProductQueryByPage_Res mProductQueryByPage_Res;

	@Override
	protected void onResume() {
		// Runs after a return from the cart, login or other screens. Clearing jump2car stops a
		// late cart-add reply from opening the cart, and userID is re-read in case the user logged
		// in meanwhile.
		super.onResume();
		jump2car = false;
		userID = AppApplication.mUser.getID();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initail must run first because it creates clv_Product and adapter, which the refresh
		// listener below uses. The three option queries and GetFactory then run in parallel
		// threads.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guan_product_list);
		initail();
		chacaizhi();
		chapinlei();
		chaxingzhuang();
		GetFactory();
		clv_Product
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down restarts at page 1 with an empty list. notifyDataSetChanged
						// shows the emptied list right away, while the loader fills it later in
						// complete().
						pageIndex = 1;
						productList.clear();
						new AsyncLoader().execute();
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up keeps pageIndex as complete() left it, so a page that came back
						// empty is asked for again on the next pull.
						new AsyncLoader().execute();
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Builds the views and wires the listeners. It reads the "ProductQueryByPage_Res" serializable
	 * extra and the string extra used as kind, and copies that extra's paging data into
	 * productList before the adapter is attached.
	 */
	public void initail() {
		userID = AppApplication.mUser.getID();
		mShoppingCartAddProduct = new ShoppingCartAddProduct();
		adapter = new MyProductAdapter(this, uiHandler, mListener);
		productList = new ArrayList<ProductQueryByPage_Res.Data.PagingData>();
		mProductQueryByPage_Res = (ProductQueryByPage_Res) getIntent()
				.getSerializableExtra("ProductQueryByPage_Res");
		productList.addAll(mProductQueryByPage_Res.getData().getPagingData());
		kind = getIntent().getStringExtra("类型");
		starthoudu = (EditText) findViewById(R.id.starthoudu);
		endhoudu = (EditText) findViewById(R.id.endhoudu);
		// Each range field takes the phone input type, which brings up a numeric-style keypad.
		starthoudu.setInputType(InputType.TYPE_CLASS_PHONE);
		endhoudu.setInputType(InputType.TYPE_CLASS_PHONE);
		startkuandu = (EditText) findViewById(R.id.startkuandu);
		endkuandu = (EditText) findViewById(R.id.endkuandu);
		startkuandu.setInputType(InputType.TYPE_CLASS_PHONE);
		endkuandu.setInputType(InputType.TYPE_CLASS_PHONE);
		startchangdu = (EditText) findViewById(R.id.startchangdu);
		endchangdu = (EditText) findViewById(R.id.endchangdu);
		startchangdu.setInputType(InputType.TYPE_CLASS_PHONE);
		endchangdu.setInputType(InputType.TYPE_CLASS_PHONE);
		startwaijing = (EditText) findViewById(R.id.guan_startwaijing);
		endwaijing = (EditText) findViewById(R.id.guan_endwaijing);
		startwaijing.setInputType(InputType.TYPE_CLASS_PHONE);
		endwaijing.setInputType(InputType.TYPE_CLASS_PHONE);
		caiZhisscb = (GroupSelectCheckBoxs) findViewById(R.id.caizhisscb);
		pinLeisscb = (GroupSelectCheckBoxs) findViewById(R.id.pinleisscb);
		xingZhuangsscb = (GroupSelectCheckBoxs) findViewById(R.id.xingzhuangsscb);
		changshangsscb = (GroupSelectCheckBoxs) findViewById(R.id.changshangsscb);
		tvNoDate = (TextView) findViewById(R.id.tv_no_data);
		layoutAlbum = (LinearLayout) findViewById(R.id.serch_countent);
		serchTable = (LinearLayout) findViewById(R.id.serch);
		// The adapter holds the same productList instance, so later addAll and clear calls only
		// need notifyDataSetChanged to show up.
		adapter.setDataList(productList);
		clv_Product = (PullToRefreshListView) findViewById(R.id.clv_collection);
		// Mode.BOTH enables both pull-down (reload from page 1) and pull-up (next page).
		clv_Product.setMode(Mode.BOTH);
		initListView();
		clv_Product.setAdapter(adapter);
		listviewListion();

		mPrDialog = new ProgressDialog(this);
		listviewListion();
		caiZhisscb.setOnSelectListener(new CaizhiOnSSChkClickEvent());
		pinLeisscb.setOnSelectListener(new pinLeiOnSSChkClickEvent());
		xingZhuangsscb.setOnSelectListener(new xingZhuangOnSSChkClickEvent());
		changshangsscb.setOnSelectListener(new changshangOnSSChkClickEvent());
		title = (TextView) findViewById(R.id.title);
		title.setText("管材");
		goBack = (LinearLayout) findViewById(R.id.btnBack);
		goBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!Util.isFastDoubleClick()) {
					finish();
				}
			}
		});
		goShopCar = (ImageView) findViewById(R.id.iv_right);
		goShopCar.setImageResource(R.drawable.go_shop_car_background);
		goShopCar.setVisibility(View.VISIBLE);
		goShopCar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!Util.isFastDoubleClick()) {
					if (AppApplication.isLogin()) {
						// Login comes first, then company approval; only a logged-in user with an
						// enabled company reaches ShopCarActivity.
						if (AppApplication.isCompanyEnabled()) {
							Intent intent2 = new Intent();
							intent2.setClass(GuanProductListActivity.this,
									ShopCarActivity.class);
							startActivity(intent2);
						} else {
							Intent intent1 = new Intent();
							intent1.setClass(
									GuanProductListActivity.this,
									CompanyAuditingActivity.class);
							startActivity(intent1);
						}
					} else {
						Intent intent = new Intent();
						intent.setClass(GuanProductListActivity.this,
								LoginActivity.class);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Sets the texts of the pull header and footer. The getLoadingLayoutProxy setters near the end
	 * run after the first group and replace those texts, so the later strings are the ones shown.
	 */
	private void initListView() {
		ILoadingLayout startLabels = clv_Product.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");
		ILoadingLayout endLabels = clv_Product.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");

		clv_Product.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		clv_Product.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"放开加载...");
		clv_Product.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");

		clv_Product.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		clv_Product.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"放开刷新...");
		clv_Product.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新...");
	}

	/**
	 * Reads the GCMaterial options off the main thread. Message 6 tells handler to copy them into
	 * mCaizhiData. Message 5 makes handler call this method again, so an empty table is queried
	 * again at once, with no delay or limit.
	 */
	public void chacaizhi() {
		Thread thread1 = new Thread() {
			@Override
			public void run() {
				mParaSettingDB1 = ParaSettingDBManager
						.getInstance(getBaseContext());
				mParaSettingDB1.openDB();
				ParaSetting1
						.addAll(mParaSettingDB1
								.queryParaDisplayName(
										"ParaGroupCode =?",
										new String[] { "GCMaterial" }));
				if (ParaSetting1.size() <= 0) {
					Message m = new Message();
					m.what = 5;
					handler.sendMessage(m);
				} else {
					Message m = new Message();
					m.what = 6;
					handler.sendMessage(m);
				}
			}
		};
		thread1.start();
	}

	/**
	 * Same pattern for the Kind group: message 7 fills mPinLeiData and message 9 retries when no
	 * rows come back.
	 */
	private void chapinlei() {
		Thread thread3 = new Thread() {
			@Override
			public void run() {
				mParaSettingDB3 = ParaSettingDBManager
						.getInstance(getBaseContext());
				mParaSettingDB3.openDB();
				ParaSetting3.addAll(mParaSettingDB3.queryParaDisplayName(
						"ParaGroupCode =?", new String[] { "Kind" }));
				if (ParaSetting3.size() <= 0) {
					Message m = new Message();
					m.what = 9;
					handler.sendMessage(m);
				} else {
					Message m = new Message();
					m.what = 7;
					handler.sendMessage(m);
				}
			}
		};
		thread3.start();
	}

	/**
	 * Same pattern for the Shape group: message 8 fills mXingZhuangData and message 10 retries
	 * when no rows come back.
	 */
	private void chaxingzhuang() {
		Thread thread2 = new Thread() {
			@Override
			public void run() {
				mParaSettingDB2 = ParaSettingDBManager
						.getInstance(getBaseContext());
				mParaSettingDB2.openDB();
				ParaSetting2.addAll(mParaSettingDB2.queryParaDisplayName(
						"ParaGroupCode =?", new String[] { "Shape" }));
				if (ParaSetting2.size() <= 0) {
					Message m = new Message();
					m.what = 10;
					handler.sendMessage(m);
				} else {
					Message m = new Message();
					m.what = 8;
					handler.sendMessage(m);
				}
			}
		};
		thread2.start();
	}

	/**
	 * Fetches factory names over HTTP on a worker thread. A parse or network failure leaves result
	 * unset, and message 11 makes handler start this method again.
	 */
	private void GetFactory() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					result = gson.fromJson(HttpUtil
							.doGet2(Data.NORMAL_URL
									+ "ParaSetting/GetAllFactory"),
							GetAllFactory_Res.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (result != null) {
					// List index i becomes map key i, so checkbox position p maps back to
					// result.getData().get(p-1).
					for (int i = 0; i < result.getData().size(); i++) {
						mChangShangData.put(i, result.getData().get(i));
					}
					// setData touches views, so it is posted to the main thread. mChangShangData
					// is filled before the post.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							changshangsscb.setData(mChangShangData, false);
						}
					});
				} else {
					Message m = new Message();
					m.what = 11;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	private class CaizhiOnSSChkClickEvent implements
			GroupSelectCheckBoxs.OnSelectListener {
		@Override
		public void onSelect(int position) {
			caiZhicheckBoxProcess(position, caiZhiList);

		}
	}

	/**
	 * The signed position encodes the action. A positive p checks item p-1 and appends its name
	 * with a comma; a negative p unchecks item -p-1. For example, 3 appends mCaizhiData.get(2)+","
	 * and -3 removes every entry equal to that string.
	 */
	private void caiZhicheckBoxProcess(final int position,
			ArrayList<String> List) {
		if (position > 0) {
			List.add(mCaizhiData.get(position - 1) + ",");
			System.out.println("添加了：" + mCaizhiData.get(position - 1) + ",");
		} else {
			Iterator<String> iter = List.iterator();
			while (iter.hasNext()) {
				// position * -1 - 1 turns -3 into key 2, the same key that +3 used when the item
				// was added.
				if (iter.next().equals(mCaizhiData.get(position * -1 - 1) + ",")) {
					iter.remove();
					System.out.println("去除了："
							+ mCaizhiData.get(position * -1 - 1) + ",");
				}
			}
		}
	}

	private class pinLeiOnSSChkClickEvent implements
			GroupSelectCheckBoxs.OnSelectListener {
		@Override
		public void onSelect(int position) {
			pinLeicheckBoxProcess(position, pinLeiList);
		}
	}

	/**
	 * Same signed-position scheme as caiZhicheckBoxProcess, applied to mPinLeiData and pinLeiList.
	 */
	private void pinLeicheckBoxProcess(final int position, ArrayList<String> List) {
		if (position > 0) {
			List.add(mPinLeiData.get(position - 1) + ",");
			System.out.println("添加了：" + mPinLeiData.get(position - 1) + ",");

		} else {
			Iterator<String> iter = List.iterator();
			while (iter.hasNext()) {
				if (iter.next().equals(mPinLeiData.get(position * -1 - 1) + ",")) {
					iter.remove();
					System.out.println("去除了："
							+ mPinLeiData.get(position * -1 - 1) + ",");
				}
			}
		}
	}

	private class xingZhuangOnSSChkClickEvent implements
			GroupSelectCheckBoxs.OnSelectListener {
		@Override
		public void onSelect(int position) {
			xingZhuangcheckBoxProcess(position, xingZhuangList);
		}
	}

	/**
	 * Same signed-position scheme, applied to mXingZhuangData and xingZhuangList.
	 */
	private void xingZhuangcheckBoxProcess(final int position,
			ArrayList<String> List) {
		if (position > 0) {
			List.add(mXingZhuangData.get(position - 1) + ",");
			System.out.println("添加了：" + mXingZhuangData.get(position - 1) + ",");

		} else {
			Iterator<String> iter = List.iterator();
			while (iter.hasNext()) {
				if (iter.next().equals(
						mXingZhuangData.get(position * -1 - 1) + ",")) {
					iter.remove();
					System.out.println("去除了："
							+ mXingZhuangData.get(position * -1 - 1) + ",");
				}
			}
		}
	}

	private class changshangOnSSChkClickEvent implements
			GroupSelectCheckBoxs.OnSelectListener {
		@Override
		public void onSelect(int position) {
			changShangcheckBoxProcess(position, changShangList);
		}
	}

	/**
	 * Same signed-position scheme, applied to mChangShangData and changShangList; the names come
	 * from the GetFactory response.
	 */
	private void changShangcheckBoxProcess(final int position,
			ArrayList<String> List) {
		if (position > 0) {
			List.add(mChangShangData.get(position - 1) + ",");
			System.out.println("添加了：" + mChangShangData.get(position - 1) + ",");

		} else {
			Iterator<String> iter = List.iterator();
			while (iter.hasNext()) {
				if (iter.next().equals(
						mChangShangData.get(position * -1 - 1) + ",")) {
					iter.remove();
					System.out.println("去除了："
							+ mChangShangData.get(position * -1 - 1) + ",");
				}
			}
		}
	}

	/**
	 * Only toggles the panel. album() opens it when it is hidden, and no filter changes here.
	 */
	public void openSerch(View v) {
		if (!Util.isFastDoubleClick()) {
			album();
		}
	}


	/**
	 * Toggles the panel, then copies every filter into mProductQueryByPage and reloads from page
	 * 1. An empty selection list or an empty text field becomes null, so each search fully
	 * replaces the previous filters.
	 */
	public void closeSerch(View v) {
		if (!Util.isFastDoubleClick()) {
			album();
			isSerch = true;
			if (caiZhiList.size() != 0) {
				// Entries already end in commas, so selections "A," and "B," join to "A,B," with a
				// trailing comma.
				StringBuffer sBuffer = new StringBuffer();
				for (int i = 0; i < caiZhiList.size(); i++) {
					sBuffer.append(caiZhiList.get(i));
				}
				mProductQueryByPage.setMaterial(sBuffer.toString());
			} else {
				mProductQueryByPage.setMaterial(null);
			}
			if (changShangList.size() != 0) {
				StringBuffer sBuffer = new StringBuffer();
				for (int i = 0; i < changShangList.size(); i++) {
					sBuffer.append(changShangList.get(i));
				}
				mProductQueryByPage.setFactory(sBuffer.toString());
			} else {
				mProductQueryByPage.setFactory(null);
			}
			if (pinLeiList.size() != 0) {
				StringBuffer sBuffer = new StringBuffer();
				for (int i = 0; i < pinLeiList.size(); i++) {
					sBuffer.append(pinLeiList.get(i));
				}
				mProductQueryByPage.setKind(sBuffer.toString());
			} else {
				mProductQueryByPage.setKind(null);
			}
			if (xingZhuangList.size() != 0) {
				StringBuffer sBuffer = new StringBuffer();
				for (int i = 0; i < xingZhuangList.size(); i++) {
					sBuffer.append(xingZhuangList.get(i));
				}
				mProductQueryByPage.setShape(sBuffer.toString());
			} else {
				mProductQueryByPage.setShape(null);
			}
			// Range texts are passed as typed, with no number parsing or start-before-end check.
			if (starthoudu.getText().toString().equals("")) {
				mProductQueryByPage.setThicknessStart(null);
			} else {
				System.out.println("厚度开始");
				mProductQueryByPage.setThicknessStart(starthoudu.getText()
						.toString());
			}
			if (endhoudu.getText().toString().equals("")) {
				mProductQueryByPage.setThicknessEnd(null);
			} else {
				System.out.println("厚度结束");
				mProductQueryByPage.setThicknessEnd(endhoudu.getText()
						.toString());
			}
			if (startkuandu.getText().toString().equals("")) {
				mProductQueryByPage.setWidthStart(null);
			} else {
				System.out.println("宽度开始");
				mProductQueryByPage.setWidthStart(startkuandu.getText()
						.toString());
			}
			if (endkuandu.getText().toString().equals("")) {
				mProductQueryByPage.setWidthEnd(null);
			} else {
				System.out.println("宽度结束");
				mProductQueryByPage.setWidthEnd(endkuandu.getText().toString());
			}
			if (startchangdu.getText().toString().equals("")) {
				mProductQueryByPage.setLengthStart(null);
			} else {
				System.out.println("长度开始");
				mProductQueryByPage.setLengthStart(startchangdu.getText()
						.toString());
			}
			if (endchangdu.getText().toString().equals("")) {
				mProductQueryByPage.setLengthEnd(null);
			} else {
				System.out.println("长度结束");
				mProductQueryByPage.setLengthEnd(endchangdu.getText()
						.toString());
			}
			if (startwaijing.getText().toString().equals("")) {
				mProductQueryByPage.setOutDiameterStart(null);
			} else {
				System.out.println("外径开始");
				mProductQueryByPage.setOutDiameterStart(startwaijing.getText()
						.toString());
			}
			if (endwaijing.getText().toString().equals("")) {
				mProductQueryByPage.setOutDiameterEnd(null);
			} else {
				System.out.println("外径结束");
				mProductQueryByPage.setOutDiameterEnd(endwaijing.getText()
						.toString());
			}
			// Same reset as pull-down: page 1, an empty list, then the loader. isSerch is already
			// true, so a failed search clears the list and shows the not-found toast.
			pageIndex = 1;
			productList.clear();
			new AsyncLoader().execute();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Uses the panel's visibility as its only state: GONE means open it, anything else means close
	 * it.
	 */
	private void album() {

		if (layoutAlbum.getVisibility() == View.GONE) {
			popAlbum();
		} else {
			hideAlbum();
		}
	}

	/**
	 * The panel and the serch bar swap visibility, so only one of them shows at a time.
	 */
	private void popAlbum() {
		layoutAlbum.setVisibility(View.VISIBLE);
		serchTable.setVisibility(View.GONE);
		AnimationUtil animation = new AnimationUtil(getApplicationContext(),
				R.anim.translate_up_current).setLinearInterpolator();
		animation.startAnimation(layoutAlbum);
	}

	/**
	 * The animation starts before the view is set to GONE, in the reverse order of popAlbum.
	 */
	private void hideAlbum() {
		AnimationUtil animation = new AnimationUtil(getApplicationContext(),
				R.anim.translate_down).setLinearInterpolator();
		animation.startAnimation(layoutAlbum);
		layoutAlbum.setVisibility(View.GONE);
		serchTable.setVisibility(View.VISIBLE);
	}

	private void listviewListion()

	{
		clv_Product.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if (!Util.isFastDoubleClick()) {
					pd = ProgressDialog.show(GuanProductListActivity.this,
							"提示", "正在查询数据");
					if (productList != null && productList.size() > 0) {
						// The list view's position counts one row ahead of productList here, so
						// position - 1 picks the tapped product. The cart callbacks in mListener
						// pass productList indexes directly, with no offset.
						productID = productList.get(position - 1).getID();
						Thread thread = new Thread() {
							@Override
							public void run() {
								try {
									// The detail request also carries tracking parameters built
									// from the product's ID and name. Every outcome ends in
									// message 1 or 2, and both dismiss the pd dialog shown above.
									mProduct_Res = gson.fromJson(
											HttpUtil.doGet(Data.NORMAL_URL
													+ "Product/Detail?id="
													+ productID
													+ "&UserID=" + userID
													+ "&ATObjectID=" + productID
													+ "&ATObjectName="
													+ productList.get(
															position - 1)
															.getProductName()
													+ "&ATFromUrl="
													+ "产品分类页面"
													+ "ATUrl="
													+ productList
															.get(position - 1)
															.getProductName()
													+ "的产品详细页面"
													+ "&ATObjectType=" + "1"),
											Product_Res.class);
									// All four checks must pass before case 1 opens the detail
									// screen. A missing data, a missing product or an isSuccess
									// other than "true" goes to case 2.
									if (mProduct_Res != null
											&& mProduct_Res.getData() != null
											&& mProduct_Res.getData()
													.getProduct() != null
											&& mProduct_Res.getIsSuccess()
													.equals("true")) {
										Message m = new Message();
										m.what = 1;
										handler.sendMessage(m);
									} else {
										Message m = new Message();
										m.what = 2;
										handler.sendMessage(m);
									}
								} catch (JsonSyntaxException e) {
									e.printStackTrace();
									handler.sendEmptyMessage(2);
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(2);
								}
							}
						};
						thread.start();
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Calls finish() directly and still passes the key to super, which would also handle back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles only REFURBISH_DATA by re-binding productList. It is reached only through the static
	 * uiHandler field.
	 */
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFURBISH_DATA:
				if (productList != null) {

					adapter.setDataList(productList);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * Packs text, position and code into one Message. The static message field is replaced on
	 * every call.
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

	public static void sendMessage(int what) {
		if (uiHandler != null) {
			uiHandler.sendEmptyMessage(what);
		}
	}

	public class AsyncLoader extends
			AsyncTask<Void, Void, ProductQueryByPage_Res> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ProductQueryByPage_Res doInBackground(Void... params) {
			mProductQueryByPage.setBreed(kind);
			mProductQueryByPage.setUserID(userID);
			mProductQueryByPage.setSortField(2);
			mProductQueryByPage.setSortType(1);
			mProductQueryByPage.setPageIndex(pageIndex);
			mProductQueryByPage.setPageSize(10);
			mProductQueryByPage.setATObjectType(1);
			mProductQueryByPage.setATObjectName(kind + "材列表页");
			mProductQueryByPage.setATUrl(kind + "材列表页");
			mProductQueryByPage.setATFromUrl("原材料分类页面");

			// A null response from HttpUtil, or one that is not JSON, reaches complete() as
			// null, which shows the network-error toast.
			try {
				mProductQueryByPage_Res = gson.fromJson(HttpUtil.doPost(
						mProductQueryByPage, Data.NORMAL_URL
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
			// complete runs on the main thread, so it can change productList and the views
			// directly.
			complete(result);
			atLoad = false;
		}
	}

	/**
	 * Three outcomes. Success appends the page; an unsuccessful reply either clears the list after
	 * a search or reports that there are no more rows; a null reply shows the network toast. Each
	 * path calls onRefreshComplete to close the pull indicator.
	 */
	private void complete(ProductQueryByPage_Res mProductQueryByPage_Res) {
		if (mProductQueryByPage_Res != null) {
			Log.v("YYL",
					"搜索是否拿到产品列表:" + mProductQueryByPage_Res.getIsSuccess());
			if (mProductQueryByPage_Res != null
					&& mProductQueryByPage_Res.getIsSuccess().equals("true")) {
				List<ProductQueryByPage_Res.Data.PagingData> temp = mProductQueryByPage_Res
						.getData().getPagingData();
				// Rows are appended, not replaced. Callers that want a fresh list clear
				// productList and set pageIndex to 1 before the loader runs.
				productList.addAll(temp);
				// pageIndex moves on only when rows came back. After page 3 returns 10 rows the
				// next pull asks for page 4; an empty page 4 keeps pageIndex at 4.
				if (temp.size() > 0) {
					pageIndex++;
				}
				if (productList != null && productList.size() > 0) {
					sendMessage(REFURBISH_DATA);
				} else {
					sendMessage(NO_DATA);
				}
				adapter.setDataList(productList);
				adapter.notifyDataSetChanged();
				clv_Product.onRefreshComplete();

			} else {
				if (isSerch) {
					productList.clear();
					adapter.setDataList(productList);
					adapter.notifyDataSetChanged();
					toast = Toast.makeText(GuanProductListActivity.this,
							"没找到所选择的产品！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					clv_Product.onRefreshComplete();
				} else {
					clv_Product.onRefreshComplete();
					toast = Toast.makeText(GuanProductListActivity.this,
							"没有更多产品！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		} else {
			toast = Toast.makeText(GuanProductListActivity.this,
					"服务器忙或网络故障,稍后再试！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			clv_Product.onRefreshComplete();
		}
	}

	/**
	 * Runs on the main thread and receives results from the worker threads. Codes 1 to 4 come from
	 * detail and cart requests and dismiss pd; 5, 9, 10 and 11 restart a loader that found
	 * nothing; 6 to 8 fill an option map and its checkbox group.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// Hands the already-parsed detail response and its ID to GuanDeviceDetailActivity
				// as the "Product_Res" and "pID" extras.
				pd.dismiss();
				Intent intent = new Intent();
				intent.setClass(GuanProductListActivity.this,
						GuanDeviceDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("Product_Res", mProduct_Res);
				bundle.putString("pID", productID);
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			case 2:
				pd.dismiss();
				toast = Toast.makeText(GuanProductListActivity.this,
						"产品查询失败，请检查网络！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;

			case 3:
				pd.dismiss();
				// note is written by the cart thread before it sends the message, so the toast
				// shows the server's message.
				toast = Toast.makeText(GuanProductListActivity.this, note,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				Log.v("YYL", "去购物车之前");
				// jump2car is true only when this add came from goBuy; a pushcar add only shows
				// the toast.
				if (jump2car) {
					Log.v("YYL", "去购物车！");
					Intent intent2 = new Intent();
					intent2.setClass(GuanProductListActivity.this,
							ShopCarActivity.class);
					startActivity(intent2);
				}
				break;

			case 4:
				pd.dismiss();
				toast = Toast.makeText(GuanProductListActivity.this, note,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;

			case 5:
				// Restarts the material query after an empty result; see chacaizhi.
				chacaizhi();
				break;

			case 6:
				System.out.println("材质数量" + ParaSetting1.size());
				// Runs on the main thread after the worker's addAll, so the list is complete. The
				// map keys match the list indexes.
				for (int i = 0; i < ParaSetting1.size(); i++) {
					mCaizhiData.put(i, ParaSetting1.get(i).getParaDisplayName());
				}
				caiZhisscb.setData(mCaizhiData, false);
				break;

			case 7:
				System.out.println("品类数量" + ParaSetting3.size());
				for (int i = 0; i < ParaSetting3.size(); i++) {
					mPinLeiData.put(i, ParaSetting3.get(i).getParaDisplayName());
				}
				pinLeisscb.setData(mPinLeiData, false);
				break;

			case 8:
				System.out.println("形状数量" + ParaSetting2.size());
				for (int i = 0; i < ParaSetting2.size(); i++) {
					mXingZhuangData.put(i, ParaSetting2.get(i)
							.getParaDisplayName());
				}
				xingZhuangsscb.setData(mXingZhuangData, false);
				break;

			case 9:
				chapinlei();
				break;

			case 10:
				chaxingzhuang();
				break;

			case 11:
				GetFactory();
				break;
			}
		}
	};

	/**
	 * goods2car starts a thread and returns at once, so jump2car is set here before handler can
	 * process the reply on this same main thread. Case 3 therefore sees the flag.
	 */
	private void goBuy(int position) {
		if (AppApplication.isLogin()) {
			if (AppApplication.isCompanyEnabled()) {
				goods2car(position);
				jump2car = true;
			} else {
				Intent intent = new Intent();
				intent.setClass(this, CompanyAuditingActivity.class);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * Receives button clicks from rows in MyProductAdapter; position is a productList index.
	 * pushcar adds and stays, gobuy adds and then opens the cart.
	 */
	private MyProductAdapter.MyClickListener mListener = new MyProductAdapter.MyClickListener() {
		@Override
		public void myOnClick(int position, View v) {
			switch (v.getId()) {
			case R.id.pushcar:
				if (!Util.isFastDoubleClick()) {
					jump2car = false;
					goods2car(position);
				}
				break;
			case R.id.gobuy:
				if (!Util.isFastDoubleClick()) {
					goBuy(position);
				}
				break;
			}
		}
	};

	/**
	 * Posts a cart add for one unit of the product at position. The outcome is sent to handler as
	 * code 3 on success and code 4 otherwise, with note holding the text to show.
	 */
	private void goods2car(int position) {
		if (AppApplication.isLogin()) {
			if (AppApplication.isCompanyEnabled()) {
				// productID is read on the main thread before the thread starts; the worker reads
				// the field when it builds the request.
				productID = productList.get(position).getID();
				pd = ProgressDialog.show(GuanProductListActivity.this, "提示",
						"正在加入购物车！");
				Thread thread = new Thread() {
					@Override
					public void run() {
						try {
							mShoppingCartAddProduct.setProductID(productID);
							mShoppingCartAddProduct.setCount((float) 1);
							mShoppingCartAddProduct.setUserID(userID);
							mShoppingCartAddProduct.setATObjectType(1);
							// These tracking values go on mProductQueryByPage, not on the cart
							// request. The next AsyncLoader run overwrites the name and source
							// URL, but not the object ID.
							mProductQueryByPage.setATObjectID(productID);
							mProductQueryByPage
									.setATObjectName(productList.get(position)
											.getProductName());
							mProductQueryByPage.setATFromUrl("原材料分类页面");
							mShoppingCartAddProduct_Res = gson.fromJson(
									HttpUtil.doPost(mShoppingCartAddProduct,
											Data.NORMAL_URL
													+ "ShoppingCart/ShoppingCartAddProduct"),
									ShoppingCartAddProduct_Res.class);
							System.out.println("拿到的数据："
									+ mShoppingCartAddProduct_Res);

							// A null reply, a reply with isSuccess other than "true", and any
							// exception all end as code 4. Only the null reply and the exceptions
							// use the fixed network text in note.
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
								note = "服务器忙或网络故障,稍后再试！";
								Message m = new Message();
								m.what = 4;
								handler.sendMessage(m);
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							note = "服务器忙或网络故障,稍后再试！";
							handler.sendEmptyMessage(4);
						} catch (Exception e) {
							e.printStackTrace();
							note = "服务器忙或网络故障,稍后再试！";
							handler.sendEmptyMessage(4);
						}
					}
				};
				thread.start();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, CompanyAuditingActivity.class);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
		}
	}
}
