/*
 * Shows a paged list of resource records fetched from the server's Resource/QueryByPage endpoint,
 * ten rows per page, and opens a row's preview URL on tap. Each load runs an AsyncLoader. In the
 * background it copies the filter fields and pageIndex into the shared mQueryByPage request, and
 * it then hands the parsed reply to complete(). complete() appends rows to resourceList and moves
 * pageIndex on only when the page had rows. Pull-down refresh clears every filter and restarts at
 * page 1. Pull-up fetches the next page with the current filters. A result from the search screen
 * replaces the filters and restarts at page 1.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.obtarel.adapter.ResourceListAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.QueryByPage;
import com.obtarel.javabean.QueryByPage_Res;
import com.obtarel.javabean.QueryByPage_Res.Data.PagingData;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class ResourceListActivity extends Activity{
	
	private TextView title;
	private LinearLayout llLeft;
	private LinearLayout llRight;
	private LinearLayout search;
	
	private Toast toast;
	private RefreshLayout clv_Resource = null;
	private ResourceListAdapter adapter;
	private ArrayList<PagingData> resourceList;
	private ProgressDialog pd;
	private Gson gson = new Gson();
	
	/**
	 * Set to true when a search result arrives and set to false by pull-up; complete() uses it to
	 * choose which toast to show when the server reports failure.
	 */
	private boolean isSerch = false;
	private String note;
	
	private String Region;
	private String ResourceType ;
	private String CompanyName;
	private String Material;
	private String Surface;
	private String Factory;
	private String ListID;
	/**
	 * One-based page for the next request; only complete() moves it forward, and only after a
	 * non-empty page.
	 */
	private int pageIndex = 1;
	private String userID;
	private AsyncLoader loader;
	
	
	/**
	 * A single request object reused by every load; doInBackground overwrites its filter, page and
	 * fixed fields each run, while breed is set only by the search screen's object or cleared by
	 * refresh.
	 */
	private QueryByPage mQueryByPage = new QueryByPage();
	private QueryByPage_Res mQueryByPage_Res;
	private static UIHandler uiHandler = null;
	private static Message message = null;
	private static final int REFURBISH_DATA = 0x01;
	private static final int NO_DATA = 0x02;
	private static final int SERCH_REQUEST_CODE = 10;
    
    public  Handler handler = new Handler() {
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case 2:
    			pd.dismiss();
    			toast = Toast.makeText(ResourceListActivity.this, "查询失败，请检查网络！", Toast.LENGTH_SHORT);
    			toast.setGravity(Gravity.CENTER, 0, 0);
    			toast.show();
    			break;
    		case 4:
    			pd.dismiss();
    			toast = Toast.makeText(ResourceListActivity.this, note, Toast.LENGTH_SHORT);
    			toast.setGravity(Gravity.CENTER, 0, 0);
    			toast.show();
    			break;
    		}
    	};
    };

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SERCH_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				pd = ProgressDialog.show(ResourceListActivity.this,"提示","正在获取数据！");
				isSerch = true;
				// Replaces the request object with the search screen's, so a breed chosen there is
				// carried into the following loads.
				mQueryByPage = (QueryByPage) data.getSerializableExtra("SerchArgu");
				Region = mQueryByPage.getRegion();
				ResourceType = mQueryByPage.getResourceType();
				CompanyName = mQueryByPage.getCompanyName();
				Material = mQueryByPage.getMaterial();
				Surface = mQueryByPage.getSurface();
				Factory = mQueryByPage.getFactory();
				if (loader != null) {
					// Cancelling makes AsyncTask skip onPostExecute for the old task, so rows from
					// the previous filters are not appended to the list cleared below.
					loader.cancel(false);
				}
				pageIndex = 1;
				resourceList.clear();
				loader = new AsyncLoader();
				loader.execute();
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
    
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resource_list);
        initail();
        // On the first load the filter strings other than Region are still null, and they are sent
        // as they are.
        pd = ProgressDialog.show(ResourceListActivity.this,"提示","正在获取数据！");
        pageIndex = 1;
		resourceList.clear();
		Region = "";
        loader = new AsyncLoader();
        loader.execute();
        adapter.notifyDataSetChanged();
    }
    
    public void initail(){
    	userID = AppApplication.mUser.getID();
    	adapter = new ResourceListAdapter(ResourceListActivity.this,uiHandler);
    	resourceList = new ArrayList<PagingData>();
    	// This value is overwritten by the reply of every load.
    	mQueryByPage_Res = (QueryByPage_Res)getIntent().getSerializableExtra("QueryByPage_Res");
    	adapter.setDataList(resourceList);
    	clv_Resource = (RefreshLayout)findViewById(R.id.clv_collection);
    	initListView();
    	clv_Resource.getListView().setAdapter(adapter);
    	adapter.notifyDataSetChanged();
    	
    	title = (TextView) findViewById(R.id.title);
		title.setText(R.string.ziyuandan);
		llLeft = (LinearLayout) findViewById(R.id.llLeft);
		llRight = (LinearLayout) findViewById(R.id.llRight);
		llRight.setVisibility(View.GONE);
		search = (LinearLayout) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSerch();
			}
		});
		
		llLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Taps that come too soon after the previous one, as judged by
				// Util.isFastDoubleClick, are ignored.
				if (!Util.isFastDoubleClick()) {
					finish();
				}
			}
		});
		
		// 下拉刷新
		clv_Resource.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (loader != null) {
					loader.cancel(false);
				}
				pageIndex = 1;
				// Refresh drops every filter, including breed, so the list returns to an
				// unfiltered page 1; isSerch is left as it was.
				Region = "";
				ResourceType  = "";
				CompanyName  = "";
				Material  = "";
				Surface  = "";
				Factory  = "";
				mQueryByPage.setBreed("");
				resourceList.clear();
				loader = new AsyncLoader();
				loader.execute();
				adapter.notifyDataSetChanged();
			}
		});
		
		// 上拉加载
		clv_Resource.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// Pull-up counts as paging, so a failure reply shows the end-of-list toast rather
				// than the server's message.
				isSerch = false;
				loader = new AsyncLoader();
				loader.execute();
				adapter.notifyDataSetChanged();
			}
		});
    }
    
    private void initListView(){
    	/**
		 * item点击事件
		 * */
		clv_Resource.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!Util.isFastDoubleClick()) {
					Intent intent = new Intent();
					intent.setClass(ResourceListActivity.this, ResourceListDetailActivity.class);
					// The row's preview URL is passed under the extra key "url".
					intent.putExtra("url", resourceList.get(position).getPreviewUrl());// 打开预览链接
					startActivity(intent);
				}
			}
		});
    }
    
    public void openSerch() {
		if (!Util.isFastDoubleClick()) {
			Intent intent = new Intent(ResourceListActivity.this,ResourceListSerch.class);
			// The chosen filters come back through onActivityResult under SERCH_REQUEST_CODE.
			startActivityForResult(intent, SERCH_REQUEST_CODE);
		}
	}
    
	private class AsyncLoader extends AsyncTask<Void, Void, QueryByPage_Res> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected QueryByPage_Res doInBackground(Void... arg0) {
			// The fields are read when the task runs, not when it was created.
			mQueryByPage.setRegion(Region);
			mQueryByPage.setResourceType(ResourceType);
			mQueryByPage.setCompanyName(CompanyName);
			mQueryByPage.setMaterial(Material);
			mQueryByPage.setSurface(Surface);
			mQueryByPage.setFactory(Factory);
			
			mQueryByPage.setPageIndex(pageIndex);
			mQueryByPage.setPageSize(10);
			
			// These fixed AT values are sent with every request.
			mQueryByPage.setATObjectType(1);
			mQueryByPage.setATObjectName("资源单表页");
			mQueryByPage.setATUrl("资源单表页");
			mQueryByPage.setATFromUrl("主页面");
			
			// mQueryByPage_Res is null if the response body parses as JSON null or is not JSON.
			// complete() treats null as a network or server failure.
			try {
				mQueryByPage_Res = gson.fromJson(HttpUtil.doPost(mQueryByPage, Data.NORMAL_URL+ "Resource/QueryByPage"),
								QueryByPage_Res.class);
			} catch (JsonSyntaxException e) {
				mQueryByPage_Res = null;
			}
			return mQueryByPage_Res;
		}

		@Override
		protected void onPostExecute(QueryByPage_Res result) {
			super.onPostExecute(result);
			// The dialog is closed before complete() so that it goes away on success and on
			// failure alike.
			if (pd != null) {
				pd.dismiss();
			}
			complete(result);
		}
	}
    
	private void complete(QueryByPage_Res mQueryByPage_Res) {
		// Both spinners stop first, whatever the reply.
		clv_Resource.setRefreshing(false);
		clv_Resource.setLoading(false);
		if (mQueryByPage_Res != null) {
			if (mQueryByPage_Res.getIsSuccess().equals("true")) {
				List<PagingData> temp = mQueryByPage_Res.getData().getPagingData();
				resourceList.addAll(temp);
				// For example, if page 1 returns 10 rows, pageIndex becomes 2; if a page returns 0
				// rows, pageIndex stays the same and the next pull-up asks for that page again.
				if (temp.size() > 0) {
					pageIndex++;
				}
				if (resourceList != null && resourceList.size() > 0) {
					sendMessage(REFURBISH_DATA);
				} else {
					sendMessage(NO_DATA);
				}
				adapter.setDataList(resourceList);
				adapter.notifyDataSetChanged();
			} else {
				// A failed reply after a search empties the list and shows the server's message;
				// otherwise the failure is taken as the end of the pages.
				if (isSerch) {
					resourceList.clear();
					adapter.setDataList(resourceList);
					adapter.notifyDataSetChanged();
					toast = Toast.makeText(ResourceListActivity.this, mQueryByPage_Res.getMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					toast = Toast.makeText(ResourceListActivity.this,"没有更多资源单！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		} else {
			toast = Toast.makeText(ResourceListActivity.this,"服务器忙或网络故障,稍后再试！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Only REFURBISH_DATA is handled; NO_DATA messages fall through with no effect.
	 */
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFURBISH_DATA:
				if (resourceList != null) {
					adapter.setDataList(resourceList);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * Puts the text in obj and the position in arg1; nothing is sent while uiHandler is null.
	 */
	public static void sendMessage(String msg, int position, int what) {
		if (uiHandler == null) {
		} else {
			message = new Message();
			message.obj = msg;
			message.arg1 = position;
			message.what = what;  // 明确消息类型
			uiHandler.sendMessage(message);
		}
	}

	/**
	 * Sends a message with only the what code set; nothing is sent while uiHandler is null.
	 */
	public static void sendMessage(int what) {
		if (uiHandler == null) {
		} else {
			uiHandler.sendEmptyMessage(what);  // 只发送消息类型为what的空消息
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Back finishes the screen, and the key is still passed to the superclass.
		case KeyEvent.KEYCODE_BACK: {
			finish();
		}
		}
		return super.onKeyDown(keyCode, event);
	}

    
}
