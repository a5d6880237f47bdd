/*
 * Backs the order-submission list. It takes a private copy of the given products, inflates one
 * item_submit_order row per product, and caches the row's seven text views in a holder saved in
 * the row's tag. showView looks up the product at the position and prints a message to standard
 * output when that entry is null. setList swaps the contents without refreshing the list.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.javabean.GetProductListByUserId_Res;

import java.util.ArrayList;
import java.util.List;

public class SubmitOrderAdapter extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context = null;
	private ViewHolder holder = null;

	private ArrayList<GetProductListByUserId_Res.Data.ShoppingCartProduct> goodsLsit;

	/**
	 * The products are copied into a new list, so adding to or removing from the caller's list
	 * later does not change this adapter.
	 */
	public SubmitOrderAdapter(Context ct, List<GetProductListByUserId_Res.Data.ShoppingCartProduct> list) {

		context = ct;
		myInflater = LayoutInflater.from(context);
		goodsLsit = new ArrayList<GetProductListByUserId_Res.Data.ShoppingCartProduct>();
		goodsLsit.addAll(list);

	}

	@Override
	public int getCount() {
		return goodsLsit.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsLsit.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list after calling this.
	 */
	public void setList(List<GetProductListByUserId_Res.Data.ShoppingCartProduct> list) {

		goodsLsit.clear();
		goodsLsit.addAll(list);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Views are looked up only when a row is first inflated; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_submit_order, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.order_goods_name);
			holder.tvCaizhi = (TextView) convertView.findViewById(R.id.order_goods_caizhi);
			holder.tvGuige = (TextView) convertView.findViewById(R.id.order_goods_guige);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.order_goods_price);
			holder.tvShuMu = (TextView) convertView.findViewById(R.id.order_goods_shumu);
			holder.tvChanDi = (TextView) convertView.findViewById(R.id.chandi);
			
			holder.tvShopName = (TextView) convertView.findViewById(R.id.shopname);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		showView(position);
		return convertView;
	}

	private void showView(int position) {

		if (goodsLsit.get(position) == null) {

			System.out.println("没有商品");

		}
	}

	private static class ViewHolder {

		TextView tvName;
		TextView tvCaizhi;
		TextView tvGuige;
		TextView tvPrice;
		TextView tvShuMu;
		TextView tvChanDi;
		TextView tvShopName;

	}

}
