/*
 * Binds seller offers for one procurement, whose PNo is given at construction, into rows showing
 * price or a fixed label, description, seller name and a read-only rating. The contact area fills
 * a shared SaveCallRecord and starts a call. The buy button shows confirm dialog 100 and loads the
 * shared ConfirmWill with the PNo and the offer's ID. When the dialog reports button 1, Submit
 * posts that entity on a worker thread. The handler then dismisses the progress dialog and either
 * shows an alert or opens the success detail screen and finishes the host Activity. doRecord
 * separately posts the last call record.
 */
package com.obtarel.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.obtarel.javabean.AddStartUpTrace_Res;
import com.obtarel.javabean.ConfirmWill;
import com.obtarel.javabean.Message_Res;
import com.obtarel.javabean.SaveCallRecord;
import com.obtarel.listener.IOnDialogClickListener;
import com.obtarel.model.OfferList;
import com.obtarel.ui.PurchaseSuccessDetialActivity;
import com.obtarel.util.AlertDialogUtil;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.widget.MyRatingBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PurchasingDetialAdapter extends BaseAdapter implements
		IOnDialogClickListener {
	protected ArrayList<OfferList> mDataList;
	private ProgressDialog pDialog;
	private Gson gson = new Gson();
	/**
	 * Written and read only inside Submit's worker thread.
	 */
	private Message_Res result;
	/**
	 * One confirm entity shared by all rows; each buy tap overwrites its PNo and offer ID.
	 */
	private ConfirmWill entity = new ConfirmWill();
	/**
	 * Procurement number common to every offer in this list, used for both call records and
	 * purchases.
	 */
	private String PNo;
	private boolean hasCall = false;
	private SaveCallRecord mSaveCallRecord = new SaveCallRecord();

	public boolean ifHasCall() {
		return hasCall;
	}

	public void setDefalt() {
		this.hasCall = false;
	}

	class ViewHolder {
		TextView tvPrice;
		TextView tvOfferDesc;
		TextView tvOfferUserName;
		MyRatingBar rbSellerAvgStar;
		LinearLayout llContactSeller;
		Button btnBuy;
	}

	private LayoutInflater mInflater;
	private Context context;

	/**
	 * Stores the caller's list reference, so addFirst and addLast change that same list.
	 */
	public PurchasingDetialAdapter(Context context,
			ArrayList<OfferList> mDataList, String PNo) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;
		this.PNo = PNo;
	}

	/**
	 * Clearing and then inserting at index 0 replaces the contents with list.
	 */
	public void addFirst(List<OfferList> list) {
		mDataList.clear();
		mDataList.addAll(0, list);
	}

	public void addLast(List<OfferList> list) {
		mDataList.addAll(list);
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

	private String date;

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.layout_purchasing_detial_item,
					null);
			viewHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.tvPrice);
			viewHolder.tvOfferDesc = (TextView) convertView
					.findViewById(R.id.tvOfferDesc);
			viewHolder.tvOfferUserName = (TextView) convertView
					.findViewById(R.id.tvOfferUserName);
			viewHolder.rbSellerAvgStar = (MyRatingBar) convertView
					.findViewById(R.id.rbSellerAvgStar);
			viewHolder.llContactSeller = (LinearLayout) convertView
					.findViewById(R.id.llContactSeller);
			viewHolder.btnBuy = (Button) convertView.findViewById(R.id.btnBuy);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Offers of type 10 show a fixed label; others show price immediately followed by unit.
		if (mDataList.get(position).getOfferType() == 10) {
			viewHolder.tvPrice.setText("系统推荐：");
		} else {
			viewHolder.tvPrice.setText(mDataList.get(position).getPrice()
					+ mDataList.get(position).getUnit());
		}
		viewHolder.tvOfferDesc.setText(mDataList.get(position).getOfferDesc());
		viewHolder.tvOfferUserName.setText(mDataList.get(position)
				.getOfferUserName());
		viewHolder.rbSellerAvgStar.setRating(mDataList.get(position)
				.getSellerAvgStar());
		// Marks the rating as display-only so a touch cannot change it.
		viewHolder.rbSellerAvgStar.setIsIndicator(true);

		// Rebound on each bind so a recycled row acts on its current position.
		viewHolder.llContactSeller.setOnClickListener(new View.OnClickListener() { // 联系卖家
			@Override
			public void onClick(View arg0) {
				// 打电话的方法 传入当前用户 得到当前用户名 得到卖家用户名 offerId（未知） procurementNo 通话类型为1
				hasCall = true;
				date = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss")
						.format(new Date());
				mSaveCallRecord.setCallUserID(AppApplication.mUser.getID());
				mSaveCallRecord
						.setCallUserName(AppApplication.mUser.getUserName());
				mSaveCallRecord.setAnswerUserID(mDataList.get(position)
						.getOfferUserID());
				mSaveCallRecord.setAnswerUserName(mDataList.get(position)
						.getOfferUserName());
				// The offer ID is this row's item ID, while PNo is the adapter-wide value.
				mSaveCallRecord.setOfferID(mDataList.get(position).getID());
				mSaveCallRecord.setPNo(PNo);
				mSaveCallRecord.setCallType(1);
				mSaveCallRecord.setCallTime(date);
				// ACTION_CALL places the call directly rather than just opening the dialer.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + mDataList.get(position).getOfferUserName()));
				context.startActivity(intent);
			}
		});
		viewHolder.btnBuy.setOnClickListener(new View.OnClickListener() {// 购买

					@Override
					public void onClick(View arg0) {
						// 点击确认按钮弹出对话框
						DialogUtil.showDialog(context, "提示", "确定购买吗？", "确定", "取消",
								100, PurchasingDetialAdapter.this);
						// Filled after the dialog is shown, which is still before any button can
						// be pressed, because the dialog result arrives later through onClick.
						entity.setPNo(PNo);
						entity.setOfferID(mDataList.get(position).getID());
					}
				});

		return convertView;
	}

	/**
	 * Must equal the id passed to showDialog, 100, or the result is ignored.
	 */
	private static final int dialogIdExit = 100;

	@Override
	public void onClick(int dialogId, int keyBack, int index, Object object) {
		switch (dialogId) {
		case dialogIdExit:
			if (keyBack == 1) {
				Submit(entity);
			}
			break;
		}
	}

	/**
	 * The progress dialog is stored in pDialog so the handler can dismiss it once the worker
	 * reports back.
	 */
	public void Submit(final ConfirmWill cw_entity) {
		// Shown before the thread starts so it already exists when the handler dismisses it.
		pDialog = DialogUtil.showDialog(context, "提示", "正在提交......");
		Thread thread = new Thread() {
			public void run() {
				try {
					result = gson.fromJson(HttpUtil.doPost(cw_entity, Data.GetIP()
							+ "Procurement/ConfirmWill"), Message_Res.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					// A reply that cannot be parsed is treated like no reply and reported as a
					// network error.
					result = null;
				}
				Message m = new Message();
				Bundle bundle = new Bundle();
				// what 0 carries an error text under RESULT_CODE; what 1 also carries the PNo to
				// open.
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", context.getResources()
							.getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if (result.getIsSuccess().toLowerCase()
						.equals(Boolean.TRUE.toString().toLowerCase())) {
					// Reached when IsSuccess equals "true" ignoring case, so "True" or "TRUE" also
					// count.
					m.what = 1;
					bundle.putString("RESULT_CODE", result.getMessage());
					bundle.putString("PNo", cw_entity.getPNo());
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
	 * Created with no looper argument, so it runs on the thread that builds the adapter, letting
	 * dialogs and activity starts leave the worker thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				pDialog.dismiss();
				AlertDialogUtil.showDialog(context, "提示", msg.getData()
						.getString("RESULT_CODE").toString());
				break;
			// Opens the detail screen for the confirmed PNo and closes the host screen; context
			// must be an Activity for the cast.
			case 1:
				pDialog.dismiss();
				Intent intentComment = new Intent(context,
						PurchaseSuccessDetialActivity.class);
				intentComment
						.putExtra("PNo", msg.getData().getString("PNo").toString());
				context.startActivity(intentComment);
				((Activity) context).finish();
				break;
			}
		};
	};

	/**
	 * Posts the current mSaveCallRecord on a new thread; the parsed reply is discarded and errors
	 * are only printed, so the caller gets no outcome.
	 */
	public void doRecord() {
		Thread thread = new Thread() {
			public void run() {
				try {
					gson.fromJson(HttpUtil.doPost(mSaveCallRecord,
							Data.GetIP() + "CallRecord/SaveCallRecord"),
							AddStartUpTrace_Res.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
}
