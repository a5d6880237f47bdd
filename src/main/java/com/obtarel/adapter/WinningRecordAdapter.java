/*
 * Shows prize records: each row has a title, announce time, delivery address or a prompt to add
 * one, prize name and state. Tapping a row's address area looks up the record at click time and
 * opens SelectAddressActivity with its ID and ReceiverID, but only when the record allows the
 * address to be edited; otherwise it shows a toast. getCount adds one extra row when mHasMore is
 * set, and getItem maps that row onto the last record. setDataList fills the list without
 * refreshing it.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.javabean.ChoujiangLuckyUser_Res;
import com.obtarel.ui.SelectAddressActivity;
import com.obtarel.util.Util;

import java.util.ArrayList;
import java.util.List;

public class WinningRecordAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater myInflater = null;

	/**
	 * This holder is the private nested ViewHolder declared below, which hides the package-level
	 * ViewHolder class.
	 */
	private ViewHolder holder = null;
	/**
	 * Record bound most recently by show; the click listener uses its own local lookup instead.
	 */
	private ChoujiangLuckyUser_Res.Data.PagingData Prize = null;

	private ArrayList<ChoujiangLuckyUser_Res.Data.PagingData> mDataList;

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		}

	};

	public WinningRecordAdapter(Context context) {
		this.context = context;
		myInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_my_win_record, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.time);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.address);
			holder.tvProduct = (TextView) convertView.findViewById(R.id.product);
			holder.tvState = (TextView) convertView.findViewById(R.id.state);
			holder.dizhi = (LinearLayout) convertView.findViewById(R.id.dizhi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 修改地址
		holder.dizhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The record is fetched when the tap happens, using the position captured when the
				// row was bound.
				ChoujiangLuckyUser_Res.Data.PagingData Prize = (ChoujiangLuckyUser_Res.Data.PagingData) getItem(position);
				if (Prize.isCanEditAddress() == true) {
					Intent intent = new Intent();

					intent.setClass(context, SelectAddressActivity.class);
					intent.putExtra("ID", Prize.getID());
					intent.putExtra("ReceiverID", Prize.getReceiverID());
					context.startActivity(intent);
				} else {
					Util.showShortToast(context, "不能修改收货地址！");
				}
			}
		});

		show(position);
		return convertView;
	}

	private void show(final int position) {

		// The same getItem fallback applies here, so the extra row at the end shows the last
		// record again.
		Prize = (ChoujiangLuckyUser_Res.Data.PagingData) getItem(position);

		if (Prize != null) {
			holder.tvName.setText(Prize.getTitle());
			holder.tvTime.setText(Prize.getAnnounceTimeFormat());

			// Records that need an address show a grey prompt instead of the stored address.
			if (Prize.isNeedEditAddress()) {
				holder.tvAddress.setText("请编辑收货地址");
				holder.tvAddress.setTextColor(context.getResources().getColor(R.color.font_gray));
			} else {
				holder.tvAddress.setText(Prize.getAddress());
				holder.tvAddress.setTextColor(context.getResources().getColor(R.color.black));

			}
			holder.tvProduct.setText(Prize.getPrizeName());
			holder.tvState.setText(Prize.getStateName());
		}
	}

	private static class ViewHolder {
		TextView tvName;
		TextView tvTime;
		TextView tvAddress;
		TextView tvProduct;
		TextView tvState;
		LinearLayout dizhi;

	}

	private boolean mHasMore;

	public int getCount() {
		// With 5 records, this returns 6 when mHasMore is set and 5 otherwise; it returns 0 until
		// setDataList has been called.
		return mDataList == null ? 0 : mHasMore ? mDataList.size() + 1 : mDataList.size();
	}

	public Object getItem(int position) {

		if (mDataList == null) {
			return null;
		}

		int count = mDataList.size();

		// past the end (e.g. the extra "more" row), fall back to the last item
		if (position >= count && position > 0) {
			return mDataList.get(count - 1);
		}

		return mDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The first call creates the list and later calls clear it; a null argument leaves it empty,
	 * so the count becomes 0. The list is not refreshed here.
	 */
	public void setDataList(List<ChoujiangLuckyUser_Res.Data.PagingData> addressList) {

		if (mDataList == null) {
			mDataList = new ArrayList<ChoujiangLuckyUser_Res.Data.PagingData>();
		} else {
			mDataList.clear();
		}

		if (addressList == null) {
			return;
		}

		mDataList.addAll(addressList);
	}
}
