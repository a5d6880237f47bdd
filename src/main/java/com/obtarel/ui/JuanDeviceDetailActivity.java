/*
 * Shows the details of one coil product and lets the user bargain over it, add it to the shopping
 * cart, or order it. The product is fetched again on a worker thread on every resume. Worker
 * threads never touch views. They store results in the shared fields mProduct_Res and note, then
 * post a numbered message to the handler, which updates the screen on the main thread. onCreate
 * must run initData first so the text views exist before message 1 fills them.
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

public class JuanDeviceDetailActivity extends Activity {
	private LinearLayout goBack;
	private String productID;
	private TextView title;
	private TextView tv_SpecCombin,tv_WarehouseAddress,tv_Weight,tv_Breed,tv_ShopName,tv_ReferThickness,tv_Price,tv_Material
	,tv_dengji,tv_bianbu,tv_shuliang,tv_gangjuanhao,tv_baozhuang,tv_beizhu;
	/**
	 * Holds the product being shown. Both getData on a worker thread and the intent extra in
	 * onCreate write it, while setingData, the cart request and the bargaining dialog read it.
	 */
	private Product_Res mProduct_Res;
	/**
	 * The tonnage typed in the bargaining dialog, kept as text. Message 5 passes it on as the
	 * ProductCount extra.
	 */
	private String YijiaCount;
	private String userID;
	private Toast toast;
	private AddUserCollection mAddUserCollection;
	private AddUserCollection_Res mAddUserCollection_Res;
	private ShoppingCartAddProduct mShoppingCartAddProduct;
	private ShoppingCartAddProduct_Res mShoppingCartAddProduct_Res;
	/**
	 * The server's reply message, set by a worker thread just before it posts message 2 or 3 and
	 * shown as a toast by the handler.
	 */
	private String note;
	private Gson gson = new Gson();
	private ProgressDialog mPrDialog,pd;
	/**
	 * Set only by dingGou. When message 2 arrives it sends the user on to the cart screen and the
	 * flag is reset.
	 */
	private boolean isDingGou = false;
	/**
	 * Created during field initialisation on the main thread, so its messages run on the main
	 * looper. That makes it the single place where results from the worker threads reach the
	 * views.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Message 1 follows a successful getData, after mProduct_Res has been replaced.
				setingData();
				break;
			case 2:
				if(pd!=null)
				{
					pd.dismiss();
				}
				toast = Toast.makeText(JuanDeviceDetailActivity.this, note, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// An order reuses the add-to-cart request. Only a successful reply during an order
				// opens the cart screen.
				if(isDingGou)
				{
					isDingGou = false;
					Intent intent = new Intent();
					intent.setClass(JuanDeviceDetailActivity.this, ShopCarActivity.class);
					startActivity(intent);
				}
				break;
			case 3:
				if(pd!=null)
				{
					pd.dismiss();
				}
				toast = Toast.makeText(JuanDeviceDetailActivity.this, note, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			case 4:
				if(pd!=null)
				{
					pd.dismiss();
				}
				// Message 4 means the server answered but returned no product data or a non-true
				// success flag.
				toast = Toast.makeText(JuanDeviceDetailActivity.this, "无此产品信息！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			case 5:
				Intent intent = new Intent();
				intent.setClass(JuanDeviceDetailActivity.this, BuyerNegotiateActivity.class);
				intent.putExtra("ProductCount", YijiaCount);
				intent.putExtra("isFirst", true);
				intent.putExtra("ProductID", productID);
				intent.putExtra("ShopID", mProduct_Res.getData().getProduct().getShopId());	
				intent.putExtra("Factory", mProduct_Res.getData().getProduct().getFactory());
				intent.putExtra("ProductName", mProduct_Res.getData().getProduct().getProductName());
				intent.putExtra("SpecCombin", mProduct_Res.getData().getProduct().getSpecCombin());
				intent.putExtra("Material", mProduct_Res.getData().getProduct().getMaterial());
				// The displayed price text is passed, not the raw value. For a zero price this is
				// the negotiable label that setingData wrote.
				intent.putExtra("Price", tv_Price.getText().toString());
				startActivity(intent);
				break;
			// Sent when the cart reply could not be parsed into an object or the request failed.
			case 6:
				if(pd!=null)
				{
					pd.dismiss();
				}
				toast = Toast.makeText(JuanDeviceDetailActivity.this, "服务器忙或网络故障,稍后再试！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// The user is read again on each resume, so a login made in LoginActivity is used for the
		// refetch and for later requests.
		userID = AppApplication.mUser.getID();
		// Runs after onCreate on the first start as well, so every visit to the screen triggers a
		// fresh fetch.
		getData();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_juan_product_detail);
		// Any product passed in the intent is replaced when getData succeeds, and setingData only
		// runs after a successful fetch.
		mProduct_Res = (Product_Res)getIntent().getSerializableExtra("Product_Res");
		productID = getIntent().getStringExtra("pID");
		Log.v("YYL", "产品ID:"+productID);
		initData();
	}
	/**
	 * Copies the product fields into the text views. It must run on the main thread, and only
	 * after mProduct_Res holds a product.
	 */
	private void setingData(){
		tv_dengji.setText(mProduct_Res.getData().getProduct().getLevel());
		tv_bianbu.setText(mProduct_Res.getData().getProduct().getEdge());
		tv_gangjuanhao.setText(mProduct_Res.getData().getProduct().getProductNo());
		tv_baozhuang.setText(mProduct_Res.getData().getProduct().getPackage());
		tv_shuliang.setText(String.valueOf(mProduct_Res.getData().getProduct().getProductCount()));
		tv_beizhu.setText(mProduct_Res.getData().getProduct().getIntro());
		tv_Breed.setText(String.valueOf(mProduct_Res.getData().getProduct().getBreed()));
		// Material and surface share one view, for example material A and surface B show as "A/B".
		tv_Material.setText(mProduct_Res.getData().getProduct().getMaterial()+"/"+mProduct_Res.getData().getProduct().getSurface());
		tv_SpecCombin.setText(mProduct_Res.getData().getProduct().getSpecCombin());
		tv_WarehouseAddress.setText(mProduct_Res.getData().getProduct().getWarehouseAddress());
		tv_Weight.setText(String.valueOf(mProduct_Res.getData().getProduct().getWeight()));
		tv_ShopName.setText(mProduct_Res.getData().getProduct().getFactory());
		tv_ReferThickness.setText(mProduct_Res.getData().getProduct().getReferThickness());
		// A zero price shows the negotiable label instead of a number. Any other value is shown as
		// given.
		if(Float.valueOf(mProduct_Res.getData().getProduct().getPrice()) == 0)
		{
			tv_Price.setText("面议");
		}
		else
		{
			tv_Price.setText(String.valueOf(mProduct_Res.getData().getProduct().getPrice()));
		}
	}
	/**
	 * Creates the request beans that the worker threads fill and reuse, and binds the views.
	 */
	private void initData(){
		userID = AppApplication.mUser.getID();
		mPrDialog = new ProgressDialog(JuanDeviceDetailActivity.this);
		mAddUserCollection = new AddUserCollection();
		mShoppingCartAddProduct = new ShoppingCartAddProduct();
		tv_Breed = (TextView)findViewById(R.id.kind);
		tv_beizhu = (TextView)findViewById(R.id.beizhu);
		tv_dengji = (TextView)findViewById(R.id.dengji);
		tv_bianbu = (TextView)findViewById(R.id.bianbu);
		tv_shuliang = (TextView)findViewById(R.id.shuliang);
		tv_gangjuanhao = (TextView)findViewById(R.id.gangjuanhao);
		tv_baozhuang = (TextView)findViewById(R.id.baozhuang);
		tv_Material = (TextView)findViewById(R.id.caizhibiaomian);
		tv_SpecCombin = (TextView)findViewById(R.id.guige);
		tv_WarehouseAddress = (TextView)findViewById(R.id.cangku);
		tv_Weight = (TextView)findViewById(R.id.zhongliang);
		tv_ShopName = (TextView)findViewById(R.id.changshang);
		tv_ReferThickness = (TextView)findViewById(R.id.canhou);
		tv_Price = (TextView)findViewById(R.id.jiage);
		title = (TextView)findViewById(R.id.title);
		title.setText("产品明细");
		goBack = (LinearLayout)findViewById(R.id.btnBack);
		goBack.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				JuanDeviceDetailActivity.this.finish();
			}
		});
	}
	public void yiJia(View v){
		// Each button action uses the same guard order: skip fast repeat taps, send users who are
		// not logged in to LoginActivity, and send users whose company is not enabled to
		// CompanyAuditingActivity.
		if(!Util.isFastDoubleClick())
		{
			if(AppApplication.isLogin())
			{
				if(AppApplication.isCompanyEnabled())
				{
					showYiJiaDialog();
				}
				else
				{
					Intent intent = new Intent();
					intent.setClass(JuanDeviceDetailActivity.this, CompanyAuditingActivity.class);
					startActivity(intent);
				}
			}
			else
			{
				Intent intent = new Intent();
				intent.setClass(JuanDeviceDetailActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}
	/**
	 * Builds a custom dialog that asks for the tonnage to bargain over. Once the input passes
	 * validation it hands off to message 5 through the handler.
	 */
	private void showYiJiaDialog(){
		 WindowManager manager = getWindowManager();  
		 Display display = manager.getDefaultDisplay();  
		 final int width = display.getWidth();
		 final int height = display.getHeight();
		 LinearLayout layout = (LinearLayout)LayoutInflater.from(JuanDeviceDetailActivity.this).inflate(R.layout.yijia_dialog_layout, null);
		 final Dialog dialog = new Dialog(JuanDeviceDetailActivity.this);
		 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		 // The dialog cannot be cancelled from outside, so only the confirm or cancel button
		 // closes it.
		 dialog.setCancelable(false);
		 dialog.show();
		 dialog.getWindow().setContentView(layout);
		 final EditText dialog_discrip = (EditText)layout.findViewById(R.id.discrip);
	     // The dialog takes three quarters of the width and 1/3 + 1/7 of the height. For example,
	     // on a 1080x1920 display this gives 540+270 = 810 wide and 640+274 = 914 high, using
	     // integer division.
	     dialog.getWindow().setLayout(width/2+width/4, height/3+height/7);
		 LinearLayout btnOK = (LinearLayout)layout.findViewById(R.id.confirm);
		 btnOK.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!dialog_discrip.getText().toString().equals(""))
					{
						YijiaCount = dialog_discrip.getText().toString();
						// Any sign, decimal point or bracket is rejected, so only whole positive
						// numbers pass. Text that Float.valueOf cannot read is rejected as well.
						if(YijiaCount.contains("+")||YijiaCount.contains("-")||YijiaCount.contains("*")||YijiaCount.contains("/")||YijiaCount.contains(".")||YijiaCount.contains("(")||YijiaCount.contains(")")||!isNumber(YijiaCount))
						{
							toast = Toast.makeText(JuanDeviceDetailActivity.this, "请输入大于0的数字！", Toast.LENGTH_SHORT);	
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						else
						{
							// Checks run in order: too large, then not positive. With a product
							// weight of 25, "30" is rejected as too large, "0" as zero, and "10"
							// passes.
							if(Float.valueOf(dialog_discrip.getText().toString())>Float.valueOf(mProduct_Res.getData().getProduct().getWeight()))
							{
								toast = Toast.makeText(JuanDeviceDetailActivity.this, "输入的数目超过最大可供重量！", Toast.LENGTH_SHORT);	
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
							else if(Float.valueOf(dialog_discrip.getText().toString())<=0)
							{
								toast = Toast.makeText(JuanDeviceDetailActivity.this, "议价数目不能为0！", Toast.LENGTH_SHORT);	
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
							else
							{
								// The dialog is closed only when the input is accepted. A rejected
								// value leaves it open for a correction.
								Message m = new Message();
								m.what = 5;
								handler.sendMessage(m);
								dialog.dismiss();
							}
						}
					}
					else
					{
						toast = Toast.makeText(JuanDeviceDetailActivity.this, "请输入要议价的商品数量(单位:吨)！", Toast.LENGTH_SHORT);	
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			});
			 LinearLayout btnCancel = (LinearLayout)layout.findViewById(R.id.cancel);
			 btnCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}
	/**
	 * Returns true when Float.valueOf can parse the text, and false when it throws
	 * NumberFormatException.
	 */
	private boolean isNumber(String s){
		try
		{
			Float.valueOf(s);
			return true;
		}
		catch(NumberFormatException e)
		{
			return false;
		}
	}
	public void goCommentList(View v){
		if(!Util.isFastDoubleClick())
		{
			if(AppApplication.isLogin())
			{
				
			}
			else
			{
			}
		}
	}
	public void shouCang(View v){
		Util.isFastDoubleClick();
	}
	/**
	 * Shows a progress dialog, then posts a collection request from a worker thread. Any parsed
	 * reply leads to message 2 with the server's message, and a null parse leads to message 3.
	 */
	private void sendShouCang(){
		pd = ProgressDialog.show(JuanDeviceDetailActivity.this, "提示", "正在加入到收藏！");		
        Thread thread=new Thread()
        {
             @Override
             public void run() 
             {
                  try   
                  {
                	  mAddUserCollection.setObjectID(productID);
                	  mAddUserCollection.setObjectType(1);
                	  mAddUserCollection.setUserID(userID);
                	  mAddUserCollection.setATObjectType(1);
                	  mAddUserCollection.setATObjectID(productID);
                	  mAddUserCollection.setATObjectName("卷");
                	  mAddUserCollection.setATUrl("收藏页");
                	  mAddUserCollection.setATFromUrl("卷材列表面");
                	  mAddUserCollection_Res = gson.fromJson(HttpUtil.doPost(mAddUserCollection,Data.NORMAL_URL+"UserCollection/AddUserCollection"),AddUserCollection_Res.class);
                	  if(mAddUserCollection_Res!=null)
                	  {
                			note = mAddUserCollection_Res.getMessage();
          					Message m = new Message();
         					m.what = 2;
         					handler.sendMessage(m);
                	  }
                	  else
                	  {
                			Message m = new Message();
        					m.what = 3;
        					handler.sendMessage(m);
                	  }
                  }
                  catch(JsonSyntaxException e) {e.printStackTrace();}
                  catch (Exception e) {e.printStackTrace();} 
             } 
        }; 
       thread.start(); 
	}
	public void dingGou(View v){
		// Same as jiaRuGouWuChe, except that it sets isDingGou first so a successful add continues
		// to the cart screen.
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
					intent.setClass(JuanDeviceDetailActivity.this, CompanyAuditingActivity.class);
					startActivity(intent);
				}
			}
			else
			{
				Intent intent = new Intent();
				intent.setClass(JuanDeviceDetailActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}
	public void jiaRuGouWuChe(View v){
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
					intent.setClass(JuanDeviceDetailActivity.this, CompanyAuditingActivity.class);
					startActivity(intent);
				}
			}
			else
			{
				Intent intent = new Intent();
				intent.setClass(JuanDeviceDetailActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}
	/**
	 * The progress dialog opens on the main thread before the worker starts. Messages 2, 3 and 6
	 * each dismiss it.
	 */
	private void sendJiaRuGouWuChe(){
		pd = ProgressDialog.show(JuanDeviceDetailActivity.this, "提示", "正在加入到购物车！");		
        Thread thread=new Thread()
        {
             @Override
             public void run() 
             {
                  try   
                  {
                	  mShoppingCartAddProduct.setProductID(productID);
                	  // The request asks for the product's whole weight, for example a weight of
                	  // "25" gives a count of 25.0.
                	  mShoppingCartAddProduct.setCount(Float.valueOf(mProduct_Res.getData().getProduct().getWeight()));
                	  mShoppingCartAddProduct.setUserID(userID);
                	  mShoppingCartAddProduct.setATObjectType(1);
                	  mShoppingCartAddProduct.setATObjectID(productID);
                	  mShoppingCartAddProduct.setATObjectName("卷");
                	  mShoppingCartAddProduct.setATFromUrl("卷详细页面");
                	  // If doPost or parsing throws, the exception is printed and reported through
                	  // message 6, which dismisses the progress dialog.
                	  mShoppingCartAddProduct_Res = gson.fromJson(HttpUtil.doPost(mShoppingCartAddProduct,Data.NORMAL_URL+"ShoppingCart/ShoppingCartAddProduct"),ShoppingCartAddProduct_Res.class);
                	  if(mShoppingCartAddProduct_Res!=null)
                	  {
                		  // Success is read from the reply's text flag. Only the exact string
                		  // "true" counts, and any other value goes to message 3 with the server's
                		  // message.
                		  if(mShoppingCartAddProduct_Res.getIsSuccess().equals("true"))
                		  {
                			note = mShoppingCartAddProduct_Res.getMessage();
          					Message m = new Message();
         					m.what = 2;
         					handler.sendMessage(m);
                		  }
                		  else
                		  {
                			note = mShoppingCartAddProduct_Res.getMessage();
          					Message m = new Message();
         					m.what = 3;
         					handler.sendMessage(m);
                		  }
                	  }
                	  else
                	  {
                			Message m = new Message();
        					m.what = 6;
        					handler.sendMessage(m);
                	  }
                  }
                  catch(JsonSyntaxException e) {e.printStackTrace();handler.sendEmptyMessage(6);}
                  catch (Exception e) {e.printStackTrace();handler.sendEmptyMessage(6);} 
             } 
        }; 
       thread.start(); 
	}
	/**
	 * Replaces mProduct_Res from a worker thread when the fetch succeeds. The query carries the
	 * user ID twice, as UserID and as ATAccessorID.
	 */
	public void getData(){
		// Builds a GET query from productID and userID, parses the reply with Gson, and reports
		// through message 1, 3 or 4.
		Thread thread=new Thread()
        {
             @Override
             public void run() 
             {
                  try   
                  {
                	  Product_Res res = gson.fromJson(HttpUtil.doGet(Data.NORMAL_URL+"Product/Detail?id="+productID+"&UserID="+userID+"&ATObjectType="+1
                    		  +"&ATAccessorID="+userID+"&ATObjectID="+productID+"&ATObjectName="+"卷"+"&ATFromUrl="+"卷列表页面"+"&ATUrl="+"卷产品详细页面"), Product_Res.class);
                      // Data, product and success flag must all be present before mProduct_Res is
                      // replaced. Otherwise the product shown before stays in place.
                      if(res!=null&&
                    		 res.getData()!=null&&
                	    	 res.getData().getProduct()!=null&&
                	    	 res.getIsSuccess().equals("true"))
                      {
                    		mProduct_Res = res;
                    		Message m = new Message();
           					m.what = 1;
           					handler.sendMessage(m);
                       }
                      else
                      {
                    	  // A null parse result is reported with message 3. A reply that parsed
                    	  // but is missing the product goes to message 4.
                    	  if(res==null)
                    	  {
                    		Message m = new Message();
          					m.what = 3;
          					handler.sendMessage(m);
                    	  }
                    	  else
                    	  {
                    		Message m = new Message();
      						m.what = 4;
      						handler.sendMessage(m);
                    	  }
                      }
                  }
                  catch(JsonSyntaxException e) {e.printStackTrace();}
                  catch (Exception e) {e.printStackTrace();} 
             } 
        }; 
       thread.start(); 
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
        // The back key finishes the activity, and the event is still passed to the superclass
        // afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK) 
        {
        	JuanDeviceDetailActivity.this.finish();
        }		
		return super.onKeyDown(keyCode, event);
	}
}
