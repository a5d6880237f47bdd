/*
 * Shows a pull-to-refresh, pull-up-to-load list of dealers fetched ten per page from the
 * BusinessManager/QueryByPage endpoint. Tapping an entry opens the dialer with that dealer's phone
 * number. Each AsyncLoader requests the current pageIndex in the background, and complete() on the
 * main thread appends the page to DataList and advances the index. Refresh bumps loadGeneration so
 * results from loaders started before it are dropped rather than mixed into the cleared list.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.DealerAdapter;
import com.obtarel.constants.Data;
import com.obtarel.javabean.BusinessManagerQueryByPage_Res;
import com.obtarel.javabean.NoticeQueryByPage;
import com.obtarel.util.HttpUtil;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class DealerActivity extends Activity implements View.OnClickListener {
	private LinearLayout btnBack;
	private TextView title;

	private RefreshLayout clvAnnouncement = null;
	private DealerAdapter adapter = null;
	/**
	 * Static so the static sendMessage helpers can reach it. It is assigned in initDatas and is
	 * also handed to the adapter.
	 */
	private static UIHandler uiHandler = null;
	private static Message message = null;
	private ArrayList<BusinessManagerQueryByPage_Res.Data.PagingData> DataList = null;
	public static final int NO_DATA = 2;

	/**
	 * One-based number of the next page to request. Only complete() advances it, and only when a
	 * page returns items.
	 */
	private int pageIndex = 1;
	/**
	 * Each AsyncLoader copies this when it is created. A later increment marks every older
	 * loader's result as stale.
	 */
	private int loadGeneration = 0;
	private final int REFURBISH_DATA = 1;

	private BusinessManagerQueryByPage_Res tempResult = null;

	private Gson gson = new Gson();

	private Toast toast;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_dealer);
		initDatas();
		initView();
		initListView();
		pageIndex = 1;
		DataList.clear();
		new AsyncLoader().execute();
		adapter.notifyDataSetChanged();
	}

	private void initView() {
		clvAnnouncement = (RefreshLayout) findViewById(R.id.clv_collection);
		clvAnnouncement.getListView().setAdapter(adapter);

		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("交易员");
		initViewListener();
	}

	private void initListView() {
		clvAnnouncement
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Incremented before the list is cleared, so a load still running from
						// before the refresh is discarded in onPostExecute instead of appending an
						// old page to the emptied list.
						loadGeneration++;
						pageIndex = 1;
						DataList.clear();
						new AsyncLoader().execute();
						adapter.notifyDataSetChanged();
					}
				});

		clvAnnouncement.setOnLoadListener(new RefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				System.out.println("上拉加载");
				new AsyncLoader().execute();
				adapter.notifyDataSetChanged();
			}
		});
		clvAnnouncement.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(Intent.ACTION_DIAL);
						// The position indexes DataList directly. ACTION_DIAL only opens the
						// dialer with the number filled in, and the user must place the call.
						Uri data = Uri.parse("tel:" + DataList.get(position).getPhone());
						intent.setData(data);
						startActivity(intent);
					}
				});

	}

	private void initDatas() {
		uiHandler = new UIHandler();
		DataList = new ArrayList<BusinessManagerQueryByPage_Res.Data.PagingData>();
		adapter = new DealerAdapter(this, uiHandler);
	}

	private void initViewListener() {
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	/**
	 * Runs on the main thread. For example, the first load returns 10 items, so the list grows to
	 * 10 and pageIndex goes from 1 to 2. An empty page leaves pageIndex unchanged, so the next
	 * pull-up requests the same page again. Every branch clears both the refresh and loading
	 * indicators.
	 */
	private void complete(BusinessManagerQueryByPage_Res result) {
		if (result != null) {
			// Success is the string "true", compared exactly.
			if (result.getIsSuccess().equals("true")) {
				List<BusinessManagerQueryByPage_Res.Data.PagingData> temp = result.getData().getPagingData();
				DataList.addAll(temp);
				if (temp.size() > 0) {
					pageIndex++;
				}
				if (DataList != null && DataList.size() > 0) {
					sendMessage(REFURBISH_DATA);
				} else {
					sendMessage(NO_DATA);
				}

				adapter.setDataList(DataList);

				adapter.notifyDataSetChanged();

				clvAnnouncement.setRefreshing(false);
				clvAnnouncement.setLoading(false);
			} else {
				clvAnnouncement.setRefreshing(false);
				clvAnnouncement.setLoading(false);
			}
		} else {
			toast = Toast.makeText(DealerActivity.this,
					"服务器忙或网络故障,稍后再试！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			clvAnnouncement.setRefreshing(false);
			clvAnnouncement.setLoading(false);
		}
	}

	/**
	 * Builds a new Message on each call and stores it in the static field: the text goes in obj
	 * and the position in arg1. Does nothing while uiHandler is still null.
	 */
	public static void sendMessage(String msg, int position, int what) {
		if (uiHandler != null) {
			message = new Message();
			message.obj = msg;
			message.arg1 = position;
			message.what = what;
			uiHandler.sendMessage(message);
		}
	}

	public static void sendMessage(int what) {
		if (uiHandler != null) {
			uiHandler.sendEmptyMessage(what);
		}
	}

	/**
	 * On REFURBISH_DATA it binds DataList to the adapter again and redraws the list.
	 */
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFURBISH_DATA:
				adapter.setDataList(DataList);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	private class AsyncLoader extends
			AsyncTask<Void, Void, BusinessManagerQueryByPage_Res> {
		/**
		 * Captured when execute() creates the loader on the main thread, not when the background
		 * work starts.
		 */
		private final int generation = loadGeneration;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected BusinessManagerQueryByPage_Res doInBackground(Void... params) {
			NoticeQueryByPage entity = new NoticeQueryByPage();
			// The page is read when the background work starts. Two pull-ups before the first
			// reply can therefore request the same page.
			entity.setPageIndex(pageIndex);
			entity.setPageSize(10);
			try {
				tempResult = gson.fromJson(
						HttpUtil.doPost(entity,
								Data.GetIP() + "BusinessManager/QueryByPage"),
						BusinessManagerQueryByPage_Res.class);
			} catch (JsonSyntaxException e) {
				tempResult = null;
			}
			return tempResult;
		}

		@Override
		protected void onPostExecute(BusinessManagerQueryByPage_Res result) {
			super.onPostExecute(result);
			// Only a loader from the current generation may change the list.
			if (generation == loadGeneration) {
				complete(result);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
