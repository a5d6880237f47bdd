/*
 * Shows procurements whose quotes succeeded in a list view, binding each Procurement from a
 * caller-supplied list into a row. The adapter keeps that list itself rather than a copy, so
 * addFirst and addLast change it directly and the caller must call notifyDataSetChanged
 * afterwards. getView inflates a row only when none can be reused, caches its child views in a
 * ViewHolder stored as the row's tag, and refills them on every bind. When enableClick was set at
 * construction, tapping a row opens the detail screen for that procurement's PNo.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.model.Procurement;
import com.obtarel.ui.QuoteSuccessDetialActivity;
import com.obtarel.widget.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

public class QuoteSuccessAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Set only in the constructor, so all rows of one adapter either get the row click listener or
	 * never do.
	 */
	private boolean enableClick = true;
	protected ArrayList<Procurement> mDataList;
	public QuoteSuccessAdapter(Context context, ArrayList<Procurement> mDataList,boolean enableClick) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;
		this.enableClick = enableClick;
	}

	// 往第一个添加内容
	public void addFirst(List<Procurement> list) {
		// Clearing first makes addFirst a full replacement: afterwards the list holds only the
		// given items, in their order.
		mDataList.clear();
		mDataList.addAll(0, list);
	}

	// 往末尾添加内容
	public void addLast(List<Procurement> list) {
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		final int p = position;
		// A null convertView means no row is free for reuse, so one is inflated and its views
		// looked up once; a recycled row gets its cached holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.layout_quote_success_list_item, null);
			viewHolder.tvMaterialAndSurface = (TextView) convertView
					.findViewById(R.id.tvMaterialAndSurface);
			viewHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.tvPrice);
			viewHolder.tvThickness = (TextView) convertView
					.findViewById(R.id.tvThickness);
			viewHolder.tvWidth = (TextView) convertView
					.findViewById(R.id.tvWidth);
			viewHolder.tvFactory = (TextView) convertView
					.findViewById(R.id.tvFactory);
			viewHolder.tvEdge = (TextView) convertView
					.findViewById(R.id.tvEdge);
			viewHolder.tvOtherDemand = (TextView) convertView
					.findViewById(R.id.tvOtherDemand);
			viewHolder.tvCompanyName = (TextView) convertView
					.findViewById(R.id.tvCompanyName);
			viewHolder.my_ratingbar = (MyRatingBar) convertView
					.findViewById(R.id.my_ratingbar);
			viewHolder.llItem = (LinearLayout) convertView
					.findViewById(R.id.llItem);
			viewHolder.tvBuyerDisplayName = (TextView) convertView
					.findViewById(R.id.tvBuyerDisplayName);
			viewHolder.tvBuyerUserName = (TextView) convertView
					.findViewById(R.id.tvBuyerUserName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// toString is called on both material and surface, so either being null throws; they are
		// joined as material/surface.
		viewHolder.tvMaterialAndSurface.setText(mDataList.get(p).getMaterial()
				.toString() + "/" + mDataList.get(p).getSurface().toString());
		viewHolder.tvPrice.setText(mDataList.get(p).getPrice() + mDataList.get(p).getUnit());
		// A thickness start of 0 blanks the field even when the end is set, so a range from 0 to 5
		// shows nothing; any other start shows start and end joined by a hyphen.
		if (mDataList.get(p).getThicknessStart() == 0) {
			viewHolder.tvThickness.setText("");
		} else {
			viewHolder.tvThickness.setText(mDataList.get(p).getThicknessStart()
					+ "-" + mDataList.get(p).getThicknessEnd());
		}
		// Width is tested on its end instead: an end of 0 blanks it, while a start of 0 with an
		// end of 5 still shows 0 and 5 joined by a hyphen.
		if (mDataList.get(p).getWidthEnd() == 0) {
			viewHolder.tvWidth.setText("");
		} else {
			viewHolder.tvWidth.setText(mDataList.get(p).getWidthStart() + "-"
					+ mDataList.get(p).getWidthEnd());
		}

		viewHolder.tvFactory.setText(mDataList.get(p).getFactory());
		viewHolder.tvEdge.setText(mDataList.get(p).getEdge());
		viewHolder.tvOtherDemand.setText(mDataList.get(p).getOtherDemand());
		viewHolder.tvCompanyName.setText(mDataList.get(p).getCompanyName());
		viewHolder.my_ratingbar.setRating(mDataList.get(p).getBuyerAvgStar());
		viewHolder.my_ratingbar.setIsIndicator(true);
		if(this.enableClick) {
			// The listener captures the final position p and reads the list only when tapped, so
			// it sends the PNo of whatever item sits at p at click time; each bind replaces the
			// listener left on a recycled row.
			viewHolder.llItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intentComment = new Intent(context, QuoteSuccessDetialActivity.class);
					intentComment.putExtra("PNo", mDataList.get(p).getPNo());
					context.startActivity(intentComment);

				}
			});

		}
		// isEmpty throws on a null display name; a non-empty one gets a trailing colon, so "Buyer"
		// is shown as "Buyer:".
		if (mDataList.get(p).getBuyerDisplayName().isEmpty()) {
			viewHolder.tvBuyerDisplayName.setText("");
		} else {
			viewHolder.tvBuyerDisplayName.setText(mDataList.get(p).getBuyerDisplayName() + ":");
		}
		viewHolder.tvBuyerUserName.setText(mDataList.get(p).getBuyerUserName());

		return convertView;
	}

	/**
	 * Holds the row's child views found in getView so that later binds of a recycled row skip
	 * findViewById.
	 */
	class ViewHolder {
		TextView tvMaterialAndSurface;
		TextView tvPrice;
		TextView tvThickness;
		TextView tvWidth;
		TextView tvFactory;
		TextView tvEdge;
		TextView tvOtherDemand;
		TextView tvOfferDesc;
		TextView tvCompanyName;
		MyRatingBar my_ratingbar;
		LinearLayout llItem;
		TextView tvBuyerDisplayName;
		TextView tvBuyerUserName;
	}

}
