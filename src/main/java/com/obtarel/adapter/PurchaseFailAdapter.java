/*
 * Shows expired purchase requests as list rows and lets the user republish one. Tapping a row's
 * button opens a confirmation dialog, and the answer comes back to onClick with the row index. On
 * confirm, Cancle shows a progress dialog and posts a RepeatProcure on a worker thread. The worker
 * parses the reply and sends the outcome to handler, which dismisses the progress dialog, shows
 * the message and, on success, raises that row's repeat count and redraws. pDialog, result and
 * mDataList are shared between the UI code and the worker thread.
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
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.Data;
import com.obtarel.javabean.RepeatProcure;
import com.obtarel.listener.IOnDialogClickListener;
import com.obtarel.model.Procurement;
import com.obtarel.model.ResultBase;
import com.obtarel.util.AlertDialogUtil;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class PurchaseFailAdapter extends BaseAdapter implements IOnDialogClickListener{
	private ProgressDialog pDialog;
	private LayoutInflater mInflater;
	/**
	 * The list passed to the constructor is stored as is, not copied, so the caller and the
	 * adapter change the same list.
	 */
	protected ArrayList<Procurement> mDataList;
	
	private Context context;
	private Gson gson = new Gson();
	private ResultBase result;
	/**
	 * Passed to DialogUtil with each confirmation so that onClick can tell which dialog answered.
	 */
	private static final int dialogIdRepublic = 100;
	class ViewHolder {
		TextView tvMaterialandSurface;
		TextView tvOtherDemand;
		TextView tvOfferCount;
		TextView tvRecommendCountAndIgnoreCount;
		TextView tvExpDateFormat;
		TextView tvThickness;
		TextView tvWidth;
		TextView tvFactory;
		TextView tvEdge;
		Button btnRepublish;
	}
	public PurchaseFailAdapter(Context context, ArrayList<Procurement> mDataList) {
		super();
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;
	}
	/**
	 * Replaces the whole contents rather than prepending, because the list is cleared first. None
	 * of the mutators here call notifyDataSetChanged, so the caller must do it.
	 */
	public void addFirst(List<Procurement> list) {
		mDataList.clear();
		mDataList.addAll(0, list);
	}

	public void addLast(List<Procurement> list) {
		mDataList.addAll(list);
	}
	/**
	 * Shifts every later row down by one, so an index already captured by an open dialog or a
	 * running request can then point at a different request.
	 */
	public void removeItem(int position) {
		mDataList.remove(position);
	}
	public int getCount() {
		return mDataList.size();
	}

	public Object getItem(int position) {
		return mDataList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_purchase_outdate_list_item, null);
			viewHolder.tvMaterialandSurface = (TextView) convertView.findViewById(R.id.tvMaterialandSurface);
			viewHolder.tvOtherDemand = (TextView) convertView.findViewById(R.id.tvOtherDemand);
			viewHolder.tvOfferCount = (TextView) convertView.findViewById(R.id.tvOfferCount);
			viewHolder.tvRecommendCountAndIgnoreCount = (TextView) convertView.findViewById(R.id.tvRecommendCountAndIgnoreCount);
			viewHolder.tvExpDateFormat = (TextView) convertView.findViewById(R.id.tvExpDateFormat);
			viewHolder.btnRepublish = (Button) convertView.findViewById(R.id.btnRepublish);
			viewHolder.tvThickness = (TextView) convertView.findViewById(R.id.tvThickness);
			viewHolder.tvWidth = (TextView) convertView.findViewById(R.id.tvWidth);
			viewHolder.tvFactory = (TextView) convertView.findViewById(R.id.tvFactory);
			viewHolder.tvEdge = (TextView) convertView.findViewById(R.id.tvEdge);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Thickness shows as a "start-end" range only when the end is nonzero, for example start 2
		// and end 5 give "2-5". An end of 0 blanks the field so a recycled row shows no old range.
		if (mDataList.get(position).getThicknessEnd() != 0) {
			viewHolder.tvThickness.setText(String.valueOf(mDataList.get(position).getThicknessStart()) + "-" +  String.valueOf(mDataList.get(position).getThicknessEnd()));
		} else {
			viewHolder.tvThickness.setText("");
		}
		if (mDataList.get(position).getWidthEnd() != 0) {
			viewHolder.tvWidth.setText(String.valueOf(mDataList.get(position).getWidthStart()) + "-" + String.valueOf(mDataList.get(position).getWidthEnd()));
		} else {
			viewHolder.tvWidth.setText("");
		}
		viewHolder.tvFactory.setText(mDataList.get(position).getFactory());
		viewHolder.tvEdge.setText(mDataList.get(position).getEdge());
		// toString on material and surface throws if either is null; a null other demand is
		// shown blank.
		viewHolder.tvMaterialandSurface.setText(mDataList.get(position).getMaterial().toString() + "/" + mDataList.get(position).getSurface().toString());
		viewHolder.tvOtherDemand.setText(mDataList.get(position).getOtherDemand());
		viewHolder.tvOfferCount.setText("已报价" + mDataList.get(position).getOfferCount() + "家");
		viewHolder.tvExpDateFormat.setText(mDataList.get(position).getExpDateFormat() + "  到期");
		viewHolder.tvRecommendCountAndIgnoreCount.setText("已推荐" + mDataList.get(position).getRecommendCount() + "家，已忽略" + mDataList.get(position).getIgnoreCount() + "家");
	
		// A repeat count of 0 gives a plain republish label; a count of 3 puts "(3)" after it.
		if (mDataList.get(position).getRepeatCount() == 0) {
			viewHolder.btnRepublish.setText("   重  发   ");
		} else {
			viewHolder.btnRepublish.setText("   重  发("+mDataList.get(position).getRepeatCount()+")   ");
		}
	
		// The position captured here goes through the dialog as its index and comes back to
		// onClick as index.
		viewHolder.btnRepublish.setOnClickListener(new View.OnClickListener() {
										
			public void onClick(View arg0) {
					DialogUtil.showDialog(context, "提示", "确定重发吗？", "确定", "取消", position, dialogIdRepublic, PurchaseFailAdapter.this);
			}
	
		});
		return convertView;
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the adapter, so
	 * handleMessage runs there rather than on the worker. What 0 means failure and what 1 means
	 * success; both dismiss the progress dialog that Cancle opened before starting the worker.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pDialog.dismiss();
				AlertDialogUtil.showDialog(context, "提示", msg.getData().getString("RESULT_CODE").toString());
				break;
			case 1:
				pDialog.dismiss();
				// The count is raised only on the client, by one, at the index the request was
				// sent for; notifyDataSetChanged then redraws the button with its new count.
				mDataList.get(msg.getData().getInt("INDEX")).setRepeatCount(mDataList.get(msg.getData().getInt("INDEX")).getRepeatCount() + 1);
				AlertDialogUtil.showDialog(context, "提示", msg.getData().getString("RESULT_CODE").toString());
				PurchaseFailAdapter.this.notifyDataSetChanged();
				break;
			}
		}
	};
	/**
	 * pDialog is set before the thread starts, so it already exists when the handler dismisses it.
	 * The entity and index are final so the worker thread can capture them.
	 */
	public void Cancle(final RepeatProcure entity,final int index) {
		pDialog = DialogUtil.showDialog(context, "提示", "正在提交......");
		
		Thread thread = new Thread() {
			public void run() {
				// This call blocks the worker thread, which is why the request runs outside the UI
				// thread.
				String connResult = HttpUtil.doPost(entity, Data.GetIP() + "Procurement/RepeatProcure");
				// Malformed JSON is caught and treated like a missing reply. Gson also returns
				// null for a null response, so both cases land in the network-error branch.
				try {
					result = gson.fromJson(connResult, ResultBase.class);
				} catch (JsonSyntaxException e) {
					result = null;
				}
				Message m = new Message();
				Bundle bundle = new Bundle();
				// No reply gives the network-error string. A reply marked unsuccessful sends the
				// server's own message. Only a successful reply carries INDEX, which the handler
				// needs to find the row to update.
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", context.getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					if (result.getIsSuccess()==true) {
						m.what = 1;
						bundle.putInt("INDEX", index);
						bundle.putString("RESULT_CODE", result.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					} else {
						m.what = 0;
						bundle.putString("RESULT_CODE", result.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();
	}
	/**
	 * keyBack 1 is the confirm button; any other answer, or a dialog id other than
	 * dialogIdRepublic, does nothing. The expired request's PNo is copied into the new entity as
	 * its ExpPNo.
	 */
	public void onClick(int dialogId, int keyBack, int index, Object obj) {
		switch (dialogId) {
		case dialogIdRepublic:
			if (keyBack == 1) {
				RepeatProcure entity = new RepeatProcure();
				entity.setExpPNo(mDataList.get(index).getPNo());
				Cancle(entity, index);
			}
			break;
		}
	}

}
