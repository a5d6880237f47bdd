/*
 * Adapts a page of products into list rows showing kind, stock state, price, spec, material and
 * surface, factory, breed name and warehouse address. setDataList copies the products into the
 * adapter's own list, which getCount and getItem read. getView recycles rows through a ViewHolder
 * and calls show, which fills them from the shared holder and product fields. A single
 * MyClickListener supplied by the caller handles taps on every row's putCar button and learns the
 * row from the position stored in the button's tag.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.javabean.ProductQueryByPage_Res.Data.PagingData;
import com.obtarel.util.Util;

import java.util.ArrayList;

public class MyProductAdapter extends BaseAdapter{
	private ArrayList<PagingData> mDataList;
	private boolean mHasMore;
	private Context context = null;
	private LayoutInflater myInflater = null;
	private ViewHolder holder = null;
	private PagingData product = null;
	/**
	 * The one listener instance serves every row; it tells rows apart only by the position stored
	 * in the clicked view's tag.
	 */
	private MyClickListener mListener;

	public MyProductAdapter(Context context,Handler mHandler,MyClickListener listener) {
		super();
		this.context = context;
		myInflater = LayoutInflater.from(context); 
		this.mListener = listener;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_my_product_list,parent,false);
			holder = new ViewHolder();
			holder.tvKind = (TextView) convertView.findViewById(R.id.tvKind);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.tvSpec = (TextView) convertView.findViewById(R.id.tvSpec);
			holder.tvMaterial = (TextView) convertView.findViewById(R.id.tvMaterial);
			holder.tvFactory = (TextView) convertView.findViewById(R.id.tvFactory);
			holder.tvBreedName = (TextView) convertView.findViewById(R.id.tvBreedName);
			holder.tvWarehouseAddress = (TextView) convertView.findViewById(R.id.tvWarehouseAddress);
			holder.tvXianHuo = (TextView) convertView.findViewById(R.id.tvXianHuo);
			holder.putCar = (LinearLayout) convertView.findViewById(R.id.pushcar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The tag has to be refreshed on every bind, because a recycled row would otherwise report
		// the position it showed before.
		holder.putCar.setOnClickListener(mListener);
		holder.putCar.setTag(position);

		show(position);
		return convertView;
	}

	private void show(int position) {
		// holder was assigned by getView just before this call, so show must not be called on its
		// own.
		product = (PagingData) getItem(position);
		if (product != null) {
			holder.tvKind.setText(product.getKind());
			
			// States 0, 5 and 10 set the label to in-stock, futures and in-transit with their own
			// colors. Any other state sets neither text nor color, so a recycled row keeps
			// whatever label it showed before.
			switch (product.getProductState()) {
			case 0:
				holder.tvXianHuo.setTextColor(context.getResources().getColor(R.color.title_bar_color));
				holder.tvXianHuo.setText("（现货）");
				break;
			case 5:
				holder.tvXianHuo.setTextColor(context.getResources().getColor(R.color.lightyellow));
				holder.tvXianHuo.setText("（期货）");
				break;
			case 10:
				holder.tvXianHuo.setTextColor(context.getResources().getColor(R.color.red));
				holder.tvXianHuo.setText("（在途）");
				break;

			default:
				break;
			}
			holder.tvPrice.setText(product.getPrice());
			holder.tvSpec.setText(product.getSpec());
			// Material and surface are shown joined by a slash, for example "Q235/" followed by
			// the surface.
			holder.tvMaterial.setText(product.getMaterial() + "/" + product.getSurface());
			holder.tvFactory.setText(product.getFactory());
			holder.tvBreedName.setText(product.getBreedName());
			holder.tvWarehouseAddress.setText(product.getWarehouseAddress());
			
			// The text set a few lines above is always replaced here. A price that parses to zero
			// shows "negotiable"; otherwise the yen sign is prefixed and the price unit appended,
			// with trailing zeros dropped by Util. A price string that is not a number makes
			// Float.valueOf throw NumberFormatException.
			if (Float.valueOf(product.getPrice()) == 0) {
				holder.tvPrice.setText("面议");
			} else {
				holder.tvPrice.setText("￥" + Util.displayWithNoZeroEnd(product.getPrice()) + product.getPriceUnit());
			}
		}
	}
	
	private static class ViewHolder {
		TextView tvKind;
		TextView tvXianHuo;
		TextView tvPrice;
		TextView tvSpec;
		TextView tvMaterial;
		TextView tvFactory;
		TextView tvBreedName;
		TextView tvWarehouseAddress;

		LinearLayout putCar;
	}
	
	/**
	 * Turns a plain click into myOnClick(position, view), reading the position from the view's
	 * tag. A view with no Integer tag fails on the cast or on unboxing null.
	 */
	public abstract static class MyClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			myOnClick((Integer) v.getTag(), v);
			
		}
		public abstract void myOnClick(int position, View v);
	}

	@Override
	public int getCount() {
        if (mDataList == null) {
            return 0;
        } else {
            return mHasMore ? mDataList.size() + 1 : mDataList.size();
        }
	}

	@Override
	public Object getItem(int position) {
		if (mDataList == null) {
			return null;
		} else {
			int mCount = mDataList.size();
            // Past the end, the last product is returned, so with 3 products position 3 shows
            // product 2. With an empty list, position 0 reaches get(0) and throws.
            if (position >= mCount && position > 0) {
                return mDataList.get(mCount - 1);
            } else {
                return mDataList.get(position);
            }
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The products are copied, and a null argument leaves the list empty. The caller must still
	 * call notifyDataSetChanged for the list view to redraw.
	 */
	public void setDataList(ArrayList<PagingData> dataList) {
		if (mDataList == null) {
			mDataList = new ArrayList<PagingData>();
		} else {
			mDataList.clear();
		}
		if (dataList != null) {
			mDataList.addAll(dataList);
		}
	}

}
