/*
 * Binds a list of Procurement records into list rows, reusing inflated rows through a ViewHolder
 * kept in each row's tag. Each row shows material and surface, demand, company, offer user,
 * thickness and width ranges, factory and edge. Tapping a row opens the success detail screen for
 * that record's PNo. Tapping its contact button fills a shared SaveCallRecord, sets hasCall and
 * opens the dialer. The record is only sent when the caller later invokes doRecord, and ifHasCall
 * and setDefalt let the caller read and reset the flag around that.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.obtarel.javabean.SaveCallRecord;
import com.obtarel.model.Procurement;
import com.obtarel.ui.PurchaseSuccessDetialActivity;
import com.obtarel.util.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PurchaseSuccessAdapter extends BaseAdapter {
	protected ArrayList<Procurement> mDataList;
	/**
	 * One record instance is reused by every row's contact button, and each tap overwrites every
	 * field, so doRecord posts whichever row was tapped last.
	 */
	private SaveCallRecord mSaveCallRecord = new SaveCallRecord();
	/**
	 * Set by a contact tap and cleared only by setDefalt; this class only exposes it and never
	 * acts on it.
	 */
	private boolean hasCall = false;

	public boolean ifHasCall() {
		return hasCall;
	}

	public void setDefalt() {
		this.hasCall = false;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder {
		TextView tvMaterialAndSurface;
		TextView tvOtherDemand;
		TextView tvCompanyName;
		TextView tvOfferUserName;
		TextView tvThickness;
		TextView tvWidth;
		TextView tvFactory;
		TextView tvEdge;
		LinearLayout llItem;
		Button btnContact;
	}

	/**
	 * Keeps the same list object once it exists and replaces its contents; null data leaves an
	 * empty list rather than null.
	 */
	public void setDataList(ArrayList<Procurement> data) {
		if (mDataList == null) {
			mDataList = new ArrayList<Procurement>();
		} else {
			mDataList.clear();
		}

		if (data != null) {
			mDataList.addAll(data);
		}
	}

	private LayoutInflater mInflater;
	private Context context;

	public PurchaseSuccessAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the caller's list reference itself, so addFirst and addLast change that same list.
	 */
	public PurchaseSuccessAdapter(Context context,
			ArrayList<Procurement> mDataList) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = mDataList;
	}

	/**
	 * Clearing and then inserting at index 0 replaces the contents with list; mDataList must
	 * already be set.
	 */
	public void addFirst(List<Procurement> list) {
		mDataList.clear();
		mDataList.addAll(0, list);
	}

	/**
	 * Appends after the current items; mDataList must already be set.
	 */
	public void addLast(List<Procurement> list) {
		mDataList.addAll(list);
	}

	/**
	 * Needs mDataList set, by the two-argument constructor or setDataList, before the list view
	 * asks for a count.
	 */
	public int getCount() {
		return mDataList.size();
	}

	public Object getItem(int position) {
		return mDataList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Timestamp of the latest contact tap, shared by all rows.
	 */
	private String date;

	private Gson gson = new Gson();

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Inflates only when the list view has no recycled row to hand back; otherwise the holder
		// is recovered from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = mInflater.inflate(
					R.layout.layout_purchase_success_list_item, null);
			viewHolder.tvMaterialAndSurface = (TextView) convertView
					.findViewById(R.id.tvMaterialAndSurface);
			viewHolder.tvOtherDemand = (TextView) convertView
					.findViewById(R.id.tvOtherDemand);
			viewHolder.tvCompanyName = (TextView) convertView
					.findViewById(R.id.tvCompanyName);
			viewHolder.tvOfferUserName = (TextView) convertView
					.findViewById(R.id.tvOfferUserName);
			viewHolder.tvThickness = (TextView) convertView
					.findViewById(R.id.tvThickness);
			viewHolder.tvWidth = (TextView) convertView
					.findViewById(R.id.tvWidth);
			viewHolder.tvFactory = (TextView) convertView
					.findViewById(R.id.tvFactory);
			viewHolder.tvEdge = (TextView) convertView.findViewById(R.id.tvEdge);
			viewHolder.llItem = (LinearLayout) convertView
					.findViewById(R.id.llItem);
			viewHolder.btnContact = (Button) convertView
					.findViewById(R.id.btnContact);

			// Storing the holder on the view is what lets the else branch find it on reuse.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on every bind because a recycled row still shows the previous item's
		// text; material A and surface B display as A/B.
		viewHolder.tvMaterialAndSurface.setText(mDataList.get(position)
				.getMaterial().toString()
				+ "/"
				+ mDataList.get(position).getSurface().toString());
		viewHolder.tvOtherDemand.setText(mDataList.get(position)
				.getOtherDemand());
		viewHolder.tvCompanyName.setText(mDataList.get(position)
				.getCompanyName().toString());
		viewHolder.tvOfferUserName.setText(mDataList.get(position)
				.getOfferUserName().toString());
		// An end value of 0 blanks the field; any other end shows start and end joined by a dash.
		if (mDataList.get(position).getThicknessEnd() == 0) {
			viewHolder.tvThickness.setText("");
		} else {
			viewHolder.tvThickness.setText(mDataList.get(position)
					.getThicknessStart()
					+ "-"
					+ String.valueOf(mDataList.get(position).getThicknessEnd()));
		}
		if (mDataList.get(position).getWidthEnd() == 0) {
			viewHolder.tvWidth.setText("");
		} else {
			viewHolder.tvWidth.setText(mDataList.get(position).getWidthStart()
					+ "-"
					+ String.valueOf(mDataList.get(position).getWidthEnd()));
		}

		viewHolder.tvFactory.setText(mDataList.get(position).getFactory());
		viewHolder.tvEdge.setText(mDataList.get(position).getEdge());

		// Listeners are reattached on each bind so a recycled row acts on its current position,
		// captured as final.
		viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intentComment = new Intent(context,
						PurchaseSuccessDetialActivity.class);
				// The detail screen receives the record under the "PNo" extra.
				intentComment.putExtra("PNo", mDataList.get(position).getPNo());
				context.startActivity(intentComment);
			}
		});
		viewHolder.btnContact.setOnClickListener(new View.OnClickListener() {// 联系卖家
					@Override
					public void onClick(View arg0) {
						// Lets the host learn through ifHasCall that a contact was started.
						hasCall = true;
						// Date and time are separated by four spaces in the stored call time.
						date = new SimpleDateFormat(
								"yyyy-MM-dd    HH:mm:ss").format(new Date());
						mSaveCallRecord.setCallUserID(AppApplication.mUser
								.getID());
						mSaveCallRecord.setCallUserName(AppApplication.mUser
								.getUserName());
						mSaveCallRecord.setAnswerUserID(mDataList.get(position)
								.getOfferUserID());
						mSaveCallRecord.setAnswerUserName(mDataList.get(
								position).getOfferUserName());
						mSaveCallRecord.setOfferID(mDataList.get(position)
								.getOfferID());
						mSaveCallRecord
								.setPNo(mDataList.get(position).getPNo());
						mSaveCallRecord.setCallType(1);
						mSaveCallRecord.setCallTime(date);
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still places the call.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:"
										+ mDataList.get(position)
												.getOfferUserName()));
						context.startActivity(intent);
					}
				});
		return convertView;
	}

	/**
	 * Posts the current mSaveCallRecord on a new thread; the parsed reply is discarded and any
	 * exception is printed and swallowed, so the caller gets no outcome. Calling it before any
	 * contact tap posts a record with unset fields.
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
