/*
 * Shows the logged-in user's shopping cart as a list with a total price, and lets the user change
 * item counts, delete items, open a product's detail page, open their orders or check out. Each
 * server call runs on its own background thread and reports back by posting a numbered message to
 * the activity's handler, which updates the adapter, toasts and progress dialog on the main
 * thread. The adapter is built with the same handler, and the handler treats messages 2, 5 and 8
 * as delete, count-change and open-detail requests. The cart is fetched again in onResume and
 * after each successful delete or count change, and results pass between threads through shared
 * fields such as goodsList, toastString and position.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.ShopCarAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.GetProductListByUserId_Res;
import com.obtarel.javabean.Message_Res;
import com.obtarel.javabean.ShoppingCart;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.PageUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCarActivity extends Activity {
	private String userID;
	private TextView tvtitle;
	private LinearLayout goBack;
	private String productID;

	private ListView lv_goods;//显示listview
	private List<GetProductListByUserId_Res.Data.ShoppingCartProduct> goodsList;//采购车商品
	private ShopCarAdapter adapter;
	
	private Gson gson  = new Gson();
	private ShoppingCart mShoppingCart;
	private Message_Res mChangeCount_Res;//修改购物车信息返回
	private GetProductListByUserId_Res mGetProductListByUserId_Res;
	
	private Button btnSure;
	
	/**
	 * Index of the row being deleted: set when message 2 arrives and read again by message 3 to
	 * drop that row from the adapter.
	 */
	private int position ;
	
	private TextView goodsPrice;//商品总价
	private Toast toast;
	/**
	 * Written by a background thread just before it posts a message, so the handler shows the text
	 * of the request that finished last.
	 */
	private String toastString;//toast显示信息
	
	/**
	 * Replaced each time a delete or count change starts; the isShowing checks in the handler
	 * refuse a second request while one dialog is open.
	 */
	private ProgressDialog pd;
	private String breedString;
	
	/**
	 * Set to the newest instance in onCreate and not cleared here.
	 */
	public static ShopCarActivity instance;
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first load and every return to this
		// screen both refresh the cart.
		getShopCar();//获取购物车信息
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    instance = this;
	    setContentView(R.layout.layout_shop_car);
	    initData();
	    
	    lv_goods.setItemsCanFocus(true);
	    lv_goods.requestFocus();
	}
	
	/**
	 * 描述：初始化数据
	 */
	private void initData() {
		userID = AppApplication.mUser.getID();
		// The dialog is created and closed at once so pd is never null when the handler later
		// calls isShowing or dismiss on it.
		pd = ProgressDialog.show(this, "提示", "");
		pd.dismiss();
		btnSure = (Button) findViewById(R.id.btnSure);
		goodsList = new ArrayList<GetProductListByUserId_Res.Data.ShoppingCartProduct>();
		// The handler goes to the adapter so that row actions can post messages back to this
		// activity.
		adapter = new ShopCarAdapter(this, handler);
		lv_goods = (ListView) findViewById(R.id.shop_car_lv);
		lv_goods.setAdapter(adapter);
		goodsPrice = (TextView) findViewById(R.id.shop_price);//商品总价
		tvtitle = (TextView) findViewById(R.id.title);
		tvtitle.setText("购物车");
		mShoppingCart = new ShoppingCart();
		goBack=(LinearLayout) findViewById(R.id.btnBack);
		goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();//销毁界面
			}
		});
		
		btnSure.setText("我的订单");
		btnSure.setVisibility(View.VISIBLE);
		btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(AppApplication.isLogin()) {
					Intent intent = new Intent(ShopCarActivity.this, OrderFregmentActivity.class);
					intent.putExtra("orderType", "");
					startActivity(intent);
				} else {
					PageUtil.jump2Activity(ShopCarActivity.this, LoginActivity.class);
				}
			}
		});

	}
	
	/**
	 * 描述：修改购物车商品数量接口
	 * @param count 商品数量
	 * @param ID    商品ID
	 */
	private void changeCount(final String count,final String ID) {
		
		//修改购物车商品数量
		Thread changeCountThread = new Thread() {
			@Override
			public void run() {
				try {
					// The one mShoppingCart object is reused for every count change, and all four
					// fields are overwritten before each post to ShoppingCart/Put.
					mShoppingCart.setCount(count);
					mShoppingCart.setID(ID);
					mShoppingCart.setATObjectType(1);
					mShoppingCart.setATObjectID(ID);

					String resault = HttpUtil.doPost(mShoppingCart, Data.NORMAL_URL + "ShoppingCart/Put");
					mChangeCount_Res = gson.fromJson(resault, Message_Res.class);
					// Success is judged by the raw response text containing "true" or "false", not
					// by a parsed field. Any other response is reported as a failure so the
					// progress dialog is closed.
					if(mChangeCount_Res != null && resault.contains("true")) {
						toastString = "商品数目修改成功！";
						Message m = new Message();
						m.what = 7;
						handler.sendMessage(m);
					} else if(mChangeCount_Res != null && resault.contains("false")){
						toastString = mChangeCount_Res.getMessage();
						Message m = new Message();
						m.what = 4;
						handler.sendMessage(m);
					} else {
						toastString = "网络故障,商品数目修改失败！";
						Message m = new Message();
						m.what = 4;
						handler.sendMessage(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
					toastString = "网络故障,商品数目修改失败！";
					Message m = new Message();
					m.what = 4;
					handler.sendMessage(m);
				}
			}
		};
		changeCountThread.start();
	}

	/**
	 * 删除购物车里货品
	 */
	private void deleteGoods(int where) {
		// The row ID is read on the calling thread, before the request starts, so the ID sent is
		// fixed even if the list changes meanwhile.
		final deletShopCar mdeletShopCar = new deletShopCar();
		mdeletShopCar.setId(adapter.getList().get(where).getID());
		
		Thread deletGoodsThread = new Thread() {
			@Override
			public void run() {
				try {
					String resault = HttpUtil.doPost(mdeletShopCar,Data.NORMAL_URL+"ShoppingCart/Delete");
					if(resault != null && resault.contains("true")) {
						toastString = "删除商品成功！";
						Message m = new Message();
						m.what = 3;
						handler.sendMessage(m);
					} else {
						toastString = "服务器忙或网络故障,稍后再试！";
						Message m = new Message();
						m.what = 4;
						handler.sendMessage(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		deletGoodsThread.start();
	}
	
	/**
	 * Request body for ShoppingCart/Delete, carrying only the cart row ID as id.
	 */
	class deletShopCar {
		String id;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
	
	
	/**
	 * 描述：用于获取当前用户ID购物车信息
	 */
	private void getShopCar() {
		Thread getShopCarThread = new Thread() {
			@Override
			public void run() {
				try {
					// userID is sent both as id and as ATAccessorID, with ATObjectType 1.
					mGetProductListByUserId_Res = gson.fromJson(HttpUtil.doGet(Data.NORMAL_URL+"ShoppingCart/GetProductListByUserId?id="+userID+"&ATObjectType="+"1"+"&ATAccessorID="+userID+"&ATUrl="+"获取购物车列表"),
							GetProductListByUserId_Res.class);
					// goodsList is replaced here on the background thread; if getData() returns
					// null the call throws, the exception is only printed and no message is
					// posted.
					if(mGetProductListByUserId_Res != null) {
						goodsList = mGetProductListByUserId_Res.getData().getShoppingCartProduct();
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					} else {
						Message m = new Message();
						m.what = 6;
						handler.sendMessage(m);
					}
				} catch (JsonSyntaxException e) { 
					e.printStackTrace();//解析json异常
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		getShopCarThread.start();
	}
	
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1://联网成功
				// The adapter only receives the new list here, on the main thread, after the fetch
				// thread has finished replacing goodsList.
				adapter.setList(goodsList);
				adapter.notifyDataSetChanged();
				if(goodsList.size() == 0) {
					goodsPrice.setText("￥0.00");
					toastShow("购物车内无产品!");
				} else {
					// The total comes from the last parsed response, not from summing goodsList.
					goodsPrice.setText("￥"+mGetProductListByUserId_Res.getData().getTotalPrice());
				}
				break;
			case 2:
				//删除商品
				Bundle bundle = msg.getData();
				// "place" is the index into the adapter's list that deleteGoods reads. It must still be
				// valid when the request starts.
				position = bundle.getInt("place");
				// If a dialog is already showing, the delete request is ignored rather than
				// queued.
				if(!pd.isShowing()) {
					pd = ProgressDialog.show(ShopCarActivity.this, "提示", "正在删除...");
					deleteGoods(position);
				}
				break;
			case 3://删除购物车货品接口调用成功
				toastShow(toastString);
				//adapter删除
				adapter.rmoveItem(position);
				//数据源重新加载
				getShopCar();
				if(pd != null) {
					pd.dismiss();
				}
				
				break;
			case 4://删除或修改接口调用失败
				// Both delete and count-change failures arrive here, so either one closes the
				// dialog and shows its message the same way.
				pd.dismiss();
				toastShow(toastString);
				break;
			case 5://修改商品数目
				// The adapter supplies the new count and the cart row ID under the keys count and
				// ID.
				Bundle countBundle = msg.getData();
				if(!pd.isShowing()) {
					pd = ProgressDialog.show(ShopCarActivity.this, "提示", "正在修改中！");
					changeCount(countBundle.getString("count"),countBundle.getString("ID"));
				}
				break;
			case 6:
				//获取购物车列表接口异常时使用
				toastShow("服务器忙或网络故障,稍后再试！");
				break;
			case 7:
				//修改数量成功后弹框提醒
				pd.dismiss();
				toastShow(toastString);
				//数据源重新加载
				getShopCar();
				break;
			case 8://点击商品进入不同模块的商品详情
				if(pd != null) pd.dismiss();
				// The adapter sends the tapped row as "place"; breed codes are 1 卷带, 2 板, 3 管, and
				// any other code opens the 卷 page.
				GetProductListByUserId_Res.Data.ShoppingCartProduct goods = adapter.getList()
						.get(msg.getData().getInt("place"));
				productID = goods.getProductID();
				// For breed 3, breedString becomes 管 and GuanDeviceDetailActivity is opened; for
				// breed 1, breedString becomes 卷 and JuanDeviceDetailActivity is opened.
				breedString = goods.getBreed() == 2 ? "板" : goods.getBreed() == 3 ? "管" : "卷";
				Intent intent = new Intent();
				if(breedString.equals("板")) {
					intent.setClass(ShopCarActivity.this, BanDeviceDetailActivity.class);
				} else if(breedString.equals("卷")) {
					intent.setClass(ShopCarActivity.this, JuanDeviceDetailActivity.class);
				} else if(breedString.equals("带")) {
					intent.setClass(ShopCarActivity.this, DaiDeviceDetailActivity.class);
				} else if(breedString.equals("管")) {
					intent.setClass(ShopCarActivity.this, GuanDeviceDetailActivity.class);
				}
				Bundle b = new Bundle();
				// Detail pages get the product ID under pID, not the cart row ID used for delete
				// and count changes.
				b.putString("pID", productID);
				intent.putExtras(b);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * 描  述：提交订单
	 * @param v
	 */
	public void jieSuan(View v) {
		// Checkout is allowed only with a non-empty cart. The list is passed as a Serializable
		// extra.
		if(goodsList.size() == 0) {
			toastShow("购物车内没商品！");
		} else {
			Intent i = new Intent();
			i.setClass(ShopCarActivity.this, SubmitOrderActivity.class);
			i.putExtra("goodsList", (Serializable)goodsList);
			startActivity(i);
		}
		
	}
	
	private void toastShow(String showStrng) {
		toast = Toast.makeText(ShopCarActivity.this, showStrng, Toast.LENGTH_SHORT);
		// Toasts are centred on screen instead of using the default position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/*
	 *响应按键事件 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	   //判断是否是返回键
	   if(keyCode == KeyEvent.KEYCODE_BACK)
	   {
		   // finish is called and the key still goes on to the superclass, which handles back as
		   // well.
		   this.finish();
	   }
	   return super.onKeyDown(keyCode, event);  
	}
}
