/*
 * Pages rows from the Procurement/GrabSuccessBySellerPage endpoint into a pull-to-refresh list,
 * ten per request, and passes the record count to the host activity through
 * IRefreshQuoteSuccessCount. The initial load, the swipe refresh and the bottom load-more call
 * getData. getData posts the shared entity on a new thread, parses the reply as
 * ProcuremenSuccessByPage_Res and sends handler a message coded 0 to 4. In success branches the
 * handler sends the count before changing the adapter, then fills the list with addFirst or
 * addLast; every branch stops both spinners.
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
import com.obtarel.adapter.QuoteSuccessAdapter;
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

public class QuoteSuccessFragment extends LazyFragment {
	private List<Procurement> data = new ArrayList<>();
	QuoteSuccessAdapter adapter;
	private RefreshLayout pullToRefresh;
	private boolean isPrepared;
	private ProcuremenSuccessByPage_Res result;
	/**
	 * Index of the last page appended. It is bumped only in code 2, so a failed load-more asks for
	 * the same next page again.
	 */
	private int current_index = 1;
	private Gson gson = new Gson();

	@Override
	protected void lazyLoad() {
		// Waits for onCreateView to set isPrepared and for the inherited isVisible flag to be
		// true.
		if (!isPrepared || !isVisible) {
			return;
		}
		current_index = 1;
		entity.setPageIndex(current_index);
		// Page size and user are set only here; the listeners below change only the page index on
		// this same entity.
		entity.setPageSize(10);
		entity.setUserID(AppApplication.mUser.getID());
		getData(entity,true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView;
		rootView = inflater.inflate(R.layout.layout_base_list, container, false);
		pullToRefresh = (RefreshLayout) rootView
				.findViewById(R.id.pullToRefresh);
		// The adapter gets its own new list; rows reach it only through addFirst and addLast in
		// the handler.
		adapter = new QuoteSuccessAdapter(getActivity(),new ArrayList<>(),true);
		pullToRefresh.getListView().setAdapter(adapter);

		pullToRefresh
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						current_index = 1;
						entity.setPageIndex(current_index);
						getData(entity,true);
					}
				});
		pullToRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// With page 1 shown this requests page 2; current_index moves to 2 only if that
				// page comes back successfully.
				entity.setPageIndex(current_index+1);
				getData(entity,false);
			}
		});
		// Set after the adapter and listeners exist, so lazyLoad cannot start a request before the
		// list is ready.
		isPrepared = true;
		lazyLoad();
		return rootView;
	}
	/**
	 * Single request object shared by lazyLoad and both listeners, and passed on to getData.
	 */
	ProcuremenDoingByPage entity=new ProcuremenDoingByPage();
	private void getData(final ProcuremenDoingByPage entity, final boolean isUp){
		Thread thread = new Thread() {
            @Override
            public void run() {
            	// Blocking request on the worker thread; the reply is read with the same type as
            	// the purchase-success list, ProcuremenSuccessByPage_Res.
            	String json=HttpUtil.doPost(entity,Data.GetIP()+"Procurement/GrabSuccessBySellerPage");
            	ProcuremenSuccessByPage_Res result;
            	try {
            		result=gson.fromJson(json,ProcuremenSuccessByPage_Res.class);
            	} catch (JsonSyntaxException e) {
            		result=null;
            	}
            	Message message=new Message();
            	message.obj=result;
            	Bundle bundle=new Bundle();
            	// Null covers both malformed JSON, caught above, and a null or empty body, which
            	// Gson maps to null.
            	if(result==null){
            		message.what=0;
        			bundle.putString("RESULT_CODE", "网络连接失败");
        			message.setData(bundle);
            		handler.sendMessage(message);
            	}else{
            		// On success, 1 marks a page-1 reload and 2 a load-more; on a server failure,
            		// 3 and 4 do the same, with the server's message for the toast.
            		if(result.getIsSuccess()){
            			if(isUp){
            				message.what=1;
            			}else{
            				message.what=2;
            			}  		
                		handler.sendMessage(message);
            		}else{
            			if(isUp){
            				message.what=3;
            			}else{
            				message.what=4;
            			}
            			bundle.putString("RESULT_CODE", result.getMessage());
            			message.setData(bundle);
                		handler.sendMessage(message);
            		}
            	}             	
            }
        };
        thread.start();
	}
	
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A local rather than the field, so the value stays tied to this message; codes 1 to 4
			// always carry a non-null reply.
			ProcuremenSuccessByPage_Res result=(ProcuremenSuccessByPage_Res)msg.obj;
			switch (msg.what) {
			case 0:	
				Toast.makeText(AppApplication.application,
						msg.getData().getString("RESULT_CODE")
								.toString(), Toast.LENGTH_SHORT).show();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			case 1:
				// The count is sent before the rows change. For example, a first page of 10 out of
				// 37 records shows 37 at once.
				mRefreshQuoteSuccessCount.refreshQuoteSuccessCount(String.valueOf(result.getData().getRecordCount()));
				adapter.addFirst(result.getData().getPagingData());
				adapter.notifyDataSetChanged();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			case 2:
				mRefreshQuoteSuccessCount.refreshQuoteSuccessCount(String.valueOf(result.getData().getRecordCount()));
				// current_index steps to the page just appended, for example from 1 to 2.
				current_index=current_index+1;
				adapter.addLast(result.getData().getPagingData());
				adapter.notifyDataSetChanged();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			case 3:
				Toast.makeText(AppApplication.application,
						msg.getData().getString("RESULT_CODE")
								.toString(), Toast.LENGTH_SHORT).show();
				// Unlike the other lists, a reload failure still shows the rows returned with it,
				// when it has any.
				if (result.getData() != null) {
					mRefreshQuoteSuccessCount.refreshQuoteSuccessCount(String.valueOf(result.getData().getRecordCount()));
					adapter.addFirst(result.getData().getPagingData());
				}
				adapter.notifyDataSetChanged();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			case 4:
				Toast.makeText(AppApplication.application,
						msg.getData().getString("RESULT_CODE")
								.toString(), Toast.LENGTH_SHORT).show();
				// A failed load-more leaves the rows and current_index unchanged and only stops
				// the spinners.
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			}
		}
	};

	private IRefreshQuoteSuccessCount mRefreshQuoteSuccessCount;
	public interface IRefreshQuoteSuccessCount{
		public void refreshQuoteSuccessCount(String s);
	}
	@Override
	public void onAttach(Activity activity) {
		// Checked before super.onAttach, so a host without the callback fails at attach time
		// rather than when the first count arrives.
		if (!(activity instanceof IRefreshQuoteSuccessCount)) throw new IllegalStateException("Acitivty必须实现接IRefreshQuoteSuccessCount");
		mRefreshQuoteSuccessCount = (IRefreshQuoteSuccessCount) activity;
		super.onAttach(activity);
	}
}
