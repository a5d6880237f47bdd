/*
 * Shows the user's order hub: three badge counters, plus buttons that open the order list filtered
 * by status. Each time the screen resumes, getCount fetches the per-status counts on a worker
 * thread and keeps the parsed response in a shared field. On success it posts message 1 to
 * handler, which runs on the main thread and calls setCount to fill the badges from that same
 * field. Server errors go through toastShow, which switches to the main thread itself.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.GetMyOrdersCountGroupByStatus_Res;
import com.obtarel.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Listens for clicks only on the two back controls; moving to a status-filtered list is done by
 * the separate public methods further down.
 */
public class OrderSelectorActivity extends Activity implements View.OnClickListener {
	private TextView tvTitle = null;
	private LinearLayout llBack = null;
	private Button btnBack = null;
	private TextView tvMaterialComfirmNum;// 需求待确认条数
	private TextView tvMaterialPayNum;// 需求待付款条数
	private TextView tvMaterialCommentNum;// 需求待评论条数
	private String userID;
	private Gson gson = new Gson();
	private Toast toast;
	private String toastString;
	/**
	 * Written by the worker thread in getCount and read on the main thread by setCount; handler is
	 * posted only after the assignment, so setCount sees the response that triggered it.
	 */
	private GetMyOrdersCountGroupByStatus_Res mGetMyOrdersCount_Res;


	/**
	 * Built during construction of the Activity on the main thread, so handleMessage runs there
	 * and may touch views; any message whose what is not 1 is ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// All badges are hidden first, and setCount then shows only those whose count is
				// not zero.
				tvMaterialComfirmNum.setVisibility(View.INVISIBLE);
				tvMaterialPayNum.setVisibility(View.INVISIBLE);
				tvMaterialCommentNum.setVisibility(View.INVISIBLE);
				setCount();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_selector);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		getCount();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Needs AppApplication.mUser to be set before this screen opens; the same ID is sent twice
		// in the count request, as userID and as ATAccessorID.
		userID = AppApplication.mUser.getID();
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("我的订单");
		llBack = (LinearLayout) findViewById(R.id.btnBack);
		btnBack = (Button) findViewById(R.id.btn_back);
		tvMaterialComfirmNum = (TextView) findViewById(R.id.confirm_num);
		tvMaterialPayNum = (TextView) findViewById(R.id.pay_num);
		tvMaterialCommentNum = (TextView) findViewById(R.id.comment_num);
		initListener();
	}

	private void initListener() {
		llBack.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
		case R.id.btnBack:
			// 返回
			finish();
			break;
		}
	}

	/**
	 * Runs from onResume, so the counts refresh every time the screen comes back to the
	 * foreground; each call starts a new thread.
	 */
	private void getCount() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					mGetMyOrdersCount_Res = gson
							.fromJson(
									HttpUtil.doGet(Data.NORMAL_URL
											+ "Order/GetMyOrdersCountGroupByStatus"
											+ "?userID=" + userID
											+ "&ATObjectType=" + "1"
											+ "&ATAccessorID=" + userID
											+ "&ATUrl=" + "获取订单分类数目"),
									GetMyOrdersCountGroupByStatus_Res.class);

