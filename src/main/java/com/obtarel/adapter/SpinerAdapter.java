/*
 * Generic over the item type, so any list can be shown as long as its items give a readable
 * toString. refreshData keeps the given list itself, not a copy, and redraws at once.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtarel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a drop-down list, each showing its item's toString().
 */
public class SpinerAdapter<T> extends BaseAdapter {

	/**
	 * Listener for a picked row, given its position and an int type.
	 */
	public interface IOnItemSelectListener {
		public void onItemClick(int pos, int type);
	}

	private Context context;
	/**
	 * Starts empty, so getCount returns 0 before the first refreshData.
	 */
	private List<T> mObjects = new ArrayList<T>();

	public SpinerAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list itself; a null list makes getCount throw on the redraw that follows.
	 */
	public void refreshData(List<T> objects) {
		mObjects = objects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.spiner_item_layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView)).setText(mObjects.get(position).toString());
		return convertView;
	}
}
