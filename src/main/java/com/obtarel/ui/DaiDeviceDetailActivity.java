/*
 * Shows the detail page for one product, letting a logged-in user negotiate a price, add the
 * product to the shopping cart or order it at once. onCreate binds the views and takes the product
 * and its ID from the launching intent. Each onResume reloads the product from the server on a
 * worker thread. Every network call runs off the UI thread and reports back through the numbered
 * messages of handler, which alone updates views, dismisses progress dialogs and starts the next
 * screen. The fields note, isDingGou and YijiaCount carry values from the worker threads or
 * dialogs to the handler cases that read them.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.AddUserCollection;
import com.obtarel.javabean.AddUserCollection_Res;
import com.obtarel.javabean.Product_Res;
import com.obtarel.javabean.ShoppingCartAddProduct;
import com.obtarel.javabean.ShoppingCartAddProduct_Res;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 带类详情
 */
public class DaiDeviceDetailActivity extends Activity{

	private Gson gson = new Gson();
	/**
	 * Progress dialog of the running cart or collection request, dismissed by handler cases 2, 3,
	 * 4 and 6 once it is set.
	 */
	private ProgressDialog pd;
	private ProgressDialog mPrDialog;
	private Product_Res mProduct_Res; // 产品信息数据对象
	private LinearLayout goBack;
	private String productID;
	private String userID;
	private TextView tv_dengji, tv_Breed, tv_beizhu, tv_Material, tv_SpecCombin, tv_bianbu, tv_baozhuang, // 产品信息
					 tv_WarehouseAddress, tv_Weight, tv_ShopName, tv_Price, title,
					 tv_canhou; // 产品信息
	private Toast toast;
	/**
	 * Server message written by a worker thread before it sends message 2 or 3, then shown as the
	 * toast text by those handler cases.
	 */
	private String note;
	/**
	 * Set by dingGou before the cart request, then read and reset by handler case 2 so that only
	 * an order-now success opens the cart screen.
	 */
	private boolean isDingGou = false; // 是否立即订购



	private AddUserCollection mAddUserCollection;
	private AddUserCollection_Res mAddUserCollection_Res;


	private ShoppingCartAddProduct mShoppingCartAddProduct;
	private ShoppingCartAddProduct_Res mShoppingCartAddProduct_Res;


	/**
	 * Quantity typed into the negotiation dialog, kept so handler case 5 can pass it on as
	 * ProductCount.
	 */
	private String YijiaCount; // 议价数量
	
