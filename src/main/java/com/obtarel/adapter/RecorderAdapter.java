/*
 * Extends ArrayAdapter, which holds the list and answers getCount and getItem, so only getView is
 * written here. The layout passed to super is the same one inflated in getView.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.ui.FindGoodsVoiceListActivity.Recorder;

import java.util.List;

/**
 * Rows of recorded voice notes, each showing its length in whole seconds.
 */
public class RecorderAdapter extends ArrayAdapter<Recorder> {

	public RecorderAdapter(Context context, List<Recorder> datas) {
		super(context, R.layout.item_voice_layout, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_voice_layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.recorder_time)).setText(Math.round(getItem(position).getTime()) + "\"");
		return convertView;
	}
}
