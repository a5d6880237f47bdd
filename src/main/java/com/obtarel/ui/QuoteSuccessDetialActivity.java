/*
 * Loads the details of a successful quote for the procurement number passed as "PNo" and lets the
 * user dial the buyer, open a comment screen, or go back. initData fetches the details on a
 * background thread and sends handler what 1, which fills the views through initViewValue, or what
 * 0 with error text in a "RESULT_CODE" bundle. Tapping contact sets hasCall and stores the time in
 * date before opening the dialer; on the next onResume the flag is cleared and doRecord posts a
 * SaveCallRecord built from the loaded data. result is written by the worker thread and read on
 * the main thread by handler, onClick and doRecord.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.Data;
import com.obtarel.javabean.AddStartUpTrace_Res;
import com.obtarel.javabean.GrabSuccessDetails_Res;
import com.obtarel.javabean.SaveCallRecord;
import com.obtarel.model.Grab;
import com.obtarel.util.AlertDialogUtil;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.widget.MyRatingBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *报价订单成功详情
 */
public class QuoteSuccessDetialActivity extends Activity implements View.OnClickListener {

	/**
	 * Stays null when the request or parsing throws; the contact tap checks for that before use.
	 */
	private GrabSuccessDetails_Res result;// 详情请求响应
	private String PNo;// 找货单编号
	/**
	 * Set when the dialer is opened and sent as CallTime on the following resume.
	 */
	private String date;// 拨打电话的时间
	private MyRatingBar my_ratingbar;
	private LinearLayout llLeft,// 返回按钮
			llContactSeller;// 联系卖家
	private ProgressDialog pDialog;// 进度条

