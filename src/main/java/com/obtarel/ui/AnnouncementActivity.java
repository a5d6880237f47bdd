/*
 * Shows paged articles as an ExpandableListView inside a RefreshLayout that supports
 * pull-to-refresh and load-more. Each load runs an AsyncLoader that posts the current page index
 * with page size 10 and parses the JSON reply. complete appends the page to DataList, advances
 * pageIndex and pushes the list to the adapter. Pull-to-refresh bumps loadGeneration, so replies
 * from loads started earlier are dropped. The static uiHandler lets the adapter, which receives
 * it, send messages back to this screen.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.MyAnnouncementAdapter;
import com.obtarel.constants.Data;
import com.obtarel.javabean.QueryGroupByPage;
import com.obtarel.javabean.QueryGroupByPage_Res;
import com.obtarel.util.HttpUtil;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementActivity extends Activity implements View.OnClickListener {
	/**
	 * Static so the static sendMessage methods can reach it; they do nothing until initDatas has
	 * created it.
	 */
	private static UIHandler uiHandler = null;
	public static final int NO_DATA = 0x02;
	private final int REFURBISH_DATA = 0x1;
	private static Message message = null;
	public RefreshLayout clvAnnouncement = null;
	private LinearLayout btnBack;
	private MyAnnouncementAdapter adapter = null;
	private ArrayList<QueryGroupByPage_Res.Data.PagingData> DataList = null;

	private int pageIndex = 1;
	/**
	 * Each AsyncLoader captures this at creation; only a refresh increments it, so load-more
	 * requests keep the current generation.
	 */
	private int loadGeneration = 0;
	private Toast toast;
	private TextView title;
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_announcement);
		initDatas();
		initView();
		initListView();
		// initDatas must run before initView and initListView because they use the list view,
		// adapter and DataList it creates.
		pageIndex = 1;
		DataList.clear();
		new AsyncLoader().execute();
		// These run before the load returns, so they act on the empty list; the real update
		// happens in complete.
		adapter.notifyDataSetChanged();
		expandGroup();
	}

	private void initView() {
		mListView.setGroupIndicator(null);
		mListView.setAdapter(adapter);
		btnBack =(LinearLayout)findViewById(R.id.btnBack);
		title=(TextView)findViewById(R.id.title);
		title.setText("资讯");
		initViewListener();
	}

	private ExpandableListView mListView;
	private void initListView() {
		// 实现刷新动作
		clvAnnouncement
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Example: a load starts with generation 0, the user refreshes and this
						// makes it 1; the old reply sees 0 != 1 and is ignored, while the new
						// loader carries 1.
						loadGeneration++;
						pageIndex = 1;
						DataList.clear();
						new AsyncLoader().execute();
						adapter.notifyDataSetChanged();
						expandGroup();
					}
				});

		// 实现加载动作
		clvAnnouncement.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// Requests the page at the current pageIndex and appends it; nothing here clears
				// the list.
				new AsyncLoader().execute();
				adapter.notifyDataSetChanged();
				expandGroup();
			}
		});

		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Returning false leaves child clicks to the list's default handling.
				return false;
			}
		});
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group clicks, so tapping a header does not collapse it
				// and the groups stay expanded.
				return true;
			}
		});

	}

	private void initDatas() {
		clvAnnouncement = (RefreshLayout) findViewById(R.id.clv_collection);
		mListView = (ExpandableListView) findViewById(R.id.listview);
		uiHandler = new UIHandler();
		DataList = new ArrayList<QueryGroupByPage_Res.Data.PagingData>();
		adapter = new MyAnnouncementAdapter(this, uiHandler);
	}

	// 设置监听
	private void initViewListener() {
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	private QueryGroupByPage_Res tempResult = null;
	private Gson gson = new Gson();

	private class AsyncLoader extends AsyncTask<Void, Void, QueryGroupByPage_Res> {
		/**
		 * Read when the task object is constructed on the UI thread, not when it runs.
		 */
		private final int generation = loadGeneration;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected QueryGroupByPage_Res doInBackground(Void... params) {
			QueryGroupByPage entity = new QueryGroupByPage();
			entity.setPageIndex(pageIndex);
			entity.setPageSize(10);
			try {
				// A reply that is not valid JSON becomes null, which complete reports with the
				// busy/network toast.
				tempResult = gson.fromJson(
						HttpUtil.doPost(
								entity,
								Data.NORMAL_URL+"Article/QueryGroupByPage"),
						QueryGroupByPage_Res.class);
			} catch (JsonSyntaxException e) {
				tempResult = null;
			}
			return tempResult;
		}

		@Override
		protected void onPostExecute(QueryGroupByPage_Res result) {
			super.onPostExecute(result);
			if (generation == loadGeneration) {
				complete(result);
			}
		}
	}

	private void complete(QueryGroupByPage_Res result) {
		// A null result means the request or parse failed; it and an unsuccessful answer show the toast.
		if (result != null) {
			// The success flag is compared as the string "true"; other values show the toast and
			// stop the refresh and loading indicators.
			if (result.getIsSuccess().equals("true")) {
				List<QueryGroupByPage_Res.Data.PagingData> temp = result.getData().getPagingData();
				DataList.addAll(temp);
				// An empty page leaves pageIndex unchanged; for example, after page 1 returns 10
				// items pageIndex is 2, and if page 2 returns none the next load asks for page 2
				// again.
				if (temp.size() > 0) {
					pageIndex = pageIndex + 1;
				}
				// NO_DATA is sent when nothing has loaded, but UIHandler only reacts to
				// REFURBISH_DATA.
				if (DataList != null && DataList.size() > 0) {
					sendMessage(REFURBISH_DATA);
				} else {
					sendMessage(NO_DATA);
				}
				adapter.setDataList(DataList);
				adapter.notifyDataSetChanged();
				expandGroup();
				clvAnnouncement.setRefreshing(false);
				clvAnnouncement.setLoading(false);
			} else {
				toast = Toast.makeText(this, "服务器忙或网络故障,稍后再试！",Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				clvAnnouncement.setRefreshing(false);
				clvAnnouncement.setLoading(false);
			}
		} else {
			toast = Toast.makeText(this, "服务器忙或网络故障,稍后再试！",Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			clvAnnouncement.setRefreshing(false);
			clvAnnouncement.setLoading(false);
		}
	}

	/** 发送消息方法 */
	public static void sendMessage(String msg, int position, int what) {
		if (uiHandler != null) {
			// msg goes in obj and position in arg1; UIHandler only reads what, and it ignores any
			// value other than REFURBISH_DATA.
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

	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Repeats the adapter update that complete has just made, so this message causes a
			// second refresh and expansion of the same data.
			case REFURBISH_DATA:
				adapter.setDataList(DataList);
				adapter.notifyDataSetChanged();
				expandGroup();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 展开所有分组
	 */
	private void expandGroup() {
		// Expands indices 0 to DataList.size() - 1, one group per loaded item; with an empty list
		// it does nothing.
		int groupCount = DataList.size();
		for (int i = 0; i < groupCount; i++) {
			mListView.expandGroup(i);
		}
	}

	// 重写系统返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
