/*
 * Binds order-detail rows into a list and lets the user edit each row's count and trade price in
 * place, keeping each row's subtotal in step with those edits. getView fills a reused row view
 * through a ViewHolder, applies per-breed input rules and shows or hides the edit and delete
 * buttons. It also attaches touch listeners that snapshot the row and choose which of the two text
 * watchers may recompute. Edit and delete clicks go to the owner's Handler as messages carrying
 * the row index, and the owner answers a modify through modifiySuccess. The shared holder field
 * always names the row view bound last.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.javabean.OrderDetailList;
import com.obtarel.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GenerateOrderAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater myInflater = null;
	/**
	 * Rows shown by the adapter; setList replaces its contents and getList hands out this same
	 * list, so edits made here are visible to the caller.
	 */
	private ArrayList<OrderDetailList> orderLsit = new ArrayList<OrderDetailList>();
	/**
	 * Row index that the last firing watcher read from its field's tag; both watchers share it.
	 */
	private int where;
	/**
	 * MemberMark, State and HaveSubMit come from setList and decide, in getView and changeState,
	 * whether rows can be modified, deleted or have their price edited; a MemberMark of 10 enables
	 * price editing and the editing of breed-1 rows.
	 */
	private int MemberMark = 0;
	private int State = 0;
	/**
	 * Characters the count field accepts; getView resets it for each breed before building the key
	 * listener.
	 */
	private String digits = "1234567890";
	/**
	 * Chooses which watcher may act: false lets CountWatcher recompute, true lets PriceWatcher
	 * recompute. The touch listeners set it; getView clears it while it sets the price text, so
	 * that text never runs PriceWatcher.
	 */
	private boolean Lock = false;
	private boolean HaveSubMit = false;
	/**
	 * Count and price of the row touched last, saved before editing so that a failed modify can
	 * restore them in modifiySuccess.
	 */
	private float tempCount;
	private float tempPrice;
	/**
	 * When true, rows show check-flag colours and unit weight, and breed-1 subtotals also include
	 * the unit weight.
	 */
	private boolean IsOnLine=false;
	
	private DecimalFormat decimalFormat; // 格式化设置
	
	private Handler handler;
	public GenerateOrderAdapter(Context ct,Handler h,boolean IsOnLine) {
		// The pattern forces two fraction digits, so 12.5 is formatted as 12.50.
		decimalFormat = new DecimalFormat(".00");// 构造方法的字符格式这里如果小数不足2位,会以0补足
		handler = h;
		context = ct;
		myInflater = LayoutInflater.from(context);
		this.IsOnLine=IsOnLine;
	}

	@Override
	public int getCount() {
		return orderLsit.size();
	}

	@Override
	public Object getItem(int position) {
		return orderLsit.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the rows with list's elements and stores the permission inputs; it does not notify,
	 * so the caller must refresh the list view afterwards.
	 */
	public void setList(ArrayList<OrderDetailList> list, int mark, int State,
			boolean HaveSubMit) {
		orderLsit.clear();
		orderLsit.addAll(list);
		this.MemberMark = mark;
		this.State = State;
		this.HaveSubMit = HaveSubMit;
	}

	/**
	 * Removes the row and redraws; later rows move down one index, and their fields get the new
	 * position tags on the next getView.
	 */
	public void rmoveItem(int place) {
		orderLsit.remove(place);
		this.notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView tvProductCode;
		TextView tvBreed;
		TextView tvPriceSubtotalOrderDetail;
		EditText edtPriceTrade;
		TextView tvProductDescription;
		TextView tvPriceUnit;
		TextView tvWeight;
		TextView tvUnitWeight;
		TextView tvUnitWeightUnit;
		TextView tvCountUnit;
		TextView tvChange;
		TextView tvReMarke;
		EditText edtCount;
		LinearLayout llCheckFlag;
		LinearLayout ShanChu;
		LinearLayout llParent;
		LinearLayout llCountCover;
		LinearLayout llPriceCover;
		LinearLayout llChange;
		LinearLayout llPriceTrade;
		LinearLayout lledtCount;
	}

	/**
	 * Holder of the row bound most recently; changeState and ClearFocus act on it, so they only
	 * reach that row.
	 */
	ViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.gener_order_item, null);
			holder = new ViewHolder();
			holder.tvProductCode = (TextView) convertView
					.findViewById(R.id.tvProductCode);
			holder.tvBreed = (TextView) convertView.findViewById(R.id.tvBreed);
			holder.tvPriceSubtotalOrderDetail = (TextView) convertView
					.findViewById(R.id.tvPriceSubtotalOrderDetail);
			holder.edtPriceTrade = (EditText) convertView
					.findViewById(R.id.tvPriceTrade);
			holder.tvPriceUnit = (TextView) convertView
					.findViewById(R.id.tvPriceUnit);
			holder.tvProductDescription = (TextView) convertView
					.findViewById(R.id.tvProductDescription);
			holder.tvWeight = (TextView) convertView
					.findViewById(R.id.tvWeight);
			holder.tvUnitWeight = (TextView) convertView
					.findViewById(R.id.tvUnitWeight);
			holder.tvUnitWeightUnit = (TextView) convertView
					.findViewById(R.id.tvUnitWeightUnit);
			holder.tvCountUnit = (TextView) convertView
					.findViewById(R.id.tvCountUnit);
			holder.tvChange = (TextView) convertView
					.findViewById(R.id.tvChange);
			holder.tvReMarke = (TextView) convertView.findViewById(R.id.tvReMarke);
			holder.edtCount = (EditText) convertView.findViewById(R.id.edtCount);
			holder.llCheckFlag = (LinearLayout) convertView.findViewById(R.id.llCheckFlag);
			holder.ShanChu = (LinearLayout) convertView.findViewById(R.id.goods_shanchu);
			holder.llParent=(LinearLayout)convertView.findViewById(R.id.llParent);
			holder.llCountCover=(LinearLayout)convertView.findViewById(R.id.llCountCover);
			holder.llPriceCover=(LinearLayout)convertView.findViewById(R.id.llPriceCover);
			holder.llChange=(LinearLayout)convertView.findViewById(R.id.llChange);
			holder.llPriceTrade=(LinearLayout)convertView.findViewById(R.id.llPriceTrade);
			holder.lledtCount=(LinearLayout)convertView.findViewById(R.id.lledtCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.edtCount.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		holder.edtPriceTrade.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);

		// The watchers get this holder and read the row index from the field tags set just below,
		// so a recycled view edits the row it now shows.
		holder.edtCount.addTextChangedListener(new CountWatcher(holder));
		holder.edtPriceTrade.addTextChangedListener(new PriceWatcher(holder));
		holder.edtCount.setTag(position);
		holder.edtPriceTrade.setTag(position);
		// Online, a checked row gets a gray flag area and an unchecked one gets the CheckFlag
		// colour across its flag, price and count areas; with a null flag or offline nothing is
		// recoloured.
		if (orderLsit.get(position) != null) {
			if (IsOnLine&&orderLsit.get(position).getCheckFlag()!=null&&orderLsit.get(position).getCheckFlag()) {
				holder.llCheckFlag.setBackgroundColor(context.getResources()
						.getColor(R.color.background_item_gray));
			} 
			else if(IsOnLine&&orderLsit.get(position).getCheckFlag()!=null&&!orderLsit.get(position).getCheckFlag()){
				holder.llCheckFlag.setBackgroundColor(context.getResources()
						.getColor(R.color.CheckFlag));
				holder.llPriceTrade.setBackgroundColor(context.getResources().getColor(R.color.CheckFlag));
				holder.edtPriceTrade.setBackgroundColor(context.getResources().getColor(R.color.CheckFlag));
				holder.lledtCount.setBackgroundColor(context.getResources().getColor(R.color.CheckFlag));
				holder.edtCount.setBackgroundColor(context.getResources().getColor(R.color.CheckFlag));
				
			}
			holder.tvProductCode.setText(orderLsit.get(position)
					.getProductCode());
			holder.tvPriceSubtotalOrderDetail.setText(Util
					.displayWithComma(decimalFormat.format(orderLsit
							.get(position).getPriceSubtotalOrderDetail())));
			// Lock is cleared while the price is set so PriceWatcher does not recompute on bind,
			// then restored to the state the last touch left it in.
			boolean lastLock = Lock;
			Lock = false;
			holder.edtPriceTrade.setText(Util.displayWithNoZeroEnd(""+orderLsit.get(position).getPriceTrade()));
			Lock = lastLock;
			holder.tvPriceUnit.setText(""
					+ orderLsit.get(position).getPriceUnit());
			holder.tvProductDescription.setText(orderLsit.get(position)
					.getProductDescription());
			// Offline rows hide the weight label and values but keep their space, as INVISIBLE
			// views still take layout room.
			if(IsOnLine){
				holder.tvWeight.setVisibility(View.VISIBLE);
				holder.tvUnitWeight.setText(""
						+ orderLsit.get(position).getUnitWeight());
				holder.tvUnitWeightUnit.setText(orderLsit.get(position)
						.getUnitWeightUnit());
			}
			else{
				holder.tvWeight.setVisibility(View.INVISIBLE);
				holder.tvUnitWeight.setVisibility(View.INVISIBLE);
				holder.tvUnitWeightUnit.setVisibility(View.INVISIBLE);
				
			}
			
			holder.tvCountUnit.setText(orderLsit.get(position).getCountUnit());
			// The count is written as a float's text, e.g. 3.0 as "3.0"; breeds 1 to 3 trim it
			// below.
			holder.edtCount.setText(""
					+ orderLsit.get(position).getCount());
			holder.tvReMarke.setText(orderLsit.get(position).getNoteOrderDetail());
			// changeVisible true means the row is locked and offers the modify label; false means
			// it is being edited and offers the confirm label. changeState must run after holder
			// is set above.
			if(orderLsit.get(position).isChangeVisible()){
				holder.tvChange.setText("修改");
				changeState(true,position);
			}
			else{
				holder.tvChange.setText("确认");
				changeState(false,position);
			}
			
			// Breed decides the label, whether edit and delete show and which characters the count
			// accepts: breeds 1 to 3 take whole numbers, and 4 to 6 also take a decimal point. Any
			// other value leaves the row as bound above.
			switch (orderLsit.get(position).getBreed()) {
			case 1:

				holder.tvBreed.setText("卷带");
				// Breed 1 keeps its count locked and gray even while the row is being edited,
				// because this runs after changeState.
				holder.llCountCover.setVisibility(View.VISIBLE);
				holder.edtCount.setEnabled(false);
				// Only a member mark of 10 may change or delete breed-1 rows, and only while State
				// is 0 and the order is not submitted.
				if (State == 0 && HaveSubMit == false && MemberMark == 10) {
					holder.llChange.setVisibility(View.VISIBLE);
					holder.ShanChu.setVisibility(View.VISIBLE);
				} else {
					holder.llChange.setVisibility(View.INVISIBLE);
					holder.ShanChu.setVisibility(View.INVISIBLE);
				}
				holder.lledtCount.setBackgroundColor(context.getResources().getColor(R.color.background_item_gray));
				digits = "1234567890";
				holder.edtCount.setKeyListener(DigitsKeyListener
						.getInstance(digits));
				// Drops the last two characters of the float text, so "3.0" shows as "3".
				holder.edtCount.setText(holder.edtCount.getText().toString()
						.substring(0, holder.edtCount.getText().toString().length() - 2));

				break;
			case 2:

				holder.tvBreed.setText("板材");
				if (State == 0 && HaveSubMit == false) {
					holder.llChange.setVisibility(View.VISIBLE);
					holder.ShanChu.setVisibility(View.VISIBLE);
				} else {
					holder.llChange.setVisibility(View.INVISIBLE);
					holder.ShanChu.setVisibility(View.INVISIBLE);
				}
				holder.llCountCover.setVisibility(View.INVISIBLE);
				digits = "1234567890";
				holder.edtCount.setKeyListener(DigitsKeyListener
						.getInstance(digits));
				holder.edtCount.setText(holder.edtCount.getText().toString()
						.substring(0, holder.edtCount.getText().toString().length() - 2));
				break;
			case 3:

				holder.tvBreed.setText("管材");
				if (State == 0 && HaveSubMit == false) {
					holder.llChange.setVisibility(View.VISIBLE);
					holder.ShanChu.setVisibility(View.VISIBLE);
				} else {
					holder.llChange.setVisibility(View.INVISIBLE);
					holder.ShanChu.setVisibility(View.INVISIBLE);
				}
				holder.llCountCover.setVisibility(View.INVISIBLE);
				digits = "1234567890";
				holder.edtCount.setKeyListener(DigitsKeyListener
						.getInstance(digits));
				holder.edtCount.setText(holder.edtCount.getText().toString()
						.substring(0, holder.edtCount.getText().toString().length() - 2));
				break;
			case 4:

				holder.tvBreed.setText("型材");
				if (State == 0 && HaveSubMit == false) {
					holder.llChange.setVisibility(View.VISIBLE);
					holder.ShanChu.setVisibility(View.VISIBLE);
				} else {
					holder.llChange.setVisibility(View.INVISIBLE);
					holder.ShanChu.setVisibility(View.INVISIBLE);
				}
				holder.llCountCover.setVisibility(View.INVISIBLE);
				digits = "1234567890.";
				holder.edtCount.setKeyListener(DigitsKeyListener
						.getInstance(digits));
				break;
			case 5:

				holder.tvBreed.setText("配件");
				if (State == 0 && HaveSubMit == false) {
					holder.llChange.setVisibility(View.VISIBLE);
					holder.ShanChu.setVisibility(View.VISIBLE);
				} else {
					holder.llChange.setVisibility(View.INVISIBLE);
					holder.ShanChu.setVisibility(View.INVISIBLE);
				}
				holder.llCountCover.setVisibility(View.INVISIBLE);
				digits = "1234567890.";
				holder.edtCount.setKeyListener(DigitsKeyListener
						.getInstance(digits));
				break;
			case 6:

				holder.tvBreed.setText("其他");
				if (State == 0 && HaveSubMit == false) {
					holder.llChange.setVisibility(View.VISIBLE);
					holder.ShanChu.setVisibility(View.VISIBLE);
				} else {
					holder.llChange.setVisibility(View.INVISIBLE);
					holder.ShanChu.setVisibility(View.INVISIBLE);
				}
				holder.llCountCover.setVisibility(View.INVISIBLE);
				digits = "1234567890.";
				holder.edtCount.setKeyListener(DigitsKeyListener
						.getInstance(digits));
				break;

			default:
				break;
			}
		}

		// A first click on a locked row unlocks it for editing; a click while editing asks the
		// owner to submit the change.
		holder.llChange.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(orderLsit.get(position).isChangeVisible()){
					orderLsit.get(position).setChangeVisible(false);
					GenerateOrderAdapter.this.notifyDataSetChanged();
				}else{
					doModefiy(position);
				}
				
			}
		});
		holder.ShanChu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Delete is left to the owner: message 3 carries the row index under "place".
				Bundle b = new Bundle();
				b.putInt("place", position);
				Message m = new Message();
				m.what = 3;
				m.setData(b);
				handler.sendMessage(m);
			}
		});
		// Empty listeners make these views clickable, so they consume taps without acting on them.
		holder.llParent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		holder.llCountCover.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// Touching the count lets CountWatcher recompute and snapshots the row before editing;
		// returning false leaves normal focus and cursor handling to the field.
		holder.edtCount.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Lock = false;
				tempCount = orderLsit.get(position).getCount();
				tempPrice = orderLsit.get(position).getPriceTrade();
				return false;
			}
		});
		// Touching the price hands recomputing over to PriceWatcher and takes the same snapshot.
		holder.edtPriceTrade.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Lock = true;
				tempCount = orderLsit.get(position).getCount();
				tempPrice = orderLsit.get(position).getPriceTrade();
				return false;
			}
		});
		return convertView;
	}

	/**
	 * Message 4 with the row index under "place" asks the owner to submit the edited row; the
	 * result comes back through modifiySuccess.
	 */
	protected void doModefiy(int place) {
		Bundle b=new Bundle();
		b.putInt("place", place);
		Message m=new Message();
		m.what=4;
		m.setData(b);
		handler.sendMessage(m);
		
	}

	/**
	 * On success the row is locked again; on failure its count and price are reset to the snapshot
	 * from the last touch, so that touch must have been on this row. The redraw then shows the
	 * stored values.
	 */
	public void modifiySuccess(int place,boolean resault){
		if(resault){
			orderLsit.get(place).setChangeVisible(true);
		}
		else{
			orderLsit.get(place).setPriceTrade(tempPrice);
			orderLsit.get(place).setCount(tempCount);
		}
		this.notifyDataSetChanged();
	}
	
	
	
	/**
	 * canChange true locks both fields behind their covers with gray backgrounds; false opens the
	 * count for editing, and opens the price only for member mark 10.
	 */
	private void changeState(boolean canChange,int place) {
		if (canChange) {
			holder.edtPriceTrade.setEnabled(false);
			holder.edtCount.setEnabled(false);
			holder.llCountCover.setVisibility(View.VISIBLE);
			holder.llPriceCover.setVisibility(View.VISIBLE);
			holder.lledtCount.setBackgroundColor(context.getResources().getColor(R.color.background_item_gray));
			holder.llPriceTrade.setBackgroundColor(context.getResources().getColor(R.color.background_item_gray));
		} else {
			if(MemberMark==10){
				holder.llPriceCover.setVisibility(View.GONE);
				holder.edtPriceTrade.setEnabled(true);
				holder.llPriceTrade.setBackground(context.getResources().getDrawable(R.drawable.background_change_order_edittext_blue));
			}
			else{
				holder.llPriceCover.setVisibility(View.VISIBLE);
				holder.edtPriceTrade.setEnabled(false);
				holder.llPriceTrade.setBackgroundColor(context.getResources().getColor(R.color.background_item_gray));
			}
			
			holder.edtCount.setEnabled(true);
			holder.llCountCover.setVisibility(View.GONE);
			holder.lledtCount.setBackground(context.getResources().getDrawable(R.drawable.background_change_order_edittext_blue));
		}
	}
	
	/**
	 * Clears focus only from the count field of the row bound last.
	 */
	public void ClearFocus(){
		holder.edtCount.clearFocus();
	}

	/**
	 * 件数
	 */
	class CountWatcher implements TextWatcher {
		private ViewHolder holde;

		public CountWatcher(ViewHolder holderd) {
			holde = holderd;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs whenever Lock is false, which includes the setText calls made while binding.
			if (!Lock) {
				float count;
				if (holde.edtCount.getText().toString().equals("")) {
					count = 0.0f;
				} else if (holde.edtCount.getText().toString().indexOf(".") == 0) {
					count = Float.parseFloat("0"
							+ holde.edtCount.getText().toString());
				} else {
					count = Float.parseFloat(holde.edtCount.getText()
							.toString());
				}
				where = (Integer) holde.edtCount.getTag();
				// Empty price text is taken as 0.
				String priceText = holde.edtPriceTrade.getText().toString();
				float unitPrice = priceText.equals("") ? 0.0f : Float.parseFloat(priceText);
				// An empty or zero count is stored as 1, and the subtotal below uses that count
				// as well.
				if (count == 0.0f) {
					count = 1.0f;
					orderLsit.get(where).setCount((float) 1);
				} else {

					orderLsit.get(where).setCount(count);
				}
				// Online breed-1 rows also multiply by unit weight: unit weight 2.5, price 10 and
				// count 4 give 100.00. Every other row uses price times count.
				if (orderLsit.get(where).getBreed() == 1) {
					if(IsOnLine){
						holde.tvPriceSubtotalOrderDetail.setText("￥"
								+ Util.displayWithComma(decimalFormat.format(orderLsit
										.get(where).getUnitWeight()
										* (unitPrice * count))));
						orderLsit.get(where).setPriceSubtotalOrderDetail(
								orderLsit.get(where).getUnitWeight()
										* (unitPrice * count));
					}
					else{
						holde.tvPriceSubtotalOrderDetail.setText("￥"
								+ Util.displayWithComma(decimalFormat.format(unitPrice
										* count)));
						orderLsit.get(where).setPriceSubtotalOrderDetail(
								unitPrice * count);
					}
					
				} else {
					holde.tvPriceSubtotalOrderDetail.setText("￥"
							+ Util.displayWithComma(decimalFormat.format(unitPrice
									* count)));
					orderLsit.get(where).setPriceSubtotalOrderDetail(
							unitPrice * count);
				}
			}
		}
	}

	class PriceWatcher implements TextWatcher {
		private ViewHolder holde;

		public PriceWatcher(ViewHolder holderd) {
			holde = holderd;

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs only after the price field was touched, since getView clears Lock while it sets
			// the price.
			if (Lock) {
				float Price;
				if (holde.edtPriceTrade.getText().toString().equals("")) {
					Price = 0.0f;
				} else if (holde.edtPriceTrade.getText().toString()
						.indexOf(".") == 0) {
					Price = Float.parseFloat("0"
							+ holde.edtPriceTrade.getText().toString());
				} else {
					Price = Float.parseFloat(holde.edtPriceTrade.getText()
							.toString());
				}
				where = (Integer) holde.edtPriceTrade.getTag();
				// An empty count reads as 0 here and is not replaced by 1, so the subtotal becomes
				// 0.
				float count;
				if (holde.edtCount.getText().toString().equals("")) {
					count = 0.0f;
				} else {
					count = Float.parseFloat(holde.edtCount.getText()
							.toString());
				}
				// A zero or empty price is stored as 1, while the subtotal below still uses the
				// parsed price.
				if (Price == 0.0f) {
					orderLsit.get(where).setPriceTrade((float)1);
				} else {
					orderLsit.get(where).setPriceTrade((float)Price);
				}
				// Same subtotal rules as CountWatcher, using the parsed price.
				if (orderLsit.get(where).getBreed() == 1) {
					if(IsOnLine){
						holde.tvPriceSubtotalOrderDetail.setText("￥"
								+ Util.displayWithComma(decimalFormat.format(orderLsit
										.get(where).getUnitWeight()
										* (Price * count))));
						orderLsit.get(where).setPriceSubtotalOrderDetail(
								orderLsit.get(where).getUnitWeight()
										* (Price * count));
					}
					else{
						holde.tvPriceSubtotalOrderDetail.setText("￥"
								+ Util.displayWithComma(decimalFormat.format(Price
										* count)));
						orderLsit.get(where).setPriceSubtotalOrderDetail(
								Price * count);
					}
				} else {
					holde.tvPriceSubtotalOrderDetail.setText("￥"
							+ Util.displayWithComma(decimalFormat.format(Price
									* count)));
					orderLsit.get(where).setPriceSubtotalOrderDetail(
							Price * count);
				}
			}
		}
	}

	/**
	 * Returns the adapter's own list, not a copy, so changes made by the caller affect the rows
	 * shown.
	 */
	public ArrayList<OrderDetailList> getList() {
		return orderLsit;
	}
}
