/*
 * Shows a paged list of Procurement rows from the Procurement/GrabingBySellerPage endpoint.
 * Pull-to-refresh reloads from page 1, and load-more appends the next page. Each fetch calls
 * getData, which posts the shared entity on a new thread, parses the JSON reply with Gson and
 * sends a coded Message to handler. handler then updates the adapter, the refresh indicators and
 * the host activity's record count. onAttach must run first so the count callback exists, and
 * onCreateView must set isPrepared before any load can pass lazyLoad's guard.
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
import com.obtarel.adapter.QuotedAdapter;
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

public class QuotedFragment extends LazyFragment {
	QuotedAdapter adapter;
	private boolean isPrepared;
	private IRefreshQuotedCount mRefreshQuotedCount;
	private RefreshLayout pullToRefresh;
	/**
	 * Overwritten with msg.obj on every handler call. It is null when the connection failed or the
	 * JSON could not be parsed.
	 */
	private ProcuremenSuccessByPage_Res result;
	private List<Procurement> data = new ArrayList<Procurement>();
	/**
	 * The last page loaded, 1-based. It grows only when a load-more succeeds. Example: at 1,
	 * load-more requests page 2; success makes it 2, while failure leaves it at 1, so the next
	 * load-more asks for page 2 again.
	 */
	private int current_index = 1;
	private Gson gson = new Gson();
	/**
	 * One request object shared by lazyLoad, both listeners and the worker threads. Page size and
	 * user id are set only in lazyLoad, so refresh and load-more reuse whatever it already holds.
	 */
	ProcuremenDoingByPage entity = new ProcuremenDoingByPage();

	@Override
	protected void lazyLoad() {
		// isVisible is inherited; loading waits until the views exist and the fragment is visible.
		if (!isPrepared || !isVisible) {
			return;
		}
		current_index = 1;
		// Starts from page 1 with pages of 10 rows.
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
		// The adapter starts empty and gets rows only through handler.
		adapter = new QuotedAdapter(getActivity(), new ArrayList<Procurement>());
		pullToRefresh.getListView().setAdapter(adapter);
		pullToRefresh
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					public void onRefresh() {
						// isUp true makes the reply arrive as case 1 or 3.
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
		isPrepared = true;
		lazyLoad();
		return rootView;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment. View
	 * and adapter updates therefore run there and not on the worker thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			result = (ProcuremenSuccessByPage_Res) msg.obj;
			switch (msg.what) {
			// Code 0 means a null reply, and RESULT_CODE holds the fixed text set in getData.
			case 0:
				Toast.makeText(AppApplication.application,
						msg.getData().getString("RESULT_CODE").toString(),
						Toast.LENGTH_SHORT).show();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			case 1:// 下拉刷新成功
				mRefreshQuotedCount.refreshQuotedCount(String.valueOf(result
						.getData().getRecordCount()));
				// The total record count goes to the host activity before the page is placed at
				// the front of the adapter.
				adapter.addFirst(result.getData().getPagingData());
				adapter.notifyDataSetChanged();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			case 2:// 上拉加载更多成功
				current_index++;
				mRefreshQuotedCount.refreshQuotedCount(String.valueOf(result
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
				// A failed refresh can still carry data. When it does, the count and rows are
				// applied as in case 1.
				if (result.getData() != null) {
					mRefreshQuotedCount.refreshQuotedCount(String.valueOf(result
							.getData().getRecordCount()));
					adapter.addFirst(result.getData().getPagingData());
				}
				adapter.notifyDataSetChanged();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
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
	 * isUp is true for the first load and refreshes, false for load more. The parsed reply goes
	 * with the message, and the handler puts it into the result field.
	 */
	private void getData(final ProcuremenDoingByPage entity,
			final boolean isUp) {
		// Each call starts its own thread, so an overlapping refresh and load-more run at once,
		// and their messages arrive in whichever order the posts finish.
		Thread thread = new Thread() {
			public void run() {
				String requestStr = Data.GetIP() + "Procurement/GrabingBySellerPage";
				String responseStr = HttpUtil.doPost(entity, requestStr);
				ProcuremenSuccessByPage_Res result;
				try {
					result = gson.fromJson(responseStr, ProcuremenSuccessByPage_Res.class);
				} catch (JsonSyntaxException e) {
					// A malformed reply follows the same path as a failed connection.
					result = null;
				}
				Message m = new Message();
				m.obj = result;
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", "网络连接失败");
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					// Only failures attach a RESULT_CODE bundle, so cases 1 and 2 must not read
					// it.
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
	 * The host activity implements this to receive the total record count after each applied page.
	 */
	public interface IRefreshQuotedCount {
		void refreshQuotedCount(String count);
	}

	@Override
	public void onAttach(Activity activity) {
		// Fails at attach time when the activity lacks the callback, because handler calls
		// mRefreshQuotedCount directly.
		if (!(activity instanceof IRefreshQuotedCount)) {
			throw new IllegalStateException("Acitivty必须实现接IRefreshQuotedCount");
		}
		mRefreshQuotedCount = (IRefreshQuotedCount) activity;
		super.onAttach(activity);
	}
}
