/*
 * Holds a reference to the caller's list and edits it in place, so the screen and this adapter
 * always see the same rows. clear redraws at once, while addFirst and addLast leave the redraw to
 * the caller's notifyDataSetChanged.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.model.Issues;

import java.util.ArrayList;
import java.util.List;

/**
 * 待处理事项: title and time of each pending issue. The caller's list is kept and changed in place;
 * addFirst replaces the rows with a fresh first page, addLast appends the next page.
 */
public class MessageHandelAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Issues> mDataList;

	public MessageHandelAdapter(Context context, ArrayList<Issues> list) {
		mInflater = LayoutInflater.from(context);
		mDataList = list;
	}

	public void clear() {
		mDataList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Clears before adding, so a reload does not leave old rows behind; an empty list leaves the
	 * adapter empty.
	 */
	public void addFirst(List<Issues> list) {
		mDataList.clear();
		mDataList.addAll(list);
	}

	/**
	 * Duplicates are not checked: a page added twice appears twice.
	 */
	public void addLast(List<Issues> list) {
		mDataList.addAll(list);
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
		// The holder keeps the two TextViews in the row's tag, so findViewById runs once per
		// inflated row rather than on every scroll.
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_message_handel, parent, false);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitle.setText(mDataList.get(position).getTitle());
		holder.tvTime.setText(mDataList.get(position).getOperTimeFormat());
		return convertView;
	}
}
