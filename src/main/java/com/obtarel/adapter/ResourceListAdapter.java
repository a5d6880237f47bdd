/*
 * Binds a list of paged resource records to the rows of a list view, using one inflated item
 * layout per row. setDataList copies the records into the adapter's own list, and getCount and
 * getItem read from that list. getView reuses recycled rows through a ViewHolder kept as each
 * row's tag, then show fills the row's text views from the record at that position. show works on
 * the holder and Resource fields that getView sets just before it, so the two must run in that
 * order.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.javabean.QueryByPage_Res;

import java.util.ArrayList;

public class ResourceListAdapter extends BaseAdapter {
	private Context mContext;
	
	private ArrayList<QueryByPage_Res.Data.PagingData> mDataList;

	private LayoutInflater myInflater = null;
	/**
	 * Holds the row currently being bound: getView sets it and show reads it, so it is only
	 * meaningful during a single getView call.
	 */
	private ViewHolder holder = null;
	
	private QueryByPage_Res.Data.PagingData  Resource = null;
	
	public ResourceListAdapter(Context context, Handler hand){
		myInflater = LayoutInflater.from(context);
		mContext = context;
	}
	
	static private class ViewHolder {
		TextView tvCompany;	// 单位名称
		TextView tvTime;	// 发布时间
		TextView tvName;	// 客户名称
		TextView caizhi,biaomian,gangchang,kaibancaizhi,phone,resourceType,Type;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			// The row is inflated without a parent, so layout params on the item layout's root are
			// not applied.
			convertView = myInflater.inflate(R.layout.item_resource_list, null);
			holder = new ViewHolder();
			holder.tvCompany = (TextView)convertView.findViewById(R.id.item_company);
			holder.tvTime = (TextView)convertView.findViewById(R.id.item_time);
			holder.tvName = (TextView)convertView.findViewById(R.id.item_Name);
			holder.caizhi = (TextView)convertView.findViewById(R.id.caizhi);
			holder.biaomian = (TextView)convertView.findViewById(R.id.biaomian);
			holder.gangchang = (TextView)convertView.findViewById(R.id.gangchang);
			holder.kaibancaizhi = (TextView)convertView.findViewById(R.id.kaibancaizhi);
			holder.phone = (TextView)convertView.findViewById(R.id.phone);
			holder.resourceType = (TextView)convertView.findViewById(R.id.resourceType);
			holder.Type = (TextView)convertView.findViewById(R.id.type);
			
			// Tagging the row with its holder lets a recycled convertView skip the findViewById
			// lookups above.
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		show(position);
		return convertView;
	}
	
	private void show(int position) {
		Resource = (QueryByPage_Res.Data.PagingData)getItem(position);
		// When there is no record, the row keeps whatever text a recycled view last held.
		if(Resource != null) {
			holder.tvCompany.setText(Resource.getCompanyName());
			holder.tvTime.setText(Resource.getUploadTimeFormat());
			holder.tvName.setText(Resource.getRealName());
			holder.caizhi.setText(Resource.getMaterial());
			holder.biaomian.setText(Resource.getSurface());
			holder.gangchang.setText(Resource.getFactory());
			holder.kaibancaizhi.setText(Resource.getResourceDesc());
			holder.phone.setText(Resource.getUserName());
			holder.resourceType.setText(Resource.getResourceType());
			holder.Type.setText(Resource.getBreedDesc());
		}
	}
	
	public int getCount() {
		// There is no list until setDataList is first called, so the view shows zero rows until
		// then.
		return mDataList == null ? 0 : mDataList.size();
	}
	
	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Replaces the list's contents rather than the list reference, so a null argument leaves an
	 * empty list. Nothing here redraws the view, so notifyDataSetChanged is needed afterwards.
	 */
	public void setDataList(ArrayList<QueryByPage_Res.Data.PagingData> data) {
		if(mDataList == null) {
			mDataList = new ArrayList<QueryByPage_Res.Data.PagingData>();
		}
		else {
			mDataList.clear();
		}

		if(data != null) {
			mDataList.addAll(data);
		}
	}
	
}
