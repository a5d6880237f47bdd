/*
 * Shows the products of one order in rows of item_order_detail_list, keeping a ViewHolder as each
 * row's tag so recycled rows skip the view lookups. setDataList copies the products in, and
 * getCount and getItem serve them. getView inflates or reuses a row, then fills it through show,
 * which reads the holder getView has just set. Rows here get no click handling.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.javabean.OrderDetail_Res.Data.OrderDetailList;

import java.util.ArrayList;

public class OrderDetailListAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater myInflater = null;
	private ViewHolder holder = null;
	private ArrayList<OrderDetailList> mDataList;
	private boolean mHasMore;
	private OrderDetailList product = null;

	public OrderDetailListAdapter(Context context) {
		super();
		this.context = context;
		this.myInflater = LayoutInflater.from(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_order_detail_list,
					null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.item_name);
			holder.tvCaizhi = (TextView) convertView
					.findViewById(R.id.item_caizhi);
			holder.tvGuige = (TextView) convertView
					.findViewById(R.id.item_guige);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.item_price);
			holder.tvShopname = (TextView) convertView
					.findViewById(R.id.item_ShopName);
			holder.tvWeight = (TextView) convertView
					.findViewById(R.id.item_weight);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		show(position);
		return convertView;
	}

	private void show(int position) {
		product = (OrderDetailList) getItem(position);
		if (product != null) {
			holder.tvName.setText(product.getProductName());
			holder.tvCaizhi.setText(product.getMaterial());
			// The spec combination gets a fixed (mm) suffix and the unit price a price label, both
			// joined as plain strings.
			holder.tvGuige.setText(product.getSpecCombin() + "(mm)");
			holder.tvPrice.setText("单价: ￥" + product.getUnitPrice());
			holder.tvShopname.setText(product.getShopName());
			// Breeds 卷 and 带 show the weight followed by the unit; every other breed shows the
			// count instead.
			if (product.getBreed().equals("卷")
					|| product.getBreed().equals("带")) {
				holder.tvWeight
						.setText(product.getWeight() + product.getUnit());
			} else {
				// The count goes through Float and is cut down by intValue, so 2.7 shows as 2 and
				// 3.0 as 3, followed by the unit.
				Float num = Float.valueOf(product.getCount());
				holder.tvWeight.setText(num.intValue() + product.getUnit());
			}
		}

	}

	private static class ViewHolder {
		TextView tvName;
		TextView tvCaizhi;
		TextView tvGuige;
		TextView tvPrice;
		TextView tvShopname;
		TextView tvWeight;

	}

	@Override
	public int getCount() {
		if (mDataList == null) {
			return 0;
		}
		// Adds one row when mHasMore is true; getItem then answers that extra position with the
		// last product.
		return mHasMore ? mDataList.size() + 1 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		if (mDataList == null) {
			object = null;
		} else {
			int count = mDataList.size();
			// Position 4 with 4 products returns index 3, so the extra row repeats the last
			// product.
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
	 * Clears the adapter's own list and copies the given products into it, and null leaves it
	 * empty. The list view shows the new data only once notifyDataSetChanged is called.
	 */
	public void setDataList(ArrayList<OrderDetailList> mDataList) {
		if (this.mDataList == null) {
			this.mDataList = new ArrayList<OrderDetailList>();
		} else {
			this.mDataList.clear();
		}

		if (mDataList != null) {
			this.mDataList.addAll(mDataList);
		}
	}
}
