/*
 * Binds a list of buyer order records to rows of item_busy_order for a ListView, reusing row views
 * through a ViewHolder kept as each row's tag. setDataList copies the orders in, and getCount and
 * getItem expose them. getView inflates or reuses a row, tags its two clickable layouts with the
 * row position and fills the text fields through show. Clicks on those layouts go to the caller's
 * MyClickListener, which turns the view tag back into the position.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.javabean.OrdersByBuyerPage_Res;
import com.obtarel.javabean.OrdersByBuyerPage_Res.Data.PagingData;

import java.util.ArrayList;

public class BusyOrderAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater myInflater = null;
	/**
	 * Holder of the row currently being bound; getView assigns it before calling show, which reads
	 * it, so show is only valid right after getView sets it.
	 */
	private ViewHolder holder = null;
	private ArrayList<PagingData> mDataList;
	/**
	 * When true, getCount reports one row more than the list holds, and getItem maps that extra
	 * position to the last order.
	 */
	private boolean mHasMore;
	private PagingData order = null;
	/**
	 * Shared by both clickable layouts of every row; implementers can tell the two apart by the
	 * view passed to myOnClick.
	 */
	private MyClickListener mListener;
	
	public BusyOrderAdapter(Context context, Handler handler,
			MyClickListener listener) {
		super();
		this.context = context;
		this.myInflater = LayoutInflater.from(context);
		this.mListener = listener;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_busy_order, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.order_name);
			holder.tvNum = (TextView) convertView.findViewById(R.id.order_num);
			holder.tvState = (TextView) convertView.findViewById(R.id.order_state);
			holder.tvtel = (TextView) convertView.findViewById(R.id.order_tel);
			holder.tvAddr = (TextView) convertView.findViewById(R.id.order_addr);
			holder.tvBeiZhu = (TextView) convertView.findViewById(R.id.order_beizhu);
			holder.tvShuMu = (TextView) convertView.findViewById(R.id.order_shumu);
			holder.tvPay = (TextView) convertView.findViewById(R.id.order_pay);
			holder.tvTime = (TextView) convertView.findViewById(R.id.order_time);
			holder.ll_ChangeState = (LinearLayout)convertView.findViewById(R.id.changestate);
			holder.ll_detail = (LinearLayout)convertView.findViewById(R.id.busydetal);
			holder.ll_nulllbox = (LinearLayout) convertView.findViewById(R.id.nulllbox);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Listener and position tag are set on every call, recycled rows included, because a
		// reused row may now stand for a different position.
		holder.ll_ChangeState.setOnClickListener(mListener);
		holder.ll_ChangeState.setTag(position);
		
		holder.ll_detail.setOnClickListener(mListener);
		holder.ll_detail.setTag(position);
		
		show(position);
		return convertView;
	}

	private void show(int position) {
		order = (PagingData) getItem(position);
		if (order != null) {
			holder.tvName.setText(order.getRealName());
			holder.tvNum.setText(order.getOrderNo());
			holder.tvState.setText(order.getStatusDesc());
			holder.tvtel.setText(order.getPhone());
			holder.tvAddr.setText(order.getAddress());
			holder.tvBeiZhu.setText(order.getRemark());
			holder.tvShuMu.setText(order.getProductCount());
			holder.tvPay.setText(order.getTotalPrice());
			holder.tvTime.setText(order.getCreationTimeFormat());
			// Status 30 hides the change-state and nulllbox layouts, and every other status shows
			// them again; the else branch matters because a recycled row may still carry the
			// hidden state from an earlier order.
			if (order.getStatus() == 30) {
				holder.ll_ChangeState.setVisibility(View.GONE);
				holder.ll_nulllbox.setVisibility(View.GONE);
			}else{
				holder.ll_ChangeState.setVisibility(View.VISIBLE);
				holder.ll_nulllbox.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	private static class ViewHolder {
		TextView tvName;
		TextView tvNum;
		TextView tvState;
		TextView tvtel;
		TextView tvAddr;
		TextView tvBeiZhu;
		TextView tvShuMu;
		TextView tvPay;
		TextView tvTime;
		LinearLayout ll_ChangeState;
		LinearLayout ll_detail;
		LinearLayout ll_nulllbox;
	}

	@Override
	public int getCount() {
		if (mDataList == null) {
			return 0;
		}
		return mHasMore ? mDataList.size() + 1 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		if (mDataList == null) {
			object = null;
		} else {
			int count = mDataList.size();
			// Positions at or past the end fall back to the last order, so with 5 orders and
			// mHasMore true, position 5 returns index 4; position 0 always goes to get(0).
			if (position >= count && position > 0) {
				object = mDataList.get(count - 1);
			} else {
				object = mDataList.get(position);
			}

		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Clears and refills the adapter's own list instead of keeping the caller's reference, and a
	 * null argument leaves it empty. It does not call notifyDataSetChanged, so an attached list
	 * view redraws only when that is called.
	 */
	public void setDataList(ArrayList<PagingData> mDataList) {
		if (this.mDataList == null) {
			this.mDataList = new ArrayList<OrdersByBuyerPage_Res.Data.PagingData>();
		} else {
			this.mDataList.clear();
		}

		if (mDataList != null) {
			this.mDataList.addAll(mDataList);
		}
	}
	
	/**
	 * 事件监听接口
	 */
	public static abstract class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 获取position
			int position = (Integer) v.getTag();

			myOnClick(position, v);
		}

		/**
		 * 实现这个方法，响应事件
		 * 
		 * @param position
		 *            事件发生的item位置
		 * @param v
		 *            事件发生的view
		 */
		public abstract void myOnClick(int position, View v);
	}
}
