/*
 * Backs the shopping-cart list: each row shows one cart product and an editable count, and each
 * edit of that count is written back into the adapter's list along with a recomputed subtotal. A
 * TextWatcher attached to the count field finds its list entry through the position stored in the
 * field's tag, then updates both the row's subtotal text and the product's stored count and
 * subtotal. Delete and row clicks are not handled here: they are posted to the supplied Handler as
 * Messages, with the row position in a Bundle under "place". setList replaces the contents without
 * refreshing the list, while rmoveItem refreshes it.
 */
package com.obtarel.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.javabean.GetProductListByUserId_Res;
import com.obtarel.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopCarAdapter extends BaseAdapter {
	
	private LayoutInflater myInflater = null;
	private Context context = null;
	/**
	 * Holder of the row bound most recently, because getView reassigns it on every call;
	 * ClearFocus acts on this row only.
	 */
	ViewHolder holder = null;
	private Handler handler = null;
	/**
	 * Position of the row whose count changed last, taken from the count field's tag inside the
	 * watcher.
	 */
	private int where;
	private DecimalFormat decimalFormat;
	/**
	 * Characters the count field accepts: breeds 1 to 3 allow digits only, and breeds 4 to 6 also
	 * allow a decimal point.
	 */
	private String digits = "1234567890";

	/**
	 * Live list shared with callers through getList; the watcher writes counts and subtotals
	 * straight into its entries.
	 */
	private ArrayList<GetProductListByUserId_Res.Data.ShoppingCartProduct> goodsLsit;

	public ShopCarAdapter(Context ct, Handler h) {
		// With no integer digit in the pattern, 60 formats as "60.00" but 0.5 formats as ".50".
		decimalFormat = new DecimalFormat(".00");
		handler = h;
		context = ct;
		myInflater = LayoutInflater.from(context);
		goodsLsit = new ArrayList<GetProductListByUserId_Res.Data.ShoppingCartProduct>();
	}

	@Override
	public int getCount() {
		return goodsLsit.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsLsit.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Copies the entries into the existing list but does not call notifyDataSetChanged, so the
	 * caller must refresh the list.
	 */
	public void setList(List<GetProductListByUserId_Res.Data.ShoppingCartProduct> list) {
		goodsLsit.clear();
		goodsLsit.addAll(list);
	}

	// 删除后更新adapter适配器
	public void rmoveItem(int place) {
		goodsLsit.remove(place);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This new holder is kept only when the row is inflated below; a recycled row swaps it for
		// the holder saved in its tag.
		holder = new ViewHolder();
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.shopcart_item, null);
			holder.tvProductCode = (TextView) convertView.findViewById(R.id.tvProductCode);
			holder.tvBreed = (TextView) convertView.findViewById(R.id.tvBreed);
			holder.tvPriceSubtotalOrderDetail = (TextView) convertView.findViewById(R.id.tvPriceSubtotalOrderDetail);
			holder.tvPriceTrade = (TextView) convertView.findViewById(R.id.tvPriceTrade);
			holder.tvPriceUnit = (TextView) convertView.findViewById(R.id.tvPriceUnit);
			holder.tvProductDescription = (TextView) convertView.findViewById(R.id.tvProductDescription);
			holder.tvUnitWeight = (TextView) convertView.findViewById(R.id.tvUnitWeight);
			holder.tvUnitWeightUnit = (TextView) convertView.findViewById(R.id.tvUnitWeightUnit);
			holder.tvCountUnit = (TextView) convertView.findViewById(R.id.tvCountUnit);

			holder.edtCount = (EditText) convertView.findViewById(R.id.edtCount);

			holder.ShanChu = (LinearLayout) convertView.findViewById(R.id.goods_shanchu);
			holder.llParent = (LinearLayout) convertView.findViewById(R.id.llParent);
			holder.llCover = (LinearLayout) convertView.findViewById(R.id.llCover);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 这里给edittext加了监听事件，当text文本发生改变的时候就会触发这个方法，然后去计算当前的总价格，setText到相对应的textview中
		holder.edtCount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		// The watcher is attached before the setText calls further down, so binding a row also
		// runs afterTextChanged and rewrites that product's count and subtotal.
		holder.edtCount.addTextChangedListener(new MyTextWatcher(holder));
		// The watcher reads this tag to find which list entry to update.
		holder.edtCount.setTag(position);

		if (goodsLsit.get(position) != null) {

			holder.tvProductCode.setText(goodsLsit.get(position).getProductCode());
			holder.tvPriceSubtotalOrderDetail.setText(decimalFormat.format(goodsLsit.get(position)
					.getPriceSubtotalOrderDetail()));
			holder.tvPriceTrade.setText(Util.displayWithNoZeroEnd((goodsLsit.get(position).getPriceTrade()+"")));
			holder.tvPriceUnit.setText(goodsLsit.get(position).getPriceUnit());
			holder.tvProductDescription.setText(goodsLsit.get(position).getProductDescription());
			holder.tvUnitWeight.setText((goodsLsit.get(position).getUnitWeight()) + "");
			holder.tvUnitWeightUnit.setText(goodsLsit.get(position).getUnitWeightUnit());
			holder.tvCountUnit.setText(goodsLsit.get(position).getCountUnit());
			holder.edtCount.setText((goodsLsit.get(position).getCount()) + "");

			// Breeds 1 to 3 are whole-number counts: their text loses its last two characters, so
			// "3.0" becomes "3". Only breed 1 shows the cover that blocks editing.
			switch (goodsLsit.get(position).getBreed()) {
			case 1:
				holder.tvBreed.setText("卷带");
				holder.llCover.setVisibility(View.VISIBLE);
				digits = "1234567890";
				holder.edtCount.setKeyListener(DigitsKeyListener.getInstance(digits));
				holder.edtCount.setText(holder.edtCount.getText().toString()
						.substring(0, holder.edtCount.getText().toString().length() - 2));
				break;
			case 2:
				holder.tvBreed.setText("板材");
				holder.llCover.setVisibility(View.GONE);
				digits = "1234567890";
				holder.edtCount.setKeyListener(DigitsKeyListener.getInstance(digits));
				holder.edtCount.setText(holder.edtCount.getText().toString()
						.substring(0, holder.edtCount.getText().toString().length() - 2));
				break;
			case 3:
				holder.tvBreed.setText("管材");
				holder.llCover.setVisibility(View.GONE);
				digits = "1234567890";
				holder.edtCount.setKeyListener(DigitsKeyListener.getInstance(digits));
				holder.edtCount.setText(holder.edtCount.getText().toString()
						.substring(0, holder.edtCount.getText().toString().length() - 2));
				break;
			case 4:
				holder.tvBreed.setText("型材");
				holder.llCover.setVisibility(View.GONE);
				digits = "1234567890.";
				holder.edtCount.setKeyListener(DigitsKeyListener.getInstance(digits));
				break;
			case 5:
				holder.tvBreed.setText("配件");
				holder.llCover.setVisibility(View.GONE);
				digits = "1234567890.";
				holder.edtCount.setKeyListener(DigitsKeyListener.getInstance(digits));
				break;
			case 6:
				holder.tvBreed.setText("其他");
				holder.llCover.setVisibility(View.GONE);
				digits = "1234567890.";
				holder.edtCount.setKeyListener(DigitsKeyListener.getInstance(digits));
				break;
			}
		}
		// 给删除按钮加监听事件
		holder.ShanChu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putInt("place", position);
				Message m = new Message();
				// What code 2 asks the handler's owner to delete the entry at "place".
				m.what = 2;
				m.setData(b);
				handler.sendMessage(m);
			}
		});

		// 给父布局一个监听
		holder.llParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putInt("place", position);
				Message m = new Message();
				// What code 8 reports a tap on the row itself, with the same "place" key.
				m.what = 8;
				m.setData(b);
				handler.sendMessage(m);
			}
		});

		// 给布局文件一个监听
		holder.llCover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The cover is only visible for breed 1, so this toast only appears on those rows.
				Util.showLongToast(context, "卷带类型不能修改数量！");
			}
		});
		return convertView;
	}

	/**
	 * References to one row's views, saved in the row's tag so a recycled row skips findViewById.
	 */
	private static class ViewHolder {
		TextView tvProductCode;
		TextView tvBreed;
		TextView tvPriceSubtotalOrderDetail;
		TextView tvPriceTrade;
		TextView tvPriceUnit;
		TextView tvProductDescription;
		TextView tvUnitWeight;
		TextView tvUnitWeightUnit;
		TextView tvCountUnit;
		TextView tvCount;
		EditText edtCount;
		LinearLayout ShanChu;
		LinearLayout llParent;
		LinearLayout llCover;
	}

	// 因为多个editText的值跟每个item都有关联则像能够得到当前的位置并将值放到当前的adapter适配器的相应的Object中去，使用tag在holder中设置了一个
	// tag属性，根据getTag得到当前的position的位置
	class MyTextWatcher implements TextWatcher {

		/**
		 * Holder of the row this watcher was created for; the list position comes from its count
		 * field's tag, not from this object.
		 */
		private ViewHolder holde = null;

		public MyTextWatcher(ViewHolder holderd) {
			holde = holderd;

		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		public void afterTextChanged(Editable s) {

			float count;
			if (holde.edtCount.getText().toString().equals("")) {
				// 没有输入时默认为0
				count = 0;
			} else if (holde.edtCount.getText().toString().indexOf(".") == 0) {
				// A leading point gets a zero in front, so ".5" parses as 0.5.
				count = Float.parseFloat("0" + holde.edtCount.getText().toString());
			} else {
				count = Float.parseFloat(holde.edtCount.getText().toString());
			}
			where = (Integer) (holde.edtCount.getTag());
			// The unit price is parsed from the displayed trade-price text, not read from the
			// product.
			float unitPrice = Float.parseFloat(holde.tvPriceTrade.getText().toString());

			// An empty or zero entry is stored as count 1, and the subtotal below uses that count
			// as well.
			if (count == 0) {
				count = 1;
				goodsLsit.get(where).setCount(1);
			} else {
				goodsLsit.get(where).setCount(count);
			}

			// Breed 1 is priced by weight: unit weight 2, price 10 and count 3 give 2 × (10 × 3) =
			// 60, shown as "￥" followed by 60.00 after comma formatting. Other breeds use count ×
			// price, so count 3 at price 10 gives 30.
			if (goodsLsit.get(where).getBreed() == 1) {
				holde.tvPriceSubtotalOrderDetail.setText("￥"
						+ Util.displayWithComma(decimalFormat.format(goodsLsit.get(where).getUnitWeight()
								* (unitPrice * count))));
				goodsLsit.get(where)
						.setPriceSubtotalOrderDetail(
								goodsLsit.get(where).getUnitWeight() * (unitPrice * count));
			} else {
				holde.tvPriceSubtotalOrderDetail.setText("￥"
						+ Util.displayWithComma(decimalFormat.format(count * unitPrice)));
				goodsLsit.get(where).setPriceSubtotalOrderDetail(count * unitPrice);
			}
		}
	}

	/**
	 * Clears focus only from the count field of the row bound last (see the holder field).
	 */
	public void ClearFocus() {
		holder.edtCount.clearFocus();
	}
	
	/**
	 * Returns the adapter's own list, so changes a caller makes to it show up in the rows after a
	 * refresh.
	 */
	public ArrayList<GetProductListByUserId_Res.Data.ShoppingCartProduct> getList() {
		return goodsLsit;
	}
}
