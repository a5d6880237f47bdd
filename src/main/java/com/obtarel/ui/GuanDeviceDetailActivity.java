/*
 * Shows one product's details, fetched from the server, and lets the user start a price
 * negotiation, add it to the cart or order it. onCreate binds the views, then each onResume
 * re-reads the user ID and calls getData. getData fetches and parses the product on a worker
 * thread and posts a result code to the handler. The handler, created on the main thread, fills
 * the views, shows toasts or starts other screens. The fields mProduct_Res, note, pd and isDingGou
 * carry state from the worker threads to the handler.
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

/**管产品详细页面**/

public class GuanDeviceDetailActivity extends Activity{

	/**产品详细结果**/
	private Product_Res mProduct_Res;
	/**产品ID**/
	private String productID;
	/**议价数量**/
	private String YijiaCount;
	
	/**返回按钮**/
	private LinearLayout goBack;
	
	private TextView title;
	
	private TextView tv_Breed;
	private TextView tv_Material;
	private TextView tv_SpecCombin;
	private TextView tv_WarehouseAddress;
	private TextView tv_Weight;
	private TextView tv_ShopName;
	private TextView tv_Price;
	private TextView tv_xingzhuang;
	private TextView tv_maxzhongliang;
	private TextView tv_beizhu;
	private TextView tv_dengji;
	private TextView tv_pinlei;
	private TextView tv_baozhuang;
	private TextView tv_houdu;
	
	private Gson gson=new Gson();
	
	/**
	 * Current user ID, read in initData and again in each onResume; sent with every request.
	 */
	private String userID;
	
	/**加入收藏返回结果**/
	private AddUserCollection_Res mAddUserCollection_Res;
	/**
	 * One request object reused for every collection request; the worker thread fills it just
	 * before posting.
	 */
	private AddUserCollection mAddUserCollection;
	
	private ProgressDialog mPrDialog;
	
	/**返回结果**/
	private String note;
	
	/**
	 * One cart request object reused by both the cart and order actions; the worker thread refills
	 * it on each send.
	 */
	private ShoppingCartAddProduct mShoppingCartAddProduct;
	private ShoppingCartAddProduct_Res mShoppingCartAddProduct_Res;
	
