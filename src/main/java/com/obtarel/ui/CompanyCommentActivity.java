/*
 * Lets the user rate one order's shop on four 1-to-5 star scales and posts the rating to the
 * server. onCreate reads the order and shop IDs from the launching intent, sets the result
 * listener and binds the views through initial. The twenty star click handlers each fill the
 * chosen number of stars in one row and store that count. confirm copies the four counts into the
 * request and posts it on a worker thread. The worker writes note and sends message 1 or 2 to
 * handler, which dismisses the progress dialog, shows note and, on success, notifies the listener
 * and closes the screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.AddCompanyComment;
import com.obtarel.javabean.AddCompanyComment_Res;
import com.obtarel.model.IOnCommentResultListenner;
import com.obtarel.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class CompanyCommentActivity extends Activity {
	/**
	 * Each group of five images is one rating row. The click handlers below show stars 1..n with
	 * comment_star and the rest with comment_star_2.
	 */
	private ImageView goods_star1, goods_star2, goods_star3, goods_star4,
			goods_star5;
	private ImageView seller_star1, seller_star2, seller_star3, seller_star4,
			seller_star5;
	private ImageView speed_star1, speed_star2, speed_star3, speed_star4,
			speed_star5;
	private ImageView send_star1, send_star2, send_star3, send_star4,
			send_star5;

	private TextView title, shopname;
	private LinearLayout goBack;
	// 商品星级
	private int goodsstarNumber = 5;
	// 卖家服务星级
	private int sellerstarNumber = 5;
	// 发货速度星级
	private int speedstarNumber = 5;
	// 物流服务星级
	private int sendstarNumber = 5;

	/**
	 * Taken from AppApplication.mUser in initial and sent as the request's UserID.
	 */
	private String userID;
	/**
	 * Set in onCreate and called with true only after a successful submission, just before the
	 * activity finishes.
	 */
	private IOnCommentResultListenner mResultListenner;
	// 传递的ORDERID 和ShopID
	private String orderID;
	/**
	 * Sent as the request's CompanyID; null if the launching intent lacked the "ShopID" extra.
	 */
	private String ShopID;
	// 返回参数类
	private AddCompanyComment_Res mAddCompanyComment_Res;
	// json参数类
	private AddCompanyComment mAddCompanyComment = new AddCompanyComment();
	/**
	 * Turns the server's response text into an AddCompanyComment_Res.
	 */
	private Gson gson = new Gson();
	// 进度条，加载
	private ProgressDialog pd;
	/**
	 * Shared between threads: the worker thread writes it before sending a message, and
	 * handleMessage reads it to build the toast.
	 */
	private String note;
	private Intent intent = null;
	private Toast toast;

	/**
	 * 处理线程从服务端取回来的信息
	 */
	public Handler handler = new Handler() {
		// Runs on the thread that created the handler, here the main thread, so the dialog and
		// toast can be touched safely. A what of 1 means success and 2 means failure; other values
		// do nothing.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 关闭进度加载
				if (pd != null) {
					pd.dismiss();
				}
				// 显示返回提示信息，并退出
				toastShow(note);
				// The listener is told about the success before finish so the order screen learns
				// the rating went through.
				mResultListenner.onGetResult(true);
				finish();
				break;
			case 2:
				// pd is set in confirm before the worker starts, so it is normally non-null here;
				// the check covers a message that arrives with no dialog shown.
				if (pd != null) {
					pd.dismiss();
				}
				// 显示返回提示信息
				toastShow(note);
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_comment);
		// 获取传递数据
		orderID = this.getIntent().getStringExtra("orderID");
		// A missing extra gives null, and that null is passed unchanged into the request.
		ShopID = this.getIntent().getStringExtra("ShopID");
		// 设置数据返回接口
		setGetResultListenner(AppApplication.getMyOrderActivity());
		intent = this.getIntent();
		// 初始化视图组件
		initial();
		// The title and back button are set up after initial, so the star views are already bound
		// by the time the screen can be used.
		title = (TextView) findViewById(R.id.title);
		title.setText("评价");
		goBack = (LinearLayout) findViewById(R.id.btnBack);
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	/**
	 * 提交信息
	 * @param v
	 */
	public void confirm(View v) {
		// The dialog stays up until handleMessage dismisses it, whichever outcome the worker
		// reports.
		pd = ProgressDialog.show(this, "提示", "评价提交中！");
		// Ratings default to 5 when no star was tapped. For example, tapping goodsstar3 and then
		// sellerstar1 sends product 3, shop 1, logistics speed 5 and courier 5. speedstarNumber
		// feeds LogisticsSpeed and sendstarNumber feeds CourierAttitude.
		mAddCompanyComment.setStarProductDesc(goodsstarNumber);
		mAddCompanyComment.setStarCourierAttitude(sendstarNumber);
		mAddCompanyComment.setStarLogisticsSpeed(speedstarNumber);
		mAddCompanyComment.setStarShopAttitude(sellerstarNumber);
		mAddCompanyComment.setCompanyID(ShopID);
		mAddCompanyComment.setUserID(userID);
		mAddCompanyComment.setOrderID(orderID);
		mAddCompanyComment.setOrderType(1);
		mAddCompanyComment.setATObjectType(1);
		// The accessor ID and userID both come from the same AppApplication.mUser.getID() call.
		mAddCompanyComment.setATAccessorID(AppApplication.mUser.getID());
		// The HTTP post runs off the main thread. The outcome is passed back only through handler,
		// because views must be changed on the main thread.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// 调用提交评论接口
					mAddCompanyComment_Res = gson.fromJson(HttpUtil
							.doPost(
									mAddCompanyComment,
									new StringBuilder(Data.NORMAL_URL).append(
											"CompanyComment/AddCompanyComment")
											.toString()),
							AddCompanyComment_Res.class);
					// An IsSuccess of "true" sends message 1 with the server's message. "false"
					// sends message 2 with the server's message. A null response or any other
					// IsSuccess value sends message 2 with a fixed busy text.
					if (mAddCompanyComment_Res != null
							&& mAddCompanyComment_Res.getIsSuccess().equals(
									"true")) {
						note = mAddCompanyComment_Res.getMessage();
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);

					} else if (mAddCompanyComment_Res != null
							&& mAddCompanyComment_Res.getIsSuccess().equals(
									"false")) {
						note = mAddCompanyComment_Res.getMessage();
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					} else {
						note = "服务器忙，评论提交失败！";
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}

				} catch (JsonSyntaxException e) {
					// Bad JSON gets the same fixed text and message 2 as any other exception,
					// including an exception from a null IsSuccess value.
					e.printStackTrace();
					note = "服务器忙，评论提交失败！";
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
					note = "服务器忙，评论提交失败！";
					handler.sendEmptyMessage(2);
				}

			}
		};
		// confirm returns right away. Nothing here stops a second tap from starting another
		// request while the first is still running.
		thread.start();

	}

	/**
	 * 初始化
	 */
	private void initial() {
		// The activity expects AppApplication.mUser to be set before it opens; the same ID is read
		// again in confirm.
		userID = AppApplication.mUser.getID();
		goods_star1 = (ImageView) findViewById(R.id.goods_star1);
		goods_star2 = (ImageView) findViewById(R.id.goods_star2);
		goods_star3 = (ImageView) findViewById(R.id.goods_star3);
		goods_star4 = (ImageView) findViewById(R.id.goods_star4);
		goods_star5 = (ImageView) findViewById(R.id.goods_star5);
		seller_star1 = (ImageView) findViewById(R.id.seller_star1);
		seller_star2 = (ImageView) findViewById(R.id.seller_star2);
		seller_star3 = (ImageView) findViewById(R.id.seller_star3);
		seller_star4 = (ImageView) findViewById(R.id.seller_star4);
		seller_star5 = (ImageView) findViewById(R.id.seller_star5);
		speed_star1 = (ImageView) findViewById(R.id.speed_star1);
		speed_star2 = (ImageView) findViewById(R.id.speed_star2);
		speed_star3 = (ImageView) findViewById(R.id.speed_star3);
		speed_star4 = (ImageView) findViewById(R.id.speed_star4);
		speed_star5 = (ImageView) findViewById(R.id.speed_star5);
		send_star1 = (ImageView) findViewById(R.id.send_star1);
		send_star2 = (ImageView) findViewById(R.id.send_star2);
		send_star3 = (ImageView) findViewById(R.id.send_star3);
		send_star4 = (ImageView) findViewById(R.id.send_star4);
		send_star5 = (ImageView) findViewById(R.id.send_star5);

		shopname = (TextView) findViewById(R.id.shopname);
		// The shop name comes only from the "shopName" intent extra and is shown as given.
		shopname.setText(this.getIntent().getStringExtra("shopName"));
	}

	/**
	 * 以下为评论星级设置，以图片资源替换
	 * @param v
	 */
	public void goodsstar1(View v) {
		// Each handler sets all five images, not just the one tapped, so picking a lower rating
		// after a higher one clears the stars above it. For example, goodsstar2 after goodsstar4
		// empties stars 3 and 4 and sets the count to 2.
		goods_star1.setImageResource(R.drawable.comment_star);
		goods_star2.setImageResource(R.drawable.comment_star_2);
		goods_star3.setImageResource(R.drawable.comment_star_2);
		goods_star4.setImageResource(R.drawable.comment_star_2);
		goods_star5.setImageResource(R.drawable.comment_star_2);
		goodsstarNumber = 1;
	}

	public void goodsstar2(View v) {
		goods_star1.setImageResource(R.drawable.comment_star);
		goods_star2.setImageResource(R.drawable.comment_star);
		goods_star3.setImageResource(R.drawable.comment_star_2);
		goods_star4.setImageResource(R.drawable.comment_star_2);
		goods_star5.setImageResource(R.drawable.comment_star_2);
		goodsstarNumber = 2;
	}

	public void goodsstar3(View v) {
		goods_star1.setImageResource(R.drawable.comment_star);
		goods_star2.setImageResource(R.drawable.comment_star);
		goods_star3.setImageResource(R.drawable.comment_star);
		goods_star4.setImageResource(R.drawable.comment_star_2);
		goods_star5.setImageResource(R.drawable.comment_star_2);
		goodsstarNumber = 3;
	}

	public void goodsstar4(View v) {
		goods_star1.setImageResource(R.drawable.comment_star);
		goods_star2.setImageResource(R.drawable.comment_star);
		goods_star3.setImageResource(R.drawable.comment_star);
		goods_star4.setImageResource(R.drawable.comment_star);
		goods_star5.setImageResource(R.drawable.comment_star_2);
		goodsstarNumber = 4;
	}

	public void goodsstar5(View v) {
		goods_star1.setImageResource(R.drawable.comment_star);
		goods_star2.setImageResource(R.drawable.comment_star);
		goods_star3.setImageResource(R.drawable.comment_star);
		goods_star4.setImageResource(R.drawable.comment_star);
		goods_star5.setImageResource(R.drawable.comment_star);
		goodsstarNumber = 5;
	}

	/**
	 * The seller row follows the same fill pattern, and its count goes to StarShopAttitude.
	 */
	public void sellerstar1(View v) {
		seller_star1.setImageResource(R.drawable.comment_star);
		seller_star2.setImageResource(R.drawable.comment_star_2);
		seller_star3.setImageResource(R.drawable.comment_star_2);
		seller_star4.setImageResource(R.drawable.comment_star_2);
		seller_star5.setImageResource(R.drawable.comment_star_2);
		sellerstarNumber = 1;
	}

	public void sellerstar2(View v) {
		seller_star1.setImageResource(R.drawable.comment_star);
		seller_star2.setImageResource(R.drawable.comment_star);
		seller_star3.setImageResource(R.drawable.comment_star_2);
		seller_star4.setImageResource(R.drawable.comment_star_2);
		seller_star5.setImageResource(R.drawable.comment_star_2);
		sellerstarNumber = 2;
	}

	public void sellerstar3(View v) {
		seller_star1.setImageResource(R.drawable.comment_star);
		seller_star2.setImageResource(R.drawable.comment_star);
		seller_star3.setImageResource(R.drawable.comment_star);
		seller_star4.setImageResource(R.drawable.comment_star_2);
		seller_star5.setImageResource(R.drawable.comment_star_2);
		sellerstarNumber = 3;
	}

	public void sellerstar4(View v) {
		seller_star1.setImageResource(R.drawable.comment_star);
		seller_star2.setImageResource(R.drawable.comment_star);
		seller_star3.setImageResource(R.drawable.comment_star);
		seller_star4.setImageResource(R.drawable.comment_star);
		seller_star5.setImageResource(R.drawable.comment_star_2);
		sellerstarNumber = 4;
	}

	public void sellerstar5(View v) {
		seller_star1.setImageResource(R.drawable.comment_star);
		seller_star2.setImageResource(R.drawable.comment_star);
		seller_star3.setImageResource(R.drawable.comment_star);
		seller_star4.setImageResource(R.drawable.comment_star);
		seller_star5.setImageResource(R.drawable.comment_star);
		sellerstarNumber = 5;
	}

	/**
	 * The speed row follows the same fill pattern, and its count goes to StarLogisticsSpeed.
	 */
	public void speedstar1(View v) {
		speed_star1.setImageResource(R.drawable.comment_star);
		speed_star2.setImageResource(R.drawable.comment_star_2);
		speed_star3.setImageResource(R.drawable.comment_star_2);
		speed_star4.setImageResource(R.drawable.comment_star_2);
		speed_star5.setImageResource(R.drawable.comment_star_2);
		speedstarNumber = 1;
	}

	public void speedstar2(View v) {
		speed_star1.setImageResource(R.drawable.comment_star);
		speed_star2.setImageResource(R.drawable.comment_star);
		speed_star3.setImageResource(R.drawable.comment_star_2);
		speed_star4.setImageResource(R.drawable.comment_star_2);
		speed_star5.setImageResource(R.drawable.comment_star_2);
		speedstarNumber = 2;
	}

	public void speedstar3(View v) {
		speed_star1.setImageResource(R.drawable.comment_star);
		speed_star2.setImageResource(R.drawable.comment_star);
		speed_star3.setImageResource(R.drawable.comment_star);
		speed_star4.setImageResource(R.drawable.comment_star_2);
		speed_star5.setImageResource(R.drawable.comment_star_2);
		speedstarNumber = 3;
	}

	public void speedstar4(View v) {
		speed_star1.setImageResource(R.drawable.comment_star);
		speed_star2.setImageResource(R.drawable.comment_star);
		speed_star3.setImageResource(R.drawable.comment_star);
		speed_star4.setImageResource(R.drawable.comment_star);
		speed_star5.setImageResource(R.drawable.comment_star_2);
		speedstarNumber = 4;
	}

	public void speedstar5(View v) {
		speed_star1.setImageResource(R.drawable.comment_star);
		speed_star2.setImageResource(R.drawable.comment_star);
		speed_star3.setImageResource(R.drawable.comment_star);
		speed_star4.setImageResource(R.drawable.comment_star);
		speed_star5.setImageResource(R.drawable.comment_star);
		speedstarNumber = 5;
	}

	/**
	 * The send row follows the same fill pattern, and its count goes to StarCourierAttitude.
	 */
	public void sendstar1(View v) {
		send_star1.setImageResource(R.drawable.comment_star);
		send_star2.setImageResource(R.drawable.comment_star_2);
		send_star3.setImageResource(R.drawable.comment_star_2);
		send_star4.setImageResource(R.drawable.comment_star_2);
		send_star5.setImageResource(R.drawable.comment_star_2);
		sendstarNumber = 1;
	}

	public void sendstar2(View v) {
		send_star1.setImageResource(R.drawable.comment_star);
		send_star2.setImageResource(R.drawable.comment_star);
		send_star3.setImageResource(R.drawable.comment_star_2);
		send_star4.setImageResource(R.drawable.comment_star_2);
		send_star5.setImageResource(R.drawable.comment_star_2);
		sendstarNumber = 2;
	}

	public void sendstar3(View v) {
		send_star1.setImageResource(R.drawable.comment_star);
		send_star2.setImageResource(R.drawable.comment_star);
		send_star3.setImageResource(R.drawable.comment_star);
		send_star4.setImageResource(R.drawable.comment_star_2);
		send_star5.setImageResource(R.drawable.comment_star_2);
		sendstarNumber = 3;
	}

	public void sendstar4(View v) {
		send_star1.setImageResource(R.drawable.comment_star);
		send_star2.setImageResource(R.drawable.comment_star);
		send_star3.setImageResource(R.drawable.comment_star);
		send_star4.setImageResource(R.drawable.comment_star);
		send_star5.setImageResource(R.drawable.comment_star_2);
		sendstarNumber = 4;
	}

	public void sendstar5(View v) {
		send_star1.setImageResource(R.drawable.comment_star);
		send_star2.setImageResource(R.drawable.comment_star);
		send_star3.setImageResource(R.drawable.comment_star);
		send_star4.setImageResource(R.drawable.comment_star);
		send_star5.setImageResource(R.drawable.comment_star);
		sendstarNumber = 5;
	}

	/**
	 * 提示信息
	 * @param showStrng
	 */
	private void toastShow(String showStrng) {
		// The toast is kept in a field and centred on screen. It is only called from
		// handleMessage, on the main thread.
		toast = Toast.makeText(CompanyCommentActivity.this, showStrng,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

	/**
	 * 数据返回接口设置
	 * @param listenner
	 */
	public void setGetResultListenner(IOnCommentResultListenner listenner) {
		// onCreate passes the order activity held by AppApplication, so that activity hears about
		// a successful rating.
		mResultListenner = listenner;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen without telling the listener, so it acts the same as the
		// on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
