/*
 * Shows a list of strings, one item_title row each, and highlights the entry equal to the current
 * text in the title-bar colour while every other entry is drawn in grey. The list is kept by
 * reference, not copied. setCurentText only changes which text is matched, so the caller must
 * refresh the list to repaint the rows.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtarel.R;

import java.util.List;

public class TypeAdapter extends BaseAdapter {

	private Context context;
	private List<String> data_list;
	private ViewHolder Holder;
	private String curentText;
	
	public TypeAdapter(Context cont,List<String> list,String text){
		this.context = cont;
		this.data_list = list;
		this.curentText = text;
	}
	@Override
	public int getCount() {
		return data_list.size();
	}

	@Override
	public Object getItem(int position) {
		return data_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_title, null);
			Holder = new ViewHolder();
			Holder.tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
			convertView.setTag(Holder);
		}else{
			Holder = (ViewHolder)convertView.getTag();
		}
		
		if(data_list.get(position) != null){
			Holder.tvTitle.setText(data_list.get(position));
			// The comparison uses the text just set on the view, so it is an exact, case-sensitive
			// match against curentText.
			if(Holder.tvTitle.getText().toString().equals(curentText)){
				Holder.tvTitle.setTextColor(context.getResources().getColor(R.color.title_bar_color));
			}else{
				Holder.tvTitle.setTextColor(context.getResources().getColor(R.color.font_gray));
			}
		}
		
		return convertView;
	}
	
	/**
	 * Stores the new text but does not refresh; rows repaint only on the next getView.
	 */
	public void setCurentText(String text){
		curentText = text;
	}

}
