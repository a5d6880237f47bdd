/*
 * Shows a paged list of activities fetched from the server ten at a time, with swipe-to-refresh
 * and load-more. Each load runs an AsyncLoader that posts the page number to
 * "Activity/QueryByPage", parses the JSON with Gson and hands the result to complete, which
 * appends rows to DataList and updates the adapter. Refresh resets to page 1 and bumps
 * loadGeneration so results from loads started earlier are dropped. Tapping a row opens
 * HuoDongActivity with that row's URL plus the user ID, and the right-hand text opens the
 * winning-record screen or the login screen. A static handler lets the adapter and other code post
 * refresh messages back to this fragment.
 */
package com.obtarel.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.ActivityAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.ActivityQueryByPage_Res;
import com.obtarel.javabean.NoticeQueryByPage;
import com.obtarel.ui.HuoDongActivity;
import com.obtarel.ui.LoginActivity;
import com.obtarel.ui.WinningRecordActivity;
import com.obtarel.util.HttpUtil;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends Fragment implements View.OnClickListener{
	View mAdView;
	private RefreshLayout clvAnnouncement = null;
	private ActivityAdapter adapter = null;
	private ArrayList<ActivityQueryByPage_Res.Data.PagingData> DataList = null;
	/**
	 * One-based page number sent with the next request; complete steps it back after a failed or
	 * empty load-more.
	 */
	private int pageIndex = 1;
	/**
	 * Counter raised on each pull-to-refresh; every loader captures it when created and drops its
	 * result if it has changed.
	 */
	private int loadGeneration = 0;
	private final int REFURBISH_DATA = 1;
	private ActivityQueryByPage_Res tempResult = null;
	private LinearLayout btnBack;
	private TextView tv_right;
	private ImageView iv_right;
	private TextView title;
	/**
	 * Static, so the handler of the most recently created view is the one that sendMessage
	 * reaches.
	 */
	private static UIHandler uiHandler = null;
	public static final int NO_DATA = 2;
	private static Message message = null;
	private Gson gson = new Gson();
	private boolean isPull = false;
	private Toast toast;
	/**
	 * Stays true until the first failed or pulled load, so a network failure on the very first
	 * automatic load shows no toast.
	 */
	private boolean isfirstIn = true;
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mAdView = inflater.inflate(R.layout.layout_activity_fragment, null);
		initViews();
		return mAdView;
	}

	private void initViews() {
		uiHandler = new UIHandler();
		DataList = new ArrayList<ActivityQueryByPage_Res.Data.PagingData>();
		adapter = new ActivityAdapter(getActivity(), uiHandler);
		pageIndex = 1;
		DataList.clear();
		clvAnnouncement = (RefreshLayout) mAdView.findViewById(R.id.clv_collection);
		clvAnnouncement.getListView().setAdapter(adapter);
		btnBack = (LinearLayout) mAdView.findViewById(R.id.btnBack);
		btnBack.setVisibility(View.INVISIBLE);
		tv_right = (TextView) mAdView.findViewById(R.id.tv_right);
		tv_right.setText("中奖纪录");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		title = (TextView) mAdView.findViewById(R.id.title);
		title.setText("活动中心");
		initViewListener();
		initListView();
		// Starts the first load for page 1 once the listeners are set up.
		new AsyncLoader().execute();
	}
	private void initListView() {
		clvAnnouncement.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Raising the generation first makes any load-more still running discard its page,
				// so it is not appended after the list is cleared.
				loadGeneration++;
				pageIndex = 1;
				isPull = true;
				DataList.clear();
				new AsyncLoader().execute();
			}
		});
		clvAnnouncement.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// The page is raised before the task starts, because doInBackground reads
				// pageIndex when it runs.
				pageIndex++;
				new AsyncLoader().execute();
				isPull = true;
			}
		});

		clvAnnouncement.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent();
				// The position indexes DataList directly, which holds every page appended so far.
				mIntent.putExtra("url",DataList.get(position).getToUrl() + "&userID=" + AppApplication.mUser.getID());
				mIntent.setClass(getActivity(), HuoDongActivity.class);
				getActivity().startActivity(mIntent);
			}
		});
	}
	private void initViewListener() {
		btnBack.setOnClickListener(this);
	}
	//响应按钮点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_right:
				Intent mIntent = new Intent();
				// Only logged-in users reach the winning record; others are sent to the login
				// screen first.
				if (AppApplication.isLogin()) {
					mIntent.setClass(getActivity(), WinningRecordActivity.class);
				} else {
					mIntent.setClass(getActivity(), LoginActivity.class);
				}
				getActivity().startActivity(mIntent);
				break;
		default:
			break;
		}
	}
