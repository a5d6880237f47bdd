/*
 * Shows each ProvinceListItem's name in one row. The list is the caller's own, so refilling it and
 * calling notifyDataSetChanged updates the rows; getItem hands back the item at a tapped position.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.javabean.ProvinceListItem;

import java.util.List;

/**
 * Rows of province, city or district names.
 */
public class ProvinceAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Not copied and never null-checked; the caller must pass a list.
	 */
	private List<ProvinceListItem> mDataList;

	public ProvinceAdapter(Context context, List<ProvinceListItem> list) {
		this.context = context;
		this.mDataList = list;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is given; the text is set every time.
			convertView = LayoutInflater.from(context).inflate(R.layout.province_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tvAddre)).setText(mDataList.get(position).getName());
		return convertView;
	}
}
