/*
 * Shows the signed-in user's prize-winning records as a paged list with pull-to-refresh and
 * load-more. Every load goes through getRecordList, which posts page pageIndex on a background
 * thread and reports the outcome to handler. Handler runs on the main thread, appends the page to
 * RecordList and toggles the empty-state header. pageIndex and RecordList are shared by onResume,
 * the refresh and load listeners and the handler. A reset sets the page to 1 and clears the list,
 * a load-more advances it, and a failed or empty later page steps it back.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.adapter.WinningRecordAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.ChoujiangLuckyUser;
import com.obtarel.javabean.ChoujiangLuckyUser_Res;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class WinningRecordActivity extends Activity implements View.OnClickListener {
	private LinearLayout btnBack;// 返回
	private TextView title;// 标题
	private Gson gson = new Gson();
	/**
	 * One request object is reused for every load, and its user, page and page size fields are
	 * overwritten before each post.
	 */
	private ChoujiangLuckyUser mChoujiangLuckyUser = new ChoujiangLuckyUser();
	private ChoujiangLuckyUser_Res mChoujiangLuckyUser_Res;
	/**
	 * Accumulates every page fetched since the last reset, and the adapter is handed this same
	 * list after each successful load.
	 */
	private List<ChoujiangLuckyUser_Res.Data.PagingData> RecordList = new ArrayList<ChoujiangLuckyUser_Res.Data.PagingData>();
	private WinningRecordAdapter adapter;
	private LinearLayout No_Record;
	private RefreshLayout lv_Record;
	/**
	 * Page number of the most recent request; it starts at 1 and is reset to 1 on every refresh.
	 */
	private int pageIndex = 1;

	@Override
	protected void onResume() {
		super.onResume();
		// On first start this runs after onCreate, so the views the handler touches already exist;
		// each return to the screen reloads from page 1.
		pageIndex = 1;
		RecordList.clear();
		getRecordList();// 初始化数据
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_winning_record);
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("中奖记录");
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		adapter = new WinningRecordAdapter(this);
		// Inflated with no parent and attached as a list header before the adapter is set; the
		// handler removes it when records exist and re-adds it when the list is empty.
		No_Record = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.no_prizes, null);
		lv_Record = (RefreshLayout) findViewById(R.id.clv_collection);
		lv_Record.getListView().addHeaderView(No_Record);
		lv_Record.getListView().setAdapter(adapter);
		lv_Record
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						pageIndex = 1;
						RecordList.clear();
						getRecordList();
					}
				});
		lv_Record.setOnLoadListener(new RefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				// Load-more advances the page before the request, e.g. from 1 to 2; if page 2 then
				// fails or comes back empty, the handler steps it back to 1.
				pageIndex++;
				getRecordList();
			}
		});
	}

	// 获取中奖记录列表
	private void getRecordList() {
		// The request runs off the main thread. The outcome reaches the handler as 1 for success,
		// 2 for a null parsed response or a thrown exception, or 3 when the server reports failure.
		Thread thread = new Thread() {
			public void run() {
				try {
					mChoujiangLuckyUser.setUserID(AppApplication.mUser.getID());
					mChoujiangLuckyUser.setPageIndex(pageIndex);
					mChoujiangLuckyUser.setPageSize(10);
					String network_result = HttpUtil.doPost(mChoujiangLuckyUser,
							Data.GetIP() + "ChoujiangLuckyUser/MyByPage");
					mChoujiangLuckyUser_Res = gson.fromJson(network_result,
							ChoujiangLuckyUser_Res.class);
					if (mChoujiangLuckyUser_Res != null) {
						// The success flag is compared as the string "true", and any other value
						// sends 3.
						if (mChoujiangLuckyUser_Res.getIsSuccess().equals("true")) {
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						} else {
							Message m = new Message();
							m.what = 3;
							handler.sendMessage(m);
						}
					} else {
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		};
		thread.start();
	}

	// 处理来自线程的消息
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Each outcome first stops both the refresh and the load-more indicators, since
				// either one may have started the request.
				lv_Record.setRefreshing(false);
				lv_Record.setLoading(false);
				// Records are appended, so a refresh depends on the list having been cleared
				// before its request.
				RecordList.addAll(mChoujiangLuckyUser_Res.getData()
						.getPagingData());
				// An empty page takes the page index back, so the next load asks for it again.
				if (mChoujiangLuckyUser_Res.getData().getPagingData().size() == 0 && pageIndex > 1) {
					pageIndex--;
				}
				adapter.setDataList(RecordList);
				if (RecordList.size() == 0) {
					// Removing first keeps the header from being attached twice when the list was
					// already empty.
					lv_Record.getListView().removeHeaderView(No_Record);// 先移除固定数目的头部再添加
					lv_Record.getListView().addHeaderView(No_Record);
				} else {
					lv_Record.getListView().removeHeaderView(No_Record);// 移除固定数目的头部
				}
				adapter.notifyDataSetChanged();
				break;
			case 2:
				lv_Record.setRefreshing(false);
				lv_Record.setLoading(false);
				// The failed page is given back, e.g. a failed page 3 leaves pageIndex at 2 so the
				// next load-more asks for 3 again; page 1 is never stepped below 1.
				if (pageIndex > 1) {
					pageIndex--;
				}
				if (RecordList.size() > 0) {
					lv_Record.getListView().removeHeaderView(No_Record);// 移除固定数目的头部
				} else {
					lv_Record.getListView().removeHeaderView(No_Record);// 先移除固定数目的头部再添加
					lv_Record.getListView().addHeaderView(No_Record);
				}
				Util.showShortToast(WinningRecordActivity.this, "服务器忙或网络故障,稍后再试！");
				break;
			case 3:
				lv_Record.setRefreshing(false);
				lv_Record.setLoading(false);
				// Same page rollback as a failed request, while the toast treats a server-side
				// failure as the end of the records.
				if (pageIndex > 1) {
					pageIndex--;
				}
				if (RecordList.size() > 0) {
					lv_Record.getListView().removeHeaderView(No_Record);// 移除固定数目的头部
				} else {
					lv_Record.getListView().removeHeaderView(No_Record);// 先移除固定数目的头部再添加
					lv_Record.getListView().addHeaderView(No_Record);
				}
				Util.showShortToast(WinningRecordActivity.this, "没有更多中奖纪录！");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}
}
