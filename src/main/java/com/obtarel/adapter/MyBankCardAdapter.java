/*
 * Lists the user's bank cards, each row with a single-choice tick and a delete button. A row tap
 * stores its position in witchOneIsCheck, flags that card as checked, redraws the list and reports
 * the position to the optional IOnItemSelectListener. The delete button opens a confirm dialog
 * through DialogUtil, with this adapter as the callback and the row position as the index. On
 * confirmation, Cancle posts the delete request on a new thread and passes the outcome to handler.
 * handler runs on the thread that created the adapter and either shows the error or removes the
 * row and shifts the selection.
 */
package com.obtarel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.DelBankCard;
import com.obtarel.listener.IOnDialogClickListener;
import com.obtarel.model.BankCard;
import com.obtarel.model.ResultBase;
import com.obtarel.util.AlertDialogUtil;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class MyBankCardAdapter extends BaseAdapter implements IOnDialogClickListener {
	private List<BankCard> dataList;
	private ViewHolder Holder;
	private IOnItemSelectListener mItemSelectListener;
	private Context context;
	/**
	 * Index of the selected row, -1 when none is selected. A deletion keeps it on the same card;
	 * it is not adjusted when rows are replaced, so it can point at a different card afterwards.
	 */
	private int witchOneIsCheck = -1;
	private Dialog mDialog;

	private ResultBase result;
	private Gson gson = new Gson();
	private final static int dialogIdRepublic = 100;// 删除银行卡弹出框id

	public MyBankCardAdapter(Context mContext, List<BankCard> mDataList) {
		this.context = mContext;
		this.dataList = mDataList;
	}

	public void setItemListener(IOnItemSelectListener mlistener) {
		this.mItemSelectListener = mlistener;
	}

	/**
	 * Replaces the contents of the list given to the constructor in place, keeping the same list
	 * object, then redraws.
	 */
	public void Update(List<BankCard> data) {
		dataList.clear();
		dataList.addAll(0, data);
		notifyDataSetChanged();
	}

	public interface IOnItemSelectListener {
		public void onItemClick(int i);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_bank_card, null);

			Holder = new ViewHolder();
			Holder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
			Holder.tvBankName = (TextView) convertView.findViewById(R.id.tvBankName);
			Holder.tvCardNum = (TextView) convertView.findViewById(R.id.tvCardNum);
			Holder.ivIsCheck = (ImageView) convertView.findViewById(R.id.ivIsCheck);
			Holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);

			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}

		if (dataList.get(position) != null) {
			Holder.tvBankName.setText(dataList.get(position).getBankName());
			Holder.tvCardNum.setText(StringUtil.bankCardHiden(dataList.get(position).getCardNum()));

			// Rows other than the selected one have their card's check flag cleared as they are
			// drawn. The flag therefore follows the tick for rows that have been shown.
			if (position == witchOneIsCheck) {
				Holder.ivIsCheck.setBackground(context.getResources().getDrawable(R.drawable.dian));
			} else {
				dataList.get(position).setCheck(false);
				Holder.ivIsCheck.setBackground(context.getResources().getDrawable(R.drawable.yuan));
			}
			Holder.llItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					witchOneIsCheck = position;
					dataList.get(position).setCheck(true);
					notifyDataSetChanged();
					if (mItemSelectListener != null) {
						mItemSelectListener.onItemClick(position);
					}

				}
			});

			Holder.btnDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The row position travels through the dialog as its index and comes back in
					// onClick, which is how the right card is deleted.
					DialogUtil.showDialog(context, "提示", "确定删除吗？", "确定", "取消", position, dialogIdRepublic, MyBankCardAdapter.this);

				}
			});
		}

		return convertView;
	}

	public class ViewHolder {
		LinearLayout llItem;
		TextView tvBankName, tvCardNum;
		ImageView ivIsCheck;
		Button btnDelete;
	}

	@Override
	public void onClick(int dialogId, int status, final int index, Object object) {
		switch (dialogId) {
		case dialogIdRepublic:// 删除银行卡弹出框处理
			// Only status 1 starts a deletion, and any other status does nothing here. The request
			// carries the card's ID and the current user's ID.
			if (status == 1) {
				DelBankCard entity = new DelBankCard();
				entity.setId(dataList.get(index).getID());
				entity.setUserID(AppApplication.mUser.getID());
				Cancle(entity, index);
			}
			break;
		}
	}

	/**
	 * 删除银行卡接口的回调
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Both branches dismiss the loading dialog that Cancle stored in mDialog before
				// starting its thread.
				mDialog.dismiss();
				AlertDialogUtil.showDialog(context, "提示", msg.getData().getString("RESULT_CODE").toString());
				break;
			case 1:
				mDialog.dismiss();
				int index = msg.getData().getInt("INDEX");
				// A worked example of the selection shift, with card 3 ticked. Deleting card 1
				// moves the tick index to 2. Deleting card 3 sets it to -1 and reports -1 to the
				// listener. Deleting card 5 leaves it at 3.
				dataList.remove(index);
				// The tick stays on the chosen card; deleting the chosen card leaves none chosen.
				if (index < witchOneIsCheck) {
					witchOneIsCheck--;
				} else if (index == witchOneIsCheck) {
					witchOneIsCheck = -1;
					if (mItemSelectListener != null) {
						mItemSelectListener.onItemClick(-1);
					}
				}
				Toast.makeText(context, msg.getData().getString("RESULT_CODE").toString(), Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * 删除银行卡
	 */
	public void Cancle(final DelBankCard entity, final int index) {
		mDialog = DialogUtil.createLoadingDialog(context, "正在提交...", false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// Malformed JSON is turned into a null result. The handler reports a null
					// result with the network_error string.
					result = gson.fromJson(HttpUtil.doPost(entity, Data.GetIP() + "UserBankCard/DelBankCard"), ResultBase.class);
				} catch (JsonSyntaxException e) {
					result = null;
				}

				Message m = new Message();
				Bundle bundle = new Bundle();

				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", context.getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if (result.getIsSuccess()) {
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
		};

		thread.start();

	}

}
