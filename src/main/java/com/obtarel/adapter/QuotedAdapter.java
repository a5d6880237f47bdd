/*
 * Shows procurements that carry an offer and lets each offer be withdrawn through a confirm, post
 * and refresh sequence. getView binds a Procurement into a cached row and wires its cancel button
 * to a confirmation dialog tagged with the row position and dialogIdCancle. That dialog calls back
 * onClick, which builds a CancelOffer and passes it to Cancle. Cancle posts the request on a
 * worker thread and reports through handler, which removes the row and refreshes the list on
 * success or shows the message otherwise. pDialog and result are fields shared by these steps.
 */
package com.obtarel.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.CancelOffer;
import com.obtarel.listener.IOnDialogClickListener;
import com.obtarel.model.Procurement;
import com.obtarel.model.ResultBase;
import com.obtarel.util.AlertDialogUtil;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.widget.MyRatingBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class QuotedAdapter extends BaseAdapter implements IOnDialogClickListener{
	private LayoutInflater mInflater;
	private Context context;
	protected ArrayList<Procurement> mDataList;
	private Gson gson = new Gson();
	/**
	 * Shown by Cancle before its thread starts and dismissed by handler when the result message
	 * arrives.
	 */
	private ProgressDialog pDialog;
	/**
	 * Written and read only inside the worker thread started by Cancle.
	 */
	private ResultBase result;
	/**
	 * Lets onClick tell the cancel confirmation apart from any other dialog that reports to this
	 * listener.
	 */
	private static final int dialogIdCancle = 200;
	public QuotedAdapter(Context context, ArrayList<Procurement> mDataList) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;
	}

	// 往第一个添加内容
	public void addFirst(List<Procurement> list) {
		// Clearing first makes addFirst a full replacement of the shared list; the caller
		// refreshes the view.
		mDataList.clear();
		mDataList.addAll(0, list);
	}

	// 往末尾添加内容
	public void addLast(List<Procurement> list) {
		mDataList.addAll(list);
	}

	public void removeItem(int index) {
		// Called from handler after a successful cancel, which then calls notifyDataSetChanged.
		mDataList.remove(index);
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_quoted_list_item,
					null);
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
			viewHolder.tvOfferDesc= (TextView) convertView
					.findViewById(R.id.tvOfferDesc);
			viewHolder.tvCompanyName=(TextView) convertView
					.findViewById(R.id.tvCompanyName);
			viewHolder.my_ratingbar=(MyRatingBar) convertView
					.findViewById(R.id.my_ratingbar);
			viewHolder.btnCancle = (Button) convertView
					.findViewById(R.id.btnCancle);
			viewHolder.tvBuyerDisplayName = (TextView) convertView
					.findViewById(R.id.tvBuyerDisplayName);
			viewHolder.tvBuyerUserName = (TextView) convertView
					.findViewById(R.id.tvBuyerUserName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvMaterialAndSurface.setText(mDataList.get(p).getMaterial()
				.toString() + "/" + mDataList.get(p).getSurface().toString());
		viewHolder.tvPrice.setText(mDataList.get(p).getPrice() + mDataList.get(p).getUnit());
		// Here thickness is tested on its end: an end of 0 blanks it, while a start of 0 with an
		// end of 5 shows 0 and 5 joined by a hyphen.
		if (mDataList.get(p).getThicknessEnd() == 0) {
			viewHolder.tvThickness.setText("");
		} else {
			viewHolder.tvThickness.setText(mDataList.get(p).getThicknessStart()
					+ "-" + mDataList.get(p).getThicknessEnd());
		}
		if (mDataList.get(p).getWidthEnd() == 0) {
			viewHolder.tvWidth.setText("");
		} else {
			viewHolder.tvWidth.setText(mDataList.get(p).getWidthStart() + "-"
					+ mDataList.get(p).getWidthEnd());
		}

		viewHolder.tvFactory.setText(mDataList.get(p).getFactory());
		viewHolder.tvEdge.setText(mDataList.get(p).getEdge());
		viewHolder.tvOtherDemand.setText(mDataList.get(p).getOtherDemand());
		viewHolder.tvOfferDesc.setText(mDataList.get(p).getOfferDesc());
		viewHolder.tvCompanyName.setText(mDataList.get(p).getCompanyName());

		viewHolder.my_ratingbar.setRating(mDataList.get(p).getBuyerAvgStar());
		viewHolder.my_ratingbar.setIsIndicator(true);
		viewHolder.btnCancle.setVisibility(View.VISIBLE);
		// The dialog gets p as its index and this adapter as its listener; onClick treats the
		// index it receives as the row position.
		viewHolder.btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogUtil.showDialog(context, "提示", "确定撤单吗？", "确定", "取消", p,
						dialogIdCancle, QuotedAdapter.this);
			}
		});

		if (mDataList.get(p).getBuyerDisplayName().isEmpty()) {
			viewHolder.tvBuyerDisplayName.setText("");
		} else {
			viewHolder.tvBuyerDisplayName.setText(mDataList.get(p)
					.getBuyerDisplayName() + ":");
		}
		viewHolder.tvBuyerUserName.setText(mDataList.get(p)
				.getBuyerUserName());
		
		return convertView;
	}

	@Override
	public void onClick(int dialogId, int keyBack, int index, Object object) {
		// Only the cancel dialog is handled, and only keyBack 1 leads to a request; any other
		// value does nothing.
		switch (dialogId) {
		case dialogIdCancle:
			if (keyBack == 1) {
				CancelOffer co_entity  =new CancelOffer();
				// The request carries the row's offer ID and the ID of AppApplication.mUser, which
				// must be set by this point or this line throws.
				co_entity.setID(mDataList.get(index).getOfferID());
				co_entity.setUserID(AppApplication.mUser.getID());
				Cancle(co_entity,index);
			}
			break;
		default:
			break;
		}
	}

	
	
	public void Cancle(final CancelOffer entity,final int index) {
		// The progress dialog stays up until handler dismisses it, so every path through the
		// thread below sends a message.
		pDialog = DialogUtil.showDialog(context, "提示", "正在提交......");
		Thread thread = new Thread() {
			public void run() {
				// The path is appended to Data.GetIP() with no separator added.
				String url = Data.GetIP() + "Offer/CancelOffer";
				try {
					// Malformed JSON leaves result null, as does a null response from doPost,
					// since Gson returns null for null input; both are reported as a network
					// error.
					result = gson.fromJson(
							HttpUtil.doPost(entity,
									url), ResultBase.class);
				} catch (JsonSyntaxException e) {
					result = null;
				}
				// what 0 carries only a message to show; what 2 also carries INDEX so handler can
				// remove the row. Sending through handler moves the UI work off this thread.
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", context
							.getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
					return;
				}
				// A parsed reply with IsSuccess false is also sent as what 0, but carrying the
				// server's message instead of the network error string.
				if (result.getIsSuccess()) {
					m.what = 2;
					bundle.putString("RESULT_CODE", result.getMessage());
					bundle.putInt("INDEX", index);
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE", result.getMessage());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
	
	
	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that builds the
	 * adapter; the adapter must be built on the UI thread for the dialog and list calls here to
	 * run there.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 用于更新UI
			case 0:
				pDialog.dismiss();
				AlertDialogUtil.showDialog(
						context,
						"提示",
						msg.getData().getString("RESULT_CODE")
								.toString());
				break;
			case 2:
				pDialog.dismiss();
				// The index is the one saved when the cancel was confirmed, so if the list changed
				// meanwhile, whatever item now sits at that index is removed.
				removeItem(msg.getData().getInt("INDEX"));
				AlertDialogUtil.showDialog(
						context,
						"提示",
						msg.getData().getString("RESULT_CODE")
								.toString());
				// The refresh comes after the removal so the list redraws with the new count.
				QuotedAdapter.this.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}

	};
	
	
	/**
	 * Caches the row's child views, including the cancel button, for reuse when a row is recycled.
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
		Button btnCancle;
		TextView tvBuyerDisplayName;
		TextView tvBuyerUserName;
	}

}
