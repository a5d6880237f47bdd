/*
 * Shows the current user's failed procurements as a paged list, loaded ten at a time by POST on a
 * background thread and handed to `handler` as a message with a what code. Pull-to-refresh reloads
 * page 1 and puts it first; load-more asks for the next page and appends it, and `current_index`
 * moves on only after that page succeeds. Responses carrying data report their record count to the
 * host activity, which onAttach requires to implement IRefreshPurchaseFailCount. Nothing loads
 * until the view exists and the fragment is visible.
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
import com.obtarel.adapter.PurchaseFailAdapter;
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

public class PurchaseFailFragment extends LazyFragment {

	PurchaseFailAdapter adapter;
	private RefreshLayout pullToRefresh;
	private List<Procurement> data = new ArrayList<Procurement>();
	/**
	 * Index of the last page loaded, counted from 1.
	 */
	private int current_index = 1;
	private Gson gson = new Gson();
	/**
	 * A single request object is reused for every call; user ID and page size are set in lazyLoad,
	 * and only the page index changes on refresh or load-more.
	 */
	ProcuremenDoingByPage entity = new ProcuremenDoingByPage();
	private ProcuremenSuccessByPage_Res result;
	/**
	 * Set at the end of onCreateView so lazyLoad cannot touch views that do not exist yet.
	 */
	private boolean isPrepared; //是否创建

	private IRefreshPurchaseFailCount mRefreshPurchaseFailCount;

	@Override
	protected void lazyLoad() {
		// Both checks are needed: visibility can change before the view is built, and the view is
		// built before the page is shown.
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
		View rootView = inflater.inflate(R.layout.layout_base_list,
				container,false);
		pullToRefresh = (RefreshLayout) rootView.findViewById(R.id.pullToRefresh);
		adapter = new PurchaseFailAdapter(getActivity(), new ArrayList<Procurement>());
		pullToRefresh.getListView().setAdapter(adapter);
		pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 下拉刷新操作
				current_index = 1;//初始化页数
				entity.setPageIndex(current_index);
				getData(entity, true);
			}
		});
		pullToRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener()
		{
			@Override
			public void onLoad() {
				// 加载操作
				entity.setPageIndex(current_index+1);
				getData(entity, false);
			}
		});
		//rootView初始化完成
		isPrepared = true;

		// Called after isPrepared is set, so a page that is already visible when its view is
		// created loads at once.
		lazyLoad();
		return rootView;
	}

	// 得到采购失败数据
	private void getData(final ProcuremenDoingByPage entity, final boolean isUp) {
		Thread thread = new Thread() {
			public void run() {
				// This local hides the field; the field is set only in `handler`, from msg.obj.
				ProcuremenSuccessByPage_Res result;
				try {
					result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP()
							+ "Procurement/ProcuremenExpByBuyerPage"),
							ProcuremenSuccessByPage_Res.class);
				} catch (JsonSyntaxException e) {
					result = null;
				}
				// The what codes are 0 for no parse, 1 and 2 for success on refresh or load-more,
				// and 3 and 4 for a server failure on refresh or load-more; obj always carries the
				// parsed result, null for code 0.
				Message m = new Message();
				m.obj = result;
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", "网络连接失败");
					m.setData(bundle);
					handler.sendMessage(m);
				} else if (result.getIsSuccess()) {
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
		};
		thread.start();
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Taken from the message so each case reads the response that was sent with it.
			result = (ProcuremenSuccessByPage_Res) msg.obj;
			switch (msg.what) {
			case 0:
				Toast.makeText(AppApplication.application, msg.getData()
						.getString("RESULT_CODE").toString(), Toast.LENGTH_SHORT)
						.show();
				pullToRefresh.setRefreshing(false);
                pullToRefresh.setLoading(false);
				break;
			case 1:

				// 刷新处理数据
				mRefreshPurchaseFailCount.refreshPurchaseFailCount(String.valueOf(result.getData().getRecordCount()));
				// Refresh results go in front through addFirst, load-more results at the end
				// through addLast; both then notify the adapter.
				adapter.addFirst(result.getData().getPagingData());
				adapter.notifyDataSetChanged();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			case 2:
				// 加载处理数据
				mRefreshPurchaseFailCount.refreshPurchaseFailCount(String.valueOf(result.getData().getRecordCount()));
				current_index = current_index + 1;
				adapter.addLast(result.getData().getPagingData());
				adapter.notifyDataSetChanged();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			case 3:
				// 刷新返回失败时，提示信息并仍显示返回的数据
				if (result.getData() != null) {
					mRefreshPurchaseFailCount.refreshPurchaseFailCount(String.valueOf(result.getData().getRecordCount()));
				}
				Toast.makeText(AppApplication.application,
                        msg.getData().getString("RESULT_CODE").toString(),
                        Toast.LENGTH_SHORT).show();
				if (result.getData() != null) {
					adapter.addFirst(result.getData().getPagingData());
				}
				adapter.notifyDataSetChanged();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			case 4:
				// 如果加载失败
				Toast.makeText(AppApplication.application,
						msg.getData().getString("RESULT_CODE").toString(),
						Toast.LENGTH_SHORT).show();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			}

		}
	};
	/**
	 * 这个接口用来更新采购失败的数量。
	 */
	public interface IRefreshPurchaseFailCount {
		public void refreshPurchaseFailCount(String count);
	}


	/**
	 * 检测Activity是否实现了此接口
	 */
	@Override
	public void onAttach(Activity activity) {
		// Checked before super.onAttach, so a host that does not implement the interface fails at
		// attach time and not when the first count arrives.
		if (!(activity instanceof IRefreshPurchaseFailCount)) {
			throw new IllegalStateException("Acitivty必须实现接IRefreshPurchaseFailCount");
		}
		mRefreshPurchaseFailCount = (IRefreshPurchaseFailCount) activity;
		super.onAttach(activity);
	}

}
