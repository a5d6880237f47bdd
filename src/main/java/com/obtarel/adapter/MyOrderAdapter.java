/*
 * Adapts a list of a buyer's orders into list rows, showing order number, creation time, status,
 * total amount, invoice state and delivery state. setDataList copies the caller's orders into the
 * adapter's own list, and getCount and getItem read from that list. getView recycles each row
 * through a ViewHolder, then calls show to fill it from the shared holder and order fields.
 * Tapping a row opens OrderDetailActivity, but only in online mode or for a user whose member mark
 * is 10.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.javabean.OrdersByBuyerPage_Res.Data.PagingData;
import com.obtarel.ui.OrderDetailActivity;
import com.obtarel.util.Util;

import java.util.ArrayList;

public class MyOrderAdapter extends BaseAdapter{
	private ArrayList<PagingData> mDataList;
	/**
	 * When true, getCount reports one row more than the list holds, and getItem maps that extra
	 * position to the last order.
	 */
	private boolean mHasMore;
	private Context context = null;
	private LayoutInflater myInflater = null;
	/**
	 * holder and order are scratch state shared between getView and show: getView must assign
	 * holder before show reads it, so show is only correct when called from getView.
	 */
	private ViewHolder holder = null;
	private PagingData order = null;
	private boolean isOnLine = false;
	
	public MyOrderAdapter(Context context, boolean isOnLine) {
		super();
		this.context = context;
		myInflater = LayoutInflater.from(context); 
		this.isOnLine = isOnLine;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means the list has no row to reuse, so one is inflated and its views
		// are looked up once and cached in the tag; recycled rows take the cached holder back from
		// the tag.
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_my_order, null);
			holder = new ViewHolder();
			holder.tvIDNum = (TextView) convertView.findViewById(R.id.tvIDNum);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
			holder.tvState = (TextView) convertView.findViewById(R.id.tvState);
			holder.tvTicketState = (TextView) convertView.findViewById(R.id.tvTicketState);
			holder.tvGetState = (TextView) convertView.findViewById(R.id.tvGetState);
			holder.llParent = (LinearLayout) convertView.findViewById(R.id.llParent);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A fresh listener is attached on every bind so it captures this row's position; a
		// listener left from an earlier bind of a recycled row would open the wrong order.
		holder.llParent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (isOnLine) {
					Intent it = new Intent(context, OrderDetailActivity.class);
					it.putExtra("orderID", mDataList.get(position).getID());
					it.putExtra("isOnLine", isOnLine);
					context.startActivity(it);
				} else {
					// Offline, only a user whose member mark equals 10 may open the detail screen;
					// any other user gets a toast saying a non-partner cannot view order details.
					if (AppApplication.mUser.getMemberMark() == 10) {
						Intent it = new Intent(context, OrderDetailActivity.class);
						it.putExtra("orderID", mDataList.get(position).getID());
						it.putExtra("isOnLine", isOnLine);
						context.startActivity(it);
					} else {
						Util.showShortToast(context, "您当前身份为非合伙人，无权查看订单明细。");
					}
				}
			}
		});
		
		show(position);
		return convertView;
	}

	private void show(int position) {
		order = (PagingData) getItem(position);
		if (order != null) {
			holder.tvIDNum.setText(order.getOrderNo());
			holder.tvTime.setText(order.getCreationTimeFormat());
			// For status 0 the description gets a submitted or not-submitted suffix from
			// getHaveSubmit; every other status shows its description as is.
			if (order.getStatus() == 0) {
				if (order.getHaveSubmit()) {
					holder.tvState.setText(order.getStatusDesc() + "，已提交");
				} else {
					holder.tvState.setText(order.getStatusDesc() + "，未提交");
				}
			} else {
				holder.tvState.setText(order.getStatusDesc());
			}
			
			holder.tvMoney.setText(Util.displayWithComma(order.getTotalAmount()));
			holder.tvTicketState.setText(order.getAskInvoiceStateDesc());
			holder.tvGetState.setText(order.getDeliveryStateDesc());
		}
	}
	
	public abstract static class MyClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			myOnClick((Integer) v.getTag(), v);
			
		}
		public abstract void myOnClick(int position, View v);
	}
	
	private static class ViewHolder {
		TextView tvIDNum;
		TextView tvTime;
		TextView tvMoney;
		TextView tvState;
		TextView tvTicketState;
		TextView tvGetState;
		
		LinearLayout llParent;
	}

	@Override
	public int getCount() {
        if (mDataList == null) {
            return 0;
        } else {
            // For example, 5 orders with mHasMore true give a count of 6.
            return mHasMore ? mDataList.size() + 1 : mDataList.size();
        }
	}

	@Override
	public Object getItem(int position) {
		if (mDataList == null) {
			return null;
		} else {
			int mCount = mDataList.size();
            // A position past the end returns the last order, so with 5 orders position 5 shows
            // order 4 again; on an empty list position 0 reaches get(0) and throws
            // IndexOutOfBoundsException.
            if (position >= mCount && position > 0) {
                return mDataList.get(mCount - 1);
            } else {
                return mDataList.get(position);
            }
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The orders are copied into the adapter's own list, so later changes to the caller's list do
	 * not reach it. A null argument leaves the list empty. The list view only refreshes once
	 * notifyDataSetChanged is called.
	 */
	public void setDataList(ArrayList<PagingData> dataList) {
		if (mDataList == null) {
			mDataList = new ArrayList<PagingData>();
		} else {
			mDataList.clear();
		}
		if (dataList != null) {
			mDataList.addAll(dataList);
		}
	}
	
}
