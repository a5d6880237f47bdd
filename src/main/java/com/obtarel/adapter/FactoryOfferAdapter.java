/*
 * Binds each FactoryOfferItem to one row of four text fields, reading the list afresh on every
 * getCount and getView.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.model.FactoryOfferItem;

import java.util.ArrayList;

/**
 * Factory price rows of the home page: steel grade, guide price, change and factory. The caller's
 * list is kept, so filling it and calling notifyDataSetChanged shows the new rows.
 */
public class FactoryOfferAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Shared with the caller, not copied; getCount reads it without a null check, so the caller
	 * must pass a list, even an empty one.
	 */
	private ArrayList<FactoryOfferItem> mDataList;

	public FactoryOfferAdapter(Context context, ArrayList<FactoryOfferItem> list) {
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
			// attachToRoot is false because the list view adds the row itself; passing parent
			// still lets the layout's own layout params apply.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_new_main_list, parent, false);
		}
		// All four fields are set on every call, so a reused row never keeps the values of the row
		// it showed before.
		FactoryOfferItem item = mDataList.get(position);
		((TextView) convertView.findViewById(R.id.tvSteelGrade)).setText(item.getSteelGrade());
		((TextView) convertView.findViewById(R.id.tvGuidePrice)).setText(item.getGuidePrice());
		((TextView) convertView.findViewById(R.id.tvUpsDown)).setText(item.getUpsDown());
		((TextView) convertView.findViewById(R.id.tvFactory)).setText(item.getFactory());
		return convertView;
	}
}
