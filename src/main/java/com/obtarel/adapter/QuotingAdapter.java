/*
 * Binds procurements into list rows showing material, ranges, offer count, expiry date and the
 * buyer's rating, with two tap targets per row. The quote button opens QuoteActivity with the
 * whole Procurement attached, while tapping the row opens QuotingDetialActivity with only its PNo.
 * The adapter keeps the caller's list itself; addFirst, ClearList and addLast change it without
 * refreshing, so the caller must call notifyDataSetChanged. Rows are inflated once and their views
 * cached in a ViewHolder on the tag.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.model.Procurement;
import com.obtarel.ui.QuoteActivity;
import com.obtarel.ui.QuotingDetialActivity;
import com.obtarel.widget.MyRatingBar;

import java.util.ArrayList;
import java.util.List;

public class QuotingAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	protected ArrayList<Procurement> mDataList;

	public QuotingAdapter(Context context, ArrayList<Procurement> mDataList) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;
	}

	// 往第一个添加内容
	public void addFirst(List<Procurement> list) {
		// Clearing first makes addFirst a full replacement, leaving the list equal to the given
		// items in their order.
		ClearList();
		mDataList.addAll(0, list);
	}

	/**
	 * Empties the shared list without notifying the view.
	 */
	public void ClearList() {
		mDataList.clear();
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
		// Ids here are just positions 0, 1, 2 and so on, so an item's id changes whenever items
		// before it are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		final int p = position;
		// Inflate and look up views only for a new row; a recycled row reuses the holder kept in
		// its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_quoting_list_item,
					null);
			viewHolder.tvMaterialAndSurface = (TextView) convertView
					.findViewById(R.id.tvMaterialAndSurface);
			viewHolder.tvOtherDemand = (TextView) convertView
					.findViewById(R.id.tvOtherDemand);
			viewHolder.tvOfferCount = (TextView) convertView.findViewById(R.id.tvOfferCount);
			viewHolder.tvExpDateFormat = (TextView) convertView.findViewById(R.id.tvExpDateFormat);
			viewHolder.tvCompanyName = (TextView) convertView.findViewById(R.id.tvCompanyName);
			viewHolder.tvThickness = (TextView) convertView
					.findViewById(R.id.tvThickness);
			viewHolder.tvWidth = (TextView) convertView.findViewById(R.id.tvWidth);
			viewHolder.tvFactory = (TextView) convertView.findViewById(R.id.tvFactory);
			viewHolder.tvEdge = (TextView) convertView.findViewById(R.id.tvEdge);
			viewHolder.my_ratingbar = (MyRatingBar) convertView.findViewById(R.id.my_ratingbar);
			viewHolder.btnQuote = (Button) convertView.findViewById(R.id.btnQuote);
			viewHolder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvMaterialAndSurface.setText(mDataList.get(p).getMaterial().toString() + "/"
				+ mDataList.get(p).getSurface().toString());
		// A null other demand is shown blank; the other adapters pass this field as it
		// is.
		viewHolder.tvOtherDemand.setText(mDataList.get(p).getOtherDemand() == null ? ""
				: mDataList.get(p).getOtherDemand().toString());
		// The offer count is followed by a fixed suffix, and the expiry text by two spaces and
		// another suffix; values are concatenated as they come, so a null would show as the text
		// null.
		viewHolder.tvOfferCount.setText(mDataList.get(p).getOfferCount()+"家已报价");
		viewHolder.tvExpDateFormat.setText(mDataList.get(p).getExpDateFormat()+"  到期");
		viewHolder.tvCompanyName.setText(mDataList.get(p).getCompanyName());
		// Thickness and width are both blanked when their end is 0; a start of 0 with an end of 5
		// still shows 0 and 5 joined by a hyphen.
		if (mDataList.get(p).getThicknessEnd() == 0) {
			viewHolder.tvThickness.setText("");
		} else {
			viewHolder.tvThickness.setText(mDataList.get(p).getThicknessStart() + "-"
					+ mDataList.get(p).getThicknessEnd());
		}
		if (mDataList.get(p).getWidthEnd() == 0) {
			viewHolder.tvWidth.setText("");
		} else {
			viewHolder.tvWidth.setText(mDataList.get(p).getWidthStart() + "-"
					+ mDataList.get(p).getWidthEnd());
		}

		viewHolder.tvFactory.setText(mDataList.get(p).getFactory());
		viewHolder.tvEdge.setText(mDataList.get(p).getEdge());
		viewHolder.my_ratingbar.setRating(mDataList.get(p).getBuyerAvgStar());
		viewHolder.my_ratingbar.setIsIndicator(true);
		// Both listeners are replaced on every bind and capture p, so they act on whatever item
		// sits at p when tapped.
		viewHolder.btnQuote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(context,QuoteActivity.class);
				// The whole Procurement goes into the intent, so it must fit one of putExtra's
				// object overloads, such as Serializable or Parcelable.
				intent.putExtra("Data", mDataList.get(p));
				context.startActivity(intent);

			}
		});
		viewHolder.llItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intentComment = new Intent(context, QuotingDetialActivity.class);
				// The detail screen gets only the PNo, unlike the quote screen, which gets the
				// whole object.
				intentComment.putExtra("PNo", mDataList.get(p).getPNo());
				context.startActivity(intentComment);

			}
		});

		return convertView;
	}

	/**
	 * Holds the row's child views, including the quote button and row container, so recycled rows
	 * skip findViewById.
	 */
	class ViewHolder {
		TextView tvMaterialAndSurface;
		TextView tvOtherDemand;
		TextView tvOfferCount;
		TextView tvExpDateFormat;
		TextView tvCompanyName;
		TextView tvThickness;
		TextView tvWidth;
		TextView tvFactory;
        TextView tvEdge;
        MyRatingBar my_ratingbar;
        Button btnQuote;
		LinearLayout llItem;
	}

}
