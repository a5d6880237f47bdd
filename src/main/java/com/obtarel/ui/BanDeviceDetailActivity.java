/*
 * Shows the details of one product, first from the Product_Res passed in the launching intent and
 * then from a fresh server fetch each time the screen resumes. Background threads do the HTTP
 * calls, write shared fields (mProduct_Res, note) and post a numeric code to the handler, which
 * updates views, shows toasts and starts other screens on the main thread. The bargaining, order
 * and add-to-cart actions first require a login and an enabled company, and otherwise open the
 * login or company-auditing screen. A valid bargaining count opens the negotiation screen, and a
 * successful order opens the shopping cart.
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
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class BanDeviceDetailActivity extends Activity {

	private LinearLayout goBack ;
	/**
	 * Progress dialog shown while a cart or collection request is running; handler cases 2, 3, 4
	 * and 6 dismiss it when it is non-null.
	 */
	private ProgressDialog mPrDialog ;
	private ProgressDialog pd ;
	private TextView title;
	private Gson gson = new Gson();
	private Product_Res mProduct_Res ;
	private Toast toast ;
	/**
	 * Server message text that a worker thread stores before posting code 2 or 3, so the handler
	 * can show it in a toast.
	 */
	private String note ;
	/**
	 * Count typed in the bargaining dialog; it is set only after validation passes and is read by
	 * handler case 5.
	 */
	private String YijiaCount;
	private ShoppingCartAddProduct mShoppingCartAddProduct;
	private ShoppingCartAddProduct_Res mShoppingCartAddProduct_Res ;
	private AddUserCollection mAddUserCollection ;
	private AddUserCollection_Res mAddUserCollection_Res ;
	private String userID ;
	private String productID ;
	private TextView tv_shuliang, tv_maxzhongliang ,tv_dengji ,tv_canhou,tv_beizhu ,tv_Breed,tv_Material,tv_SpecCombin,tv_WarehouseAddress,tv_ShopName,tv_Price ;
	/**
	 * The user ID is read again here because this screen can start LoginActivity, and the ID may
	 * have changed by the time it returns; getData then uses the new ID.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		userID = AppApplication.mUser.getID();	
		getData(); 
	}
	
	/**
	 * productID comes from the "pID" extra and is used by every request, while the Product_Res
	 * extra fills the screen data until getData replaces it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ban_product_detail);
		mProduct_Res = (Product_Res) getIntent().getSerializableExtra("Product_Res") ;
		productID = getIntent().getStringExtra("pID");
		initData();
		
	}
	
	/**
	 * Set by dingGou just before the cart request, so that a successful result (code 2) continues
	 * to the cart screen instead of staying here.
	 */
	private boolean isDingGou = false;
	/**
	 * The handler is created with the no-argument constructor while the activity is being built,
	 * so it is bound to the main looper, and every view or dialog change below runs on the UI
	 * thread.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Codes are 1 to fill the views, 2 for success with a server note, 3 for failure with
			// a server note, 4 for no product data, 5 to open negotiation and 6 for a network or
			// parse error.
			switch (msg.what) {
		    //设置控件中展示的数据
			case 1:
				setingData();
				break;
			case 2:
			   if(pd != null)
			   {
				   pd.dismiss();
			   }
			   toast = Toast.makeText(BanDeviceDetailActivity.this, note, Toast.LENGTH_SHORT);
			   toast.setGravity(Gravity.CENTER, 0, 0);
			   toast.show();
			   //立即订购 ---点击订购也会发送这个值
			   if(isDingGou)
			   {
				   Log.v("YYL", "订购到了这里");
				   // The flag is cleared before navigating, so a later plain add-to-cart success
				   // does not also open the cart.
				   isDingGou = false;
				   Intent intent = new Intent();
				   intent.setClass(BanDeviceDetailActivity.this, ShopCarActivity.class);
				   startActivity(intent);
			   }
				break;
			case 3:
				   if(pd != null)
				   {
					   pd.dismiss();
				   }
				   // getData posts this code for a null response without setting note, so the
				   // toast shows whatever note currently holds.
				   toast = Toast.makeText(BanDeviceDetailActivity.this, note, Toast.LENGTH_SHORT);
				   toast.setGravity(Gravity.CENTER, 0, 0);
				   toast.show();
					break;
			case 4:
				if(pd != null)
				{
					 pd.dismiss();
				}
				toast = Toast.makeText(BanDeviceDetailActivity.this, "无此产品信息！", Toast.LENGTH_SHORT);
				   toast.setGravity(Gravity.CENTER, 0, 0);
				   toast.show();
						break;
			//进入议价界面
			case 5:
				// Case 5 is posted only by the bargaining dialog after the count passes its
				// checks, so YijiaCount is already set.
				Intent intent = new Intent();
				intent.setClass(BanDeviceDetailActivity.this, BuyerNegotiateActivity.class);
				intent.putExtra("ProductCount",YijiaCount);
				intent.putExtra("isFirst", true) ;            //boolean 值第一次进入
				intent.putExtra("ProductID",productID) ;       //产品ID
				intent.putExtra("ShopID", mProduct_Res.getData().getProduct().getShopId()) ; //店铺ID
				intent.putExtra("Factory", mProduct_Res.getData().getProduct().getFactory()) ;
				intent.putExtra("ProductName", mProduct_Res.getData().getProduct().getProductName()) ;
				intent.putExtra("SpecCombin", mProduct_Res.getData().getProduct().getSpecCombin()) ;
				intent.putExtra("Material", mProduct_Res.getData().getProduct().getMaterial()) ;
				// The price is taken from the displayed text, so a zero price passes the 面议 label
				// rather than a number.
				intent.putExtra("Price", tv_Price.getText().toString()) ;
				startActivity(intent);
				break;
				//网络问题
			case 6 :
				if(pd != null)
				{
					 pd.dismiss();
				}
				toast = Toast.makeText(BanDeviceDetailActivity.this, "服务器忙或网络故障,稍后再试！", Toast.LENGTH_SHORT);
				   toast.setGravity(Gravity.CENTER, 0, 0);
				   toast.show();
					break;
			default:
				break;
			}
		}
	};
	/**
	 * Reads every field from mProduct_Res, which at this point is either the intent copy or the
	 * latest successful fetch, and must run after initData has found the text views.
	 */
	private void setingData() {
		tv_dengji.setText(mProduct_Res.getData().getProduct().getLevel());
		tv_canhou.setText(mProduct_Res.getData().getProduct().getReferThickness());
		tv_shuliang.setText(String.valueOf(mProduct_Res.getData().getProduct().getProductCount()));
		tv_maxzhongliang.setText(String.valueOf(mProduct_Res.getData().getProduct().getWeight()));
		tv_beizhu.setText(mProduct_Res.getData().getProduct().getIntro());
		tv_Breed.setText(String.valueOf(mProduct_Res.getData().getProduct().getBreed()));  //品种
		// Material and surface are joined with a slash; for example material 304 and surface 2B
		// display as 304/2B.
		tv_Material.setText(new StringBuilder(String.valueOf(mProduct_Res.getData().getProduct().getMaterial())).append("/")
	        .append(mProduct_Res.getData().getProduct().getSurface()).toString()) ; //材质表面
		tv_SpecCombin.setText(mProduct_Res.getData().getProduct().getSpecCombin());
		tv_WarehouseAddress.setText(mProduct_Res.getData().getProduct().getWarehouseAddress()) ;
		tv_ShopName.setText(mProduct_Res.getData().getProduct().getFactory());
		// Float.valueOf accepts the price as text or as a number; a price of 0 or "0.00" shows the
		// fixed label, and 12.5 shows as 12.5.
		if(Float.valueOf(mProduct_Res.getData().getProduct().getPrice()) == 0)
			tv_Price.setText("面议");
		else
			tv_Price.setText(String.valueOf(mProduct_Res.getData().getProduct().getPrice())) ;
	}
	
	/**
	 * Looks up all the text views once, creates the request objects that the sending threads
	 * reuse, and makes the back button finish the activity.
	 */
	private void initData() {
		userID = AppApplication.mUser.getID();
		mPrDialog = new ProgressDialog(this);
		mAddUserCollection = new AddUserCollection();
		mShoppingCartAddProduct = new ShoppingCartAddProduct();
		tv_Breed = (TextView) findViewById(R.id.kind) ;
		tv_maxzhongliang = (TextView) findViewById(R.id.maxzhongliang);
		tv_beizhu = (TextView) findViewById(R.id.beizhu);
		tv_dengji = (TextView) findViewById(R.id.dengji);
		tv_canhou = (TextView) findViewById(R.id.canhou);
		tv_shuliang = (TextView) findViewById(R.id.shuliang);
		tv_Material = (TextView) findViewById(R.id.caizhibiaomian);
		tv_SpecCombin = (TextView) findViewById(R.id.guige);
		tv_WarehouseAddress = (TextView) findViewById(R.id.cangku);
		tv_ShopName = (TextView) findViewById(R.id.changshang);
		tv_Price = (TextView) findViewById(R.id.jiage);
		title = (TextView)findViewById(R.id.title);
		title.setText("产品明细");
		
		goBack = (LinearLayout)findViewById(R.id.btnBack);
		goBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	/**
	 * Checks in a fixed order: fast repeated taps are ignored, a user who is not logged in goes to
	 * login, a user whose company is not enabled goes to company auditing, and only then does the
	 * dialog open.
	 */
	public void yiJia(View v){
		if(!Util.isFastDoubleClick())
		{
			if(AppApplication.isLogin())
			{
				if(AppApplication.isCompanyEnabled())
				{	showYiJiaDialog();	}
				else
				{
					Intent intent = new Intent();
					intent.setClass(BanDeviceDetailActivity.this, CompanyAuditingActivity.class) ;
					startActivity(intent);
				}
			}
			else
			{
				Intent intent = new Intent();
				intent.setClass(BanDeviceDetailActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}
	/**
	 * Builds a custom dialog with a transparent background, and its confirm handler validates the
	 * typed count against the product's available count.
	 */
	private void showYiJiaDialog() {

		android.view.WindowManager manager=getWindowManager();
		Display display=manager.getDefaultDisplay();
		int width=display.getWidth();
		int height=display.getHeight();
		
		
		final EditText dialog_discrip ;
		LinearLayout btnOK ,btnCancel ;
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.yijia_dialog_layout, null);
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Back and outside taps cannot close the dialog, so it closes only through confirm (on
		// valid input) or cancel.
		dialog.setCancelable(false);
		dialog.show();

		dialog.getWindow().setContentView(layout);
		dialog_discrip = (EditText) layout.findViewById(R.id.discrip) ;
		dialog_discrip.setHint("请输入要议价的商品数量(单位:件)！");
		// The dialog takes three quarters of the width and about 48% of the height, using integer
		// division; a 1080x1920 display gives 540+270=810 by 640+274=914.
		dialog.getWindow().setLayout(width/2+width/4, height/3+height/7);
		
		btnOK = (LinearLayout) layout.findViewById(R.id.confirm);
		btnOK.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(!dialog_discrip.getText().toString().equals(""))
				{
					YijiaCount=dialog_discrip.getText().toString();
					// Rejecting any of these characters, including "-" and ".", means negative and
					// fractional input never reaches the numeric checks, so only whole numbers
					// remain; for example "-3" and "2.5" both get this toast.
					if (YijiaCount.contains("+")|YijiaCount.contains("-")|YijiaCount.contains("*")|YijiaCount.contains("/")|YijiaCount.contains(".")|YijiaCount.contains("(")|YijiaCount.contains(")")) {
						           toast = Toast.makeText(BanDeviceDetailActivity.this, "请输入大于0的数字！", Toast.LENGTH_SHORT);
								   toast.setGravity(Gravity.CENTER, 0, 0);
								   toast.show();
					}
					else if (Float.valueOf(dialog_discrip.getText().toString()) > Float.valueOf(mProduct_Res.getData().getProduct().getProductCount()))
					{
						     toast = Toast.makeText(BanDeviceDetailActivity.this, "输入的数目超过最大可供数量！", Toast.LENGTH_SHORT);
							 toast.setGravity(Gravity.CENTER, 0, 0);
							 toast.show();
					}
					
					else if(Float.valueOf(dialog_discrip.getText().toString()) <= 0)
					{
						toast = Toast.makeText(BanDeviceDetailActivity.this, "议价数目不能为0！", Toast.LENGTH_SHORT);
						   toast.setGravity(Gravity.CENTER, 0, 0);
						   toast.show();
					}
				
					else
					{
						// Valid input, for example "20" when 50 are available, passes both checks;
						// "0" or "00" would instead have stopped at the zero check above.
						Message m = new Message();
						m.what = 5;
						handler.sendMessage(m);
						dialog.dismiss();
					}
				}
				else
				{
					toast = Toast.makeText(BanDeviceDetailActivity.this, "请输入要议价的商品数量(单位:件)！", Toast.LENGTH_SHORT);
					   toast.setGravity(Gravity.CENTER, 0, 0);
					   toast.show();
				}
			}
		});
		
		btnCancel = (LinearLayout) layout.findViewById(R.id.cancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	public void goCommentList(View v)
	{
		if(!Util.isFastDoubleClick())
		{	if(AppApplication.isLogin())
			{

			}
		}
	}
	
	public void shouCang(View v)
	{
		if(!Util.isFastDoubleClick())
		{
			if(AppApplication.isLogin())
			{
			}
		}
	}
	
	/**
	 * Posts a collection entry for this product with object type 1, then reports code 2 with the
	 * server message for any non-null response, or code 3 otherwise.
	 */
	private void sendShouCang() {
		pd = ProgressDialog.show(this, "提示", "正在加入到收藏！");
		Thread thread = new Thread(){
			public void run() {
				try {
					mAddUserCollection.setObjectID(productID);
					mAddUserCollection.setObjectType(1);
					mAddUserCollection.setUserID(userID);
					
					mAddUserCollection.setATObjectType(1);
					mAddUserCollection.setATObjectID(productID);
					mAddUserCollection.setATObjectName("板");
					mAddUserCollection.setATUrl("收藏页");
					mAddUserCollection.setATFromUrl("板材列表面");
					
					String strResult = HttpUtil.doPost(mAddUserCollection, Data.NORMAL_URL + "UserCollection/AddUserCollection");
					mAddUserCollection_Res = gson.fromJson(strResult, AddUserCollection_Res.class);
					if(mAddUserCollection_Res != null )
					{
						note = mAddUserCollection_Res.getMessage();
						Message m = new Message();m.what = 2;handler.sendMessage(m);
					}
					else
					{
						Message m = new Message();m.what = 3;handler.sendMessage(m);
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
	 * Follows the same login and company checks as yiJia, but sets isDingGou so that a successful
	 * add to cart goes on to the cart screen.
	 */
	public void dingGou(View v)
	{
		if(!Util.isFastDoubleClick())
		{
			if(AppApplication.isLogin())
			{
				if(AppApplication.isCompanyEnabled())
				{
					isDingGou = true;
					sendJiaRuGouWuChe();
				}
				else
				{
					Intent intent = new Intent();
					intent.setClass(this, CompanyAuditingActivity.class) ;
					startActivity(intent);
				}
			}
			else
			{
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * The same add-to-cart request without the flag, so on success the user stays on this screen
	 * and sees only the toast.
	 */
	public void jiaRuGouWuChe(View v)
	{
		if(!Util.isFastDoubleClick())
		{
			if(AppApplication.isLogin())
			{
				if(AppApplication.isCompanyEnabled())
				{
					sendJiaRuGouWuChe();
				}
				else
				{
					Intent intent = new Intent();
					intent.setClass(this, CompanyAuditingActivity.class) ;
					startActivity(intent);
				}
			}
			else
			{
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Shows the progress dialog on the calling thread before starting the worker, so every result
	 * code the worker can post has a dialog to dismiss.
	 */
	private void sendJiaRuGouWuChe() {
		pd = ProgressDialog.show(this, "提示", "正在加入到购物车！");
		Thread thread = new Thread(){
			public void run() {
				try {
					mShoppingCartAddProduct.setProductID(productID);
					// Each request adds exactly one unit; the count from the bargaining dialog is
					// not used here.
					mShoppingCartAddProduct.setCount((float) 1);
					mShoppingCartAddProduct.setUserID(userID);
					mShoppingCartAddProduct.setATObjectType(1);
					mShoppingCartAddProduct.setATObjectID(productID);
					mShoppingCartAddProduct.setATObjectName("板");
					mShoppingCartAddProduct.setATFromUrl("板详细页面");
					String strResult = HttpUtil.doPost(mShoppingCartAddProduct, Data.NORMAL_URL + "ShoppingCart/ShoppingCartAddProduct");
					mShoppingCartAddProduct_Res = gson.fromJson(strResult, ShoppingCartAddProduct_Res.class);
					if(mShoppingCartAddProduct_Res != null )
					{
						// Success is the text "true" in the response, and both branches pass the
						// server's own message through note.
						if(mShoppingCartAddProduct_Res.getIsSuccess().equals("true"))
						{
							note = mShoppingCartAddProduct_Res.getMessage();
							Message m = new Message();m.what = 2;handler.sendMessage(m);
						}
						else
						{
							note = mShoppingCartAddProduct_Res.getMessage();
							Message m = new Message();m.what = 3;handler.sendMessage(m);
						}
					}
					else
					{
						// A null parse result is treated like a network failure, which shows the
						// generic busy or network toast.
						Message m = new Message();m.what = 6;handler.sendMessage(m);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					// Posting code 6 from the catch blocks lets the handler dismiss the progress
					// dialog even when the request or the parsing throws.
					handler.sendEmptyMessage(6);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(6);
				}
			}
		};
		thread.start();
	}
	
	
	
	/**
	 * Called from every onResume(), so the details are fetched again each time the screen comes
	 * back to the front. Only a successful result replaces the Product_Res passed in the intent.
	 */
	public void getData()
	{
		Thread thread = new Thread(){
			public void run() {
				try {
					// The query string carries the product and user IDs together with the fixed
					// tracking fields, and it is sent as a GET on this worker thread.
					String strResult = HttpUtil.doGet(
							Data.NORMAL_URL + "Product/Detail?" + "id=" + productID + "&UserID="+userID+"&"
									+ "ATObjectType=" + 1 + "&" + "ATAccessorID="+userID + "&" 
									+ "ATObjectID=" + productID + "&" + "ATObjectName=" + "板"+ "&" + "ATFromUrl="
									+ "板列表页面" + "&" + "ATUrl=" +"板产品详细页面" 
							);
					Product_Res res = gson.fromJson(strResult, Product_Res.class);
					
					// A null response gives code 3, and only a response with both data and product
					// present and isSuccess equal to "true" is stored and gives code 1. Any other
					// response gives code 4 and leaves the previous mProduct_Res on screen.
					if (res == null) {
						Message m = new Message();m.what = 3;handler.sendMessage(m);
					}
					else if(res.getData() != null && 
					   res.getData().getProduct() != null &&
					   res.getIsSuccess().equals("true"))
					{
						mProduct_Res = res;
						Message m = new Message();m.what = 1;handler.sendMessage(m);
					}
					else {
						Message m = new Message();m.what = 4;handler.sendMessage(m);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the back key, finish() is called here and the event is still passed on to the default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	}

}
