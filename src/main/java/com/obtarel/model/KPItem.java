/*
 * Builds a list row from a KPSearchModel: a name label plus a checkbox. Changes to the checkbox
 * are forwarded to an onSeacheItemCheckedListener and written back into the model. The row can be
 * reused by swapping its model with setSearchModel, and setSelected drives the checkbox through
 * the same change path.
 */
package com.obtarel.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;

/**
 * 可选性item
 * 
 */
public class KPItem extends LinearLayout implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private TextView ivName;
	private CheckBox cbSelect;

	private KPSearchModel searchModel;
	private onSeacheItemCheckedListener listener;
	private boolean isCheckAll;
	private onItemClickListener l;
	private int position;

	public interface onSeacheItemCheckedListener {
		void onCheckedChanged(KPSearchModel searchModel,
				CompoundButton buttonView, boolean isChecked);

	}

	/**
	 * Inflates nothing, so the child views stay null; setSearchModel and setSelected need the
	 * other constructor.
	 */
	public KPItem(Context context) {
		super(context);
	}

	/**
	 * Inflates with attachToRoot set to true, so the layout's views become children of this row;
	 * findViewById only finds them after that step.
	 */
	public KPItem(Context context, onSeacheItemCheckedListener listener,
			KPSearchModel searchModel) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.layout_kp_search_item,
				this, true);
		this.listener = listener;
		this.searchModel = searchModel;
		setOnClickListener(this);
		ivName = (TextView) findViewById(R.id.tvName);
		cbSelect = (CheckBox) findViewById(R.id.cbSelect);
		cbSelect.setOnCheckedChangeListener(this);
		ivName.setText(searchModel.getName());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isCheckAll)
			listener.onCheckedChanged(searchModel, buttonView, isChecked);
		if (buttonView.isChecked() == isChecked) {
			searchModel.setChecked(isChecked);
		}
	}

	/**
	 * Toggles the checkbox only after setOnClickListener(l, position) has stored a non-null
	 * listener, and the toggle then runs onCheckedChanged.
	 */
	@Override
	public void onClick(View v) {
		if (null != l) {
			cbSelect.setChecked(!cbSelect.isChecked());
		}

	}

	/**
	 * Replaces the View selection behaviour by setting the checkbox instead. CompoundButton fires
	 * onCheckedChanged only when the state actually changes.
	 */
	@Override
	public void setSelected(boolean selected) {
		if (searchModel != null) {
			cbSelect.setChecked(selected);
		}
	}

	/**
	 * Shows another model in this reused view; later checks update that model.
	 */
	public void setSearchModel(KPSearchModel searchModel) {
		this.searchModel = searchModel;
		ivName.setText(searchModel.getName());
	}

	public void setOnClickListener(onItemClickListener l, int position) {
		this.l = l;
		this.position = position;
	}

	public interface onItemClickListener {

		void onItemClick(int position);
	}
}
