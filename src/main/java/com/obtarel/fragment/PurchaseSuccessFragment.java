/*
 * Loads ten-row pages from the Procurement/ProcuremenSuccessByPage endpoint into a pull-to-refresh
 * list and reports the server's record count to the host activity. lazyLoad, the swipe refresh and
 * the bottom load-more all call getData. getData posts the shared entity on a new thread, parses
 * the reply with Gson and sends the handler a message coded 0 to 4. The handler runs on the thread
 * whose Looper it took when it was built; it replaces or appends rows, advances current_index and
 * stops both spinners. onAttach requires the host to implement IRefreshPurchaseSuccessCount, and
 * lazyLoad does nothing until onCreateView has run.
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
import com.obtarel.adapter.PurchaseSuccessAdapter;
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

public class PurchaseSuccessFragment extends LazyFragment {
	/**
	 * Backing list given to the adapter; the handler clears or extends this same instance in place
	 * and hands it back with setDataList.
	 */
	private ArrayList<Procurement> data = new ArrayList<>();
	PurchaseSuccessAdapter adapter;
	private RefreshLayout pullToRefresh;
	private boolean isPrepared;
	/**
	 * Reply of the message being handled, overwritten from msg.obj before each switch.
	 */
	private ProcuremenSuccessByPage_Res result;
	/**
	 * 1-based number of the last page shown. It advances only when a load-more page arrives, so a
	 * failed load-more asks for the same next page again.
	 */
	private int current_index = 1;
	private Gson gson = new Gson();

	@Override
	protected void lazyLoad() {
		// Waits until onCreateView has built the list and the inherited isVisible flag is true.
		if (!isPrepared || !isVisible) {
			return;
		}
		current_index = 1;
		entity.setPageIndex(current_index);
		entity.setPageSize(10);
		// Page size and user ID are set only here; the refresh and load listeners reuse them and
		// change only the page index.
		entity.setUserID(AppApplication.mUser.getID());
		getData(entity,true);
	}
	@Override
	public void onResume() {
		super.onResume();
		lazyLoad();
		// adapter is assigned in onCreateView, which the fragment lifecycle runs before onResume.
		if(adapter.ifHasCall()){
			adapter.setDefalt();
			adapter.doRecord();
		}	
     }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView;
		rootView = inflater.inflate(R.layout.layout_base_list, container, false);
		pullToRefresh = (RefreshLayout) rootView
				.findViewById(R.id.pullToRefresh);
		adapter = new PurchaseSuccessAdapter(getActivity());
		adapter.setDataList(data);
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
				// Asks for the page after current_index without changing it. With page 2 shown
				// this requests page 3, and current_index becomes 3 only in the handler's code 2
				// branch.
				entity.setPageIndex(current_index+1);
				getData(entity,false);
			}
		});

		// Set only after the adapter and listeners exist, so no reply can reach a list that is not
		// built yet.
		isPrepared = true;
		lazyLoad();
		return rootView;
	}
	/**
	 * Single request object; lazyLoad and both listeners mutate this instance and pass it to
	 * getData.
	 */
	ProcuremenDoingByPage entity=new ProcuremenDoingByPage();
	private void getData(final ProcuremenDoingByPage entity, final boolean isUp){
		Thread thread = new Thread() {
            @Override
            public void run() {
            	String json=HttpUtil.doPost(entity,Data.GetIP()+"Procurement/ProcuremenSuccessByPage");
            	// Handed to the handler with its message, so two overlapping requests each keep
            	// their own reply.
            	ProcuremenSuccessByPage_Res result;
            	try {
            		result=gson.fromJson(json,ProcuremenSuccessByPage_Res.class);
            	} catch (JsonSyntaxException e) {
            		result=null;
            	}
            	// Codes: 0 means no parsable reply, 1 and 2 a success for reload and load-more, 3
            	// and 4 a server-reported failure for reload and load-more; isUp picks within each
            	// pair.
            	Message message=new Message();
            	message.obj=result;
            	Bundle bundle=new Bundle();
            	// Malformed JSON (caught above) and a null or empty body, which Gson maps to null,
            	// both end here with a fixed toast text.
            	if(result==null){
            		message.what=0;
        			bundle.putString("RESULT_CODE", "网络连接失败");
        			message.setData(bundle);
            		handler.sendMessage(message);
            	}else{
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
			// Codes 1 to 4 are sent only with a non-null reply, so result can be dereferenced in
			// those branches.
			result=(ProcuremenSuccessByPage_Res)msg.obj;
			switch (msg.what) {
			case 0:	
				Toast.makeText(AppApplication.application,
						msg.getData().getString("RESULT_CODE")
								.toString(), Toast.LENGTH_SHORT).show();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			// Reload: page 1 replaces every row. For example, 30 rows shown and 10 returned leaves
			// 10.
			case 1:
				data.clear();
				data.addAll(result.getData().getPagingData());
				adapter.setDataList(data);
				mRefreshPurchaseSuccessCount.refreshPurchaseSuccessCount(String.valueOf(result.getData().getRecordCount()));
				adapter.notifyDataSetChanged();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			case 2:	
				// Advanced before appending, so current_index matches the page just added, for
				// example 1 becomes 2 after the first load-more.
				current_index=current_index+1;
				data.addAll(result.getData().getPagingData());
				adapter.setDataList(data);
				adapter.notifyDataSetChanged();
				mRefreshPurchaseSuccessCount.refreshPurchaseSuccessCount(String.valueOf(result.getData().getRecordCount()));
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			case 3:
				Toast.makeText(AppApplication.application,
						msg.getData().getString("RESULT_CODE")
								.toString(), Toast.LENGTH_SHORT).show();
				data.clear();
				adapter.setDataList(data);
				// A failure reply without data leaves the count as it is.
				if (result.getData() != null) {
					mRefreshPurchaseSuccessCount.refreshPurchaseSuccessCount(String.valueOf(result.getData().getRecordCount()));
				}
				adapter.notifyDataSetChanged();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			case 4:
				Toast.makeText(AppApplication.application,
						msg.getData().getString("RESULT_CODE")
								.toString(), Toast.LENGTH_SHORT).show();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			}
		}
	};
	private IRefreshPurchaseSuccessCount mRefreshPurchaseSuccessCount;
	public interface IRefreshPurchaseSuccessCount{
		public void refreshPurchaseSuccessCount(String s);
	}
	@Override
	public void onAttach(Activity activity) {
		// Checked before super.onAttach, so a host without the callback fails at attach time
		// rather than when the first count arrives.
		if (!(activity instanceof IRefreshPurchaseSuccessCount)) throw new IllegalStateException("Acitivty必须实现接IRefreshPurchaseSuccessCount");
		mRefreshPurchaseSuccessCount = (IRefreshPurchaseSuccessCount) activity;
		super.onAttach(activity);
	}
}
