/*
 * Renders procurement rows from the home procurement response, joining paired fields into single
 * strings. setDataList swaps in a new list and getView reads it by position. The adapter never
 * adds rows itself, so showing more means passing the longer list again and then calling
 * notifyDataSetChanged.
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
import com.obtarel.javabean.GetHomeProcurement_Res.Data.PagingData;

import java.util.ArrayList;

/**
 * Rows of open procurements: material/surface, expiry date, thickness and width ranges, edge and
 * other demand. setDataList copies the given rows.
 */
public class FindGoodsIndexAdapter extends BaseAdapter {

	private LayoutInflater myInflater;
	/**
	 * Starts empty, so the list draws nothing before the first setDataList.
	 */
	private ArrayList<PagingData> mDataList = new ArrayList<PagingData>();

	public FindGoodsIndexAdapter(Context context, Handler handler, MyClickListener listener) {
		myInflater = LayoutInflater.from(context);
	}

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
			convertView = myInflater.inflate(R.layout.item_find_goods_index, parent, false);
		}
		PagingData item = mDataList.get(position);
		((TextView) convertView.findViewById(R.id.caizhi)).setText(item.getMaterial() + "/" + item.getSurface());
		((TextView) convertView.findViewById(R.id.time)).setText(item.getExpDateFormat() + "  到期");
		((TextView) convertView.findViewById(R.id.houdu)).setText(item.getThicknessStart() + "-" + item.getThicknessEnd());
		((TextView) convertView.findViewById(R.id.kuandu)).setText(item.getWidthStart() + "-" + item.getWidthEnd());
		((TextView) convertView.findViewById(R.id.bianbu)).setText(item.getEdge());
		((TextView) convertView.findViewById(R.id.beizhu)).setText(item.getOtherDemand());
		return convertView;
	}

	/**
	 * The same click listener as the buyer order list's.
	 */
	public static abstract class MyClickListener extends BusyOrderAdapter.MyClickListener {
	}
}