/*****************************以下是异步任务请求数据方法*****************************/

	/**
	 * 获取数据并为页面赋值
	 */
	private class AsyncLoader extends AsyncTask<Void, Void, ActivityQueryByPage_Res> {
		/**
		 * Evaluated on the UI thread when the task is constructed, so it records the generation
		 * current at the moment the load was requested. Example: a page-2 load captures 0, a
		 * refresh raises the counter to 1, and the page-2 result is then ignored.
		 */
		private final int generation = loadGeneration;

		/**
		 * 在doInBackground（）方法执行前调用执行(上下文运行在调用线程中)
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * 在后台调用方法执行(在后台运行中)
		 */
		@Override
		protected ActivityQueryByPage_Res doInBackground(Void... params) {
			NoticeQueryByPage entity = new NoticeQueryByPage();
			entity.setPageIndex(pageIndex);
			entity.setPageSize(10);
			String result = HttpUtil.doPost(entity,Data.GetIP()+"Activity/QueryByPage");
			try {
				// Malformed JSON yields a null result, which complete treats as a network failure.
				tempResult = gson.fromJson(result, ActivityQueryByPage_Res.class);
			} catch (JsonSyntaxException e) {
				tempResult = null;
			}
			return tempResult;
		}

		/**
		 * 在doInBackground（）方法执行后调用执行(上下文运行在调用线程中)
		 */
		@Override
		protected void onPostExecute(ActivityQueryByPage_Res result) {
			super.onPostExecute(result);
			if (generation == loadGeneration) {
				complete(result);
			}
		}
	}

	/**
	 * 设置数据
	 */
	private void complete(ActivityQueryByPage_Res result) {
		// Both spinners stop for every outcome, including success, empty page and failure.
		clvAnnouncement.setRefreshing(false);
		clvAnnouncement.setLoading(false);
		// A non-null result that is unsuccessful or has no rows only rolls the page back.
		if (result != null) {
			if (result.getIsSuccess().equals("true") && result.getData().getPagingData().size() > 0) {
				List<ActivityQueryByPage_Res.Data.PagingData> temp = result.getData().getPagingData();
				DataList.addAll(temp);
				adapter.setDataList(DataList);
				if (DataList != null && DataList.size() > 0) {
					sendMessage(REFURBISH_DATA);
				} else {
					sendMessage(NO_DATA);
				}
			} else {
				if (isPull) {
					isfirstIn = false;
				}
				// Rolling back lets the next load-more ask for the same page again; for example,
				// an empty page 3 leaves pageIndex at 2, so the next scroll requests 3 once more.
				if (pageIndex > 1) {
					pageIndex--;
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			// The toast is skipped only while isfirstIn is still true, which is then cleared.
			if(!isfirstIn){
				toast = Toast.makeText(AppApplication.application, "服务器忙或网络故障,稍后再试！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			isfirstIn = false;
			if (pageIndex > 1) {
				pageIndex--;
			}
			adapter.notifyDataSetChanged();
		}
	}

/*********************************以下是处理UI线程方法类********************************/

	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case REFURBISH_DATA:
					adapter.notifyDataSetChanged();
					break;
				case NO_DATA:
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 发送Message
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
	 * Returns true for every key code; the back-key case sets the same value as the default.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				bRet = true;
				break;
		}
		return bRet;
	}
}