	@Override
	protected void onResume() {
		// Runs after onCreate and on every return to this screen, so the user ID and the product
		// data are fetched again each time, for example after coming back from the login screen.
		super.onResume();
		userID = AppApplication.mUser.getID();
		getData();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dai_product_detail);
		// The product passed in by the caller is used until getData replaces it; productID comes
		// from the separate pID extra and is the ID every request sends.
		mProduct_Res = (Product_Res) getIntent().getSerializableExtra("Product_Res");
		productID = getIntent().getStringExtra("pID");
		// Views must be bound here, before onResume starts getData, because handler case 1 writes
		// into them.
		initData();
	}
	
	// 设值
	private void setingData(){
		tv_dengji.setText(mProduct_Res.getData().getProduct().getLevel());
		tv_bianbu.setText(mProduct_Res.getData().getProduct().getEdge());
		tv_baozhuang.setText(mProduct_Res.getData().getProduct().getPackage());
		tv_beizhu.setText(mProduct_Res.getData().getProduct().getIntro());

		tv_Breed.setText(String.valueOf(mProduct_Res.getData().getProduct().getBreed()));
		tv_Material.setText(mProduct_Res.getData().getProduct().getMaterial() + "/" + mProduct_Res.getData().getProduct().getSurface());
		tv_SpecCombin.setText(mProduct_Res.getData().getProduct().getSpecCombin());
		tv_canhou.setText(mProduct_Res.getData().getProduct().getReferThickness());
		tv_WarehouseAddress.setText(mProduct_Res.getData().getProduct().getWarehouseAddress());
		tv_Weight.setText(String.valueOf(mProduct_Res.getData().getProduct().getWeight()));
		tv_ShopName.setText(mProduct_Res.getData().getProduct().getFactory());
		// A price that parses to 0 shows the fixed label instead of a number; handler case 5 later
		// forwards this label as the Price extra.
		if(Float.valueOf(mProduct_Res.getData().getProduct().getPrice()) == 0){
			tv_Price.setText("面议");
		}else{
			tv_Price.setText(String.valueOf(mProduct_Res.getData().getProduct().getPrice()));
		}
	}
	
	// 初始化数据
	private void initData(){
		userID = AppApplication.mUser.getID();
		mPrDialog = new ProgressDialog(this);
		mAddUserCollection = new AddUserCollection();
		mShoppingCartAddProduct = new ShoppingCartAddProduct();
		tv_Breed = (TextView) findViewById(R.id.kind);
		tv_beizhu = (TextView) findViewById(R.id.beizhu);
		tv_dengji = (TextView) findViewById(R.id.dengji);
		tv_bianbu = (TextView) findViewById(R.id.bianbu);
		tv_baozhuang = (TextView) findViewById(R.id.baozhuang);
		tv_Material = (TextView) findViewById(R.id.caizhibiaomian);
		tv_SpecCombin = (TextView) findViewById(R.id.guige);
		tv_WarehouseAddress = (TextView) findViewById(R.id.cangku);
		tv_Weight = (TextView) findViewById(R.id.zhongliang);
		tv_ShopName = (TextView) findViewById(R.id.changshang);
		tv_Price = (TextView) findViewById(R.id.jiage);
		tv_canhou = (TextView) findViewById(R.id.canhou);
		// title
		title = (TextView) findViewById(R.id.title);
		title.setText("产品明细");
		
		goBack = (LinearLayout) findViewById(R.id.btnBack);
		goBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * 议价方法
	 *
	 *
	 */
	public void yiJia(View v) {
		// Taps that Util.isFastDoubleClick reports as too quick are ignored, so one tap opens one
		// dialog; users who are not logged in go to login, and those whose company is not enabled
		// go to the auditing screen.
		if (!Util.isFastDoubleClick()) {
			if (AppApplication.isLogin()) {
				if(AppApplication.isCompanyEnabled()){
					showYiJiaDialog();
				}else{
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
	
	private void showYiJiaDialog() {
		// 获取屏幕的宽和高:
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		// The dialog is sized from the full display: on 1080 by 1920, the width is 540 + 270 = 810
		// and the height is 640 + 274 = 914, using integer division.
		int width = display.getWidth();
		int height = display.getHeight();
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.yijia_dialog_layout, null);

		final Dialog dialog = new Dialog(this);
		// A transparent background leaves only the inflated layout visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Back presses cannot close the dialog, so it closes only through the confirm or cancel
		// buttons.
		dialog.setCancelable(false);
		dialog.show();
		dialog.getWindow().setContentView(layout);

		final EditText dialog_discrip = (EditText) layout.findViewById(R.id.discrip); // 说明
		dialog.getWindow().setLayout(width / 2 + width / 4, height / 3 + height/7);
		// 设置按钮的点击事件
		LinearLayout btnOK = (LinearLayout) layout.findViewById(R.id.confirm);
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!dialog_discrip.getText().toString().equals("")){
					YijiaCount = dialog_discrip.getText().toString();
					// Input containing any of these characters is rejected before parsing, so
					// "2.5" or "-3" shows the prompt asking for a number above 0.
					if(YijiaCount.contains("+") || YijiaCount.contains("-") || YijiaCount.contains("*")
							|| YijiaCount.contains("/") || YijiaCount.contains(".") || YijiaCount.contains("(")
							|| YijiaCount.contains(")")){
						toast = Toast.makeText(DaiDeviceDetailActivity.this, "请输入大于0的数字！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
						// The quantity may not exceed the product weight; with a weight of 10, an
						// entry of "12" is refused, while "10" passes this check.
						if(Float.valueOf(dialog_discrip.getText().toString()) > Float.valueOf(mProduct_Res.getData().getProduct().getWeight())){
							toast = Toast.makeText(DaiDeviceDetailActivity.this, "输入的数目超过最大可供重量！", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}else if(Float.valueOf(dialog_discrip.getText().toString()) <= 0){
							toast = Toast.makeText(DaiDeviceDetailActivity.this, "议价数目不能为0！", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}else{
							// Navigation is handed to handler case 5, which reads YijiaCount and
							// the loaded product.
							Message m = new Message();
							m.what = 5;
							handler.sendMessage(m);
							dialog.dismiss();
						}
					}
				}else{
					toast = Toast.makeText(DaiDeviceDetailActivity.this, "请输入要议价的商品数量(单位:吨)！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});

		LinearLayout btnCancel = (LinearLayout) layout.findViewById(R.id.cancel);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss(); // 取消
			}
		});
	}

	/**
	 * 评论列表
	 *
	 *
	 */
	public void goCommentList(View v) {
		if (!Util.isFastDoubleClick()) {
			AppApplication.isLogin();
		}
	}

	/**
	 * 收藏
	 *
	 *
	 */
	public void shouCang(View v) {
		if (!Util.isFastDoubleClick()) {
			AppApplication.isLogin();
		}
	}

	/**
	 * Posts a collection request for this product on a worker thread; a parsed reply sends message
	 * 2 with the server message, and an empty parse sends message 3.
	 */
	private void sendShouCang(){
		pd = ProgressDialog.show(this, "提示","正在加入到收藏！");
		Thread thread = new Thread(){
			@Override
			public void run() {
				try {

					mAddUserCollection.setObjectID(productID);
					mAddUserCollection.setObjectType(1);
					mAddUserCollection.setUserID(userID);

					mAddUserCollection.setATObjectType(1);
					mAddUserCollection.setATObjectID(productID);
					mAddUserCollection.setATObjectName("带");
					mAddUserCollection.setATUrl("收藏页");
					mAddUserCollection.setATFromUrl("带材列表面");

					String json = HttpUtil.doPost(mAddUserCollection, Data.NORMAL_URL + "UserCollection/AddUserCollection");
					mAddUserCollection_Res = gson.fromJson(json, AddUserCollection_Res.class);
					// Gson returns null for empty input, which is sent as message 3.
					if(mAddUserCollection_Res != null){
						note = mAddUserCollection_Res.getMessage();
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}else{
						Message m = new Message();
						m.what = 3;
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

	/**
	 * 立即订购
	 *
	 *
	 */
	public void dingGou(View v) {
		if (!Util.isFastDoubleClick()) {
			if (AppApplication.isLogin()) {
				if(AppApplication.isCompanyEnabled()){
					isDingGou = true;
					sendJiaRuGouWuChe();
				}else{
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

	/**
	 * 加入购物车
	 *
	 *
	 */
	public void jiaRuGouWuChe(View v) {
		if (!Util.isFastDoubleClick()) {
			if (AppApplication.isLogin()) {
				if(AppApplication.isCompanyEnabled()){
					sendJiaRuGouWuChe();
				}else{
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

	private void sendJiaRuGouWuChe(){
		// The progress dialog is shown on the UI thread before the worker starts, so every result
		// message has a dialog to dismiss.
		pd = ProgressDialog.show(this, "提示","正在加入到购物车！");
		Thread thread = new Thread(){
			@Override
			public void run() {
				try {
					mShoppingCartAddProduct.setProductID(productID);
					// The cart request asks for the product's whole weight as its count.
					mShoppingCartAddProduct.setCount(Float.valueOf(mProduct_Res.getData().getProduct().getWeight()));
					mShoppingCartAddProduct.setUserID(userID);
					mShoppingCartAddProduct.setATObjectType(1);
					mShoppingCartAddProduct.setATObjectID(productID);
					mShoppingCartAddProduct.setATObjectName("带");
					mShoppingCartAddProduct.setATFromUrl("带详细页面");

					String mjson = HttpUtil.doPost(mShoppingCartAddProduct, Data.NORMAL_URL + "ShoppingCart/ShoppingCartAddProduct");
					mShoppingCartAddProduct_Res = gson.fromJson(mjson,  ShoppingCartAddProduct_Res.class);
					if(mShoppingCartAddProduct_Res != null){
						// The reply marks success with the string "true"; any other value sends
						// message 3 with the server message shown.
						if(mShoppingCartAddProduct_Res.getIsSuccess().equals("true")){
							note = mShoppingCartAddProduct_Res.getMessage();
							Message m = new Message();
							m.what = 2;
							handler.sendMessage(m);
						}else{
							note = mShoppingCartAddProduct_Res.getMessage();
							Message m = new Message();
							m.what = 3;
							handler.sendMessage(m);
						}

					}else{
						// An unparsed reply, like any exception below, ends as message 6 with the
						// network error toast.
						Message m = new Message();
						m.what = 6;
						handler.sendMessage(m);
					}

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(6);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(6);
				}
			}
		};
		thread.start();
	}

	// 获取数据
	public void getData(){
		Thread thread = new Thread(){
			@Override
			public void run() {
				try {
					// The detail request sends the product ID, the user ID and fixed tracking
					// fields; the user ID fills both UserID and ATAccessorID.
					String mjson = HttpUtil.doGet(Data.NORMAL_URL + "Product/Detail?id=" + productID +
								"&UserID=" + userID + "&ATObjectType=" + "1" + "&ATAccessorID=" + userID + "&ATObjectID=" + productID +
								"&ATObjectName=" + "卷" + "&ATFromUrl=" + "卷列表页面" + "&ATUrl=" + "卷产品详细页面");

					Product_Res res = gson.fromJson(mjson, Product_Res.class);
					if(res != null && res.getData() != null){
						// The loaded product replaces mProduct_Res only when it has a product and
						// the success flag is "true", and only then is message 1 sent so the views
						// are filled.
						if(res.getData().getProduct() != null && res.getIsSuccess().equals("true")){
							mProduct_Res = res;
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						}else{
							// In this branch res is not null, so a missing product or a failed
							// flag leads to message 4, the no-product toast.
							if(res == null){
								Message m = new Message();
								m.what = 3;
								handler.sendMessage(m);
							}else{
								Message m = new Message();
								m.what = 4;
								handler.sendMessage(m);
							}
						}
					}else{
						// A null parse sends message 3, whose toast shows whatever note was last
						// set; a reply without data sends message 4.
						if(res == null){
							Message m = new Message();
							m.what = 3;
							handler.sendMessage(m);
						}else{
							Message m = new Message();
							m.what = 4;
							handler.sendMessage(m);
						}
					}

				} catch (JsonSyntaxException e) {
					// Parse or network errors are only logged here, so the screen keeps showing
					// the product from the intent.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		thread.start();
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the UI thread, where the views and dialogs may be touched.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				setingData();
				break;

			// Shared by the collection and cart results; the progress dialog closes before the
			// server message is shown.
			case 2:	//  操作成功
				if (pd != null) {
					pd.dismiss();
				}
				toast = Toast.makeText(DaiDeviceDetailActivity.this, note, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// After an order-now success the flag is cleared first, so a later add-to-cart
				// success does not open the cart screen.
				if(isDingGou){
					isDingGou = false;
					Intent intent = new Intent();
					intent.setClass(DaiDeviceDetailActivity.this, ShopCarActivity.class);
					startActivity(intent);
				}
				break;

			// Also used when the product load fails to parse, where no progress dialog is set and
			// note may still hold an earlier message.
			case 3:	//  数据失败
				if (pd != null) {
					pd.dismiss();
				}
				toast = Toast.makeText(DaiDeviceDetailActivity.this, note, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;

			case 4:
				if (pd != null) {
					pd.dismiss();
				}
				toast = Toast.makeText(DaiDeviceDetailActivity.this, "无此产品信息！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;

			case 5:
				// 议价
				Intent intent = new Intent();
				// Opens the negotiation screen with the typed quantity, the product fields and the
				// shown price text, which may be the negotiable label rather than a number.
				intent.setClass(DaiDeviceDetailActivity.this, BuyerNegotiateActivity.class);
				intent.putExtra("ProductCount", YijiaCount);
				intent.putExtra("isFirst", true);
				intent.putExtra("ProductID", productID);
				intent.putExtra("ShopID", mProduct_Res.getData().getProduct().getShopId());
				
				
				
				intent.putExtra("Factory",  mProduct_Res.getData().getProduct().getFactory());
				intent.putExtra("ProductName",  mProduct_Res.getData().getProduct().getProductName());
				intent.putExtra("SpecCombin",  mProduct_Res.getData().getProduct().getSpecCombin());
				intent.putExtra("Material",  mProduct_Res.getData().getProduct().getMaterial());
				intent.putExtra("Price",  tv_Price.getText().toString());
				
				
				startActivity(intent);
				break;

			// Network or parse failure of the cart request.
			case 6:
				if (pd != null) {
					pd.dismiss();
				}
				toast = Toast.makeText(DaiDeviceDetailActivity.this, "服务器忙或网络故障,稍后再试！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen, and the event is still passed to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
