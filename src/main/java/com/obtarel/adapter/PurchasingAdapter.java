/*
 * Shows a buyer's procurement requests as list rows and runs the network actions those rows start.
 * getView fills each row with the request's fields and up to two offers, and wires click listeners
 * for calling a seller, buying, cancelling and opening details. Buy and cancel first show a
 * confirm dialog whose answer comes back through onClick, which starts Submit or Cancle. Each of
 * these posts on a worker thread and sends a Message to handler, which dismisses the progress
 * dialog and updates the UI. Contact clicks fill mSaveCallRecord and set hasCall, so a caller can
 * check ifHasCall, send the record with doRecord and reset with setDefalt.
 */
package com.obtarel.adapter;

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
import com.obtarel.javabean.CancelProcurement;
import com.obtarel.javabean.ConfirmWill;
import com.obtarel.javabean.SaveCallRecord;
import com.obtarel.listener.IOnDialogClickListener;
import com.obtarel.model.PurchasingList;
import com.obtarel.model.ResultBase;
import com.obtarel.ui.PurchaseSuccessDetialActivity;
import com.obtarel.ui.PurchasingDetialActivity;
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

/**
 * 采购Adapter
 */
public class PurchasingAdapter extends BaseAdapter implements
		IOnDialogClickListener {
	private Context context; // 运行上下文
	private LayoutInflater mInflater; // 视图容器
	/**
	 * This is the same list object passed to the constructor, not a copy, so every later clear,
	 * add and remove also changes the caller's list.
	 */
	protected ArrayList<PurchasingList> mDataList; // 采购数据集合

	/**
	 * Holds only the most recently shown progress dialog; handler dismisses whatever this points
	 * to when a reply arrives.
	 */
	private ProgressDialog pDialog;
	private Gson gson = new Gson();
	/**
	 * Written by the Submit and Cancle worker threads and read right after parsing to choose the
	 * Message sent to handler.
	 */
	private ResultBase result;
	/**
	 * Shared by both buy buttons in every row: a buy click fills it and the buy confirmation later
	 * submits it, so it always holds the offer that was clicked last.
	 */
	private ConfirmWill entity = new ConfirmWill();
	/**
	 * These two ids let onClick tell a purchase confirmation from a cancel confirmation, since
	 * both dialogs report to this same listener.
	 */
	private static final int dialogIdBuy = 100;
	private static final int dialogIdCancle = 200;
	/**
	 * Set to true by either contact listener and cleared only by setDefalt.
	 */
	private boolean hasCall = false;
	/**
	 * One call record reused for every contact click; each click overwrites all of its fields, and
	 * doRecord posts whatever it last held.
	 */
	private SaveCallRecord mSaveCallRecord = new SaveCallRecord();
	private String date;
	
	public boolean ifHasCall(){return hasCall;}
	
	public void setDefalt(){hasCall = false;}
	
	
	// 视图构造器
	public PurchasingAdapter(Context context, ArrayList<PurchasingList> list) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mDataList = list;
	}

	/**
	 * Refills the existing list in place instead of replacing it; if data is null the list is left
	 * empty, and if data is the same object as mDataList the clear empties it before the copy.
	 */
	public void setDataList(ArrayList<PurchasingList> data) {
		if (mDataList == null) {
			mDataList = new ArrayList<PurchasingList>();
		} else {
			mDataList.clear();
		}
		if (data != null)
			mDataList.addAll(data);
	}

	/**
	 * Clearing first means this replaces all rows with list rather than putting it in front of the
	 * current rows.
	 */
	public void addFirst(List<PurchasingList> list) {
		mDataList.clear();
		mDataList.addAll(0, list);
	}

	public void addLast(List<PurchasingList> list) {
		mDataList.addAll(list);
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list; the cancel-success path in
	 * handler uses the index that was captured when the dialog opened.
	 */
	public void removeItem(int position) {
		mDataList.remove(position);
	}

	// 适配器中数据集中数据的个数
	public int getCount() {
		return mDataList.size();
	}

	// 获取适配器中数据集中按照一定的位置的数据
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	// 获取在列表中 行的ID
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot be used to tell rows apart.
		return 0;
	}

	// 功能: 获得每一行的Item的View的
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its views looked up only once, then cached in a ViewHolder
		// tag; recycled rows reuse that holder and are refilled below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_purchasing_list_item, null);
			viewHolder.tvMaterialAndSurface=(TextView)convertView.findViewById(R.id.tvMaterialAndSurface);
			viewHolder.ExpDateFormat=(TextView)convertView.findViewById(R.id.ExpDateFormat);
			viewHolder.tvOtherDemand=(TextView)convertView.findViewById(R.id.tvOtherDemand);
			viewHolder.tvOfferCount=(TextView)convertView.findViewById(R.id.tvOfferCount);
			viewHolder.tvRecommendCountAndIgnoreCount=(TextView)convertView.findViewById(R.id.tvRecommendCountAndIgnoreCount);
			viewHolder.tvPrice1=(TextView)convertView.findViewById(R.id.tvPrice1);
			viewHolder.tvOfferDesc1=(TextView)convertView.findViewById(R.id.tvOfferDesc1);
			viewHolder.tvOfferUserName1=(TextView)convertView.findViewById(R.id.tvOfferUserName1);
			viewHolder.tvPrice2=(TextView)convertView.findViewById(R.id.tvPrice2);
			viewHolder.tvOfferDesc2=(TextView)convertView.findViewById(R.id.tvOfferDesc2);
			viewHolder.tvOfferUserName2=(TextView)convertView.findViewById(R.id.tvOfferUserName2);
			viewHolder.llContactSeller1=(LinearLayout)convertView.findViewById(R.id.llContactSeller1);
			viewHolder.llQuoteFrist=(LinearLayout)convertView.findViewById(R.id.llQuoteFrist);
			viewHolder.llQuoteSecond=(LinearLayout)convertView.findViewById(R.id.llQuoteSecond);
			viewHolder.llContactSeller2=(LinearLayout)convertView.findViewById(R.id.llContactSeller2);
			viewHolder.llMore=(LinearLayout)convertView.findViewById(R.id.llMore);
			viewHolder.btnBuy1=(Button)convertView.findViewById(R.id.btnBuy1);
			viewHolder.btnBuy2=(Button)convertView.findViewById(R.id.btnBuy2);
			viewHolder.btnCancle=(Button)convertView.findViewById(R.id.btnCancle);
			viewHolder.rbSellerAvgStar1 = (MyRatingBar)convertView.findViewById(R.id.rbSellerAvgStar1);
			viewHolder.rbSellerAvgStar2 = (MyRatingBar)convertView.findViewById(R.id.rbSellerAvgStar2);
			viewHolder.tvThickness = (TextView)convertView.findViewById(R.id.tvThickness);
			viewHolder.tvWidth = (TextView)convertView.findViewById(R.id.tvWidth);
			viewHolder.tvFactory = (TextView)convertView.findViewById(R.id.tvFactory);
			viewHolder.tvEdge = (TextView)convertView.findViewById(R.id.tvEdge);
			viewHolder.tvMore = (TextView)convertView.findViewById(R.id.tvMore);
			convertView.setTag(viewHolder);
		} else{
			viewHolder=(ViewHolder)convertView.getTag();
			}

		viewHolder.tvMaterialAndSurface.setText(new StringBuilder()
				.append(mDataList.get(position).getProcurement().getMaterial())
				.append("/")
				.append(mDataList.get(position).getProcurement().getSurface())
				.toString());
		
		viewHolder.ExpDateFormat.setText(mDataList.get(position).getProcurement().getExpDateFormat()+"到期");
		// An end value of 0 hides the range; for example start 1 and end 3 show "1-3", while start
		// 1 and end 0 show an empty text.
		if(mDataList.get(position).getProcurement().getThicknessEnd()==0){
			viewHolder.tvThickness.setText("");
		}else{
		viewHolder.tvThickness.setText(new StringBuilder()
		.append(String.valueOf(mDataList.get(position).getProcurement().getThicknessStart()))
		.append("-")
		.append(String.valueOf(mDataList.get(position).getProcurement().getThicknessEnd()))
		.toString());
		}
		if(mDataList.get(position).getProcurement().getWidthEnd()==0){
			viewHolder.tvWidth.setText("");
		}else{
		viewHolder.tvWidth.setText(new StringBuilder()
		.append(String.valueOf(mDataList.get(position).getProcurement().getWidthStart()))
		.append("-")
		.append(String.valueOf(mDataList.get(position).getProcurement().getWidthEnd()))
		.toString());
		}
		viewHolder.tvFactory.setText(mDataList.get(position).getProcurement().getFactory());
		viewHolder.tvEdge.setText(mDataList.get(position).getProcurement().getEdge());
		viewHolder.tvOtherDemand.setText(mDataList.get(position).getProcurement().getOtherDemand());
		viewHolder.tvOfferCount.setText("已经报"+mDataList.get(position).getProcurement().getOfferCount()+"家");
		viewHolder.tvRecommendCountAndIgnoreCount.setText("已推荐"+mDataList.get(position).getProcurement().getRecommendCount()+"家，已忽略"+mDataList.get(position).getProcurement().getIgnoreCount() + "家");
		// An empty offer list shows the no-offers text; otherwise the link to more offers is
		// shown.
		if(mDataList.get(position).getOfferList().size()==0){
			viewHolder.tvMore.setText("当前还没有卖家报价");
		}else{
			viewHolder.tvMore.setText("查看更多报价>>");
		}
		
		// Only the first two offers are shown: one offer hides the second block, and none hides
		// both. Listeners are attached only inside this branch, so a recycled row with no offers
		// keeps earlier listeners on its hidden views.
		if (mDataList.get(position).getOfferList().size() > 0) {
			viewHolder.llQuoteFrist.setVisibility(View.VISIBLE);
			/**
			 * 报价类型10：系统推荐
			 */
			if (mDataList.get(position).getOfferList().get(0).getOfferType() == 10) {
				viewHolder.tvPrice1.setText("系统推荐：");
			}else{
				viewHolder.tvPrice1.setText("报价："+mDataList.get(position).getOfferList().get(0).getPrice()
						+ mDataList.get(position).getOfferList().get(0).getUnit());
			}
			viewHolder.tvOfferDesc1.setText(mDataList.get(position).getOfferList().get(0).getOfferDesc());
			viewHolder.tvOfferUserName1.setText(mDataList.get(position).getOfferList().get(0).getOfferUserName());
			viewHolder.rbSellerAvgStar1.setRating(mDataList.get(position).getOfferList().get(0).getSellerAvgStar());
			viewHolder.rbSellerAvgStar1.setIsIndicator(true);
			viewHolder.llContactSeller1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The record is filled from the logged-in user and this row's first
							// offer, then the dialer opens; nothing is sent here, that happens
							// only in doRecord.
							hasCall = true;
							// Timestamp pattern with four spaces between the date part and the
							// time part.
							date = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss").format(new Date());
							mSaveCallRecord.setCallUserID(AppApplication.mUser.getID());
							mSaveCallRecord.setCallUserName(AppApplication.mUser.getUserName());
							mSaveCallRecord.setAnswerUserID(mDataList.get(position).getOfferList().get(0).getOfferUserID());
							mSaveCallRecord.setAnswerUserName(mDataList.get(position).getOfferList().get(0).getOfferUserName());
							mSaveCallRecord.setOfferID(mDataList.get(position).getOfferList().get(0).getID());
							mSaveCallRecord.setPNo(mDataList.get(position).getProcurement().getPNo());
							mSaveCallRecord.setCallType(1);
							mSaveCallRecord.setCallTime(date);
							
							// ACTION_DIAL opens the dialer with the tel: URI filled in, and the
							// user must still start the call; the number part is the offer's
							// getOfferUserName value.
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
												+ mDataList.get(position).getOfferList().get(0).getOfferUserName()));
							context.startActivity(intent);
						}
					});
				viewHolder.btnBuy1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// The entity is filled in this same click, and the confirmation is
								// handled later through onClick with dialogIdBuy, which submits
								// it.
								DialogUtil.showDialog(context, "提示","确定购买吗？", "确定", "取消",dialogIdBuy, PurchasingAdapter.this);
								entity.setPNo(mDataList.get(position).getProcurement().getPNo());
								entity.setOfferID(mDataList.get(position).getOfferList().get(0).getID());
							}
						});

			if (mDataList.get(position).getOfferList().size() == 1) {
				viewHolder.llQuoteSecond.setVisibility(View.GONE);
			} else {
				viewHolder.llQuoteSecond.setVisibility(View.VISIBLE);
				if (mDataList.get(position).getOfferList().get(1).getOfferType() == 10) {
					viewHolder.tvPrice2.setText("系统推荐：");
				} else {
					viewHolder.tvPrice2.setText("报价："
							+ mDataList.get(position).getOfferList().get(1).getPrice()
							+ mDataList.get(position).getOfferList().get(1).getUnit());
				}
				viewHolder.tvOfferDesc2.setText(mDataList.get(position).getOfferList().get(1).getOfferDesc());
				viewHolder.tvOfferUserName2.setText(mDataList.get(position).getOfferList().get(1).getOfferUserName());
				viewHolder.rbSellerAvgStar2.setRating(mDataList.get(position).getOfferList().get(1).getSellerAvgStar());
				viewHolder.rbSellerAvgStar2.setIsIndicator(true);
				viewHolder.llContactSeller2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						hasCall = true;
						date = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss").format(new Date());
						mSaveCallRecord.setCallUserID(AppApplication.mUser.getID());
						mSaveCallRecord.setCallUserName(AppApplication.mUser.getUserName());
						mSaveCallRecord.setAnswerUserID(mDataList.get(position).getOfferList().get(1).getOfferUserID());
						mSaveCallRecord.setAnswerUserName(mDataList.get(position).getOfferList().get(1).getOfferUserName());
						mSaveCallRecord.setOfferID(mDataList.get(position).getOfferList().get(1).getID());
						mSaveCallRecord.setPNo(mDataList.get(position).getProcurement().getPNo());
						mSaveCallRecord.setCallType(1);
						mSaveCallRecord.setCallTime(date);
						
						// ACTION_CALL starts the call right away and needs the CALL_PHONE
						// permission; the tel: URI again uses the offer's getOfferUserName value.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
											+ mDataList.get(position).getOfferList().get(1).getOfferUserName()));
						context.startActivity(intent);
					}
				});
				viewHolder.btnBuy2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						DialogUtil.showDialog(context, "提示","确定购买吗？", "确定", "取消",dialogIdBuy, PurchasingAdapter.this);
						entity.setPNo(mDataList.get(position).getProcurement().getPNo());
						entity.setOfferID(mDataList.get(position).getOfferList().get(1).getID());
					}
				});
			}
		} else {
			viewHolder.llQuoteFrist.setVisibility(View.GONE);
			viewHolder.llQuoteSecond.setVisibility(View.GONE);
		}

		viewHolder.btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This overload also passes the row position, which comes back as index in onClick
				// and selects the request to cancel.
				DialogUtil.showDialog(context, "提示","确定撤单吗？", "确定", "取消",position, dialogIdCancle,PurchasingAdapter.this);
			}
		});

		// 打开采购详情
		viewHolder.llMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intentComment = new Intent(context, PurchasingDetialActivity.class);
				intentComment.putExtra("MaterialAndSurface", new StringBuilder()
						.append(mDataList.get(position).getProcurement().getMaterial())
						.append("/")
						.append(mDataList.get(position).getProcurement().getSurface())
						.toString());
				intentComment.putExtra("DateFormat", mDataList.get(position).getProcurement().getExpDateFormat()+"到期");
				intentComment.putExtra("OtherDemand", mDataList.get(position).getProcurement().getOtherDemand());
				intentComment.putExtra("OfferCount", "已经报"+mDataList.get(position).getProcurement().getOfferCount()+"家");
				intentComment.putExtra("RecommendCountAndIgnoreCount", "已推荐"+mDataList.get(position).getProcurement().getRecommendCount()+"家，已忽略"+mDataList.get(position).getProcurement().getIgnoreCount() + "家");
				intentComment.putExtra("PNo", mDataList.get(position).getProcurement().getPNo());
				// Unlike the row, the detail always gets the range with " mm"; for example start 1
				// and end 0 gives "1-0 mm" here while the row shows nothing.
				intentComment.putExtra("Thickness", new StringBuilder()
						.append(String.valueOf(mDataList.get(position).getProcurement().getThicknessStart()))
						.append("-")
						.append(String.valueOf(mDataList.get(position).getProcurement().getThicknessEnd()))
						.append(" mm")
						.toString());
				intentComment.putExtra("Width", new StringBuilder()
						.append(String.valueOf(mDataList.get(position).getProcurement().getWidthStart()))
						.append("-")
						.append(String.valueOf(mDataList.get(position).getProcurement().getWidthEnd()))
						.append(" mm")
						.toString());
				intentComment.putExtra("Factory", mDataList.get(position).getProcurement().getFactory());
				intentComment.putExtra("Edge", mDataList.get(position).getProcurement().getEdge());
				context.startActivity(intentComment);
			}
		});
		return convertView;
	}

	
	/**
	 * 观察者接口的实现
	 */
	public void onClick(int dialogId, int keyBack, int index, Object object) {
		// A keyBack of 1 means the positive answer; any other answer, or an unknown dialogId, does
		// nothing.
		switch (dialogId) {
			case dialogIdBuy:
			if (keyBack == 1) {
		    	// Submits the shared entity, so this buys the offer whose buy button was clicked
		    	// last.
		    	Submit(entity);

			}
				break;
			case dialogIdCancle:
				if(keyBack == 1){
					CancelProcurement cp_entity = new CancelProcurement();
					// Reads the request number with the index saved when the dialog opened, so
					// rows removed in the meantime can shift which request this names.
					cp_entity.setPNo(mDataList.get(index).getProcurement().getPNo());
					cp_entity.setUserID(AppApplication.mUser.getID());
					Cancle(cp_entity,index);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Shows a progress dialog, then posts the confirmation on a new thread. A reply that is null
	 * or not valid JSON leaves result null and reports a network error as message 0. A success
	 * sends message 1 with the PNo, and a server refusal sends message 0 with the server's text.
	 */
	public void Submit(final ConfirmWill cw_entity) {
		pDialog = DialogUtil.showDialog(context, "提示", "正在提交......");// 显示进度对话框窗口

		Thread thread = new Thread() {
			public void run() {
				String strResult = HttpUtil.doPost(cw_entity, Data.GetIP()
						+ "Procurement/ConfirmWill");
				try {
					// Gson returns null for a null input string, which is then handled the same
					// way as a JSON syntax error.
					result = gson.fromJson(strResult, ResultBase.class);
				} catch (JsonSyntaxException e) {
					result = null;
				}

				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",context.getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if (result.getIsSuccess()) {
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
	 * Works like Submit against the cancel endpoint, but a success sends message 2 with the row
	 * index, so handler can remove that row.
	 */
	public void Cancle(final CancelProcurement cp_entity,final int index) {
		pDialog = DialogUtil.showDialog(context, "提示", "正在提交......");// 显示进度对话框窗口

		Thread thread = new Thread() {
			public void run() {
				String strResult = HttpUtil.doPost(cp_entity, Data.GetIP()
						+ "Procurement/CancelProcurement");
				try {
					result = gson.fromJson(strResult, ResultBase.class);
				} catch (JsonSyntaxException e) {
					result = null;
				}

				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",context.getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if (result.getIsSuccess()) {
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
	 * Caches one row's child views so recycled rows skip findViewById; getView fills all of them
	 * once and reuses them from the view tag.
	 */
	static class ViewHolder {
		TextView tvMaterialAndSurface;
		TextView ExpDateFormat;
		TextView tvOtherDemand;
		TextView tvOfferCount;
		TextView tvRecommendCountAndIgnoreCount;
		TextView tvPrice1;
		TextView tvOfferDesc1;
		TextView tvOfferUserName1;
		TextView tvPrice2;
		TextView tvOfferDesc2;	
		TextView tvOfferUserName2;
		
		LinearLayout llQuoteFrist;
		LinearLayout llContactSeller1;
		LinearLayout llQuoteSecond;
		LinearLayout llContactSeller2;
		LinearLayout llMore;
		Button btnBuy1;
		Button btnBuy2;
		Button btnCancle;
		MyRatingBar rbSellerAvgStar1;
		MyRatingBar rbSellerAvgStar2;
		TextView tvThickness;
		TextView tvWidth;
		TextView tvFactory;
		TextView tvEdge;
		TextView tvMore;
	}
	
	/**
	 * Posts the current mSaveCallRecord on a new thread. The parsed reply is thrown away and any
	 * exception is only printed, so neither success nor failure reaches the UI or resets hasCall.
	 */
	public void doRecord() {
		Thread thread = new Thread() {// 子线程

			@Override
			public void run() {

				try {
					String strResult = HttpUtil.doPost(mSaveCallRecord, Data.GetIP()+"CallRecord/SaveCallRecord");
					
					gson.fromJson(strResult, AddStartUpTrace_Res.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}
	
	/**
	 * The no-arg Handler is bound to the Looper of the thread that builds the adapter, so
	 * handleMessage runs there instead of on the worker threads. Message 0 shows the error or
	 * server text, 1 opens the purchase success screen for the PNo, and 2 removes the cancelled
	 * row.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Every case dismisses pDialog first, so a message must only come after Submit or
				// Cancle has set it.
				pDialog.dismiss();
				AlertDialogUtil.showDialog(context, "提示", msg.getData().getString("RESULT_CODE").toString());
				break;
			case 1:
				pDialog.dismiss();
				Intent intentComment = new Intent(context,PurchaseSuccessDetialActivity.class);
				intentComment.putExtra("PNo", msg.getData().getString("PNo").toString());
				context.startActivity(intentComment);
				break;
			case 2:
				pDialog.dismiss();
				// The row is removed before notifyDataSetChanged, so the list redraws without it;
				// the index is the position captured when the cancel dialog was opened.
				removeItem(msg.getData().getInt("INDEX"));
				AlertDialogUtil.showDialog(context, "提示", msg.getData().getString("RESULT_CODE").toString());
				notifyDataSetChanged();
				break;
			}
		}
	};


}
