// Stand-in for the photo selector library (com.photoselector, not served by any registry).
package com.photoselector.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over models; subclasses give getView.
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected ArrayList<T> models;

	public MBaseAdapter(Context context, ArrayList<T> models) {
		this.context = context;
		this.models = models;
	}

	public void update(ArrayList<T> models) {
		this.models = models;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models == null ? 0 : models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