	   @Override
		protected void onResume() {
			super.onResume();
	   // Reading the ID again means requests made after returning from another screen, such as
	   // login, use the current user; the product is then reloaded.
	   userID=AppApplication.mUser.getID();
			getData();
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_guan_product_detail);
			// The product passed in the Intent may be absent; getData replaces it once the fetch
			// succeeds. The "pID" extra is the ID used in every request.
			mProduct_Res=(Product_Res) getIntent().getSerializableExtra("Product_Res");
			productID=getIntent().getStringExtra("pID");
			// Must follow setContentView, because initData looks up views in that layout.
			initData();
		}

		/**
		 * Assumes mProduct_Res, its data and its product are non-null; it is only reached through
		 * handler code 1, which getData sends after checking all three.
		 */
		private void setingData() {
			tv_dengji.setText(mProduct_Res.getData().getProduct().getLevel());
			tv_pinlei.setText(mProduct_Res.getData().getProduct().getKind());
			tv_baozhuang.setText(mProduct_Res.getData().getProduct().getPackage());
			tv_maxzhongliang.setText(String.valueOf(mProduct_Res.getData().getProduct().getProductCount()));
			tv_beizhu.setText(mProduct_Res.getData().getProduct().getIntro());
			tv_Breed.setText(String.valueOf(mProduct_Res.getData().getProduct().getBreed()));
			// Material and surface share one field, shown as "material/surface".
			tv_Material.setText(mProduct_Res.getData().getProduct().getMaterial()+"/"+mProduct_Res.getData().getProduct().getSurface());
			tv_SpecCombin.setText(mProduct_Res.getData().getProduct().getSpecCombin());
			tv_houdu.setText(String.valueOf(mProduct_Res.getData().getProduct().getThickness()));
			tv_xingzhuang.setText(mProduct_Res.getData().getProduct().getShape());
			
			tv_WarehouseAddress.setText(mProduct_Res.getData().getProduct().getWarehouseAddress());
			tv_Weight.setText(String.valueOf(mProduct_Res.getData().getProduct().getWeight()));
			tv_ShopName.setText(mProduct_Res.getData().getProduct().getFactory());
			// A price of zero shows the negotiation label instead of a number, so 0 gives the
			// label and 12.5 gives "12.5". Handler code 5 later passes this displayed text on as
			// the price.
			if(Float.valueOf(mProduct_Res.getData().getProduct().getPrice()) == 0){
				tv_Price.setText("面议");
			}
			else{
				tv_Price.setText(String.valueOf(mProduct_Res.getData().getProduct().getPrice()));
			}
		}
	 
		private void initData() {
			userID=AppApplication.mUser.getID();
			mPrDialog=new ProgressDialog(this);
			mAddUserCollection=new AddUserCollection();
			mShoppingCartAddProduct=new ShoppingCartAddProduct();
			tv_Breed=(TextView) findViewById(R.id.kind);
			tv_xingzhuang=(TextView) findViewById(R.id.xingzhuang);
			tv_maxzhongliang=(TextView) findViewById(R.id.maxzhongliang);
			tv_beizhu=(TextView) findViewById(R.id.beizhu);
			tv_dengji=(TextView) findViewById(R.id.dengji);
			tv_pinlei=(TextView) findViewById(R.id.pinlei);
			tv_baozhuang=(TextView) findViewById(R.id.baozhuang);
			
			tv_Material=(TextView) findViewById(R.id.caizhibiaomian);
			tv_SpecCombin=(TextView) findViewById(R.id.guige);
			tv_WarehouseAddress=(TextView) findViewById(R.id.cangku);
			tv_Weight=(TextView) findViewById(R.id.zhongliang);
			tv_ShopName=(TextView) findViewById(R.id.changshang);
			tv_Price=(TextView) findViewById(R.id.jiage);
			tv_houdu=(TextView) findViewById(R.id.houdu);
			
			
			
			title=(TextView) findViewById(R.id.title);
			title.setText("产品明细");
			goBack=(LinearLayout) findViewById(R.id.btnBack);
			goBack.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					GuanDeviceDetailActivity.this.finish();
				}
			});

		}
		
		/**议价**/
		public void yiJia(View v){
			// The action runs only when Util.isFastDoubleClick returns false. A user who is not
			// logged in is sent to LoginActivity, and one whose company is not enabled to
			// CompanyAuditingActivity; only then does the dialog open.
			if(!Util.isFastDoubleClick()){
				if(AppApplication.isLogin()){
					if(AppApplication.isCompanyEnabled()){
						showYiJiaDialog();
					}
					else{
						Intent intent=new Intent();
						intent.setClass(GuanDeviceDetailActivity.this, CompanyAuditingActivity.class);
						startActivity(intent);
					}
				}
				else{
					Intent intent=new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
			}
		}
		
		/**用于发议价的对话框**/
		private void showYiJiaDialog() {
			WindowManager manager = getWindowManager();
			Display display = manager.getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();

			LinearLayout mainView = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.yijia_dialog_layout, null);
			// 创建按屏幕尺寸调整大小的对话框
			final Dialog dialog = new Dialog(GuanDeviceDetailActivity.this);
			// A transparent window background leaves only the inflated layout's own background
			// visible.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setCancelable(false);
			dialog.show();

			dialog.getWindow().setContentView(mainView);
			
			final EditText dialog_discrip=(EditText)mainView.findViewById(R.id.discrip);
			dialog_discrip.setHint("请输入要议价的商品数量(单位:件)！");
			
			// The dialog takes 3/4 of the screen width and 1/3 + 1/7 of the height, using integer
			// division: 1080x1920 gives 810 x (640 + 274) = 810 x 914.
			dialog.getWindow().setLayout(width / 2 + width / 4,
					height / 3 + height / 7);

			LinearLayout btnOK = (LinearLayout) mainView
					.findViewById(R.id.confirm);

			btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!dialog_discrip.getText().toString().equals("")){
						YijiaCount=dialog_discrip.getText().toString();
						// Input containing an arithmetic sign, a bracket or a decimal point is
						// rejected, so "2.5" or "-3" shows the must-be-above-zero toast.
						if(YijiaCount.contains("+")||YijiaCount.contains("-")||YijiaCount.contains("*")||YijiaCount.contains("/")||YijiaCount.contains(".")||YijiaCount.contains("(")||YijiaCount.contains(")")){
							toast = Toast.makeText(
									GuanDeviceDetailActivity.this, "请输入大于0的数字！", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						else{
							// Checks run in a fixed order: missing product, then over the
							// available count, then zero or below. With a count of 10, "12" fails
							// the second check, "0" fails the third and "5" passes.
							if(mProduct_Res==null||mProduct_Res.getData()==null||mProduct_Res.getData().getProduct()==null){
								toast = Toast.makeText(
										GuanDeviceDetailActivity.this, "无此产品信息！", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
							else if(Float.valueOf(dialog_discrip.getText().toString())>Float.valueOf(mProduct_Res.getData().getProduct().getProductCount())){
								toast = Toast.makeText(
										GuanDeviceDetailActivity.this, "输入的数目超过最大可供数量！", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
							else{
								if(Float.valueOf(dialog_discrip.getText().toString())<=0){
									toast = Toast.makeText(
											GuanDeviceDetailActivity.this, "议价数目不能为0！", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
								else{
									// The negotiation screen is opened through handler code 5,
									// which reads YijiaCount and the product set here. The dialog
									// is only dismissed on this path, so invalid input keeps it
									// open.
									Message m=new Message();
									m.what=5;
									handler.sendMessage(m);
									dialog.dismiss();
								}
							}
						}
					}
					else{
						toast = Toast.makeText(
								GuanDeviceDetailActivity.this, "请输入要议价的商品数量(单位:件)！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					
				}
			});
			LinearLayout btnCancel = (LinearLayout) mainView
					.findViewById(R.id.cancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

		}
		
		/**评论列表**/
		public void goCommentList(View v){
			if(!Util.isFastDoubleClick()){
				AppApplication.isLogin();
			}
		}
		
		/**收藏*****/
		public void shouCang(View v){
			if(!Util.isFastDoubleClick()){
				AppApplication.isLogin();
			}
			
		}
		
		/**
		 * Any parsed response posts code 2, so its message is shown whatever the server reports.
		 * An unparsable or null result posts code 3.
		 */
		private void sendShouCang(){
			pd=ProgressDialog.show(this, "提示", "正在加入到收藏！");
			Thread thread=new Thread(){
				public void run(){
					try{
						mAddUserCollection.setObjectID(productID);
						mAddUserCollection.setObjectType(1);
						mAddUserCollection.setUserID(userID);
						mAddUserCollection.setATObjectType(1);
						mAddUserCollection.setATObjectID(productID);
						mAddUserCollection.setATObjectName("管");
						mAddUserCollection.setATUrl("收藏页");
						mAddUserCollection.setATFromUrl("管材列表面");
						String resultStr=HttpUtil.doPost(mAddUserCollection, Data.NORMAL_URL+"UserCollection/AddUserCollection");
						mAddUserCollection_Res=gson.fromJson(resultStr, AddUserCollection_Res.class);
						if(mAddUserCollection_Res!=null){
							note=mAddUserCollection_Res.getMessage();
							Message m=new Message();
							m.what=2;
							handler.sendMessage(m);
						}
						else{
							Message m=new Message();
							m.what=3;
							handler.sendMessage(m);
						}	
					}
					catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			thread.start();
		}
		
		/**订购**/
		public void dingGou(View v){
			if(!Util.isFastDoubleClick()){
				if(AppApplication.isLogin()){
					if(AppApplication.isCompanyEnabled()){
						// The flag tells handler code 2 to open the cart screen after a successful
						// add; it shares the same request as adding to the cart.
						isDingGou=true;
						sendJiaRuGouWuChe();
					}
					else{
						Intent intent=new Intent();
						intent.setClass(this, CompanyAuditingActivity.class);
						startActivity(intent);
					}
					
				}
				else{
					Intent intent=new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
			}
		}
		
		/**加入购物车**/
		public void jiaRuGouWuChe(View v){
			if(!Util.isFastDoubleClick()){
				if(AppApplication.isLogin()){
					if(AppApplication.isCompanyEnabled()){
						sendJiaRuGouWuChe();
					}
					else{
						Intent intent=new Intent();
						intent.setClass(this, CompanyAuditingActivity.class);
						startActivity(intent);
					}
					
				}
				else{
					Intent intent=new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
			}
		}
		
		private void sendJiaRuGouWuChe(){
			// The progress dialog is shown on the main thread before the worker starts, so the
			// handler can dismiss it when any result code arrives.
			pd=ProgressDialog.show(this, "提示", "正在加入到购物车！");
			Thread thread=new Thread(){
				public void run(){
					try{
						mShoppingCartAddProduct.setProductID(productID);
						// The quantity sent is always one item.
						mShoppingCartAddProduct.setCount((float) 1);
						mShoppingCartAddProduct.setUserID(userID);
						mShoppingCartAddProduct.setATObjectType(1);
						mShoppingCartAddProduct.setATObjectID(productID);
						mShoppingCartAddProduct.setATObjectName("管");
						mShoppingCartAddProduct.setATFromUrl("管详细页面");
						String resultStr=HttpUtil.doPost(mShoppingCartAddProduct, Data.NORMAL_URL+"ShoppingCart/ShoppingCartAddProduct");
						mShoppingCartAddProduct_Res=gson.fromJson(resultStr, ShoppingCartAddProduct_Res.class);
						if(mShoppingCartAddProduct_Res!=null){
							// Success is the string "true", which posts code 2; any other value
							// posts code 3. Both show the server's message through note, while a
							// null parse or an exception posts code 6.
							if(mShoppingCartAddProduct_Res.getIsSuccess().equals("true")){
								note=mShoppingCartAddProduct_Res.getMessage();
								Message m=new Message();
								m.what=2;
								handler.sendMessage(m);
							}
							else{
								note=mShoppingCartAddProduct_Res.getMessage();
								Message m=new Message();
								m.what=3;
								handler.sendMessage(m);
							}
						}
						else{
							Message m=new Message();
							m.what=6;
							handler.sendMessage(m);
						}	
					}
					catch (JsonSyntaxException e) {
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
		
		public void getData(){  //获得网络数据
			Thread thread=new Thread(){
				public void run(){
					try{
						// The product ID and user ID go in the query string together with fixed
						// tracking fields naming the source and current page.
						String resultStr=HttpUtil.doGet(Data.NORMAL_URL+"Product/Detail?id="+productID+"&UserID="+userID+"&ATObjectType="+"1"+"&ATAccessorID="+userID+
								"&ATObjectID="+productID+"&ATObjectName="+"管"+"&ATFromUrl="+"管列表页面"+"&ATUrl="+"管产品详细页面");
						mProduct_Res=gson.fromJson(resultStr, Product_Res.class);
						if(mProduct_Res==null){
							Message m=new Message();
							m.what=3;
							handler.sendMessage(m);
						}
						else if(mProduct_Res.getData()!=null&&mProduct_Res.getData().getProduct()!=null&&mProduct_Res.getIsSuccess().equals("true")){
							Message m=new Message();
							m.what=1;
							handler.sendMessage(m);	
						}
						else{
							Message m=new Message();
							m.what=4;
							handler.sendMessage(m);
						}
					}
					catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			thread.start();
		}
		
		/**
		 * Created only by the two send methods, so it can still be null when result codes arrive
		 * from getData; every dismissing case checks for that.
		 */
		private ProgressDialog pd;
		
		private boolean isDingGou=false;
		
		private Toast toast;
		
		/**
		 * A Handler built with no Looper argument binds to the thread that creates it, here the
		 * Activity's main thread, so view updates from the workers go through it.
		 */
		public Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				// Fills the views from the fetched product.
				case 1:
					setingData();
					break;
				// Success of a cart or collection request: shows the server message, then opens
				// the cart screen only if this request came from the order action.
				case 2:
					if(pd!=null){
						pd.dismiss();
					}
					toast = Toast.makeText(GuanDeviceDetailActivity.this, note, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					if(isDingGou){
						isDingGou=false;
						Intent intent=new Intent();
						intent.setClass(GuanDeviceDetailActivity.this, ShopCarActivity.class);
						startActivity(intent);
					}
					break;
				// Failure with a message: shows note, which the sender set before posting.
				case 3:
					if(pd!=null){
						pd.dismiss();
					}
					toast = Toast.makeText(GuanDeviceDetailActivity.this, note, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				// The response parsed but held no usable product.
				case 4:
					if(pd!=null){
						pd.dismiss();
					}
					toast = Toast.makeText(GuanDeviceDetailActivity.this, "无此产品信息！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				// Passes the negotiated count, the product fields and the displayed price text to
				// BuyerNegotiateActivity, marked as a first entry.
				case 5:
					Intent intent=new Intent();
					intent.setClass(GuanDeviceDetailActivity.this, BuyerNegotiateActivity.class);
					intent.putExtra("ProductCount",YijiaCount);
					intent.putExtra("isFirst",true);
					intent.putExtra("ProductID",productID);
					intent.putExtra("ShopID", mProduct_Res.getData().getProduct().getShopId());
					intent.putExtra("Factory", mProduct_Res.getData().getProduct().getFactory());
					intent.putExtra("ProductName", mProduct_Res.getData().getProduct().getProductName());
					intent.putExtra("SpecCombin", mProduct_Res.getData().getProduct().getSpecCombin());
					intent.putExtra("Material", mProduct_Res.getData().getProduct().getMaterial());
					intent.putExtra("Price", tv_Price.getText().toString());
					startActivity(intent);
					break;
				// The response was null or the request threw; shows a generic busy-or-network
				// toast.
				case 6:
					if(pd!=null){
						pd.dismiss();
					}
					toast = Toast.makeText(GuanDeviceDetailActivity.this, "服务器忙或网络故障,稍后再试！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				}
			}
		};
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back finishes the activity here; the event is still passed on to the superclass.
			if(keyCode==event.KEYCODE_BACK){
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
}