					// A null result from Gson, as for an empty body, is reported as a busy
					// network; a thrown network or parse exception is only printed, and the badges
					// keep their previous state.
					if (null != mGetMyOrdersCount_Res) {
						// The success flag is compared as the text "true", so any other value
						// shows the server's own message in a toast.
						if (mGetMyOrdersCount_Res.getIsSuccess().equals("true")) {
							System.out.println("执行了");
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);

						} else {
							toastString = mGetMyOrdersCount_Res.getMessage();
							toastShow(toastString);
						}
					} else {
						toastString = "网络忙,请稍后再试!";
						toastShow(toastString);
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
	 * Each count follows the same rule: 0 hides the badge, other values up to 99 show "(n)", and
	 * values above 99 show "(99+)". For example, 7 displays "(7)" and 150 displays "(99+)".
	 */
	protected void setCount() {
		System.out.println("待确认:"
				+ mGetMyOrdersCount_Res.getData().getCLOrderCount()
						.getWaitConfirmCount());
		System.out.println("已确认:"
				+ mGetMyOrdersCount_Res.getData().getCLOrderCount()
						.getConfirmedCount());
		System.out.println("待评论:"
				+ mGetMyOrdersCount_Res.getData().getCLOrderCount()
						.getWaitCommentCount());

		if (Integer.valueOf(mGetMyOrdersCount_Res.getData()
				.getCLOrderCount().getWaitConfirmCount()) == 0) {
			tvMaterialComfirmNum.setVisibility(View.INVISIBLE);
		} else if (Integer.valueOf(mGetMyOrdersCount_Res.getData()
				.getCLOrderCount().getWaitConfirmCount()) > 99) {
			tvMaterialComfirmNum.setVisibility(View.VISIBLE);
			tvMaterialComfirmNum.setText("(" + 99 + "+)");
		} else {
			tvMaterialComfirmNum.setVisibility(View.VISIBLE);
			tvMaterialComfirmNum
					.setText("("
							+ mGetMyOrdersCount_Res.getData()
									.getCLOrderCount().getWaitConfirmCount()
							+ ")");// 显示条数
		}

		// The badge for orders awaiting payment is driven by ConfirmedCount, which lines up with
		// the "10" order type that Confirmed passes on.
		if (Integer.valueOf(mGetMyOrdersCount_Res.getData()
				.getCLOrderCount().getConfirmedCount()) == 0) {
			tvMaterialPayNum.setVisibility(View.INVISIBLE);
		} else if (Integer.valueOf(mGetMyOrdersCount_Res.getData()
				.getCLOrderCount().getConfirmedCount()) > 99) {
			tvMaterialPayNum.setVisibility(View.VISIBLE);
			tvMaterialPayNum.setText("(" + 99 + "+)");
		} else {
			tvMaterialPayNum.setVisibility(View.VISIBLE);
			tvMaterialPayNum
					.setText("("
							+ mGetMyOrdersCount_Res.getData()
									.getCLOrderCount().getConfirmedCount()
							+ ")");// 显示条数

		}
		if (Integer.valueOf(mGetMyOrdersCount_Res.getData()
				.getCLOrderCount().getWaitCommentCount()) == 0) {
			tvMaterialCommentNum.setVisibility(View.INVISIBLE);
		} else if (Integer.valueOf(mGetMyOrdersCount_Res.getData()
				.getCLOrderCount().getWaitCommentCount()) > 99) {
			tvMaterialCommentNum.setVisibility(View.VISIBLE);
			tvMaterialCommentNum.setText("(" + 99 + "+)");
		} else {
			tvMaterialCommentNum.setVisibility(View.VISIBLE);
			tvMaterialCommentNum
					.setText("("
							+ mGetMyOrdersCount_Res.getData()
									.getCLOrderCount().getWaitCommentCount()
							+ ")");// 显示条数

		}
	}

	// 全部按钮跳转至我的订单
	public void MaterialALLOrder(View view) {
		Intent intent = new Intent(this, OrderFregmentActivity.class);
		// An empty orderType opens the unfiltered list; the other buttons pass "0", "10" and "-1",
		// one per status badge.
		intent.putExtra("orderType", "");
		startActivity(intent);
	}

	// 待确认
	public void WaitConfirm(View view) {
		Intent intent = new Intent(this, OrderFregmentActivity.class);
		intent.putExtra("orderType", "0");
		startActivity(intent);
	}

	// 待付款
	public void Confirmed(View view) {
		Intent intent = new Intent(this, OrderFregmentActivity.class);
		intent.putExtra("orderType", "10");
		startActivity(intent);
	}

	// 待评论
	public void WaitComment(View view) {
		Intent intent = new Intent(this, OrderFregmentActivity.class);
		intent.putExtra("orderType", "-1");
		startActivity(intent);
	}

	/**
	 * Toast显示
	 * 
	 * @param showStrng
	 *            要显示的字符
	 */
	private void toastShow(final String showStrng) {
		// 由后台线程调用，需切回主线程显示
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Created inside the Runnable so the Toast is built on the main thread; the toast
				// field is replaced on every call, and the toast is centred on screen.
				toast = Toast.makeText(OrderSelectorActivity.this, showStrng, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

}
