/*
 * Shows a paged list of Procurement rows from the Procurement/GrabListBySellerPage endpoint. It
 * reloads page 1 on first display, on every resume and on pull-to-refresh, and it appends the next
 * page on load-more. getData fetches on a new thread, parses the JSON with Gson and posts a coded
 * Message. handler applies that message to the adapter, stops both indicators and reports the
 * record count to the host activity. The host must implement IRefreshQuotingCount, which onAttach
 * checks, and onCreateView must set isPrepared before any load runs.
 */
package com.obtarel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.QuotingAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.ProcuremenDoingByPage;
import com.obtarel.javabean.ProcuremenSuccessByPage_Res;
import com.obtarel.model.Procurement;
import com.obtarel.util.HttpUtil;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class QuotingFragment extends LazyFragment {
	QuotingAdapter adapter;
	private boolean isPrepared;
	private IRefreshQuotingCount mRefreshQuotingCount;
	private RefreshLayout pullToRefresh;
	/**
	 * Replaced with msg.obj on each handler call. It is null for code -1.
	 */
	private ProcuremenSuccessByPage_Res result;
	private List<Procurement> data = new ArrayList<Procurement>();
	/**
	 * The last page loaded. It advances only in case 2, so a failed load-more requests the same
	 * page again. Example: at 1, load-more asks for page 2, and only a successful reply makes it
	 * 2.
	 */
	private int current_index = 1;
	private Gson gson = new Gson();
	/**
	 * Shared by every request. lazyLoad alone sets the page size and user id, and the listeners
	 * only change the page index.
	 */
	ProcuremenDoingByPage entity = new ProcuremenDoingByPage();

	@Override
	public void onResume() {
		super.onResume();
		// Each resume resets current_index to 1 and refetches page 1, subject to lazyLoad's guard.
		lazyLoad();
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		current_index = 1;
		entity.setPageIndex(current_index);
		entity.setPageSize(10);
		entity.setUserID(AppApplication.mUser.getID());
		getData(entity, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_base_list, container,
				false);
		pullToRefresh = (RefreshLayout) rootView.findViewById(R.id.pullToRefresh);
		// Empty until handler receives the first page.
		adapter = new QuotingAdapter(getActivity(), new ArrayList<Procurement>());
		pullToRefresh.getListView().setAdapter(adapter);
		pullToRefresh
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					public void onRefresh() {
						current_index = 1;
						entity.setPageIndex(current_index);
						getData(entity, true);
					}
				});
		pullToRefresh
				.setOnLoadListener(new RefreshLayout.OnLoadListener() {
					@Override
					public void onLoad() {
						// 加载更多操作
						entity.setPageIndex(current_index + 1);
						getData(entity, false);
					}
				});
		// Must be set before lazyLoad, or the guard rejects the first load.
		isPrepared = true;
		lazyLoad();
		return rootView;
	}

	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
	 * the fragment, where the list views can be changed.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			result = (ProcuremenSuccessByPage_Res) msg.obj;
			switch (msg.what) {
			// getData never sends 0, because a null reply is -1. This branch passes an empty list
			// to addFirst and shows its toast only while an activity is still attached.
			case 0:
				if (QuotingFragment.this.getActivity() != null) {
					Toast.makeText(QuotingFragment.this.getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
				}
				adapter.addFirst(new ArrayList<Procurement>());
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				adapter.notifyDataSetChanged();
				break;
			case 1:// 下拉刷新成功
				// A successful refresh reports the total record count and puts the page at the
				// front.
				mRefreshQuotingCount.refreshQuotingCount(String.valueOf(result
						.getData().getRecordCount()));
				adapter.addFirst(result.getData().getPagingData());
				adapter.notifyDataSetChanged();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			case 2:// 上拉加载更多成功
				// Only here does the page index move forward, after a load-more reply arrives.
				current_index++;
				mRefreshQuotingCount.refreshQuotingCount(String.valueOf(result
						.getData().getRecordCount()));
				adapter.addLast(result.getData().getPagingData());
				adapter.notifyDataSetChanged();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			case 3:// 下拉刷新失败
				Toast.makeText(AppApplication.application,
						msg.getData().getString("RESULT_CODE").toString(),
						Toast.LENGTH_SHORT).show();
				// A failed refresh takes only the count from any data it carries, then empties the
				// list.
				if (result.getData() != null) {
					mRefreshQuotingCount.refreshQuotingCount(String.valueOf(result
							.getData().getRecordCount()));
				}
				adapter.ClearList();
				adapter.notifyDataSetChanged();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			// -1 is a null reply from getData. It shares the load-more failure branch, which shows
			// RESULT_CODE and leaves the list and current_index unchanged.
			case -1:
			case 4:// 上拉加载更多失败
				Toast.makeText(AppApplication.application,
						msg.getData().getString("RESULT_CODE").toString(),
						Toast.LENGTH_SHORT).show();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			}
		};
	};

	/**
	 * isUp selects the refresh (1 or 3) or load-more (2 or 4) codes. The parsed reply goes with
	 * the message, and the handler puts it into the result field.
	 */
	private void getData(final ProcuremenDoingByPage entity,
			final boolean isUp) {
		// A new thread per call; overlapping requests may deliver their messages in either order.
		Thread thread = new Thread() {
			public void run() {
				String requestStr = Data.GetIP() + "Procurement/GrabListBySellerPage";
				String responseStr = HttpUtil.doPost(entity, requestStr);
				ProcuremenSuccessByPage_Res result;
				try {
					result = gson.fromJson(responseStr, ProcuremenSuccessByPage_Res.class);
				} catch (JsonSyntaxException e) {
					// A malformed JSON reply becomes null, just like a failed connection.
					result = null;
				}
				Message m = new Message();
				m.obj = result;
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = -1;
					bundle.putString("RESULT_CODE", "网络连接失败");
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					// isUp chooses refresh codes 1 and 3 or load-more codes 2 and 4. Only failures
					// carry a RESULT_CODE bundle.
					if (result.getIsSuccess() == true) {
						if (isUp) {
							m.what = 1;
						} else {
							m.what = 2;
						}
						handler.sendMessage(m);
					} else {
						if (isUp) {
							m.what = 3;
						} else {
							m.what = 4;
						}
						// The server's message is the text the handler shows for codes 3 and 4.
						bundle.putString("RESULT_CODE", result.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();
	}

	/**
	 * The host activity implements this to receive the total record count after each successful
	 * page.
	 */
	public interface IRefreshQuotingCount {
		void refreshQuotingCount(String count);
	}

	@Override
	public void onAttach(Activity activity) {
		// Checked here because handler calls mRefreshQuotingCount without testing for null.
		if (!(activity instanceof IRefreshQuotingCount)) {
			throw new IllegalStateException("Acitivty必须实现接IRefreshQuotingCount");
		}
		mRefreshQuotingCount = (IRefreshQuotingCount) activity;
		super.onAttach(activity);
	}
}
