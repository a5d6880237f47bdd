/*
 * Lists the logged-in user's pending issues as a paged list with pull-to-refresh and load-more.
 * Each load posts the shared Page to PendingIssues/MyListByPage on a new thread. The parsed reply
 * travels back to the main thread as a Message to handler, which updates the adapter and the page
 * counter. A generation number carried in arg1 lets the handler discard replies from loads started
 * before the latest refresh.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.Dialog;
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
import com.obtarel.adapter.MessageHandelAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.MyListByPage_Res;
import com.obtarel.model.Issues;
import com.obtarel.model.Page;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class MessageHandelActivity extends Activity implements View.OnClickListener {
	
	private RefreshLayout pullToRefresh;
	private Dialog mDialog;
	private ArrayList<Issues> data = new ArrayList<Issues>();
	/**
	 * The last page number that was shown successfully; load-more asks for the page after it, and
	 * only the handler advances it.
	 */
	private int current_index = 1;
	/**
	 * Bumped by every reload, never by load-more; a reply is accepted only if it carries the
	 * current value.
	 */
	private int loadGeneration = 0;
	private Page entity = new Page();
	/**
	 * True while a reload from page 1 is in progress and false for load-more; the handler reads it
	 * to decide between addFirst/empty-state handling and addLast/end-of-list handling.
	 */
	private boolean isUp = true;
	private Gson gson = new Gson();
	private MyListByPage_Res result;     //接收返回查询对象
	private LinearLayout No_Record;
	private MessageHandelAdapter adapter;
	
	private LinearLayout btnBack;
    private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a login there is no user ID for the query, so the screen closes before any
		// layout is set or any request is sent.
		if (!AppApplication.isLogin()){
			finish();
			return;
		}
		setContentView(R.layout.layout_list_nosearch);
		entity.setUserID(AppApplication.mUser.getID());
		initWidget();
	}

	private void initWidget(){
		pullToRefresh = (RefreshLayout) findViewById(R.id.pullToRefresh);
		adapter = new MessageHandelAdapter(this,data);
		pullToRefresh.getListView().setAdapter(adapter);
		pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				current_index = 1;
				entity.setPageIndex(current_index);
				isUp = true;
				getData(entity);
				// Any empty-state header left from an earlier empty result is taken off, so that
				// it is not added twice if this reload also comes back empty.
				pullToRefresh.getListView().removeHeaderView(No_Record);
			}
		});
		pullToRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// Only the request's page index changes here; for example, with current_index 3
				// this asks for page 4, and current_index becomes 4 only if page 4 arrives
				// non-empty, so a failed load retries page 4.
				entity.setPageIndex(current_index + 1);
				isUp = false;
				getData(entity);
			}
		});
		No_Record = (LinearLayout)LayoutInflater.from(MessageHandelActivity.this).inflate(R.layout.no_message_record, null);
		getData(entity);
		pullToRefresh.getListView().removeHeaderView(No_Record);
		mDialog = DialogUtil.createLoadingDialog(MessageHandelActivity.this, "正在查询......", false);

		btnBack = (LinearLayout)findViewById(R.id.btnBack);
		title=(TextView)findViewById(R.id.title);
		title.setText("待处理事项");
		initViewListener();
	}
	private void initViewListener(){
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

	 public Handler handler = new Handler () {
		@Override
		public void handleMessage(android.os.Message msg) {
			// A reply of an older load, from before a reload, is dropped.
			if (msg.arg1 != loadGeneration) {
				return;
			}
			result = (MyListByPage_Res) msg.obj;
			if (mDialog.isShowing()){
				mDialog.dismiss();
			}
			switch (msg.what) {
			// Failure (network error, unparseable reply or server refusal): both spinners stop and
			// the message is shown, but the list is left as it was.
			case 0:
				String resultCode = msg.getData().getString("RESULT_CODE");
				if (resultCode != null) {
					Toast.makeText(AppApplication.application, resultCode, Toast.LENGTH_SHORT).show();
				}
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			case 1:
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				// A non-empty page goes to addFirst on a reload, which resets the counter to 1, or
				// to addLast on a load-more, which moves it up by one.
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
					// An empty first page clears the list and shows the no-record header; an empty
					// later page only reports the end of the list and keeps current_index, so the
					// next load-more asks for the same page again.
					if (isUp) {
						pullToRefresh.getListView().addHeaderView(No_Record);
						adapter.clear();
					} else {
						Toast.makeText(AppApplication.application, "已经到底了！", Toast.LENGTH_SHORT).show();
					}
				}
				break;	
			}
		}
	};
	
	/**
	 * Example: generation is 2 and a load-more is sent tagged 2; the user then refreshes, which
	 * raises it to 3; the load-more reply tagged 2 is dropped and only the refresh reply tagged 3
	 * is applied.
	 */
	private void getData(Page entity) {
        if (isUp) {
            loadGeneration++;
        }
        final int generation = loadGeneration;
        Thread thread = new Thread () {
            @Override
            public void run() {
                try {
                    // A reply that Gson cannot parse becomes null, so it is reported the same way
                    // as a network error.
                    result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP()+"PendingIssues/MyListByPage"), MyListByPage_Res.class);
                } catch (JsonSyntaxException e) {
                    result = null;
                }
	            Message m = new Message();
	            m.arg1 = generation;
	            m.obj = result;
	            Bundle bundle = new Bundle();
	            // what is 0 for any failure, with the text to show in RESULT_CODE, and 1 for
	            // success, with the parsed reply in obj.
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
