/*
 * Lists rows from the Procurement/ProcuremenDoingByPage endpoint in a pull-to-refresh list, ten
 * per page, and forwards the server's record count to the host activity through
 * IRefreshPurchasingCount. lazyLoad, the swipe refresh and the bottom load-more each call getData.
 * getData posts the shared entity on a background thread, parses the reply with Gson and sends a
 * coded message to handler. The handler puts a reloaded first page at the front with addFirst and
 * appends later pages with addLast. It advances current_index only on a successful append and
 * stops both spinners in every branch.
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
import android.widget.AdapterView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.PurchasingAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.ProcuremenDoingByPage;
import com.obtarel.javabean.ProcuremenDoingByPage_Res;
import com.obtarel.listener.IOnDialogClickListener;
import com.obtarel.model.PurchasingList;
import com.obtarel.util.HttpUtil;
import com.obtarel.widget.RefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

public class PurchasingFragment extends LazyFragment implements IOnDialogClickListener {
	/**
	 * Passed to the adapter's constructor; the code 3 branch clears it and hands it back through
	 * setDataList.
	 */
	private ArrayList<PurchasingList> data = new ArrayList<>();
	PurchasingAdapter adapter;
	private RefreshLayout pullToRefresh;
	private boolean isPrepared;
	private ProcuremenDoingByPage_Res result;
	/**
	 * 1-based index of the last page shown. load-more requests current_index+1, and the handler
	 * advances it only when that page arrives.
	 */
	private int current_index = 1;
	private Gson gson = new Gson();
	@Override
	protected void lazyLoad() {
		// Does nothing until onCreateView has set isPrepared and the inherited isVisible flag is
		// true.
		if (!isPrepared || !isVisible) {
			return;
		}
		current_index = 1;
		entity.setPageIndex(current_index);
		// Page size and user are set only here; the swipe and load listeners rely on this having
		// run and change only the page index.
		entity.setPageSize(10);
		entity.setUserID(AppApplication.mUser.getID());
		getData(entity,true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume while the view exists and the fragment is visible reloads from page 1.
		lazyLoad();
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
		adapter = new PurchasingAdapter(getActivity(),data);
		pullToRefresh.getListView().setAdapter(adapter);
		pullToRefresh.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		pullToRefresh
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A swipe restarts paging: page 1 is fetched, and its rows go to the front
						// through the handler's code 1 branch.
						current_index = 1;
						entity.setPageIndex(current_index);
						getData(entity,true);
					}
				});
		pullToRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// With pages 1 and 2 shown this asks for page 3. A failure (code 4) leaves
				// current_index at 2, so the next load asks for page 3 again.
				entity.setPageIndex(current_index+1);
				getData(entity,false);
			}
		});
		// Set only after the adapter and listeners exist, so the lazyLoad call below can deliver
		// its reply into a built list.
		isPrepared = true;
		lazyLoad();
		return rootView;
	}
	ProcuremenDoingByPage entity=new ProcuremenDoingByPage();
	private void getData(final ProcuremenDoingByPage entity, final boolean isUp){
		Thread thread = new Thread() {
            @Override
            public void run() {
            	// The blocking network call runs on this worker thread, not on the thread that
            	// owns handler.
            	String json=HttpUtil.doPost(entity,Data.GetIP()+"Procurement/ProcuremenDoingByPage");
            	ProcuremenDoingByPage_Res result;
            	try {
            		result=gson.fromJson(json,ProcuremenDoingByPage_Res.class);
            	} catch (JsonSyntaxException e) {
            		result=null;
            	}
            	Message message=new Message();
            	message.obj=result;
            	Bundle bundle=new Bundle();
            	// Malformed JSON and a null or empty body, which Gson maps to null, both come here
            	// and are coded -1 with a fixed toast text.
            	if(result==null){
            		message.what=-1;
        			bundle.putString("RESULT_CODE", "网络连接失败");
        			message.setData(bundle);
            		handler.sendMessage(message);
            	}else{
            		// A parsed reply yields 1 or 2 on success and 3 or 4 on a server failure; the
            		// lower code of each pair is for a page-1 reload (isUp).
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
			// Code -1 carries a null reply, and codes 1 to 4 always carry a non-null one.
			result=(ProcuremenDoingByPage_Res)msg.obj;
			switch (msg.what) {
			case -1:
				Toast.makeText(AppApplication.application,
						msg.getData().getString("RESULT_CODE")
								.toString(), Toast.LENGTH_SHORT).show();
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			case 0:	
				Toast.makeText(AppApplication.application,
						msg.getData().getString("RESULT_CODE")
								.toString(), Toast.LENGTH_SHORT).show();
				adapter.addFirst(new ArrayList<PurchasingList>());
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				adapter.notifyDataSetChanged();
				break;
			case 1:
				// Reload: page 1 goes to the front through addFirst, and the count is sent to the
				// host after the list is redrawn.
				adapter.addFirst(result.getData().getPagingData());
				adapter.notifyDataSetChanged();
				mRefreshPurchasingCount.refreshPurchasingCount(String.valueOf(result.getData().getRecordCount()));
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			case 2:	
				// Advanced before appending, so current_index names the page just added, for
				// example 2 after the first load-more.
				current_index=current_index+1;
				adapter.addLast(result.getData().getPagingData());
				adapter.notifyDataSetChanged();
				mRefreshPurchasingCount.refreshPurchasingCount(String.valueOf(result.getData().getRecordCount()));
				pullToRefresh.setRefreshing(false);
				pullToRefresh.setLoading(false);
				break;
			case 3:
				Toast.makeText(AppApplication.application,
						msg.getData().getString("RESULT_CODE")
								.toString(), Toast.LENGTH_SHORT).show();
				// A failed reload empties the backing list in place and gives it back to the
				// adapter.
				data.clear();
				adapter.setDataList(data);
				adapter.notifyDataSetChanged();
				// A failure reply without data leaves the count as it is.
				if (result.getData() != null) {
					mRefreshPurchasingCount.refreshPurchasingCount(String.valueOf(result.getData().getRecordCount()));
				}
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
	/**
	 * 更新进行中的图标
	 */
	private IRefreshPurchasingCount mRefreshPurchasingCount;
	public interface IRefreshPurchasingCount{
		public void refreshPurchasingCount(String s);
	}
	@Override
	public void onAttach(Activity activity) {
		
		// Fails at attach time, before the superclass attach runs, when the host activity lacks
		// the count callback.
		if (!(activity instanceof IRefreshPurchasingCount)) throw new IllegalStateException("Acitivty必须实现接IRefreshPurchasingCount");
		mRefreshPurchasingCount = (IRefreshPurchasingCount) activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onClick(int dialogId, int keyBack, int index, Object data) {

	}
}
