/*
 * Shows an order's state trace as a vertical timeline, one row per entry with a dot, a text line
 * and a connecting line. setDataList copies the entries and refreshes the view. getView reuses or
 * inflates a row and stores its views in the shared holder field, and show then styles that row by
 * its position.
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
import com.obtarel.javabean.OrderDetail_Res.Data.OrderStateTraceData;

import java.util.ArrayList;
import java.util.List;

public class FasterAdapter extends BaseAdapter {
	
	private Context context = null;
	private LayoutInflater MyInflater = null;
	private ViewHolder holder = null;
	private OrderStateTraceData StateTrace = null;
	private ArrayList<OrderStateTraceData> mDataList;
	
	private static class ViewHolder {
		TextView tvText;
		ImageView imgDot;
		ImageView imgLine;
	}
	
	public FasterAdapter(Context c) {
		this.context = c;
		MyInflater = LayoutInflater.from(c);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = MyInflater.inflate(R.layout.item_faster, null);
			holder = new ViewHolder();
			holder.tvText = (TextView) convertView.findViewById(R.id.tvText);
			holder.imgDot = (ImageView) convertView.findViewById(R.id.imgDot);
			holder.imgLine = (ImageView) convertView.findViewById(R.id.imgLine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		show(position);
		
		return convertView;
	}
	
	private void show(int position) {
		StateTrace = (OrderStateTraceData) getItem(position);
		if (StateTrace == null) return;
		
		// The first entry gets the highlighted dot and title-bar text colour; every other entry
		// gets the plain dot and black text.
		if (position == 0) {
			holder.imgDot.setImageResource(R.drawable.fast_point_b);
			holder.tvText.setTextColor(context.getResources().getColor(R.color.title_bar_color));
		} else {
			holder.imgDot.setImageResource(R.drawable.fast_point);
			holder.tvText.setTextColor(context.getResources().getColor(R.color.black));
		}
		
		// The connector is hidden only on the last row. With 3 entries, rows 0 and 1 show it and
		// row 2 does not. With 1 entry, row 0 is also the last row, so its connector is hidden.
		if ((position == 0 && getCount() == 1) || (position == (getCount() - 1))) {
			holder.imgLine.setVisibility(View.GONE);
		} else {
			holder.imgLine.setVisibility(View.VISIBLE);
		}
		
		// The text reads as the formatted operation time followed by the description inside 【】
		// brackets.
		holder.tvText.setText(StateTrace.getOperTimeFormat() + "【" + StateTrace.getDescription() + "】");
	}
	
	@Override
	public int getCount() {
		return (mDataList == null ? 0 : mDataList.size());
	}

	@Override
	public Object getItem(int position) {
		return (mDataList == null ? null : mDataList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Replaces the contents with a copy of the given list (null gives an empty list) and calls
	 * notifyDataSetChanged so the timeline redraws.
	 */
	public void setDataList(List<OrderStateTraceData> productdata) {
		if (mDataList == null) {
			mDataList = new ArrayList<OrderStateTraceData>();
		} else {
			mDataList.clear();
		}
		if (productdata != null) {
			mDataList.addAll(productdata);
		}
		
		notifyDataSetChanged();
	}
	
}