	private TextView tvPrice,// 报价
			tvOfferDesc,// 报价说明
			tvCompanyName,// 公司名称
			tvUserName,// 用户昵称
			tvOfferCountAndConfirmCount,// 次数
			tvSellerAvgStar,// 星级
			tvExpDateFormat,// 到期时间
			tvMaterial,// 材料
			tvSurface,// 镀层
			tvOtherDemand,// 其他要求
			tvThickness,// 厚度
			tvWidth,// 宽度
			tvFactory,// 订货钢厂
			tvEdge,// 边部
			title;
	private Button btnComment;// 评论
	private SaveCallRecord mSaveCallRecord = new SaveCallRecord();
	private Gson gson = new Gson();
	/**
	 * True only between opening the dialer and the next onResume.
	 */
	private boolean hasCall = false;

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Both branches close the dialog shown in initData.
				pDialog.dismiss();
				AlertDialogUtil.showDialog(QuoteSuccessDetialActivity.this, "提示",
						msg.getData().getString("RESULT_CODE").toString());
				break;
			case 1:
				pDialog.dismiss();
				// Reached only after result parsed and reported success, so result is non-null
				// here.
				initViewValue(result.getData());
				break;
			default:
				break;
			}
		}

	};

	protected void onResume() {
		super.onResume();
		if (hasCall) {
			// Cleared before recording so that later resumes do not post the same call again.
			hasCall = false;
			doRecord();
		}
	}

	private void doRecord() {
		// The offer user is recorded as the caller and the buyer as the answering party.
		mSaveCallRecord.setCallUserID(result.getData().getOfferUserID());
		mSaveCallRecord.setCallUserName(result.getData().getOfferUserName());
		mSaveCallRecord.setAnswerUserID(result.getData().getBuyerUserID());
		mSaveCallRecord.setAnswerUserName(result.getData().getBuyerUserName());
		mSaveCallRecord.setOfferID(result.getData().getOfferID());
		mSaveCallRecord.setPNo(result.getData().getPNo());
		mSaveCallRecord.setCallType(2);
		mSaveCallRecord.setCallTime(date);
		Thread thread = new Thread() {
			public void run() {
				try {
					// The parsed response is discarded and any failure is only printed; nothing is
					// shown to the user.
					gson.fromJson(HttpUtil.doPost(mSaveCallRecord,
							Data.GetIP() + "CallRecord/SaveCallRecord"), AddStartUpTrace_Res.class);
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
		setContentView(R.layout.layout_quote_success_detial);
		PNo = getIntent().getStringExtra("PNo");
		initView();
		initData();
	}

	public void initData() {
		// Shown before the thread starts so handler always has a dialog to dismiss.
		pDialog = DialogUtil.showDialog(this, "提示", "正在获取数据......");
		Thread thread = new Thread() {
			@Override
			public void run() {

				try {
					result = gson
							.fromJson(
									HttpUtil.doGet(Data.GetIP() + "Procurement/GrabSuccessDetails?PNo=" + PNo),
									GrabSuccessDetails_Res.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message m = new Message();
				Bundle bundle = new Bundle();
				// A null result covers any exception above and leads to the network error text.
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					// Here success is a boolean, unlike the string flag in the quote submission.
					if (result.getIsSuccess()) {
						m.what = 1;
						handler.sendMessage(m);
					} else {
						m.what = 0;
						bundle.putString("RESULT_CODE", result.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();
	}

	private void initView() {
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tvOfferDesc = (TextView) findViewById(R.id.tvOfferDesc);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvOfferCountAndConfirmCount = (TextView) findViewById(R.id.tvOfferCountAndConfirmCount);
		tvSellerAvgStar = (TextView) findViewById(R.id.tvSellerAvgStar);
		tvExpDateFormat = (TextView) findViewById(R.id.tvExpDateFormat);
		tvMaterial = (TextView) findViewById(R.id.tvMaterial);
		tvSurface = (TextView) findViewById(R.id.tvSurface);
		tvOtherDemand = (TextView) findViewById(R.id.tvOtherDemand);
		tvThickness = (TextView) findViewById(R.id.tvThickness);
		tvWidth = (TextView) findViewById(R.id.tvWidth);
		tvFactory = (TextView) findViewById(R.id.tvFactory);
		tvEdge = (TextView) findViewById(R.id.tvEdge);
		my_ratingbar = (MyRatingBar) findViewById(R.id.my_ratingbar);
		// Indicator mode makes the bar display-only; it shows the buyer's average star.
		my_ratingbar.setIsIndicator(true);
		llContactSeller = (LinearLayout) findViewById(R.id.llContactSeller);
		llContactSeller.setOnClickListener(this);
		btnComment = (Button) findViewById(R.id.btnComment);
		llContactSeller = (LinearLayout) findViewById(R.id.llContactSeller);
		llLeft = (LinearLayout) findViewById(R.id.llLeft);
		title = (TextView) findViewById(R.id.title);
		title.setText("查看详细");
		initViewListener();
	}
	
	private void initViewListener() {
		llContactSeller.setOnClickListener(this);
		btnComment.setOnClickListener(this);
		llLeft.setOnClickListener(this);
	}

	private void initViewValue(Grab entity) {
		tvPrice.setText(entity.getPrice() + entity.getUnit());
		tvOfferDesc.setText(entity.getOfferDesc());
		tvCompanyName.setText(entity.getCompanyName());
		tvUserName.setText(entity.getBuyerUserName());
		tvOfferCountAndConfirmCount.setText("采购" + entity.getProcureCount() + "次，确定意向" + entity.getBuyerConfirmCount()
				+ "次");
		tvSellerAvgStar.setText(String.valueOf(entity.getBuyerAvgStar()));
		tvExpDateFormat.setText(entity.getExpDateFormat());

		tvMaterial.setText(entity.getMaterial());
		tvSurface.setText(entity.getSurface());
		tvOtherDemand.setText(entity.getOtherDemand());

		// A range is shown only when its end is non-zero; otherwise the layout's text remains. For
		// example 0.5 and 1.2 give "0.5-1.2 mm".
		if (entity.getThicknessEnd() != 0)
			tvThickness.setText(String.valueOf(entity.getThicknessStart()) + "-"
					+ String.valueOf(entity.getThicknessEnd()) + " mm");
		if (entity.getWidthEnd() != 0)
			tvWidth.setText(String.valueOf(entity.getWidthStart()) + "-" + String.valueOf(entity.getWidthEnd()) + " mm");
		tvFactory.setText(entity.getFactory());
		tvEdge.setText(entity.getEdge());

		my_ratingbar.setRating(entity.getBuyerAvgStar());
		// The button is only ever made visible here, so its layout visibility holds when comments
		// are not allowed.
		if (entity.isAllowComment())
			btnComment.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llLeft:// 返回按钮
			finish();
			break;
		case R.id.btnComment:// 评论
			Intent intentComment = new Intent(QuoteSuccessDetialActivity.this, EditCommentActivity.class);
			// The comment screen receives the buyer's id as the commented party, the procurement
			// number as the order and comment type 1.
			intentComment.putExtra("CommentedID", result.getData().getBuyerUserID());
			intentComment.putExtra("orderID", result.getData().getPNo());
			intentComment.putExtra("commentType", 1);
			startActivity(intentComment);
			break;
		case R.id.llContactSeller:// 联系卖家
			// Taps before the details load do nothing, so hasCall is never set without data for
			// doRecord.
			if (result == null || result.getData() == null)
				break;
			hasCall = true;
			// Pattern has four spaces between the date and the time parts.
			date = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss").format(new Date());
			// 拨打电话
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + result.getData().getBuyerUserName()));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
