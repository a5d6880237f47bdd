/*
 * Shows one purchase request's header details and a paged list of offers for it, loaded from the
 * Offer/GetOfferListByPage endpoint. The header starts from intent extras and is overwritten from
 * each successful server reply. Both initData variants post the shared request entity on a worker
 * thread, store the parsed reply in the result field, and send handler a what code. The codes are
 * 0 for failure, 1 to rebuild the header and pass offers to adapter.addFirst, and 2 to do the same
 * with adapter.addLast. The handler runs on the main thread, redraws the header through
 * initViewValue, updates the list and stops the swipe indicators.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.PurchasingDetialAdapter;
import com.obtarel.constants.Data;
import com.obtarel.javabean.GetOfferListByPage_Res;
import com.obtarel.javabean.ProcuremenDoingByPage;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

public class PurchasingDetialActivity extends Activity implements View.OnClickListener {
	private LinearLayout llLeft;
	private TextView title;
	private TextView tvMaterialAndSurface;// 材质和表面
	private TextView tvExpDateFormat;// 日期格式
	private TextView tvOtherDemand;// 其他要求
	private TextView tvOfferCount;// 已报价条数
	private TextView tvRecommendCountAndIgnoreCount;
	private TextView tvThickness;// 厚度
	private TextView tvWidth;// 宽度
	private TextView tvFactory;// 厂家
	private TextView tvEdge;// 边

	private String PNo;// 报价编号
	private String MaterialAndSurface;// 材质和表面
	private String DateFormat;// 格式
	private String OtherDemand;// 其他要求
	private String OfferCount;// 已报价条数
	private String RecommendCountAndIgnoreCount;// 已推荐/已忽略条数
	private String Thickness;// 厚度
	private String Width;// 宽度
	private String Factory;// 厂家
	private String Edge;// 边

	private RefreshLayout pullToRefresh;
	/**
	 * Index of the last page shown. A pull-down refresh resets it to 1, and only handler case 2
	 * advances it, so a failed load-more leaves it unchanged and the next attempt requests the
	 * same page again.
	 */
	private int current_index = 1;// 当前页数
	/**
	 * A single request body is reused for every call. Its page index is set before each request,
	 * while page size 10 and PNo stay as onCreate set them.
	 */
	ProcuremenDoingByPage entity = new ProcuremenDoingByPage();
	private ProgressDialog pDialog;
	PurchasingDetialAdapter adapter;
	private Gson gson = new Gson();
	/**
	 * The worker thread writes the latest parsed reply here and handler reads it after the message
	 * arrives. It is null when parsing throws JsonParseException.
	 */
	private GetOfferListByPage_Res result;


	@Override
	protected void onResume() {
		super.onResume();
		// initView builds adapter during onCreate, which runs before onResume, so it exists here.
		// When ifHasCall is true, setDefalt runs before doRecord on each return to this screen.
		if (adapter.ifHasCall()) {
			adapter.setDefalt();
			adapter.doRecord();// 添加通话记录
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_purchasing_detial);
		Intent intent = getIntent();
		PNo = intent.getStringExtra("PNo");
		MaterialAndSurface = intent.getStringExtra("MaterialAndSurface");// 材质和表面
		DateFormat = intent.getStringExtra("DateFormat");// 格式
		OtherDemand = intent.getStringExtra("OtherDemand");// 其他要求
		OfferCount = intent.getStringExtra("OfferCount");// 已报价条数
		RecommendCountAndIgnoreCount = intent
				.getStringExtra("RecommendCountAndIgnoreCount");// 已推荐/已忽略条数
		Thickness = intent.getStringExtra("Thickness");// 厚度
		Width = intent.getStringExtra("Width");// 宽度
		Factory = intent.getStringExtra("Factory");// 厂家
		Edge = intent.getStringExtra("Edge");// 边

		initView();

		// The first request asks for page 1 with 10 rows for this PNo. The one-argument initData
		// also shows the progress dialog and maps success to code 1.
		entity.setPageIndex(current_index);
		entity.setPageSize(10);
		entity.setPNo(PNo);
		initData(entity);
	}

	private void initView() {
		tvMaterialAndSurface = (TextView) findViewById(R.id.tvMaterialAndSurface);
		tvExpDateFormat = (TextView) findViewById(R.id.tvExpDateFormat);
		tvOtherDemand = (TextView) findViewById(R.id.tvOtherDemand);
		tvOfferCount = (TextView) findViewById(R.id.tvOfferCount);
		tvThickness = (TextView) findViewById(R.id.tvThickness);
		tvWidth = (TextView) findViewById(R.id.tvWidth);
		tvFactory = (TextView) findViewById(R.id.tvFactory);
		tvEdge = (TextView) findViewById(R.id.tvEdge);
		tvRecommendCountAndIgnoreCount = (TextView) findViewById(R.id.tvRecommendCountAndIgnoreCount);

		pullToRefresh = (RefreshLayout) findViewById(R.id.pullToRefresh);
		// The adapter starts with an empty list, and rows arrive only through addFirst and addLast
		// in handler.
		adapter = new PurchasingDetialAdapter(this, new ArrayList<>(),
				PNo);

		pullToRefresh.getListView().setAdapter(adapter);
		pullToRefresh
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// A refresh restarts at page 1, and its reply goes through case 1, so the
						// rows reach addFirst.
						current_index = 1;
						entity.setPageIndex(current_index);
						initData(entity, true);
					}
				});
		pullToRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {

					@Override
					public void onLoad() {
						// This requests the next page without changing current_index yet. For
						// example, with current_index 2 it requests page 3, and current_index
						// becomes 3 only when case 2 runs.
						entity.setPageIndex(current_index + 1);
						initData(entity, false);
					}
				});

		llLeft = (LinearLayout) findViewById(R.id.llLeft);
		title = (TextView) findViewById(R.id.title);
		title.setText("报价列表");

		initViewValue();

		initViewListener();

	}

	/**
	 * @category 给控件初始化值
	 */
	private void initViewValue() {
		tvMaterialAndSurface.setText(MaterialAndSurface);
		tvExpDateFormat.setText(DateFormat);
		tvOtherDemand.setText(OtherDemand);
		tvOfferCount.setText(OfferCount);
		tvRecommendCountAndIgnoreCount.setText(RecommendCountAndIgnoreCount);
		tvThickness.setText(Thickness);
		tvWidth.setText(Width);
		tvFactory.setText(Factory);
		tvEdge.setText(Edge);
	}

	private void initViewListener() {
		llLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llLeft:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * The handler is built with the no-argument constructor while the activity is created, so it
	 * is bound to the main thread's looper and may update views. Worker threads reach the UI only
	 * through it.
	 */
	public Handler handler = new Handler() {

		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			// Only the one-argument initData sets pDialog, so refresh and load-more replies find
			// it already dismissed or never shown.
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				// Code 0 carries its text in RESULT_CODE, either the fixed network-failure text or
				// the server's message.
				Toast.makeText(PurchasingDetialActivity.this,
						msg.getData().getString("RESULT_CODE", "").toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// The header strings are rebuilt from the reply's paging data, for example
				// material and surface joined by a slash.
				MaterialAndSurface = result.getData().getPagingData()
						.getMaterial()
						+ "/"
						+ result.getData().getPagingData().getSurface();// 材质和表面
				DateFormat = result.getData().getPagingData()
						.getExpDateFormat()
						+ " 到期";// 格式
				OtherDemand = result.getData().getPagingData()
						.getOtherDemand();// 其他要求
				OfferCount = "已报价"
						+ result.getData().getPagingData().getOfferCount()
						+ "家";// 已报价条数
				RecommendCountAndIgnoreCount = "已推荐"
						+ result.getData().getPagingData()
								.getRecommendCount() + "家。已忽略"
						+ result.getData().getPagingData().getIgnoreCount()
						+ "家";// 已推荐/已忽略条数
				// A range end of 0 blanks the field instead of printing a range. For example,
				// thickness 2 to 5 gives "2-5 mm", while an end of 0 gives an empty string.
				if (result.getData().getPagingData().getThicknessEnd() != 0) {
					Thickness = result.getData().getPagingData()
							.getThicknessStart()
							+ "-"
							+ result.getData().getPagingData().getThicknessEnd()
							+ " mm";// 厚度
				} else {
					Thickness="";
				}
				if (result.getData().getPagingData().getWidthEnd() != 0) {
					Width = result.getData().getPagingData().getWidthStart()
							+ "-"
							+ result.getData().getPagingData().getWidthEnd()
							+ " mm";// 宽度
				} else {
					Width="";
				}
				Factory = result.getData().getPagingData().getFactory();// 厂家
				Edge = result.getData().getPagingData().getEdge();// 边

				initViewValue();

				// The adapter holds the new rows, and notifyDataSetChanged makes the list view
				// redraw with them.
				adapter.addFirst(result.getData().getPagingData().getOfferData());
				adapter.notifyDataSetChanged();
				break;
			case 2:
				// It advances only here, after a successful load-more, so it matches the page
				// index that onLoad sent.
				current_index++;
				MaterialAndSurface = result.getData().getPagingData()
						.getMaterial()
						+ "/"
						+ result.getData().getPagingData().getSurface();// 材质和表面

				DateFormat = result.getData().getPagingData()
						.getExpDateFormat()
						+ " 到期";// 格式
				OtherDemand = result.getData().getPagingData()
						.getOtherDemand();// 其他要求
				OfferCount = "已报价"
						+ result.getData().getPagingData().getOfferCount()
						+ "家";// 已报价条数
				RecommendCountAndIgnoreCount = "已推荐"
						+ result.getData().getPagingData()
								.getRecommendCount() + "家。已忽略"
						+ result.getData().getPagingData().getIgnoreCount()
						+ "家";// 已推荐/已忽略条数

				Thickness = result.getData().getPagingData()
						.getThicknessStart()
						+ "-"
						+ result.getData().getPagingData().getThicknessEnd()
						+ " mm";// 厚度
				Width = result.getData().getPagingData().getWidthStart() + "-"
						+ result.getData().getPagingData().getWidthEnd()
						+ " mm";// 宽度
				Factory = result.getData().getPagingData().getFactory();// 厂家
				Edge = result.getData().getPagingData().getEdge();// 边

				initViewValue();

				adapter.addLast(result.getData().getPagingData().getOfferData());
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

			// This runs for every code, failures included, so both the pull-down and the load-more
			// indicators stop.
			pullToRefresh.setRefreshing(false);
			pullToRefresh.setLoading(false);
		}

	};


	// isUp:true下拉数据，false加载更多数据
	/**
	 * 
	 * @category 获取数据
	 * @param isUp
	 *            下啦还是加载数据
	 */
	private void initData(final ProcuremenDoingByPage entity, final boolean isUp) {

		new Thread() {
			public void run() {

				try {
					// The network call blocks, so it runs on this thread. The endpoint path is
					// appended to Data.GetIP(), and only JsonParseException is caught.
					result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP()
							+ "Offer/GetOfferListByPage"),
							GetOfferListByPage_Res.class);
				} catch (JsonParseException e) {
					result = null;
				}

				Message msg = new Message();
				Bundle bundle = new Bundle();
				// A null reply is reported as a network failure, and the thread returns before
				// reading any fields.
				if (result == null) {
					msg.what = 0;
					bundle.putString("RESULT_CODE", "网络连接失败");
					msg.setData(bundle);
					handler.sendMessage(msg);
					return;
				}

				// isUp chooses the code: true for a pull-down refresh (1), false for load-more
				// (2).
				if (result.getIsSuccess()) {
					if (isUp) {
						msg.what = 1;
					} else {
						msg.what = 2;
					}
					handler.sendMessage(msg);
				} else {

					msg.what = 0;
					// When the server reports failure, its own message is shown through code 0.
					bundle.putString("RESULT_CODE", result.getMessage());
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		}.start();

	}



	/**
	 * 
	 * @category 获取数据
	 */
	private void initData(final ProcuremenDoingByPage entity) {
		// Only this variant shows a progress dialog, and handler dismisses it on any reply.
		pDialog = DialogUtil.showDialog(this, "提示", "正在获取数据......");

		new Thread() {
			public void run() {

				try {
					result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP()
							+ "Offer/GetOfferListByPage"),
							GetOfferListByPage_Res.class);
				} catch (JsonParseException e) {
					result = null;
				}

				Message msg = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					msg.what = 0;
					bundle.putString("RESULT_CODE", "网络连接失败");
					msg.setData(bundle);
					handler.sendMessage(msg);
					return;
				}
				// Success always maps to code 1 here, so the first page goes through addFirst.
				if (result.getIsSuccess()) {
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					msg.what = 0;
					bundle.putString("RESULT_CODE", result.getMessage());
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		}.start();

	}
}
