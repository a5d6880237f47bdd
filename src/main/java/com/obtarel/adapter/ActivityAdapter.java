/*
 * Binds a list of paged activity records to list rows. getView inflates or reuses a row and stores
 * its views in the shared holder field, then show reads that field to fill in the title, time
 * range, picture and expired marker, so show must run right after getView sets holder. Records
 * come in through setDataList.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.javabean.ActivityQueryByPage_Res.Data.PagingData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class ActivityAdapter extends BaseAdapter {	
	private Context context = null;
	private LayoutInflater MyInflater = null;
	private ViewHolder holder = null;	
	private ArrayList<PagingData> DataList;
	private PagingData product = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	
	private class ViewHolder {
		TextView txtTime;
		TextView tvDate;
		ImageView imgOutTime; // 是否过期
		ImageView icon;
	}
	
	public ActivityAdapter(Context c, Handler h) {
		this.context = c;		
		MyInflater = LayoutInflater.from(c);		
		// Starts with an empty list, so getCount returns 0 until setDataList is called.
		DataList = new ArrayList<PagingData>();		
		imageLoader = ImageLoader.getInstance();
		options = getDisplayImageOptions();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its ViewHolder as its tag, so only a new row pays for
		// inflating and looking up views.
		if (convertView == null) {
			convertView = MyInflater.inflate(R.layout.item_activity, null);
			holder = new ViewHolder();
			holder.tvDate = (TextView) convertView.findViewById(R.id.txtDate);
			holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
			holder.imgOutTime = (ImageView) convertView.findViewById(R.id.imgOutTime);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		show(position);
		
		return convertView;
	}
	
	private void show(int position) {
		product = (PagingData) getItem(position);
		if (product != null) {
			holder.tvDate.getPaint().setFakeBoldText(true);
			holder.txtTime.setText("活动时间："
					+ product.getStartTimeFormat() + "-" + product.getEndTimeFormat());
			holder.tvDate.setText(product.getTitle());
			imageLoader.displayImage(product.getPic(), holder.icon, options);
			
			// Both branches set visibility, because a recycled row may still show the marker left
			// by an expired record.
			if (product.isIsExpired()) {
				holder.imgOutTime.setVisibility(View.VISIBLE);
			} else {
				holder.imgOutTime.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public int getCount() {
		return (DataList == null ? 0 : DataList.size());
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is null; a position outside 0 to size-1 throws from
		// ArrayList.get.
		return (DataList == null ? null : DataList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Copies the entries into the adapter's own list, and null leaves it empty. It does not notify
	 * the view, so the caller must call notifyDataSetChanged to redraw.
	 */
	public void setDataList(ArrayList<PagingData> productdata) {
		if (DataList == null) {
			DataList = new ArrayList<PagingData>();
		} else {
			DataList.clear();
		}
		if (productdata != null) {
			DataList.addAll(productdata);
		}
	}

	/**
	 * Built once and cached; an empty or failed URI shows load_fail_l, and pictures are cached in
	 * memory and on disk without scaling.
	 */
	public DisplayImageOptions getDisplayImageOptions() { 
		if (options == null) { 
			options = new DisplayImageOptions.Builder() 
			.showImageForEmptyUri(R.drawable.load_fail_l)
			.showImageOnFail(R.drawable.load_fail_l)
			.cacheInMemory(true)
			.imageScaleType(ImageScaleType.NONE)
			.cacheOnDisc(true)
			.build(); 
		} 
		
		return options; 
	} 
}
