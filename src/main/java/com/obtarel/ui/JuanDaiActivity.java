/*
 * A list screen that loads pages of grouped records from a server and shows each row with a
 * horizontally scrolling part kept in line with the header. AsyncLoader posts the shared query
 * with the current pageIndex, and complete appends the returned rows and moves pageIndex forward.
 * The first load, pull-to-refresh and a search result reset pageIndex to 1 and clear datas first;
 * load-more keeps both. Tapping a row sends a detail query on a worker thread, and handler
 * messages 12 and 13 then open the detail screen or show a toast. Each horizontal scroller is kept
 * in mHScrollViews so that one scroller's offset can be copied to the others.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.OpenQueryGroupByPage;
import com.obtarel.javabean.OpenQueryGroupByPage_Res;
import com.obtarel.javabean.QueryGroupByPageDetail_Res;
import com.obtarel.model.KPGetResult;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.PageUtil;
import com.obtarel.util.Util;
import com.obtarel.view.JuanDaiScrollView;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives new search criteria through onKPGetResult and reloads from page 1 with them.
 */
public class JuanDaiActivity extends Activity implements KPGetResult{
	private RefreshLayout mListView;
	private QueryGroupByPageDetail_Res mQueryGroupByPageDetail_Res;
	private Gson gson = new Gson();
	private OpenQueryGroupByPage_Res mOpenQueryGroupByPage_Res;
	/**
	 * Backing list for the adapter: cleared on every reset and added to only in complete.
	 */
	private List<OpenQueryGroupByPage_Res.Data.PagingData> datas = new ArrayList<OpenQueryGroupByPage_Res.Data.PagingData>();
	/**
	 * Holds the header scroller first, then one scroller per inflated row view; nothing is
	 * removed, and recycled views are not added again.
	 */
	protected List<JuanDaiScrollView> mHScrollViews = new ArrayList<JuanDaiScrollView>();
	/**
	 * onScrollChanged skips this view when copying an offset to the other scrollers.
	 */
	public HorizontalScrollView mTouchView;
	/**
	 * Shared by every getView call and reassigned at the start of each one before it is used.
	 */
	private ViewHolder holder = null;
	/**
	 * Next page to request, starting at 1; complete raises it only when a page came back with
	 * rows, so an empty page asks for the same index next time.
	 */
	private int pageIndex = 1;
	/**
	 * Raised only by pull-to-refresh. Each AsyncLoader copies it when built and drops its result
	 * if it changed: a load started at 0 is ignored once a refresh makes this 1.
	 */
	private int loadGeneration = 0;
	/**
	 * Shared query; AsyncLoader fills in user id, page index and page size on its worker thread
	 * before each post.
	 */
	private OpenQueryGroupByPage mOpenQueryGroupByPage = new OpenQueryGroupByPage();
	/**
	 * Decides only whether a failed response shows the "no matching resources" toast.
	 */
	private boolean isSerch = false;
	private ScrollAdapter adapter;
	private ProgressDialog pd;
	
	/**
	 * Set on the detail worker thread before message 13 is sent, then read by the handler on the
	 * main thread.
	 */
	private String ToastString;
	
	class ScrollAdapter extends BaseAdapter {
		private Context context;

		public ScrollAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
		}

