/*
 * Lists the user's account bill entries, filtered by a MyAccountBillPage passed in by the caller,
 * with pull-to-refresh and load-more. Each load posts the page object to
 * UserAccount/MyAccountDetailByPage on a new thread and returns the parsed reply to the main
 * thread through handler. A generation number in arg1 makes the handler ignore stale replies. The
 * search button hands the current filter to BillSearchActivity. A changed filter returned from
 * there replaces entity, and the reload happens in onResume.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.MyAccountBillAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.MyAccountDetailByPage_Res;
import com.obtarel.model.Bill;
import com.obtarel.model.MyAccountBillPage;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

/** 
 * Package: com.obtarel.ui
 * Description: 搜索账单
 */
public class MyAccountBillActivity extends Activity implements View.OnClickListener {

	/**
	 * Extra key used both for the filter received in onCreate and for the filter exchanged with
	 * BillSearchActivity.
	 */
	public static final String PAGE = "PAGE";
	/**
	 * Request code for the search screen; onActivityResult accepts a new filter only under this
	 * code.
	 */
	public static final int BILLSEARCHTAG = 1;
	private RefreshLayout pullToRefresh;
	private Dialog mDialog;
	private ArrayList<Bill> data = new ArrayList<Bill>();
	/**
	 * The last page shown successfully; load-more requests the next one, and only the handler
	 * changes this value.
	 */
	private int current_index = 1;
	/**
	 * Incremented by every reload, never by load-more; the handler applies a reply only when its
	 * arg1 equals this.
	 */
	private int loadGeneration = 0;
	private MyAccountBillPage entity = new MyAccountBillPage();
	private boolean isUp = true;
	private Gson gson = new Gson();
	private MyAccountDetailByPage_Res result;     // 接收返回查询对象
	private LinearLayout No_Record;
	private MyAccountBillAdapter adapter;
	private LinearLayout search;
	private TextView title;
	private TextView textMassege;
	private LinearLayout llLeft;
	private LinearLayout llRight;
	/**
	 * Not used here except to be passed on to the search screen under the same key it arrived
	 * with.
	 */
	private boolean isNeedType = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The caller's filter replaces the default instance created at the field, so every query
		// uses whatever the starting Intent supplied.
		entity = (MyAccountBillPage) intent.getSerializableExtra(PAGE);
		isNeedType = intent.getBooleanExtra("ISNEEDTYPE", false);
		setContentView(R.layout.layout_list);
		initWidget();
	}
	
	@Override
	protected void onResume() {
		// Every return to the foreground reloads page 1 and clears any empty-state header.
		// onActivityResult runs before onResume, so a filter chosen in the search screen is
		// applied by this reload.
		pullToRefresh.getListView().removeHeaderView(No_Record);
		current_index = 1;
		entity.setPageIndex(current_index);
		isUp = true;
		getData(entity);
		// The loading dialog is created after the request is started and is created again on every
		// resume; the handler dismisses it only if it is showing.
		mDialog = DialogUtil.createLoadingDialog(MyAccountBillActivity.this, "正在查询......", false);
		super.onResume();
	}

	private void initWidget() {
		pullToRefresh = (RefreshLayout) findViewById(R.id.pullToRefresh);
		adapter = new MyAccountBillAdapter(this, data);
		pullToRefresh.getListView().setAdapter(adapter);
		pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				current_index = 1;
				entity.setPageIndex(current_index);
				isUp = true;
				getData(entity);
				pullToRefresh.getListView().removeHeaderView(No_Record);
			}
		});
		pullToRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// Asks for page current_index + 1 without changing current_index; for example, 2
				// requests page 3, and the counter becomes 3 only when page 3 arrives with rows.
				entity.setPageIndex(current_index + 1);
				isUp = false;
				getData(entity);
			}
		});
		No_Record = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.no_record, null);
		textMassege = (TextView)No_Record.findViewById(R.id.textMassege);
		search = (LinearLayout)findViewById(R.id.search);
		llLeft = (LinearLayout)findViewById(R.id.llLeft);
		llRight = (LinearLayout)findViewById(R.id.llRight);
		llRight.setVisibility(View.GONE);
		title = (TextView)findViewById(R.id.title);
		title.setText("搜账单");
		initViewListener();
	}
	
	private void initViewListener(){
		search.setOnClickListener(this);
		llLeft.setOnClickListener(this);
	}
	
	/**
	 * Only a RESULT_OK reply to BILLSEARCHTAG changes the filter. Every path calls super exactly
	 * once, and none of them reloads, because onResume does that.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case BILLSEARCHTAG:
				entity = (MyAccountBillPage) data.getSerializableExtra(PAGE);
				super.onActivityResult(requestCode, resultCode, data);
				return;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llLeft:
			finish();
			break;
		// The current filter and the flag go to the search screen, which is expected to return an
		// updated filter under PAGE.
		case R.id.search:
			Intent intent = new Intent();
			intent.setClass(MyAccountBillActivity.this, BillSearchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(PAGE, entity);
			bundle.putBoolean("ISNEEDTYPE", isNeedType);
			intent.putExtras(bundle);
			startActivityForResult(intent, BILLSEARCHTAG);
			break;
		}
	}
	
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// A reply of an older load, from before a reload, is dropped.
			if (msg.arg1 != loadGeneration) {
				return;
			}
			result = (MyAccountDetailByPage_Res) msg.obj;
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			switch (msg.what) {
			// A failed reload (network error, unparseable reply or server refusal) shows the
			// message, clears the list and shows the no-record header; a failed load-more shows
			// the message and keeps the rows already loaded.
			case 0:
				String resultCode = msg.getData().getString("RESULT_CODE");
				if (resultCode != null) {
					Toast.makeText(AppApplication.application, resultCode, Toast.LENGTH_SHORT).show();
				}
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				if (isUp) {
					pullToRefresh.getListView().addHeaderView(No_Record);
					adapter.clear();
				} 
				break;
			case 1:
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				// A non-empty page is passed to addFirst on a reload, which resets the counter to
				// 1, or to addLast on load-more, which moves it up by one.
				if (result.getData().getPagingData().size() > 0) {
					if (isUp) {
						adapter.addFirst(result.getData().getPagingData());
						current_index = 1;
					} else {
						adapter.addLast(result.getData().getPagingData());
						current_index++;
					}
					adapter.notifyDataSetChanged();
				} else {
					// An empty later page only reports the end of the list and leaves
					// current_index unchanged, while an empty first page clears the list and shows
					// the no-record header.
					if (!isUp) {
						Toast.makeText(AppApplication.application, "已经到底了！",
								Toast.LENGTH_SHORT).show();
					} else {
						pullToRefresh.getListView().addHeaderView(No_Record);
						adapter.clear();
					}
				}
				break;
			}
		}
	};

	/**
	 * Example: while the generation is 4, a load-more tagged 4 is in flight; a resume or refresh
	 * raises it to 5, so the old load-more reply is ignored and only the reply tagged 5 updates
	 * the list.
	 */
	private void getData(MyAccountBillPage entity) {
		if (isUp) {
			loadGeneration++;
		}
		final int generation = loadGeneration;
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP()+"UserAccount/MyAccountDetailByPage"), MyAccountDetailByPage_Res.class);
				} catch (JsonSyntaxException e) {
					result = null;
				}
				Message m = new Message();
				m.arg1 = generation;
				m.obj = result;
				Bundle bundle = new Bundle();
				// what 0 signals failure with the text in RESULT_CODE; what 1 signals success with
				// the parsed reply in obj.
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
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

}
