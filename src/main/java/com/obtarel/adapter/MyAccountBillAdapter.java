/*
 * Feeds a list view with account ledger rows, one Bill per row, and reuses each row's views
 * through a ViewHolder stored in the row's tag. getView picks one of three layouts of text from
 * the bill's operation type: 2 is an order profit, 3 is a withdrawal, and any other value fills
 * the row with error text. The list passed to the constructor is held by reference, so clear,
 * addFirst, addLast and removeItem change the caller's list in place. Of these four, only clear
 * notifies the view.
 */
package com.obtarel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.model.Bill;
import com.obtarel.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户流水
 */
public class MyAccountBillAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	protected ArrayList<Bill> mDataList;

	public MyAccountBillAdapter(Context mContext, ArrayList<Bill> list) {
		mInflater = LayoutInflater.from(mContext);
		this.context = mContext;
		mDataList = list;
	}

	public void clear() {
		mDataList.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Replaces the whole content with the given items rather than prepending to it. The list is
	 * emptied first, so adding at index 0 keeps the same order as the given list. The view is not
	 * notified here.
	 */
	public void addFirst(List<Bill> list) {
		mDataList.clear();
		mDataList.addAll(0, list);
	}

	public void addLast(List<Bill> list) {
		mDataList.addAll(list);
	}

	public void removeItem(int position) {
		mDataList.remove(position);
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
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_my_account_bill, null);
			viewHolder.tvOpTypeName = (TextView) convertView.findViewById(R.id.tvOpTypeName);
			viewHolder.tvStateName = (TextView) convertView.findViewById(R.id.tvStateName);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			viewHolder.tvTemp = (TextView) convertView.findViewById(R.id.tvTemp);
			viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
			viewHolder.tvBank = (TextView) convertView.findViewById(R.id.tvBank);
			viewHolder.tvWithdrawNo = (TextView) convertView.findViewById(R.id.tvWithdrawNo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tvOpTypeName.setText(mDataList.get(position).getOpTypeName());
		viewHolder.tvStateName.setText(mDataList.get(position).getStateName());
		viewHolder.tvTime.setText(mDataList.get(position).getCreationTimeFormat());
		// Each branch sets the label, amount, colour, bank line visibility and number line. A
		// recycled row still carries the values of the bill it showed before, so every field must
		// be reset.
		if (mDataList.get(position).getOpType() == 2) {
			viewHolder.tvTemp.setText("订单利润");
			// Only positive profits get a plus sign: 12.5 shows as +12.5, while 0 or a negative
			// amount is shown as the plain number.
			if (mDataList.get(position).getMoney() > 0f) {
				viewHolder.tvMoney.setText("+" + mDataList.get(position).getMoney());
			}else {
				viewHolder.tvMoney.setText(String.valueOf(mDataList.get(position).getMoney()));
			}
			viewHolder.tvMoney.setTextColor(context.getResources().getColor(R.color.red));
			viewHolder.tvBank.setVisibility(View.GONE);
			viewHolder.tvBank.setText("");
			viewHolder.tvWithdrawNo.setText("订单号：" + mDataList.get(position).getOrderNO());
		} else if (mDataList.get(position).getOpType() == 3) {
			viewHolder.tvTemp.setText("提现");
			// The minus is put in front of the stored amount without checking its sign. A stored
			// 50 shows as a minus followed by the printed number.
			viewHolder.tvMoney.setText("-" + mDataList.get(position).getMoney());
			viewHolder.tvMoney.setTextColor(context.getResources().getColor(R.color.font_gray));

			viewHolder.tvBank.setVisibility(View.VISIBLE);
			// The bank line joins the bank name, the card number passed through
			// StringUtil.bankCardHiden, and the name field, separated by vertical bars.
			viewHolder.tvBank.setText(mDataList.get(position).getBankName() + "|" + StringUtil.bankCardHiden(mDataList.get(position).getCardNum()) + "|" + mDataList.get(position).getName());
			viewHolder.tvWithdrawNo.setText("流水号：" + mDataList.get(position).getWithdrawNo());
		} else {
			viewHolder.tvTemp.setText("分类出错");
			viewHolder.tvMoney.setText("分类出错导致金额出错");
			viewHolder.tvMoney.setTextColor(context.getResources().getColor(R.color.font_gray));
			viewHolder.tvBank.setVisibility(View.GONE);
			viewHolder.tvBank.setText("");
			viewHolder.tvWithdrawNo.setText("");
		}
 
		return convertView;
	}

	class ViewHolder {
		TextView tvOpTypeName, tvStateName, tvTime, tvTemp, tvMoney, tvBank, tvWithdrawNo;
	}

}
