/*
 * Shows a paged, horizontally scrollable list of plan groups, and before the first load makes sure
 * the local parameter table matches the server. onCreate starts a thread that fetches table
 * versions and posts message 9 to the main-thread handler. The handler compares the server's
 * record count and version with the local database and SharedPreferences, downloads the parameters
 * again if they differ, and then sends 11, which starts the first page load through AsyncLoader.
 * Pull-to-refresh, load-more and search results all go through AsyncLoader into complete(), which
 * appends rows to datas for ScrollAdapter. Tapping a row fetches its detail on a thread and opens
 * the detail screen through messages 12 and 13.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.db.ParaSettingDBManager;
import com.obtarel.javabean.OpenQueryGroupByPage;
import com.obtarel.javabean.OpenQueryGroupByPage_Res;
import com.obtarel.javabean.ParaSetting_Res;
import com.obtarel.javabean.ParamsDataVersion_Res;
import com.obtarel.javabean.QueryGroupByPageDetail_Res;
import com.obtarel.model.KPGetResult;
import com.obtarel.model.ParaSetting;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.PageUtil;
import com.obtarel.util.Util;
import com.obtarel.view.OpenPlanScrollView;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements KPGetResult so that search conditions chosen elsewhere can be handed back through
 * onKPGetResult.
 */
public class OpenPlanActivity extends Activity implements KPGetResult{
	/** The m list view. */
	private RefreshLayout mListView;
	/** The adapter. */
	private ScrollAdapter adapter;
	/** The userID. */
	private String userID;
	/** The toast. */
	private Toast toast;
	/** The m touch view. */
	public HorizontalScrollView mTouchView;
	/** The m h scroll views. */
	protected List<OpenPlanScrollView> mHScrollViews = new ArrayList<OpenPlanScrollView>();
	/** The pd. */
	private ProgressDialog pd;
	/** The holder. */
	private ViewHolder holder = null;
	/** The paging data. */
	private List<OpenQueryGroupByPage_Res.Data.PagingData> datas = new ArrayList<OpenQueryGroupByPage_Res.Data.PagingData>();
	/** The page index. */
	private int pageIndex = 1;
	/**
	 * Incremented only by pull-to-refresh. Each AsyncLoader copies this value when it is
	 * constructed, and onPostExecute drops any result whose copy no longer matches.
	 */
	private int loadGeneration = 0;
	/** The m Open Query Group By Page_ Res. */
	private OpenQueryGroupByPage_Res mOpenQueryGroupByPage_Res;
	/** The m Query Group By Page Detail_ Res. */
	private QueryGroupByPageDetail_Res mQueryGroupByPageDetail_Res;
	/** The m Open Query Group By Page. */
	private OpenQueryGroupByPage mOpenQueryGroupByPage = new OpenQueryGroupByPage();
	/** The ToastString. */
	private String ToastString;
	/**
	 * One static Gson instance is used for every request parse, for the response parses, and for
	 * the query copy made in serchDetial.
	 */
	private static Gson gson = new Gson();
	/**
	 * Written by the background thread in getparaSettingDB before it sends message 9, and read by
	 * the handler when it handles that message.
	 */
	ParamsDataVersion_Res paraResult;
	/** Record count of the ParaSetting table reported by the server. */
	private int dataCount_ps = 0;
	/** Version of the ParaSetting table reported by the server. */
	private int dataVersion_ps = 0;

