/*
 * Shows a user's receiver addresses as rows and marks as chosen the row whose ID matches the ID
 * passed to the constructor. Each row can open the address editor. setDataList fills the adapter's
 * own list. getView binds a recycled row through its ViewHolder and attaches the edit click for
 * the current position, then show fills in the texts and icon. show relies on the holder field
 * that getView has just set.
 */
package com.obtarel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.javabean.GetAddListByUserId_Res;
import com.obtarel.ui.AddNewAddressActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressAdapter extends BaseAdapter {
	private Context context = null;

	private ArrayList<GetAddListByUserId_Res.Data.ReceiverData> mDataList;
	private boolean  mHasMore;

	private LayoutInflater myInflater = null;
	private ViewHolder holder = null;
	
	private GetAddListByUserId_Res.Data.ReceiverData address = null;
	/**
	 * ID of the selected receiver; a null value marks no row as chosen.
	 */
	private String ReceiverID;
	
	public SelectAddressAdapter(Context context,Handler hand , String id){
		this.context = context;
		myInflater = LayoutInflater.from(context);
		ReceiverID = id;
	}
	
	static private class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
		TextView tvPhone;
		TextView tvAddress;
		LinearLayout  bianji;
	}
	/**
	 * Handles no message codes: every message falls through to the default case.
	 */
	public Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
		
			default:
				break;
			}
		}
	};
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = myInflater.inflate(R.layout.item_select_address_list,parent, false);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView)convertView.findViewById(R.id.morenico);
			holder.tvName = (TextView)convertView.findViewById(R.id.name);
			holder.tvPhone = (TextView)convertView.findViewById(R.id.phone);
			holder.tvAddress = (TextView)convertView.findViewById(R.id.add);
			holder.bianji = (LinearLayout) convertView.findViewById(R.id.bianji);
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is set on every bind because a recycled row may now stand for another
		// position; the captured final position makes the click edit that row.
		holder.bianji.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GetAddListByUserId_Res.Data.ReceiverData address = (GetAddListByUserId_Res.Data.ReceiverData)getItem(position);
				  Intent intent = new Intent();
				  intent.setClass(context, AddNewAddressActivity.class);
				  intent.putExtra("id",address.getID());
				  intent.putExtra("address",address);
				  // Sends the record's ID, the record itself and a type value of 2 to
				  // AddNewAddressActivity.
				  intent.putExtra("type",2);
				  context.startActivity(intent);
			}
		});
		show(position);
		return convertView;
	}
	
	private void show(int position) {
		address = (GetAddListByUserId_Res.Data.ReceiverData)getItem(position);
		if(address != null) {
			holder.tvName.setText(address.getName());
			holder.tvPhone.setText(address.getPhone());
			holder.tvAddress.setText(address.getAddress());
			// The null check comes first, so a null selected ID marks every row unchosen instead
			// of calling equals on null.
			if(ReceiverID!=null && ReceiverID.equals(address.getID())) {
			  holder.ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.choice));
			}else {
			  holder.ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.no_choice));
			}
		}
	}
	
	public int getCount() {
		// When mHasMore is true, one extra row is reported past the data; with no list the count
		// is zero.
		return mDataList == null ? 0 : (mHasMore ? mDataList.size() + 1 : mDataList.size());
	}
	
	public Object getItem(int position) {
		if(mDataList == null) {
			return null;
		}
		
		final int nLen = mDataList.size();
		// Positions past the end are clamped to the last record, e.g. with 4 records position 4
		// reads index 3; position 0 is never clamped.
		if(position >= nLen && position > 0) {
			position = nLen - 1;
		}
		
		return mDataList.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Clears and refills the adapter's own list, so later changes to the passed list do not show.
	 * notifyDataSetChanged is needed to redraw.
	 */
	public void setDataList(List<GetAddListByUserId_Res.Data.ReceiverData> addressList) {
		if(mDataList == null) {
			mDataList = new ArrayList<GetAddListByUserId_Res.Data.ReceiverData>();
		}
		else {
			mDataList.clear();
		}

		if(addressList != null) {
			mDataList.addAll(addressList);
		}
	}

}
