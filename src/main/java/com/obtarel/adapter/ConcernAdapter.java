/*
 * Turns a list of ConcernBean into grid cells. setDataList stores the list and the mode without
 * redrawing, so the caller calls notifyDataSetChanged afterwards. getView then decides, per
 * position, between a name cell and the toggle cell.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.javabean.ConcernBean;

import java.util.List;

/**
 * Grid of choosable names. A shortened list (isAll false) ends with a "更多" cell in place of its
 * last name; a full list of at least maxCount names ends with a "收起" cell. The caller treats that
 * last cell as the expand/collapse toggle. Chosen names are drawn on orange, the others on grey.
 */
public class ConcernAdapter extends BaseAdapter {

	private static final int CHOICE = 0xFFF0A030;
	private static final int NO_CHOICE = 0xFFF0F0F0;

	private Context context;
	/**
	 * Count at which a full list gains its collapse cell; it is only compared with getCount and
	 * never trims the list.
	 */
	private int maxCount;
	private List<ConcernBean> mDataList;
	/**
	 * True when mDataList holds every name; false when the last entry of a shortened list is drawn
	 * as the toggle instead of its name.
	 */
	private boolean isAll;

	public ConcernAdapter(Context context, int maxCount) {
		this.context = context;
		this.maxCount = maxCount;
	}

	public void setDataList(List<ConcernBean> list, boolean isAll) {
		this.mDataList = list;
		this.isAll = isAll;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_concern, parent, false);
		}
		LinearLayout llBack = (LinearLayout) convertView.findViewById(R.id.ll_back);
		TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
		ConcernBean bean = mDataList.get(position);
		// Example with maxCount 8: a short list of 8 shows names 0 to 6 and 更多 at 7; a full list
		// of 10 shows names 0 to 8 and 收起 at 9; a full list of 5 has no toggle and shows all five
		// names.
		if (position == getCount() - 1 && (!isAll || getCount() >= maxCount)) {
			txtName.setText(isAll ? "收起" : "更多");
			// Both branches set the text and the background, because a recycled cell may still
			// carry another row's orange; the toggle is grey even when its bean is chosen.
			llBack.setBackgroundColor(NO_CHOICE);
		} else {
			txtName.setText(bean.getName());
			llBack.setBackgroundColor(bean.isChoice() ? CHOICE : NO_CHOICE);
		}
		return convertView;
	}
}