	/**
	 * On resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * On create.
	 * 
	 * @param savedInstanceState
	 *            the saved instance state
	 */
	@Override
	protected void onDestroy() {
		// A progress dialog that is still showing when the activity is destroyed would leak its
		// window, so it is dismissed here first.
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_open_plan_list);
		findView();
		initViews();
		// The dialog stays up through the whole version check and parameter sync, and is dismissed
		// by message 10 or 11.
		pd = ProgressDialog.show(OpenPlanActivity.this, "提示", "初始化数据！");
		getparaSettingDB();

	}

	/**
	 * The Handler is created while the activity is being built, so it is bound to the main looper.
	 * Every case therefore runs on the UI thread, even when a worker thread sent the message.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The server's version list has been fetched. Decide whether the local ParaSetting
			// table can be reused or has to be downloaded again.
			case 9:
				{
					ParaSettingDBManager paraSettingDB=ParaSettingDBManager.getInstance(getBaseContext());
					// Only the entry whose table code is "ParaSetting" is used. If no entry has
					// that code, both values stay 0.
					for(int i=0;i<paraResult.getData().size();i++){
					if( paraResult.getData().get(i).getParamTableCode().equals("ParaSetting")){
						 dataCount_ps = paraResult.getData().get(i).getTotalRecordCount();
						 dataVersion_ps = paraResult.getData().get(i).getVersionCode();
					}}
					 // -1 is the value when no version has been stored yet, so on a first run the
					 // version check below cannot match.
					 int paraDataVersion=  OpenPlanActivity.this.getSharedPreferences("DataVersion",
								Context.MODE_PRIVATE).getInt("DataParaVersion", -1);
					// Both the row count and the version have to match. For example, if the server
					// reports 120 rows at version 3, the local table has 120 rows and version 3 is
					// stored, the download is skipped. If 3 is stored but only 119 rows exist, the
					// table is downloaded again.
					if (paraSettingDB.queryParaCount() == dataCount_ps&&dataVersion_ps==paraDataVersion) {
						Message m = new Message();
						m.what = 11;
						handler.sendMessage(m);
					}else{
						// The download runs on its own thread because getParaSetting makes a
						// blocking network call.
						Thread thread = new Thread() {
							@Override
							public void run() {
								ParaSetting_Res result = getParaSetting();
								if (result == null) {
									Message m = new Message();
									m.what = 10;
									handler.sendMessage(m);
								} else {
									// The isSuccess field is a string, so it is compared with
									// "true".
									if (result.getIsSuccess().equals(Boolean.toString(true))) {
										List<ParaSetting> list_setting = result.getData();
										for (int i = 0; i < list_setting.size(); i++) {
											ParaSetting paraSetting = new ParaSetting();
											paraSetting.setParaCode(list_setting.get(i).getParaCode()) ;
											paraSetting.setParaDisplayName(list_setting.get(i).getParaDisplayName()) ;
											paraSetting.setParaDisplayValue(list_setting.get(i).getParaDisplayValue()) ;
											paraSetting.setParaGroupCode(list_setting.get(i).getParaGroupCode()) ;
											paraSetting.setParaGroupName(list_setting.get(i).getParaGroupName());
											paraSetting.setParentParaCode(list_setting.get(i).getParentParaCode());
											paraSetting.setParentParaName(list_setting.get(i).getParentParaName());
											paraSetting.setSort(list_setting.get(i).getSort()) ;
											
											// openDB is called before every insert, not just once
											// before the loop.
											paraSettingDB.openDB();
											paraSettingDB.insertPara(paraSetting);
										}
										SharedPreferences mySharedPreferences = OpenPlanActivity.this.getSharedPreferences("DataVersion",
												Activity.MODE_PRIVATE);
										SharedPreferences.Editor editor = mySharedPreferences.edit();
										// The version is stored only after every row has been
										// inserted. A download that fails part-way leaves the old
										// version, so the next start downloads the table again.
										editor.putInt("DataParaVersion", dataVersion_ps);
										editor.commit();
										Message m = new Message();
										m.what = 11;
										handler.sendMessage(m);
									} else {
										Message m = new Message();
										m.what = 10;
										handler.sendMessage(m);
									}
								}
							}
						};
						thread.start();
					}}break;
			// Either the version request or the parameter download failed. The screen shows an
			// error and closes.
			case 10:
				if (pd != null) {
					pd.dismiss();
				}
				toast = Toast
						.makeText(OpenPlanActivity.this, "获取系统参数出错！",
								Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				OpenPlanActivity.this.finish();
				break;

			// The parameters are ready. The initial dialog is dismissed, and getDataFromService
			// shows its own dialog.
			case 11:
				if (pd != null) {
					pd.dismiss();
				}
				getDataFromService();
				break;
			// The detail query succeeded. arg1 is the row position and obj is the copied query
			// that serchDetial built.
			case 12:
				if (pd != null) {
					pd.dismiss();
				}
				PageUtil.jump2Activity(OpenPlanActivity.this,
						OpenPlanDetialActivity.class, datas.get(msg.arg1),
						mQueryGroupByPageDetail_Res.getData().getPagingData(),
						(OpenQueryGroupByPage) msg.obj);

				break;
			// The detail query failed. ToastString was set by the worker thread before it sent
			// this message.
			case 13:
				if (pd != null) {
					pd.dismiss();
				}
				Util.showShortToast(OpenPlanActivity.this, ToastString);
				break;

			}

		}
	};
//=======获取系统参数
	 public ParamsDataVersion_Res getParaVersion() {
		 // The result starts as null, so on a parse or network exception this method returns
		 // null, which the caller treats as a failure.
		 ParamsDataVersion_Res result = null;
			try {
				result = gson.fromJson(HttpUtil.doGet2(Data.GetIP()+"ParamsDataVersion/GetAll"),
						ParamsDataVersion_Res.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				//  如果返回的不是Json数据,会导致Json转换异常
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
			
		}
	 private void getparaSettingDB() {
			Thread thread = new Thread() {
				@Override
				public void run() {
					// A null result means a parse or network failure, and it ends the screen
					// through message 10.
					paraResult = getParaVersion();
					if (paraResult == null) {
						Message m = new Message();
						m.what = 10;
						handler.sendMessage(m);
					} else {
						Message m = new Message();
						m.what = 9;
						handler.sendMessage(m);						
					}
				}
			};
			thread.start();
			

		}
		/*
		 * 获取参数表数据
		 */
		public static ParaSetting_Res getParaSetting() {
			// Same pattern as getParaVersion: an exception yields null.
			ParaSetting_Res result = null;
			try {
				result = gson.fromJson(HttpUtil.doGet2(Data.GetIP()+"ParaSetting/GetAll"),
						ParaSetting_Res.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				//  如果返回的不是Json数据,会导致Json转换异常
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;

		}
	/**
	 * Gets the data from service.
	 */
	private void getDataFromService() {
		// Starts again from the first page and empties the list. The notify call after clearing
		// makes the rows disappear right away while the first page loads.
		pd = ProgressDialog.show(OpenPlanActivity.this, "提示", "正在获取内容");
		pageIndex = 1;
		datas.clear();
		new AsyncLoader().execute();
		adapter.notifyDataSetChanged();
	}

	/** The is serch. */
	private boolean isSerch = false;

	/**
	 * Gets the data from service default.
	 */
	public void getDataFromServiceDefault() {
		// Replaces the whole query object, so any earlier search filters are dropped and only the
		// region name stays.
		pageIndex = 1;
		datas.clear();
		mOpenQueryGroupByPage = new OpenQueryGroupByPage();
		mOpenQueryGroupByPage.setRegionName("佛山");
		new AsyncLoader().execute();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Complete.
	 * 
	 * @param mOpenQueryGroupByPage_Res
	 *            the loaded page, or null on failure
	 */
	private void complete(
			OpenQueryGroupByPage_Res mOpenQueryGroupByPage_Res) {
		// Both the pull-to-refresh and load-more indicators are stopped, whether the load
		// succeeded or failed.
		mListView.setRefreshing(false);
		mListView.setLoading(false);
		if (mOpenQueryGroupByPage_Res != null) {
			if (mOpenQueryGroupByPage_Res.getIsSuccess().equals("true")) {
				if (mOpenQueryGroupByPage_Res.getData()
						.getPagingData().size() > 0) {
					// The page index moves forward only when rows came back. For example, if page
					// 1 returns 10 rows, pageIndex becomes 2 and the next load-more asks for page
					// 2. If a page comes back empty, pageIndex stays the same and the same page is
					// requested again.
					pageIndex = pageIndex + 1;
				}
				List<OpenQueryGroupByPage_Res.Data.PagingData> temp = mOpenQueryGroupByPage_Res
						.getData().getPagingData();
				datas.addAll(temp);
				adapter.notifyDataSetChanged();
			} else {
				// A response without success shows a message only for searches. For plain loads it
				// does nothing.
				if (isSerch) {
					ToastString = "搜索不到符合条件的资源！";
					Util.showShortToast(OpenPlanActivity.this, ToastString);

				}
			}
		} else {
			ToastString = "网络或服务器故障，请稍后再试！";
			Util.showShortToast(OpenPlanActivity.this, ToastString);
		}
		if (pd != null) {
			pd.dismiss();
		}
		// The header and every registered row scroller are moved back to the left edge, so all
		// columns line up after new data arrives.
		for (int i = 0; i < mHScrollViews.size(); i++) {
			mHScrollViews.get(i).scrollTo(0, 0);
		}
	}

	/**
	 * Find view.
	 */
	private void findView() {
		mListView = (RefreshLayout) findViewById(R.id.scroll_list);
	}

	/**
	 * Serch.
	 */
	public void serch(View v) {
		Intent intent = new Intent();
		intent.setClass(OpenPlanActivity.this, KPSearchActivity.class);
		intent.putExtra("TYPE", 1);				
		intent.putExtra("MODEL", mOpenQueryGroupByPage);
		// The search screen is started through the parent activity, so its result is delivered to
		// the parent, not to this activity.
		getParent().startActivityForResult(intent, 1);
	}

	/**
	 * Inits the views.
	 */
	private void initViews() {
		OpenPlanScrollView headerScroll = (OpenPlanScrollView) findViewById(R.id.item_scroll_title);
		headerScroll.setHorizontalFadingEdgeEnabled(false);
		// The header scroller is registered first, so it takes part in the same horizontal scroll
		// sync as the rows.
		mHScrollViews.add(headerScroll);
		mOpenQueryGroupByPage.setRegionName("佛山");
		adapter = new ScrollAdapter(OpenPlanActivity.this);
		mListView.getListView().setAdapter(adapter);
		mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Bumping the generation here discards the result of any load that started before
				// this refresh, so a slower, older page cannot be appended after the list was
				// cleared.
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
				// pageIndex and datas are left as they are, so this loads the next page and
				// appends it to the list.
				isSerch = false;
				new AsyncLoader().execute();
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * On scroll changed.
	 * 
	 * @param l
	 *            the l
	 * @param t
	 *            the t
	 * @param oldl
	 *            the oldl
	 * @param oldt
	 *            the oldt
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Every registered scroller follows the offset except mTouchView, so the view that caused
		// the scroll is not moved again.
		for (OpenPlanScrollView scrollView : mHScrollViews) {
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	/**
	 * Adds the h views.
	 * 
	 * @param hScrollView
	 *            the h scroll view
	 */
	public void addHViews(final OpenPlanScrollView hScrollView) {
		// A newly inflated row copies the horizontal offset of the most recently registered
		// scroller, so it appears aligned with the rows already on screen.
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			OpenPlanScrollView scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			if (scrollX != 0) {
				// The scroll is posted to run later, after the new row has been laid out.
				mListView.post(new Runnable() {
					@Override
					public void run() {
						hScrollView.scrollTo(scrollX, 0);
					}
				});
			}
		}
		// A scroller is added only when a row view is inflated, so the list grows with the number
		// of distinct row views, not with the number of binds.
		mHScrollViews.add(hScrollView);
	}

	/**
	 * Serch detial.
	 * 
	 * @param position
	 *            the position
	 */
	private void serchDetial(final int position) {
		pd = ProgressDialog.show(OpenPlanActivity.this, "提示", "正在获取内容！");
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Converting the query to JSON and back gives a separate copy, so the row-specific
				// fields set below do not change the list query mOpenQueryGroupByPage.
				OpenQueryGroupByPage detailQuery = gson.fromJson(
						gson.toJson(mOpenQueryGroupByPage), OpenQueryGroupByPage.class);
				detailQuery.setGThickness(datas.get(position)
						.getGThickness());
				detailQuery.setGWidth(datas.get(position)
						.getGWidth());
				detailQuery.setGMaterial(datas.get(position)
						.getMaterial());
				detailQuery.setGSurface(datas.get(position)
						.getSurface());
				// The detail list always starts at its first page, whatever page the main list is
				// on.
				detailQuery.setPageIndex(1);
				try {
					mQueryGroupByPageDetail_Res = gson
							.fromJson(HttpUtil.doPost(detailQuery,
									Data.GetIP()
											+ "DevelopPlatePlan/QueryDetailListByPage"),
									QueryGroupByPageDetail_Res.class);
				} catch (JsonSyntaxException e) {
					// Only JSON parse errors are turned into null here. Any other exception thrown
					// by the call is not caught in this method.
					mQueryGroupByPageDetail_Res = null;
				}

				if (mQueryGroupByPageDetail_Res != null) {
					if (mQueryGroupByPageDetail_Res.getIsSuccess()
							.equals("true")) {
						Message m = new Message();
						m.what = 12;
						// The position travels in arg1 so that case 12 can pass the matching datas
						// row to the detail screen.
						m.arg1 = position;
						m.obj = detailQuery;
						handler.sendMessage(m);
					} else {
						// A server failure shows the server's own message. A null response uses
						// the generic network message below.
						ToastString = mQueryGroupByPageDetail_Res
								.getMessage();
						Message m = new Message();
						m.what = 13;
						handler.sendMessage(m);
					}
				} else {
					ToastString = "网络或服务器故障，请稍后再试！";
					Message m = new Message();
					m.what = 13;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * Receives the search conditions and reloads the list with them.
	 */
	@Override
	public void onKPGetResult(int item, OpenQueryGroupByPage serch) {
		switch (item) {
		case 1:
			// isSerch makes complete show the "nothing found" message when the server reports no
			// success.
			isSerch = true;
			mOpenQueryGroupByPage = serch;
			pd = ProgressDialog.show(OpenPlanActivity.this, "提示",
					"正在搜索内容！");
			pageIndex = 1;
			datas.clear();
			new AsyncLoader().execute();
			adapter.notifyDataSetChanged();
			break;

		}
	}

	/**
	 * The Class AsyncLoader. Loads a page of the list in the background.
	 */
	private class AsyncLoader extends
			AsyncTask<Void, Void, OpenQueryGroupByPage_Res> {
		/**
		 * The value is captured when the task object is constructed on the UI thread, not when
		 * doInBackground runs.
		 */
		private final int generation = loadGeneration;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected OpenQueryGroupByPage_Res doInBackground(
				Void... params) {
			// The shared query object is filled in at run time, so the page index sent is whatever
			// pageIndex holds when the background work starts.
			mOpenQueryGroupByPage.setUserId(AppApplication.mUser.getID());
			mOpenQueryGroupByPage.setPageIndex(pageIndex);
			// Each page holds 10 rows.
			mOpenQueryGroupByPage.setPageSize(10);
			try {
				mOpenQueryGroupByPage_Res = gson
						.fromJson(HttpUtil.doPost(mOpenQueryGroupByPage, Data
								.GetIP()
								+ "DevelopPlatePlan/QueryGroupByPage"),
								OpenQueryGroupByPage_Res.class);
			} catch (Exception e) {
				e.printStackTrace();
				mOpenQueryGroupByPage_Res = null;
			}
			return mOpenQueryGroupByPage_Res;
		}

		@Override
		protected void onPostExecute(OpenQueryGroupByPage_Res result) {
			super.onPostExecute(result);
			// Stale results are skipped without calling complete, so their dialog and indicators
			// are left to the newer load.
			if (generation == loadGeneration) {
				complete(result);
			}
		}
	}

	/**
	 * The listention interface for back event.
	 * 
	 * @param keyCode
	 *            the key code
	 * @param event
	 *            the event
	 * @return true, if successful
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key closes the hosting parent activity as well as this one, and is then
			// also passed to the default handling.
			this.getParent().finish();
			this.finish();

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The Class ScrollAdapter.
	 */
	class ScrollAdapter extends BaseAdapter {

		/** The context. */
		private Context context;

		/**
		 * Instantiates a new scroll adapter.
		 * 
		 * @param context
		 *            the context
		 */
		public ScrollAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Gets the count.
		 * 
		 * @return the count
		 */
		public int getCount() {

			// Reads the shared datas list directly, so a notifyDataSetChanged call is needed after
			// every change to that list.
			return datas == null ? 0 : datas.size();
		}

		/**
		 * Gets the item.
		 * 
		 * @param position
		 *            the position
		 * @return the item
		 */
		public Object getItem(int position) {

			return datas.get(position);
		}

		/**
		 * Gets the item id.
		 * 
		 * @param position
		 *            the position
		 * @return the item id
		 */
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Gets the view.
		 * 
		 * @param position
		 *            the position
		 * @param convertView
		 *            the convert view
		 * @param parent
		 *            the parent
		 * @return the view
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				// Row views are inflated and registered for scroll sync only here. Recycled views
				// reuse the ViewHolder stored in their tag.
				convertView = LayoutInflater.from(context).inflate(
						R.layout.open_plan_item, null);
				final OpenPlanScrollView scrollView = (OpenPlanScrollView) convertView
						.findViewById(R.id.item_scrollx);
				addHViews(scrollView);
				holder = new ViewHolder();

				// back and clicklayout are both looked up by R.id.clicklayout, so they refer to
				// the same layout.
				holder.back=(LinearLayout) convertView.findViewById(R.id.clicklayout);
				
				holder.item_caizhi = (TextView) convertView
						.findViewById(R.id.item_data1);
				holder.item_biaomian = (TextView) convertView
						.findViewById(R.id.item_data2);
				holder.item_guige = (TextView) convertView
						.findViewById(R.id.item_data3);
				holder.item_zhongliang = (TextView) convertView
						.findViewById(R.id.item_data6);
				holder.item_ziyuanshu = (TextView) convertView
						.findViewById(R.id.item_data7);
				holder.clicklayout=(LinearLayout)convertView
						.findViewById(R.id.clicklayout);
				
				// 关联holder
				convertView.setTag(holder);
			} else {
				// 获取holder
				holder = (ViewHolder) convertView.getTag();
			}
			// Data binding is guarded against a null item, but the click listeners below are
			// attached either way.
			if (getItem(position) != null) {
				// 关联数据
				holder.item_caizhi
						.setText(datas.get(position).getMaterial());
				holder.item_biaomian
						.setText(datas.get(position).getSurface());
				holder.item_guige.setText(datas.get(position)
						.getStandard());
				holder.item_zhongliang.setText(datas.get(position)
						.getTotalWeight());
				holder.item_ziyuanshu.setText(datas.get(position)
						.getResourceQty());
				// Rows are striped by position. Even positions such as 0 and 2 get white, and odd
				// positions such as 1 and 3 get gray.
				if (position % 2 != 0) {
					holder.back.setBackgroundColor(getResources()
							.getColor(R.color.background_item_gray));
				} else {
					holder.back.setBackgroundColor(getResources().getColor(
							R.color.white));
				}
			}
			// 事件触发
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
			// The listeners are set again on every bind, so a recycled view always opens the
			// detail for the position it currently shows.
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
	 * The Class ViewHolder.
	 */
	private static class ViewHolder {

		/** The back. */
		LinearLayout back;

		/** The item_caizhi. */
		TextView item_caizhi;

		/** The item_biaomian. */
		TextView item_biaomian;

		/** The item_guige. */
		TextView item_guige;

		/** The item_zhongliang. */
		TextView item_zhongliang;

		/** The item_ziyuanshu. */
		TextView item_ziyuanshu;

		/** The clicklayout. */
		LinearLayout clicklayout;
	}
}
