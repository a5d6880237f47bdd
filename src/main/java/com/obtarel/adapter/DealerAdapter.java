/*
 * Shows a paged list of traders. Later changes to the caller's list are not seen, and setDataList
 * does not redraw, so the caller calls notifyDataSetChanged after it.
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
import com.obtarel.javabean.BusinessManagerQueryByPage_Res.Data.PagingData;

import java.util.ArrayList;

/**
 * 交易员: one row per trader with the name and the phone number the caller dials on a tap. setDataList copies
 * the given rows.
 */
public class DealerAdapter extends BaseAdapter {

	private LayoutInflater myInflater;
	/**
	 * Starts empty, so getCount returns 0 before the first setDataList.
	 */
	private ArrayList<PagingData> mDataList = new ArrayList<PagingData>();

	public DealerAdapter(Context context, Handler handler) {
		myInflater = LayoutInflater.from(context);
	}

	/**
	 * Passing null throws, since the ArrayList copy constructor reads the given list.
	 */
	public void setDataList(ArrayList<PagingData> list) {
		mDataList = new ArrayList<PagingData>(list);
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
			// Rows are looked up with findViewById on every call; no holder is kept.
			convertView = myInflater.inflate(R.layout.item_dealer, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txtName)).setText(mDataList.get(position).getName());
		((TextView) convertView.findViewById(R.id.txtTel)).setText(mDataList.get(position).getPhone());
		return convertView;
	}
}
