/*
 * Collects order search filters and returns them to the calling screen as an OrdersByBuyerPage.
 * The "isOnLine" extra decides which status choices setList loads. A single SpinerPopWindow is
 * refilled with the status, invoice or clearing list when its row is tapped, tagged with a type
 * constant. onItemClick then routes the chosen position to setSpinerText, which shows the label
 * and stores a numeric code. Two date rows open a picker dialog that limits each date by the
 * other, and confirming copies only the filled-in fields into the request, returns it with result
 * code 100 and closes.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.adapter.SpinerAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.javabean.OrdersByBuyerPage;
import com.obtarel.widget.SpinerPopWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderSerchActivity extends Activity implements
		SpinerAdapter.IOnItemSelectListener, View.OnClickListener {
	private TextView tvtitle;// 标题
	private LinearLayout goBack;// 返回
	// 订单号
	private EditText etOrderNo;
	// 订单开始时间，订单结束时间
	private TextView tvStartOrderDate, tvEndOrderDate;
	private LinearLayout llStartOrderDate, llEndOrderDate;
	// 订单状态
	private TextView tvStatus, tvAskInvoiceState, tvClearingState;
	private LinearLayout llStatus, llAskInvoiceState, llClearingState;

	private LinearLayout llConfirm;

	/**
	 * The index of each entry is the position that setSpinerText maps to a code, so adding or
	 * reordering entries needs matching case changes there.
	 */
	private List<String> StatusList = new ArrayList<String>();
	private List<String> AskInvoiceStateList = new ArrayList<String>();
	private List<String> ClearingStateList = new ArrayList<String>();
	private SpinerPopWindow mSpinerPopWindow;
	/**
	 * Passed to the shared popup along with each list and handed back in onItemClick, so it tells
	 * which list a position belongs to.
	 */
	private final int StateType = 1;
	private final int AskInvoiceStateType = 2;
	private final int ClearingStateType = 3;

	/**
	 * -1 stands for "all" and leaves the matching request field unset on confirm.
	 */
	private int Status = -1;
	private int AskInvoiceState = -1;
	private int ClearingState = -1;
	private OrdersByBuyerPage mOrdersByBuyerPage = new OrdersByBuyerPage();
	/**
	 * Defaults to true when the extra is absent; false limits the status choices to the entries
	 * mapped to codes 20, 25 and 30.
	 */
	private boolean isOnLine = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_order_serch);
		// Must be read before setList, which builds the status list from it.
		isOnLine = getIntent().getBooleanExtra("isOnLine", true);
		initialView();
		setList();
	}

	private void initialView() {
		etOrderNo = (EditText) findViewById(R.id.etOrderNo);
		tvStartOrderDate = (TextView) findViewById(R.id.tvStartOrderDate);
		tvEndOrderDate = (TextView) findViewById(R.id.tvEndOrderDate);
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		tvClearingState = (TextView) findViewById(R.id.tvClearingState);
		tvAskInvoiceState = (TextView) findViewById(R.id.tvAskInvoiceState);
		llConfirm = (LinearLayout) findViewById(R.id.llConfirm);
		llAskInvoiceState = (LinearLayout) findViewById(R.id.llAskInvoiceState);
		llClearingState = (LinearLayout) findViewById(R.id.llClearingState);
		llStatus = (LinearLayout) findViewById(R.id.llStatus);
		llStartOrderDate = (LinearLayout) findViewById(R.id.llStartOrderDate);
		llEndOrderDate = (LinearLayout) findViewById(R.id.llEndOrderDate);

		llConfirm.setOnClickListener(this);
		llStatus.setOnClickListener(this);
		llClearingState.setOnClickListener(this);
		llAskInvoiceState.setOnClickListener(this);
		// One popup serves all three selector rows; openStatus, openAskInvoice and openClearing
		// swap its contents before each showing.
		mSpinerPopWindow = new SpinerPopWindow<String>(this);
		mSpinerPopWindow.setItemListener(this);
		llStartOrderDate.setOnClickListener(this);
		llEndOrderDate.setOnClickListener(this);

		tvtitle = (TextView) findViewById(R.id.title);
		tvtitle.setText("订单搜索");
		goBack = (LinearLayout) findViewById(R.id.btnBack);
		goBack.setOnClickListener(this);

	}

	@Override
	public void onItemClick(int pos, int Type) {
		setSpinerText(pos, Type);
	}

	// 初始化数据
	private void setList() {
		// Every list starts with "全部", which setSpinerText maps to -1; a second call would append
		// duplicate entries.
		if (isOnLine) {
			StatusList.add("全部");
			StatusList.add("待确认");
			StatusList.add("交易关闭");
			StatusList.add("待付款");
			StatusList.add("已付款，待核账");
			StatusList.add("核账通过，待提货");
			StatusList.add("已提货，待开票");
			StatusList.add("交易完成");
		} else {
			StatusList.add("全部");
			StatusList.add("核账通过，待提货");
			StatusList.add("已提货，待开票");
			StatusList.add("交易完成");
		}

		AskInvoiceStateList.add("全部");
		AskInvoiceStateList.add("未索取");
		AskInvoiceStateList.add("索取中");
		AskInvoiceStateList.add("已开发票");

		ClearingStateList.add("全部");
		ClearingStateList.add("未结算");
		ClearingStateList.add("已结算完毕");

	}

	// xianzhi为true是设置结束时间
	private void showDatePickerDialog(final boolean xianzhi) {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		final LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.time_dialog_layout, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		// Back presses and outside taps do not close the dialog; only the OK and cancel rows
		// dismiss it.
		dialog.setCancelable(false);
		dialog.show();
		// The window content is set after show(), replacing the dialog's default layout with the
		// inflated picker layout.
		dialog.getWindow().setContentView(layout);
		// Sized from the screen at three quarters of the width and half the height; a 1080 by 1920
		// display gives 810 by 960.
		dialog.getWindow().setLayout(width / 2 + width / 4, height / 2);
		final DatePicker datePicker = (DatePicker) layout
				.findViewById(R.id.dpPicker);
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		final Calendar calendar = Calendar.getInstance();
		// An already chosen date bounds the other: the end date cannot precede the start date, and
		// the start date cannot follow the end date. Text that fails to parse is printed and
		// leaves the picker unbounded.
		try {
			// 如果是结束时间
			if (xianzhi) {
				if (!tvStartOrderDate.getText().toString().equals("")) {
					Date mindate = format.parse(tvStartOrderDate.getText()
							.toString());
					datePicker.setMinDate(mindate.getTime());
				}
			} else {
				if (!tvEndOrderDate.getText().toString().equals("")) {
					Date mindate = format
							.parse(tvEndOrderDate.getText().toString());
					datePicker.setMaxDate(mindate.getTime());
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// calendar starts at today and changes only through onDateChanged; OK writes whatever
		// calendar holds, formatted as yyyy-MM-dd.
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						calendar.set(year, monthOfYear, dayOfMonth);
					}
				});

		LinearLayout btnOK = (LinearLayout) layout.findViewById(R.id.confirm);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (xianzhi)
					tvEndOrderDate.setText(format.format(calendar.getTime()));
				else
					tvStartOrderDate.setText(format.format(calendar.getTime()));
			}
		});

		LinearLayout btnCancel = (LinearLayout) layout.findViewById(R.id.cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Loads the status list under StateType and drops the popup below its row.
	 */
	public void openStatus() {
		mSpinerPopWindow.refreshData(StatusList, 0, StateType);
		showSpinWindow(llStatus.getWidth(), llStatus);
	}

	public void openAskInvoice() {
		mSpinerPopWindow.refreshData(AskInvoiceStateList, 0,
				AskInvoiceStateType);
		showSpinWindow(llAskInvoiceState.getWidth(), llAskInvoiceState);
	}

	public void openClearing() {
		mSpinerPopWindow.refreshData(ClearingStateList, 0, ClearingStateType);
		showSpinWindow(llClearingState.getWidth(), llClearingState);
	}

	/**
	 * 显示popWindow
	 * 
	 * @param Width
	 * @param Layout
	 */
	private void showSpinWindow(int Width, View Layout) {
		// The popup is made as wide as the row it drops down from.
		mSpinerPopWindow.setWidth(Width);
		mSpinerPopWindow.showAsDropDown(Layout);
	}

	/**
	 * 给显示条赋值
	 * 
	 * @param pos
	 * @param type
	 */
	private void setSpinerText(int pos, int type) {
		// type picks both the list and the code table; an unknown type changes nothing.
		switch (type) {
		case StateType:// 订单状态
			if ((pos >= 0) && (pos <= StatusList.size())) {
				String value = StatusList.get(pos);
				tvStatus.setText(value);
				// Online positions 0 to 7 map to -1, 0, 5, 10, 15, 20, 25, 30; offline positions 0
				// to 3 map to -1, 20, 25, 30. So a label such as "已提货，待开票" yields 25 in both
				// modes.
				if (isOnLine) {
					switch (pos) {
					case 0:
						Status = -1;
						break;
					case 1:
						Status = 0;
						break;
					case 2:
						Status = 5;
						break;
					case 3:
						Status = 10;
						break;
					case 4:
						Status = 15;
						break;
					case 5:
						Status = 20;
						break;
					case 6:
						Status = 25;
						break;
					case 7:
						Status = 30;
						break;
					}
				} else {
					switch (pos) {
					case 0:
						Status = -1;
						break;
					case 1:
						Status = 20;
						break;
					case 2:
						Status = 25;
						break;
					case 3:
						Status = 30;
						break;
					}
				}

			}

			break;
		case AskInvoiceStateType:
			if ((pos >= 0) && (pos <= AskInvoiceStateList.size())) {
				String value = AskInvoiceStateList.get(pos);
				tvAskInvoiceState.setText(value);
				// Invoice positions 0 to 3 map to -1, 0, 10, 20.
				switch (pos) {
				case 0:
					AskInvoiceState = -1;
					break;
				case 1:
					AskInvoiceState = 0;
					break;
				case 2:
					AskInvoiceState = 10;
					break;
				case 3:
					AskInvoiceState = 20;
					break;
				}
			}
			break;
		case ClearingStateType:
			if ((pos >= 0) && (pos <= ClearingStateList.size())) {
				String value = ClearingStateList.get(pos);
				tvClearingState.setText(value);
				// Clearing positions 0 to 2 map to -1, 0, 30.
				switch (pos) {
				case 0:
					ClearingState = -1;
					break;
				case 1:
					ClearingState = 0;
					break;
				case 2:
					ClearingState = 30;
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llConfirm:
			// Uses the logged-in user's ID, so AppApplication.mUser must be set. Empty text fields
			// and -1 codes are skipped, leaving those request fields at the defaults of
			// OrdersByBuyerPage.
			mOrdersByBuyerPage.setUserID(AppApplication.mUser.getID());
			if (!tvStartOrderDate.getText().toString().equals("")) {
				mOrdersByBuyerPage.setStartOrderDate(tvStartOrderDate
						.getText().toString());
			}
			if (!tvEndOrderDate.getText().toString().equals("")) {
				mOrdersByBuyerPage.setEndOrderDate(tvEndOrderDate
						.getText().toString());
			}
			if (!etOrderNo.getText().toString().equals("")) {
				mOrdersByBuyerPage.setOrderNo(etOrderNo.getText().toString());
			}
			if (Status != -1) {
				// Codes are sent as strings; for example, status 10 becomes "10".
				mOrdersByBuyerPage.setStatus(String.valueOf(Status));
			}
			if (AskInvoiceState != -1) {
				mOrdersByBuyerPage.setAskInvoiceState(String.valueOf(AskInvoiceState));
			}
			if (ClearingState != -1) {
				mOrdersByBuyerPage.setClearingState(String.valueOf(ClearingState));
			}
			Intent intent = new Intent();
			// The request travels as an Intent extra under "serchData". The back button finishes
			// without calling setResult, so the caller then gets no search data.
			intent.putExtra("serchData", mOrdersByBuyerPage);
			setResult(100, intent);
			finish();
			break;
		case R.id.llStartOrderDate:
			// 设置时间
			showDatePickerDialog(false);
			break;
		case R.id.llEndOrderDate:
			showDatePickerDialog(true);
			break;
		case R.id.llStatus:
			openStatus();
			break;
		case R.id.llClearingState:
			openClearing();
			break;
		case R.id.llAskInvoiceState:
			openAskInvoice();
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}

}
