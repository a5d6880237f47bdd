/*
 * Shows the product category screen for four breeds (卷, 管, 带, 板), each with a product count, and
 * opens a list screen for a breed when its button is tapped. Network calls run on plain threads
 * and report back through handler with numeric codes. Codes 1 to 4 mean a successful breed query,
 * 5 an unsuccessful one, 6 that the list screen was started, 7 a missing reply, and 8 that the
 * counts are ready. The counts are fetched again in onResume. A breed query stores its reply in
 * mProductQueryByPage_Res, and gotoActivity later passes it on to the list screen.
 */
package com.obtarel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.Data;
import com.obtarel.javabean.GetProductCountByType_Res;
import com.obtarel.javabean.ProductQueryByPage;
import com.obtarel.javabean.ProductQueryByPage_Res;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/*
 * 名称：产品分类页
 */
public class ProductCatagoryActivity extends Activity{
	private Gson gson = new Gson();
	private ProductQueryByPage mProductQueryByPage = new ProductQueryByPage();
	private ProductQueryByPage_Res mProductQueryByPage_Res;
	private GetProductCountByType_Res mGetProductCountByType_Res;
	private Toast toast;
	private ProgressDialog pd;
	private TextView title;//顶部标题
	private LinearLayout goBack;//返回图标。
	private TextView dai_count;
	private TextView guan_count;
	private TextView ban_count;
	private TextView juan_count;
	private Bundle bundle;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://卷
				if (pd != null) {
					pd.dismiss();
				}
				gotoActivity(ProductListActivity.class,"卷");
				break;
			// Code 2 leaves the dialog open; it is closed when code 6 follows the screen start.
			case 2://管
				gotoActivity(GuanProductListActivity.class,"管");
				break;
			case 3://带
				if (pd != null) {
					pd.dismiss();
				}
				gotoActivity(ProductListActivity.class,"带");
				break;
			case 4://板
				if (pd != null) {
					pd.dismiss();
				}
				gotoActivity(ProductListActivity.class,"板");
				break;
			case 5://没有产品
				if (pd != null) {
					pd.dismiss();
				}
				toast = Toast.makeText(ProductCatagoryActivity.this,"没有产品信息！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0); 
				toast.show();
				break;
			// gotoActivity sends this after startActivity, so the progress dialog closes for every
			// breed.
			case 6:
				if (pd != null) {
					pd.dismiss();
				}
				break;
			case 7://服务器忙
				if (pd != null) {
					pd.dismiss();
				}
				toast = Toast.makeText(ProductCatagoryActivity.this,"服务器忙或网络故障,稍后再试！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			// Fills the four count labels on the UI thread from the stored count reply.
			case 8://分类统计
				setProductCount();
				break;
			}

		}
	};
			@Override
			protected void onResume() {
				super.onResume();
				// The counts are fetched again each time the screen returns to the foreground.
				GetProductCoun();
			}
			
			private void GetProductCoun() {
				Thread thread = new Thread() {
					
					@Override
					public void run() {
						try {
							mGetProductCountByType_Res = gson.fromJson(HttpUtil.doGet(Data.NORMAL_URL + "Product/GetProductTotalByType?" + "&ATObjectType="+ "1"),GetProductCountByType_Res.class);
							if (mGetProductCountByType_Res != null) {
								// isSuccess is a string here and is compared with "true".
								if (mGetProductCountByType_Res.getIsSuccess().equals("true")) {
									Message m = new Message();
									m.what = 8;
									handler.sendMessage(m);
								}else{
									// Toast must be shown on the UI thread
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// The toast shows the server's own message text.
											toast = Toast.makeText(ProductCatagoryActivity.this,mGetProductCountByType_Res.getMessage(), Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0, 0); 
											toast.show();
										}
									});
								}
							}else{
								// A null reply is reported as a server or network failure through
								// code 7.
								Message m = new Message();
								m.what = 7;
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
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.product_catagory);
	dai_count = (TextView) findViewById(R.id.dai_count);
	guan_count = (TextView) findViewById(R.id.guan_count);
	ban_count = (TextView) findViewById(R.id.ban_count);
	juan_count = (TextView) findViewById(R.id.juan_count);
	title = (TextView) findViewById(R.id.title);
	title.setText(R.string.jiaoyishichang);
	goBack = (LinearLayout) findViewById(R.id.btnBack);
	goBack.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			finish();
		}
	});
	
	}
	

	/**
	 * 搜索卷列表
	 * 
	 * @param v
	 */
	public void juan_List(View v) {
		// Bound from the layout. Each of the four breed handlers ignores rapid repeat taps and
		// queries one breed.
		if (!Util.isFastDoubleClick()) {
			serchProduct("卷");
		}
	}
	/**
	 * 搜索护管列表
	 * 
	 * @param v
	 */
	public void guan_List(View v) {
		if (!Util.isFastDoubleClick()) {
			serchProduct("管");
		}
	}
	/**
	 * 搜索钢带列表
	 * 
	 * @param v
	 */
	public void dai_List(View v) {
		if (!Util.isFastDoubleClick()) {
			serchProduct("带");
		}
	}
	/**
	 * 搜索护板列表
	 * 
	 * @param v
	 */
	public void ban_List(View v) {
		if (!Util.isFastDoubleClick()) {
			serchProduct("板");
		}
	}
	private void serchProduct(final String caizhi){
		// handler closes this dialog on code 1, 3, 4, 5, 6 or 7.
		pd = ProgressDialog.show(this, "提示", "正在查询列表");
		mProductQueryByPage.setBreed(caizhi);
		// Every query asks for page 1 of ten rows, with sort field 2 and sort type 1, for the
		// chosen breed.
		mProductQueryByPage.setSortField(2);
		mProductQueryByPage.setSortType(1);
		mProductQueryByPage.setPageIndex(1);
		mProductQueryByPage.setPageSize(10);
		mProductQueryByPage.setATObjectType(1);
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
				mProductQueryByPage_Res = gson.fromJson(HttpUtil.doPost(mProductQueryByPage,Data.NORMAL_URL + "Product/ProductQueryByPage"),ProductQueryByPage_Res.class);
				// Branch order matters: a success for the chosen breed sends that breed's code, a
				// null reply sends 7, and any other reply, such as isSuccess false, sends 5.
				if (caizhi.equals("卷") && mProductQueryByPage_Res != null && mProductQueryByPage_Res.getIsSuccess().equals("true")) {
					Message m = new Message();
					m.what = 1;
					handler.sendMessage(m);
				}else if (caizhi.equals("管") && mProductQueryByPage_Res != null && mProductQueryByPage_Res.getIsSuccess().equals("true")) {
					Message m = new Message();
					m.what = 2;
					handler.sendMessage(m);
				}else if (caizhi.equals("带") && mProductQueryByPage_Res != null && mProductQueryByPage_Res.getIsSuccess().equals("true")) {
					Message m = new Message();
					m.what = 3;
					handler.sendMessage(m);
				}else if (caizhi.equals("板") && mProductQueryByPage_Res != null && mProductQueryByPage_Res.getIsSuccess().equals("true")) {
					Message m = new Message();
					m.what = 4;
					handler.sendMessage(m);
				}else if(mProductQueryByPage_Res == null){
					Message m = new Message();
					m.what = 7;
					handler.sendMessage(m);
				}else {
					Message m = new Message();
					m.what = 5;
					handler.sendMessage(m);
				}
				} catch (Exception e) {
					// Any exception sends code 7, so the progress dialog is still closed.
					e.printStackTrace();
					Message m = new Message();
					m.what = 7;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
	/**
	 * Bundles the whole stored query reply and the breed, under the key 类型, then starts cls and
	 * sends code 6.
	 */
	private void gotoActivity(final Class<?> cls,final String kind){
		Thread thread = new Thread() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(ProductCatagoryActivity.this,
						cls);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ProductQueryByPage_Res",
						mProductQueryByPage_Res);
				bundle.putString("类型", kind);
				intent.putExtras(bundle);
				startActivity(intent);
				Message m = new Message();
				m.what = 6;
				handler.sendMessage(m);
			}
		};
		thread.start();
	}
	private void setProductCount() {
		// Example: a total of 120000 shows as (99999+), and a total of 42 as (42). Breeds other
		// than the four are skipped, and a label whose breed is missing from the reply keeps its
		// old text.
		for(int i=0;i<mGetProductCountByType_Res.getData().size();i++){
			if (mGetProductCountByType_Res.getData().get(i).getBreed().equals("卷")) {
				if (mGetProductCountByType_Res.getData().get(i).getProductTotal()>99999) {
					juan_count.setText("(" +"99999+"+")");
				}else{
					juan_count.setText("(" + mGetProductCountByType_Res.getData().get(i).getProductTotal()+")");
				}
			}else if(mGetProductCountByType_Res.getData().get(i).getBreed().equals("板")){
				if (mGetProductCountByType_Res.getData().get(i).getProductTotal()>99999) {
					ban_count.setText("(" +"99999+"+")");
				}else{
					ban_count.setText("(" + mGetProductCountByType_Res.getData().get(i).getProductTotal()+")");
				}
			}else if(mGetProductCountByType_Res.getData().get(i).getBreed().equals("管")){
				if (mGetProductCountByType_Res.getData().get(i).getProductTotal()>99999) {
					guan_count.setText("(" +"99999+"+")");
				}else{
					guan_count.setText("(" + mGetProductCountByType_Res.getData().get(i).getProductTotal()+")");
				}
			}else if(mGetProductCountByType_Res.getData().get(i).getBreed().equals("带")){
				if (mGetProductCountByType_Res.getData().get(i).getProductTotal()>99999) {
					dai_count.setText("(" +"99999+"+")");
				}else{
					dai_count.setText("(" + mGetProductCountByType_Res.getData().get(i).getProductTotal()+")");
				}
			}
		}
		
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)  {  
        // The back key finishes this screen, and the event is then passed on to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
