/*
 * Shows one product's details, fetched by the ID passed in the "pID" extra, and lets the user add
 * it to the cart or buy it at once. Network calls run on plain background threads and report back
 * through the handler by message code: 1 fills the views, 4 means no product, 2 and 3 carry the
 * cart result, 6 a cart failure. The badge count buyNum is read from the application-wide badge in
 * onResume and written back after each successful add. Buying at once is the same cart request
 * with isDingGou set, so success jumps to the cart screen.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.Product_Res;
import com.obtarel.javabean.ShoppingCartAddProduct;
import com.obtarel.javabean.ShoppingCartAddProduct_Res;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.obtarel.widget.CircleBadgeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class ProductDetialActivity extends Activity {
	private LinearLayout goBack;
	private TextView title;
	private String productID;
	/**
	 * Written by the detail worker thread and read by setingData on the UI thread, only after
	 * message 1 is handled.
	 */
	private Product_Res mProduct_Res;
	private ProgressDialog mPrDialog;
	private TextView tvBreed, tvKind, tvSpec, tvMaterial, tvFactory,
			tvWarehouseAddress, tvProductCount, tvUnitWeight, tvWeight,
			tvLevel, tvEdge, tvPackage, tvXianHuo, tvIntro, tvPrice;
	private ImageView iv_right;
	private LinearLayout titleRightContent;
	private Gson gson = new Gson();
	private ProgressDialog pd;
	private ShoppingCartAddProduct mShoppingCartAddProduct;
	private ShoppingCartAddProduct_Res mShoppingCartAddProduct_Res;
	/**
	 * Server message from the latest cart request, set on the worker thread before message 2 or 3
	 * is sent and shown by the handler's toast.
	 */
	private String note;
	private Toast toast;
	private CircleBadgeView buyNumView;
	/**
	 * Local copy of the cart badge count, loaded in onResume and incremented by handler case 2.
	 */
	private int buyNum;
	/**
	 * Set only by dingGou and cleared by handler case 2, so only a buy-now request navigates to
	 * the cart after success.
	 */
	private boolean isDingGou = false;

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the details reload when the user returns from login or other
		// screens; onCreate has already read productID by then.
		getDataFromService(); // 获取产品详情数据

		// The shared badge text decides visibility: any text other than "0" is copied and shown,
		// "0" hides the local badge.
		if (!AppApplication.getBuyNumView().getText().equals("0")) {
			buyNumView.setVisibility(View.VISIBLE);
			buyNumView.setText(AppApplication.getBuyNumView().getText());
			buyNumView.show();
		} else {
			buyNumView.setText("0");
			buyNumView.setVisibility(View.INVISIBLE);
		}
		// The shared badge text must be an integer string here, since later increments start from
		// this value.
		buyNum = Integer.parseInt(AppApplication.getBuyNumView().getText()
				.toString());
	}

	/**
	 * 在后台线程获取产品详情
	 */
	private void getDataFromService() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// Any exception from the request or the parse is only printed and no message
					// is sent, so the screen stays blank with no toast.
					String jsonString = HttpUtil.doGet(Data.GetIP()
							+ "Product/Detail?" + "id=" + productID
							+ "&UserID=" + AppApplication.mUser.getID());
					mProduct_Res = gson.fromJson(jsonString,
							Product_Res.class);
					// Success needs a non-null response, non-null data and IsSuccess equal to the
					// string "true"; anything else becomes message 4.
					if (mProduct_Res != null
							&& mProduct_Res.getData() != null
							&& mProduct_Res.getIsSuccess().equals("true")) {
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					} else {
						Message m = new Message();
						m.what = 4;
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail);
		productID = getIntent().getStringExtra("pID");
		initData();
	}

	private void setingData() {

		// Breed codes 1 to 6 map to fixed labels; any other code leaves the field empty.
		switch (mProduct_Res.getData().getBreed()) {
		case 1:
			tvBreed.setText("卷带");
			break;
		case 2:
			tvBreed.setText("板材");
			break;
		case 3:
			tvBreed.setText("管材");
			break;
		case 4:
			tvBreed.setText("型材");
			break;
		case 5:
			tvBreed.setText("配件");
			break;
		case 6:
			tvBreed.setText("其他");
			break;
		default:
			tvBreed.setText("");
			break;
		}
		tvKind.setText(mProduct_Res.getData().getKind());
		tvSpec.setText(mProduct_Res.getData().getSpec());
		// Material and surface are joined with a slash, so material "A" and surface "B" show as
		// "A/B".
		tvMaterial.setText(mProduct_Res.getData().getMaterial() + "/"
				+ mProduct_Res.getData().getSurface());
		tvFactory.setText(mProduct_Res.getData().getFactory());
		tvWarehouseAddress
				.setText(mProduct_Res.getData().getWarehouseAddress());
		// Each amount is concatenated directly with its unit, with no separator.
		tvProductCount.setText(mProduct_Res.getData().getProductCount()
				+ mProduct_Res.getData().getCountUnit());
		tvUnitWeight.setText(mProduct_Res.getData().getUnitWeight()
				+ mProduct_Res.getData().getUnitWeightUnit());
		tvWeight.setText(mProduct_Res.getData().getWeight()
				+ mProduct_Res.getData().getWeightUnit());
		tvLevel.setText(mProduct_Res.getData().getLevel());
		tvEdge.setText(String.valueOf(mProduct_Res.getData().getEdge()));
		tvPackage.setText(mProduct_Res.getData().getPackage());
		tvXianHuo.setText(mProduct_Res.getData().getProductStateName());
		tvIntro.setText(mProduct_Res.getData().getIntro());

		// The price string is parsed as a float; a zero value such as "0.00" shows the
		// negotiable-price label instead of a figure.
		if (Float.parseFloat(mProduct_Res.getData().getPrice()) == 0) {
			tvPrice.setText("面议");
		} else {
			tvPrice.setText("￥"
					+ Util.displayWithNoZeroEnd(String.valueOf(mProduct_Res
							.getData().getPrice()))
					+ mProduct_Res.getData().getPriceUnit());
		}
	}

	private void initData() {
		mPrDialog = new ProgressDialog(ProductDetialActivity.this);
		mShoppingCartAddProduct = new ShoppingCartAddProduct();
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvBreed = (TextView) findViewById(R.id.tvBreed);
		tvKind = (TextView) findViewById(R.id.tvKind);
		tvSpec = (TextView) findViewById(R.id.tvSpec);
		tvMaterial = (TextView) findViewById(R.id.tvMaterial);
		tvFactory = (TextView) findViewById(R.id.tvFactory);
		tvWarehouseAddress = (TextView) findViewById(R.id.tvWarehouseAddress);
		tvProductCount = (TextView) findViewById(R.id.tvProductCount);
		tvUnitWeight = (TextView) findViewById(R.id.tvUnitWeight);
		tvWeight = (TextView) findViewById(R.id.tvWeight);
		tvLevel = (TextView) findViewById(R.id.tvLevel);
		tvEdge = (TextView) findViewById(R.id.tvEdge);
		tvPackage = (TextView) findViewById(R.id.tvPackage);
		tvXianHuo = (TextView) findViewById(R.id.tvXianHuo);
		tvIntro = (TextView) findViewById(R.id.tvIntro);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right.setImageResource(R.drawable.shopping_cart_w);
		iv_right.setVisibility(View.VISIBLE);
		titleRightContent = (LinearLayout) findViewById(R.id.titleRightContent);
		// The badge is attached to the title's right container and styled here; onResume and
		// handler case 2 only change its text and visibility.
		buyNumView = new CircleBadgeView(this, titleRightContent);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.text_strok_shixin_red));
		buyNumView.setTextSize(12);
		buyNumView.setBadgeMargin(25, 10);
		buyNumView.setGravity(Gravity.CENTER);
		buyNumView.setBadgePosition(2);
		// Opens the main screen on position 2 with Flag set, the same intent buy-now success uses,
		// and closes this page.
		iv_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ProductDetialActivity.this,
						NewMainActivity.class);
				intent.putExtra("position", 2);
				intent.putExtra("Flag", true);
				startActivity(intent);
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText("产品明细");

		goBack = (LinearLayout) findViewById(R.id.btnBack);
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * 立即购买
	 */
	public void dingGou(View v) {
		// Double clicks are ignored; login is checked before company status, so a logged-out user
		// goes to login even if the company is not enabled.
		if (!Util.isFastDoubleClick()) {
			if (AppApplication.isLogin()) {
				if (AppApplication.isCompanyEnabled()) {
					// Must be set before the request starts so handler case 2 sees it when the
					// result arrives.
					isDingGou = true;
					sendJiaRuGouWuChe();
				} else {
					Intent intent = new Intent();
					intent.setClass(this, CompanyAuditingActivity.class);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(ProductDetialActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * 加入购物车
	 */
	public void jiaRuGouWuChe(View v) {
		if (!Util.isFastDoubleClick()) {
			if (AppApplication.isLogin()) {
				if (AppApplication.isCompanyEnabled()) {
					// Same gates as dingGou but without the flag, so a successful add stays on
					// this page.
					sendJiaRuGouWuChe();
				} else {
					Intent intent = new Intent();
					intent.setClass(this, CompanyAuditingActivity.class);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(ProductDetialActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Always adds a quantity of 1. The progress dialog is closed only by handler cases 2, 3 and 6;
	 * an exception in this thread is reported as case 6.
	 */
	private void sendJiaRuGouWuChe() {
		pd = ProgressDialog.show(ProductDetialActivity.this, "提示", "正在加入到购物车！");
		Thread thread = new Thread() {
			public void run() {
				try {
					// The request object is reused across clicks; each run overwrites its product,
					// count and user fields.
					mShoppingCartAddProduct.setProductID(productID);
					mShoppingCartAddProduct.setCount((float) 1);
					mShoppingCartAddProduct
							.setUserID(AppApplication.mUser.getID());
					// 发送加入到购物车Post请求
					String jsonString = HttpUtil.doPost(
							mShoppingCartAddProduct, Data.GetIP()
									+ "ShoppingCart/ShoppingCartAddProduct");
					mShoppingCartAddProduct_Res = gson.fromJson(jsonString,
							ShoppingCartAddProduct_Res.class);
					// A null response becomes message 6; a response whose IsSuccess is not "true"
					// becomes message 3 with the server's message.
					if (mShoppingCartAddProduct_Res != null) {
						if (mShoppingCartAddProduct_Res.getIsSuccess().equals(
								"true")) {
							note = mShoppingCartAddProduct_Res.getMessage();
							Message m = new Message();
							m.what = 2;
							handler.sendMessage(m);
						} else {
							note = mShoppingCartAddProduct_Res.getMessage();
							Message m = new Message();
							m.what = 3;
							handler.sendMessage(m);
						}
					} else {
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key finishes the activity and still passes the event to the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created during field initialisation on the UI thread, so handleMessage runs on the main
	 * thread where the views can be touched.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			case 1:
				setingData();
				break;
			case 2:
				// pd is checked because it stays null until the first cart request.
				if (pd != null) {
					pd.dismiss();
				}
				AppApplication.setHaveAddToCar(true);
				toast = Toast.makeText(ProductDetialActivity.this, note,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// A count of 3 becomes 4 and both the local badge and the shared badge show "4".
				++buyNum;
				buyNumView.setVisibility(View.VISIBLE);
				buyNumView.setText(buyNum + "");
				buyNumView.show();
				AppApplication.getBuyNumView().setText(buyNum + "");
				// The flag is cleared before navigating so a later plain add does not also jump to
				// the cart.
				if (isDingGou) {
					isDingGou = false;
					intent.setClass(ProductDetialActivity.this,
							NewMainActivity.class);
					intent.putExtra("position", 2);
					intent.putExtra("Flag", true);
					startActivity(intent);
					finish();
				}
				break;
			case 3:
				if (pd != null) {
					pd.dismiss();
				}
				toast = Toast.makeText(ProductDetialActivity.this, note,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			case 4:
				// Message 4 comes from the detail fetch, which never shows pd, so this only closes
				// a dialog if one exists.
				if (pd != null) {
					pd.dismiss();
				}
				toast = Toast.makeText(ProductDetialActivity.this, "无此产品信息！",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			// Sent only by the cart thread, for a null response or any exception.
			case 6:// 服务器忙或网络故障,稍后再试
				if (pd != null) {
					pd.dismiss();
				}
				toast = Toast.makeText(ProductDetialActivity.this,
						"服务器忙或网络故障,稍后再试！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			default:
				break;
			}
		}
	};

}
