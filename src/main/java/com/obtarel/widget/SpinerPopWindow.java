/*
 * Wraps a ListView backed by a SpinerAdapter in a focusable PopupWindow with a white background.
 * The caller sets the item listener and calls refreshData with the rows and a type, then shows the
 * window. A row click dismisses the window and then calls the listener with the row position and
 * that type.
 */
package com.obtarel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obtarel.R;
import com.obtarel.adapter.SpinerAdapter;

import java.util.List;

/**
 * Drop-down list shown under a view. Choosing a row closes it and reports the row and the type
 * given with the list to the item listener.
 */
public class SpinerPopWindow<T> extends PopupWindow implements AdapterView.OnItemClickListener {
	private SpinerAdapter<T> mAdapter;
	private SpinerAdapter.IOnItemSelectListener mItemSelectListener;
	private ListView mListView;
	private int mType;

	public SpinerPopWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the list gets key and touch input while the window is shown.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mListView = (ListView) view.findViewById(R.id.listview);
		mAdapter = new SpinerAdapter<T>(context);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	public void setItemListener(SpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	/**
	 * Shows the list opened at selIndex; type is handed back with each choice.
	 */
	public void refreshData(List<T> list, int selIndex, int type) {
		// Stored on each refresh, so one window can serve several fields and the listener can tell
		// them apart by the type handed back.
		mType = type;
		mAdapter.refreshData(list);
		mListView.setSelection(selIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Dismissed on every click, even when no listener is set.
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos, mType);
		}
	}
}
