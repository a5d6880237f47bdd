/*
 * Lays out search models as square grid cells, five to a row, reusing KPItem views and showing
 * each model's checked state. The cell size is computed from the available width and applied to
 * new cells, and the two listeners are passed to each cell for check and click handling.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obtarel.R;
import com.obtarel.model.KPItem;
import com.obtarel.model.KPSearchModel;
import com.photoselector.ui.MBaseAdapter;

import java.util.ArrayList;

public class KPSearchAdapter extends MBaseAdapter<KPSearchModel>{
	
	private int horizentalNum = 5;
	private int itemWidth;
	private AbsListView.LayoutParams itemLayoutParams;
	private KPItem.onSeacheItemCheckedListener listener;
	private KPItem.onItemClickListener mCallback;
	public KPSearchAdapter(Context context, ArrayList<KPSearchModel> models) {
		super(context, models);
	}
	
	public KPSearchAdapter(Context context, ArrayList<KPSearchModel> models,int w,
			KPItem.onSeacheItemCheckedListener lister,KPItem.onItemClickListener mCallback) {
		this(context, models);
		setItemWidth(w);
		this.listener = lister;
		this.mCallback = mCallback;
	}

	/**
	 * Splits width w into five columns minus four gaps: w of 1000 with 10-pixel spacing gives
	 * (1000-40)/5 = 192, so cells are 192 by 192. Integer division drops any remainder.
	 */
	public void setItemWidth(int w) {
		int horizentalSpace = context.getResources().getDimensionPixelSize(R.dimen.kp_search_item_horizontalSpacing);
		itemWidth = ((w - (horizentalNum-1)*horizentalSpace) / horizentalNum);
		itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KPItem item;
		System.out.println("position:"+position);
		// A new KPItem takes its model when created; a reused one is given this position's model
		// before its selected state and click position are updated.
		if(convertView == null || !(convertView instanceof KPItem)){
			item = new KPItem(context,listener,models.get(position));
			item.setLayoutParams(itemLayoutParams);
			convertView = item;
		}else {
			item = (KPItem) convertView;
			item.setSearchModel(models.get(position));
		}
		item.setSelected(models.get(position).isChecked());
		// The click position is rebound on every call, since a reused cell may have held another
		// row.
		item.setOnClickListener(mCallback,position);
		return convertView;
	}
}
