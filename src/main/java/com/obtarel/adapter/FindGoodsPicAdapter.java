/*
 * Fills list rows with a picture view, inflating or reusing each row through a ViewHolder kept as
 * the row's tag. Data arrives through freshData, which replaces the whole list, and getCount
 * follows its size. When any entry exists, each row's picture is set through the shared
 * ImageLoader, which is given a default configuration on first use if it is not yet initialised.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtarel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class FindGoodsPicAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	private ArrayList<Object> DataLsit;
	private ViewHolder holder = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	private Context context;
	/** 
	 * ViewHolder用来缓存在这个布局里面的各个控件 
	 */ 
	private static class ViewHolder { 
		TextView tvFindText; 
		ImageView ivGoodsPic;
		TextView tvState;
	} 
	
	public FindGoodsPicAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		// The list starts empty and is never null, so getCount and getItem need no null checks;
		// getItem still throws for a position outside the list.
		DataLsit = new ArrayList<Object>();
		imageLoader = ImageLoader.getInstance();
		options = getDisplayImageOptions();
		this.context = context;
	}

	@Override
	public int getCount() {
		return DataLsit.size();
	}

	@Override
	public Object getItem(int position) {
		return DataLsit.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) { 
			convertView = mInflater.inflate(R.layout.item_find_goods_pic_list, null); 
			holder = new ViewHolder(); 
			// 得到各个控件的对象
			holder.tvFindText = (TextView) convertView.findViewById(R.id.findtext);
			holder.ivGoodsPic = (ImageView) convertView.findViewById(R.id.pic_goods);
			holder.tvState = (TextView) convertView.findViewById(R.id.state);
			convertView.setTag(holder); // 绑定ViewHolder对象 
		}  else{
			holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象 
		}
		if (DataLsit.size()>0) {
			if (!imageLoader.isInited()) {
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			}
			// With a null URI the loader shows the empty-URI drawable from the options, load_fail,
			// in the picture view.
			imageLoader.displayImage(null, holder.ivGoodsPic, options);
		}
		return convertView;
	}
	 
	/**
	 * The list must not be null: addAll throws on null after the old entries are already cleared.
	 */
	public void freshData(List<Object> list) { 
		DataLsit.clear(); 
		DataLsit.addAll(list); 
	}
	/**
	 * Built once; load_fail covers empty and failed URIs, and images are cached in memory and on
	 * disk with no scaling.
	 */
	public DisplayImageOptions getDisplayImageOptions() { 
		if (options == null) { 
			options = new DisplayImageOptions.Builder() 
			.showImageForEmptyUri(R.drawable.load_fail)
			.showImageOnFail(R.drawable.load_fail)
			.cacheInMemory(true)
			.imageScaleType(ImageScaleType.NONE)
			.cacheOnDisc(true)
			.build(); 
		} 
		return options; 
	} 
	

}