		@Override
		public Object getItem(int arg0) {
			return datas.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,final ViewGroup parent) {

			// A new row view is inflated, its scroller registered for alignment and its holder
			// stored as the tag; recycled views reuse that tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.juan_dai_item, null);
				addHViews((JuanDaiScrollView) convertView
						.findViewById(R.id.item_scrollx));
				holder = new ViewHolder();
				holder.back = (LinearLayout) convertView
						.findViewById(R.id.clicklayout);
				holder.open = (TextView) convertView.findViewById(R.id.open);
				holder.item_caizhi=(TextView) convertView.findViewById(R.id.item_juandai_data1);
				holder.item_biaomian=(TextView) convertView.findViewById(R.id.item_juandai_data2);
				holder.item_guige=(TextView) convertView.findViewById(R.id.item_juandai_data3);
				holder.item_zhongliang=(TextView) convertView.findViewById(R.id.item_juandai_data4);
				holder.item_ziyuanshu=(TextView) convertView.findViewById(R.id.item_juandai_data5);
				holder.clicklayout=(LinearLayout) convertView.findViewById(R.id.clicklayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(getItem(position) != null){
				holder.item_caizhi.setText(datas.get(position).getMaterial());
				holder.item_biaomian.setText(datas.get(position).getSurface());
				holder.item_guige.setText(datas.get(position).getStandard());
				holder.item_zhongliang.setText(datas.get(position).getTotalWeight());
				holder.item_ziyuanshu.setText(datas.get(position).getResourceQty());
				//             当行数为奇数行时，设置背景颜色
				if (position%2 != 0) {
					holder.back.setBackgroundColor(getResources().getColor(R.color.background_item_gray));
				}else {
					holder.back.setBackgroundColor(getResources().getColor(R.color.white));
				}
			}
			// Listeners are bound again on every call because a recycled view now shows a
			// different position; all six call serchDetial with the same position.
			holder.item_caizhi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					serchDetial(position);
				}
			});
			holder.item_biaomian.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					serchDetial(position);
				}
			});
			holder.item_guige.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					serchDetial(position);
				}
			});
			holder.item_zhongliang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					serchDetial(position);
				}
			});
			holder.item_ziyuanshu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					serchDetial(position);
				}
			});
			holder.clicklayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					serchDetial(position);
				}
			});
			return convertView;
		}

	}

	/**
	 * back and clicklayout are both looked up with R.id.clicklayout, so they point to the same
	 * layout.
	 */
	private static class ViewHolder {
		LinearLayout clicklayout;
		TextView open, item_caizhi,item_biaomian,item_guige,item_zhongliang,item_ziyuanshu;
		LinearLayout back;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Dismisses any dialog that is still showing, so it does not outlive the activity's
		// window.
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_juan_dai_list);
		findView();
		// Must run before getDataFromService, which calls notifyDataSetChanged on the adapter this
		// creates.
		initViews();
		getDataFromService();
	}

	/**
	 * 联网获取数据
	 */
	private void getDataFromService() {
		// Dismissed in complete once the first page arrives or fails.
		pd = ProgressDialog.show(JuanDaiActivity.this, "提示", "正在获取内容");
		pageIndex = 1;
		datas.clear();
		new AsyncLoader().execute();
		// Redraws the list as empty at once; the new rows come later through complete.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 联网获取数据默认查询佛山
	 */
	public void getDataFromServiceDefault() {
		// Unlike getDataFromService, this replaces the query with a new default one, shows no
		// dialog and leaves loadGeneration alone.
		pageIndex = 1;
		datas.clear();
		mOpenQueryGroupByPage = new OpenQueryGroupByPage();
		mOpenQueryGroupByPage.setRegionName("佛山");
		mOpenQueryGroupByPage.setInTax(1);
		new AsyncLoader().execute();
		adapter.notifyDataSetChanged();
	}

	private void findView() {
		mListView = (RefreshLayout) findViewById(R.id.scroll_list);
	}

	/**
	 * Opens the search screen with the current query, started from the parent activity with
	 * request code 2.
	 */
	public void serch(View v) {
		Intent intent = new Intent();
		intent.setClass(JuanDaiActivity.this, KPSearchActivity.class);
		intent.putExtra("TYPE", 2);
		intent.putExtra("MODEL", mOpenQueryGroupByPage);
		getParent().startActivityForResult(intent, 2);
	}

	/** 对齐 */
	private void initViews() {
		// The header scroller is registered first, so the first row is aligned to its offset.
		JuanDaiScrollView headerScroll = (JuanDaiScrollView) findViewById(R.id.item_scroll_title);
		headerScroll.setHorizontalFadingEdgeEnabled(false);
		mHScrollViews.add(headerScroll);

		// Default filter for the first load.
		mOpenQueryGroupByPage.setRegionName("佛山");
		mOpenQueryGroupByPage.setInTax(1);
		adapter = new ScrollAdapter(this);
		mListView.getListView().setAdapter(adapter);
		mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Raising the generation makes any load already in flight drop its result rather
				// than append a stale page.
				loadGeneration++;
				isSerch = false;
				pageIndex = 1;
				datas.clear();
				new AsyncLoader().execute();
				adapter.notifyDataSetChanged();
			}
		});

		mListView.setOnLoadListener(new RefreshLayout.OnLoadListener() {

			@Override
			public void onLoad() {
				// Keeps pageIndex and datas, so the next page is appended under the rows already
				// shown.
				isSerch = false;
				new AsyncLoader().execute();
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Copies one scroller's offset to every registered scroller except mTouchView.
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		for (JuanDaiScrollView scrollView : mHScrollViews) {
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	public void addHViews(final JuanDaiScrollView hScrollView) {
		// A new row scroller takes the offset of the last one registered. If that is at 120, the
		// new one is moved to 120 in a posted runnable, after it is laid out; an offset of 0 needs
		// no move.
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			JuanDaiScrollView scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			if (scrollX != 0) {
				mListView.post(new Runnable() {
					@Override
					public void run() {
						hScrollView.scrollTo(scrollX, 0);
					}
				});
			}
		}
		mHScrollViews.add(hScrollView);
	}

/**
 * 获取完数据后更新 
 * @param mOpenQueryGroupByPage_Res
 */
	private void complete(OpenQueryGroupByPage_Res mOpenQueryGroupByPage_Res) {
		// Both indicators stop whatever the outcome, including a null result from a parse failure.
		mListView.setRefreshing(false);
		mListView.setLoading(false);
		if (mOpenQueryGroupByPage_Res != null) {
			if (mOpenQueryGroupByPage_Res.getIsSuccess().equals("true")) {
				// For example, page 1 with 10 rows moves pageIndex to 2; an empty page leaves it
				// unchanged.
				if (mOpenQueryGroupByPage_Res.getData().getPagingData().size() > 0) {
					pageIndex++;
				}
				List<OpenQueryGroupByPage_Res.Data.PagingData> temp = mOpenQueryGroupByPage_Res.getData()
						.getPagingData();
				for (OpenQueryGroupByPage_Res.Data.PagingData data : temp) {
					datas.add(data);
				}
				adapter.notifyDataSetChanged();
			} else {
				if (isSerch) {
					ToastString = "搜索不到符合条件的资源！";
					Util.showShortToast(JuanDaiActivity.this, ToastString);
				}
			}
		} else {
			ToastString = "网络或服务器故障，请稍后再试！";
			Util.showShortToast(JuanDaiActivity.this, ToastString);
		}
		if (pd != null) {
			pd.dismiss();
		}
		/* 每次刷新时，都需要把滚动条移动到初始位置 */
		for (int i = 0; i < this.mHScrollViews.size(); i++) {
			mHScrollViews.get(i).scrollTo(0, 0);
		}
	
	}

	/**
	 * 点击某一行的时候联网查询详细资源信息
	 * @param position
	 */
	private void serchDetial(final int position) {
		pd = ProgressDialog.show(JuanDaiActivity.this, "提示", "正在获取内容！");
		// The tapped row and a copy of the query are taken on the main thread; the worker thread
		// writes only the copy and the shared mQueryGroupByPageDetail_Res, which the handler reads
		// later on the main thread, so a newer tap can overwrite it before message 12 is handled.
		final OpenQueryGroupByPage_Res.Data.PagingData row = datas.get(position);
		// The copy is made by a round trip through JSON, so the worker's changes to it do not
		// touch mOpenQueryGroupByPage.
		final OpenQueryGroupByPage query = gson.fromJson(gson.toJson(mOpenQueryGroupByPage), OpenQueryGroupByPage.class);
		Thread thread = new Thread() {
			public void run() {
				/**
				 * 取那一行的参数
				 */
				query.setGThickness(row.getGThickness());
				query.setGWidth(row.getGWidth());
				query.setGMaterial(row.getMaterial());
				query.setGSurface(row.getSurface());
				query.setPageIndex(1);
				try {
					mQueryGroupByPageDetail_Res = gson.fromJson(HttpUtil.doPost(
					/**
					 * 联网请求的数据和参数
					 */
					query, Data.GetIP()+ "JuanDai/QueryDetailListByPage"),QueryGroupByPageDetail_Res.class);
				} catch (JsonSyntaxException e) {
					mQueryGroupByPageDetail_Res = null;
				}
				// A parsed success becomes message 12; a parsed failure or a parse error becomes
				// message 13 with ToastString already set.
				if (mQueryGroupByPageDetail_Res != null) {
					if (mQueryGroupByPageDetail_Res.getIsSuccess().equals("true")) {
						/**
						 * 发送Msg，arg1为position，msg.what为12，跳转到详情页
						 */
						Message m = new Message();
						m.what = 12;
						m.arg1 = position;
						m.obj = new Object[] { row, query };
						handler.sendMessage(m);
					} else {
						ToastString = mQueryGroupByPageDetail_Res.getMessage();
						Message m = new Message();
						m.what = 13;// msg.what为13，提示错误信息
						handler.sendMessage(m);
					}
				} else {
					ToastString = "网络或服务器故障，请稍后再试！";
					Message m = new Message();
					m.what = 13;
					handler.sendMessage(m);
				}
			};
		};
		thread.start();
	}
	
	/**
	 * 联网获取数据
	 */
	private class AsyncLoader extends
			AsyncTask<Void, Void, OpenQueryGroupByPage_Res> {
		/**
		 * Read when the task is built on the main thread, before any later refresh can raise
		 * loadGeneration.
		 */
		private final int generation = loadGeneration;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
		}

		@Override
		protected OpenQueryGroupByPage_Res doInBackground(Void... params) {
			// The page size is fixed at 10, and the page is whatever pageIndex holds when this
			// runs.
			mOpenQueryGroupByPage.setUserId(AppApplication.mUser.getID());
			mOpenQueryGroupByPage.setPageIndex(pageIndex);
			mOpenQueryGroupByPage.setPageSize(10);
			try {
				mOpenQueryGroupByPage_Res = gson.fromJson(HttpUtil.doPost(
						mOpenQueryGroupByPage, Data.GetIP()+ "JuanDai/QueryGroupByPage"),OpenQueryGroupByPage_Res.class);
			} catch (JsonSyntaxException e) {
				// A null result makes complete show the network or server error toast.
				mOpenQueryGroupByPage_Res = null;
			}
			return mOpenQueryGroupByPage_Res;
		}

		@Override
		protected void onPostExecute(OpenQueryGroupByPage_Res result) {
			super.onPostExecute(result);
			if (generation == loadGeneration) {
				complete(result);
			}
		}
	}

	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 12:				// 如果msg.what为12，则跳转到详情页
				if (pd!=null) {
					pd.dismiss();
				}
				// msg.obj carries the tapped row and its query as taken at tap time, so a refresh
				// that cleared datas between the request and this message does not change the row.
				Object[] detail = (Object[]) msg.obj;
				// The detail screen gets the tapped row, the detail rows from the shared response
				// and the query used for them.
				PageUtil.jump2Activity(JuanDaiActivity.this,JuanDaiDetialActivity.class,					
						(OpenQueryGroupByPage_Res.Data.PagingData) detail[0],
						mQueryGroupByPageDetail_Res.getData().getPagingData(),(OpenQueryGroupByPage) detail[1]);
				break;
			case 13: 			// 如果msg.what为13，则提示信息
				if (pd!=null) {
					pd.dismiss();
				}
				Util.showShortToast(JuanDaiActivity.this, ToastString);
				break;
			default:
				break;
			}
		}

	};

	
	/**
	 *	智能搜索查询
	 */
	@Override
	public void onKPGetResult(int item, OpenQueryGroupByPage serch) {
		switch (item) {
		// Swaps in the search criteria and reloads from page 1 with a dialog; isSerch turns on the
		// toast for searches with no results.
		case 2:
			mOpenQueryGroupByPage = serch;
			isSerch = true;
			mOpenQueryGroupByPage = serch;
			pd = ProgressDialog.show(JuanDaiActivity.this, "提示", "正在搜索内容！");
			pageIndex = 1;
			datas.clear();
			new AsyncLoader().execute();
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the parent activity and this one, and the event is still passed on to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			getParent().finish();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
