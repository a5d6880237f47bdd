/*
 * Shows one coil/strip resource group: header fields from the "TITLE" intent extra and a paged
 * list of matching offers from the "DATA" extra, with more pages fetched by AsyncLoader. Every
 * horizontal scroller (two header rows plus one per inflated list row) is kept in mHScrollViews so
 * that scrolling one moves the rest through onScrollChanged. Swipe-refresh clears the list and
 * starts again at page 1, and load-more asks for the current pageIndex; complete() merges each
 * result and advances the page. Tapping a row's order button sends an order request on a plain
 * thread and reports back through handler on the main thread.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.obtarel.javabean.Message_Res;
import com.obtarel.javabean.OpenQueryGroupByPage;
import com.obtarel.javabean.OpenQueryGroupByPage_Res;
import com.obtarel.javabean.OpenSendOrderRequest;
import com.obtarel.javabean.QueryGroupByPageDetail_Res;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.PageUtil;
import com.obtarel.util.Util;
import com.obtarel.view.JuanDaiDetailScrollView;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class JuanDaiDetialActivity extends Activity{
	/**
	 * Registration order is the two header scrollers first, then each newly inflated row's
	 * scroller. Recycled rows are never added again, so the list grows only with inflations.
	 */
	protected List<JuanDaiDetailScrollView> mHScrollViews = new ArrayList<JuanDaiDetailScrollView>();
	/**
	 * The scroller the user is dragging right now; onScrollChanged leaves it out because it is
	 * already at the new offset.
	 */
	public HorizontalScrollView mTouchView;
	private RefreshLayout mListView;
	private ScrollAdapter adapter;
	private LinearLayout goBack;
	private TextView tvtitle;

	private List<QueryGroupByPageDetail_Res.Data.PagingData> data;
	private OpenQueryGroupByPage_Res.Data.PagingData title;
	private JDViewHolder holder = null;
	private static Gson gson = new Gson();
	/**
	 * The list starts with the rows passed in the intent, so the first load-more asks for page 2;
	 * a refresh resets this to 1.
	 */
	private int pageIndex = 2;
	/**
	 * Raised on each refresh. Every AsyncLoader captures the value when it is created, and a
	 * result whose captured value no longer matches is dropped.
	 */
	private int loadGeneration = 0;
	private ProgressDialog pd;
	/**
	 * Message text handed from the order thread to the handler, and also used by complete() for
	 * its toasts.
	 */
	private String ToastString;
	private TextView caizhi,biaomian,guige,bianbu,dengji,gangchang,zhongliang,ziyuanshu,cangku,hanshui,buhanshui;
	
	private OpenQueryGroupByPage serch;
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_juan_dai_detial);
		// All three extras must be present; setData reads title and the loaders write into serch.
		data = (List<QueryGroupByPageDetail_Res.Data.PagingData>) getIntent().getExtras().getSerializable("DATA");
		title = (OpenQueryGroupByPage_Res.Data.PagingData) getIntent().getExtras().getSerializable("TITLE");
		serch = (OpenQueryGroupByPage) getIntent().getExtras().getSerializable("SERCH");
		findView();
		initViews();
		setData();
	}
	
	private void setData(){
		
		caizhi.setText(title.getMaterial());
		biaomian.setText(title.getSurface());
		guige.setText(title.getStandard());
		// These header fields are not filled from title and are shown empty.
		bianbu.setText("");
		dengji.setText("");
		gangchang.setText("");
		zhongliang.setText(title.getTotalWeight());
		ziyuanshu.setText(title.getResourceQty());
		cangku.setText("");
		hanshui.setText("");
		buhanshui.setText("");
	}
	private void findView(){
		tvtitle = (TextView) findViewById(R.id.title);
		goBack = (LinearLayout) findViewById(R.id.btnBack);
		caizhi = (TextView) findViewById(R.id.caizhi);
		biaomian = (TextView) findViewById(R.id.biaomian);
		guige = (TextView) findViewById(R.id.guige);
		bianbu = (TextView) findViewById(R.id.bianbu);
		dengji = (TextView) findViewById(R.id.dengji);
		gangchang = (TextView) findViewById(R.id.gangchang);
		zhongliang = (TextView) findViewById(R.id.zhongliang);
		ziyuanshu = (TextView) findViewById(R.id.ziyuanshu);
		cangku = (TextView) findViewById(R.id.cangku);
		hanshui = (TextView) findViewById(R.id.hanshui);
		buhanshui = (TextView) findViewById(R.id.buhanshui);

		JuanDaiDetailScrollView mTitleScrollView = (JuanDaiDetailScrollView) findViewById(R.id.juandai1_scroll_title);
		JuanDaiDetailScrollView headerScroll2 = (JuanDaiDetailScrollView) findViewById(R.id.juandai2_scroll_title);
		mTitleScrollView.setHorizontalFadingEdgeEnabled(false);
		headerScroll2.setHorizontalFadingEdgeEnabled(false);
		mHScrollViews.add(mTitleScrollView);
		mHScrollViews.add(headerScroll2);
		mListView = (RefreshLayout) findViewById(R.id.clv_collection);
		// The adapter reads the activity's data list directly, so changes to data show only after
		// notifyDataSetChanged.
		adapter = new ScrollAdapter(this);
	}

	private void initViews() {
		mListView.getListView().setAdapter(adapter);
		
		tvtitle.setText("卷/带");
		
		goBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Bumping the generation before the new load makes any load still in flight
				// discard its result, so stale rows cannot be appended to the cleared list.
				loadGeneration++;
				pageIndex = 1;
				data.clear();
				new AsyncLoader().execute();
				
				// Runs right away so the emptied list shows while the new page is loading.
				adapter.notifyDataSetChanged();
			}
		});
		mListView.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				new AsyncLoader().execute();
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Copies the offset (l, t) to every registered scroller except mTouchView, so the headers and
	 * all rows move as one. For example, dragging a row to x=120 scrolls both headers and the
	 * other rows to 120.
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		for (JuanDaiDetailScrollView scrollView : mHScrollViews) {
			// 防止重复滑动
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	/**
	 * A new row has to match the current offset. It reads scrollX from the last registered
	 * scroller and applies it in a posted Runnable, which runs after the new row has been laid
	 * out.
	 */
	public void addHViews(final JuanDaiDetailScrollView hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			JuanDaiDetailScrollView scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			// 新加入的行要与已滚动的行对齐
			if (scrollX != 0) {
				mListView.post(new Runnable() {
					@Override
					public void run() {
						// 当item滚动过时，使其滚动到之前的位置
						hScrollView.scrollTo(scrollX, 0);
					}
				});
			}
		}
		mHScrollViews.add(hScrollView);
	}

	class ScrollAdapter extends BaseAdapter {
		private Context context;

		public ScrollAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			// A null list counts as empty.
			return data == null ? 0 : data.size();
		}
		public Object getItem(int position) {
			return data.get(position);
		}
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.juan_dai_detial_item, null);
				// Only fresh inflations register their scroller; a recycled convertView already
				// holds one in mHScrollViews.
				addHViews((JuanDaiDetailScrollView) convertView.findViewById(R.id.item_scrollx));
				holder = new JDViewHolder();
				holder.Jxiadan = (LinearLayout) convertView
						.findViewById(R.id.Jxiadan);
				holder.companyName = (TextView) convertView
						.findViewById(R.id.JcompanyName);
				holder.nameAndPhone = (TextView) convertView
						.findViewById(R.id.JnameAndPhone);
				holder.guige = (TextView) convertView.findViewById(R.id.Jguige);
				holder.Edge =  (TextView) convertView
						.findViewById(R.id.JEdge);
				holder.level = (TextView) convertView
						.findViewById(R.id.Jlevel);
				holder.gangchang = (TextView) convertView
						.findViewById(R.id.Jgangchang);
				holder.weight = (TextView) convertView
						.findViewById(R.id.Jweight);
				holder.resNum = (TextView) convertView
						.findViewById(R.id.JresNum);
				holder.store = (TextView) convertView
						.findViewById(R.id.Jstore);
				holder.hanshui = (TextView) convertView
						.findViewById(R.id.Jhanshui);
				holder.buhanshui = (TextView) convertView
						.findViewById(R.id.Jbuhanshui);
				convertView.setTag(holder);
			} else {
				holder = (JDViewHolder) convertView.getTag();
			}

			// The listener is replaced on every bind so that the captured position matches the row
			// this view shows now. Util.isFastDoubleClick drops repeated taps, and users who are
			// not logged in go to LoginActivity instead.
			holder.Jxiadan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!Util.isFastDoubleClick()) {
						if ( AppApplication.isLogin()) {
							xiadan(position);
						} else {
							PageUtil.jump2Activity(JuanDaiDetialActivity.this,LoginActivity.class);
						}
					}
				}
			});
			if (getItem(position) != null) {
				holder.companyName.setText(data.get(position).getCompanyName());
				holder.nameAndPhone.setText("(" + data.get(position).getRealName() + "," + data.get(position).getUserName() + ")");
				
				holder.guige.setText(data.get(position).getStandard());
				holder.Edge.setText(data.get(position).getEdge());
				holder.level.setText(data.get(position).getLevel());
				holder.gangchang.setText(data.get(position).getFactory());
				holder.weight.setText(data.get(position).getWeight());
				holder.resNum.setText(data.get(position).getResourceQty());
				holder.store.setText(data.get(position).getWarehouseName());
				holder.hanshui.setText(data.get(position).getPriceInTax());
				holder.buhanshui.setText(data.get(position).getPriceExTax());
				
				// Rows that are already ordered get the gray background and stop taking clicks;
				// the rest get the yellow background and take clicks again, which matters because
				// views are recycled.
				if (data.get(position).isIsOrdered()) {
					holder.Jxiadan.setBackground(getResources().getDrawable(R.drawable.text_strok_shixin_gray_3dp));
					holder.Jxiadan.setClickable(false);
				} else {
					holder.Jxiadan.setBackground(getResources().getDrawable(R.drawable.text_strok_shixin_yellow_3dp));
					holder.Jxiadan.setClickable(true);
				}
			}
			return convertView;
		}
	}

	private static class JDViewHolder {
		LinearLayout Jxiadan;
		TextView companyName;
		TextView nameAndPhone;
		TextView guige;
		TextView Edge;
		TextView level;
		TextView gangchang;
		TextView weight;
		TextView resNum;
		TextView store;
		TextView hanshui;
		TextView buhanshui;
	}
	
	private class AsyncLoader extends AsyncTask<Void, Void, QueryGroupByPageDetail_Res> {
		/**
		 * Captured when the task is constructed, which is when execute() is called in the
		 * listeners.
		 */
		private final int generation = loadGeneration;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected QueryGroupByPageDetail_Res doInBackground(Void... params) {
			// Changes the shared serch object in place: user ID, the page to fetch and a page size
			// of 10.
			serch.setUserId(AppApplication.mUser.getID());
			serch.setPageIndex(pageIndex);
			serch.setPageSize(10);
			QueryGroupByPageDetail_Res data;
			try {
				data = gson.fromJson(HttpUtil.doPost(serch,Data.GetIP()+ "JuanDai/QueryDetailListByPage"),QueryGroupByPageDetail_Res.class);
			} catch (JsonSyntaxException e) {
				// Malformed JSON becomes null, which complete() reports as a network or server
				// failure.
				data = null;
			}
			return data;
		}

		@Override
		protected void onPostExecute(QueryGroupByPageDetail_Res result) {
			super.onPostExecute(result);
			// For example, a load-more starts while loadGeneration is 0 and the user refreshes (it
			// becomes 1); the late result is ignored.
			if (generation == loadGeneration) {
				complete(result);
			}
		}
	}

	/**
	 * Three outcomes: null result means a network failure toast; an isSuccess value other than the
	 * string "true" means a "no more content" toast; otherwise the page is appended. Each path
	 * clears the refreshing and loading indicators, and afterwards every scroller is reset to x=0.
	 */
	private void complete(QueryGroupByPageDetail_Res mOpenQueryGroupByPage_Res) {
		if (mOpenQueryGroupByPage_Res != null) {
			if (mOpenQueryGroupByPage_Res.getIsSuccess().equals("true")) {
				// The page number advances only when rows came back, so an empty page leaves
				// pageIndex unchanged and the next load asks for the same page again.
				if (mOpenQueryGroupByPage_Res.getData().getPagingData().size() > 0) {
					pageIndex++;
				}
				List<QueryGroupByPageDetail_Res.Data.PagingData> temp = mOpenQueryGroupByPage_Res.getData().getPagingData();
				data.addAll(temp);
				adapter.notifyDataSetChanged();
				mListView.setRefreshing(false);
				mListView.setLoading(false);
			} else {
				mListView.setRefreshing(false);
				mListView.setLoading(false);
				ToastString = "没有更多内容！";
				Util.showShortToast(this, ToastString);
			}
		} else {
			ToastString = "网络或服务器故障，请稍后再试！";
			Util.showShortToast(this, ToastString);
			mListView.setRefreshing(false);
			mListView.setLoading(false);
		}
		// Aligns all headers and rows back to the left edge after every load, whatever the
		// outcome.
		for (int i = 0; i < mHScrollViews.size(); ++i) {
			mHScrollViews.get(i).scrollTo(0, 0);
		}
	}

	/**
	 * Shows a progress dialog and posts an order for the row at position on a background thread.
	 * Each outcome sets ToastString and sends what=1, so the dialog is always dismissed by
	 * handler.
	 */
	private void xiadan(final int position) {
		pd = ProgressDialog.show(JuanDaiDetialActivity.this, "提示", "正在下单！");
		Thread thread = new Thread() {
			@Override
			public void run() {

				OpenSendOrderRequest mOpenSendOrderRequest = new OpenSendOrderRequest();
				mOpenSendOrderRequest.setJuanDaiID(data.get(position).getID());
				mOpenSendOrderRequest.setUserID(AppApplication.mUser.getID());
				Message_Res mm;
				try {
					mm = gson.fromJson(HttpUtil.doPost(mOpenSendOrderRequest,Data.GetIP()+ "JuanDai/SendOrderRequest"),Message_Res.class);
				} catch (JsonSyntaxException e) {
					mm = null;
				}
				if (mm != null) {
					if (mm.getIsSuccess().equals("true")) {
						ToastString = "下单成功";
						// Marks the row locally so the next rebind grays out its button and stops
						// it taking clicks.
						data.get(position).setIsOrdered(true);
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
						return;
					} else {
						ToastString = mm.getMessage();
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
						return;
					}
				} else {
					ToastString = "网络或服务器故障，请稍后再试！";
					Message m = new Message();
					m.what = 1;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * Runs on the main thread. For what=1 it closes the order dialog, shows the message the thread
	 * left in ToastString and rebinds the list so the ordered state is shown.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (pd != null) {
					pd.dismiss();
				}
				Util.showShortToast(JuanDaiDetialActivity.this, ToastString);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};
}
