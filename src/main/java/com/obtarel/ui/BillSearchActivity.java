/*
 * Collects bill search filters (a date range, income or expense type and, for expenses, an order
 * state) and hands them back to the calling screen in a MyAccountBillPage. onCreate takes the page
 * from the "PAGE" extra, and initView fills in defaults and wires every clickable view to onClick.
 * Checkbox clicks go through SelectType and SelectState, which keep one box per group checked,
 * while the date rows open showDatePickerDialog, which bounds each date by the other. On submit,
 * getTypeValue and getStateValue turn the checkbox states into codes, and the page is returned
 * with RESULT_OK under the same "PAGE" key.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.model.MyAccountBillPage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** 账单搜索界面 */
public class BillSearchActivity extends Activity implements View.OnClickListener {

	public static final String TYPE_NMAE = "TYPE_NMAE";
	/**
	 * Type codes written into the page's opType as strings: 2 for income, 3 for expense.
	 */
	public static final int TYPE_INCONE = 2;
	public static final int TYPE_OUTCONE = 3;

	public static final String STAR_TIIME = "STAR_TIIME";
	public static final String END_TIME = "END_TIME";
	public static final String STATE_NAME="STATE_NAME";
	/**
	 * Boolean extra, read as true when absent; false hides the type row and leaves the page's
	 * opType as it arrived.
	 */
	public static final String ISNEEDTYPE="ISNEEDTYPE";

	// 订单状态
	public static final int STATE_ONGOING = 0;// 进行中
	/**
	 * State codes sent only for expense searches: 0 ongoing, 30 success, 10 closed; income
	 * searches send an empty state instead.
	 */
	public static final int STATE_SUCCESS = 30;// 成功
	public static final int STATE_FAIL = 10;// 失败
	
	/**
	 * Replaced in onCreate by the page passed under "PAGE"; submit writes the filters into that
	 * object and returns it.
	 */
	private MyAccountBillPage entity = new MyAccountBillPage();

	private CheckBox cb1, cb2, cb4, cb5, cb6; // 类型与状态选择
	private LinearLayout llLeft;
	private TextView title;

	private Button btnSubmit; // 提交申请
	private TextView tvEndTime, tvStartTime;
	
	private LinearLayout llStartTime,llEndTime;//开始结束时间
	private LinearLayout llType,llState;//选择类型

	/** 账单搜索界面 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// 判断是否已经登录过
		super.onCreate(savedInstanceState);
		if (!AppApplication.isLogin()) {
			this.finish();
		}

		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		entity = (MyAccountBillPage) getIntent().getSerializableExtra("PAGE");
		setContentView(R.layout.layout_bill_search);

		initView();
	}

	private void initView() {

		llStartTime = (LinearLayout) findViewById(R.id.llStartTime);
		llEndTime= (LinearLayout) findViewById(R.id.llEndTime);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		llType = (LinearLayout) findViewById(R.id.llType);
		llState = (LinearLayout) findViewById(R.id.llState);
		// The type row and its label are hidden together; the checkboxes inside keep their
		// layout-defined checked state and still feed getTypeValue on submit.
		if (!getIntent().getBooleanExtra(ISNEEDTYPE, true)) {
			findViewById(R.id.tvType).setVisibility(View.GONE);
			llType.setVisibility(View.GONE);
		}

		tvEndTime = (TextView) findViewById(R.id.tvEndTime);
		tvStartTime = (TextView) findViewById(R.id.tvStartTime);
		// Defaults span from a fixed start to today. The end text is built from unpadded numbers,
		// so the fifth of March yields year-3-5 rather than the zero-padded yyyy-MM-dd form the
		// picker dialog writes.
		tvStartTime.setText("2000-01-01");
		tvEndTime.setText(getYear() + "-" + getMonth() + "-" + getDay());

		// 类型
		cb1 = (CheckBox) findViewById(R.id.cb1); // 收入
		cb2 = (CheckBox) findViewById(R.id.cb2); // 支出

		// 订单状态
		cb4 = (CheckBox) findViewById(R.id.cb4); // 进行中
		cb5 = (CheckBox) findViewById(R.id.cb5); // 交易成功
		cb6 = (CheckBox) findViewById(R.id.cb6); // 交易关闭

		llLeft = (LinearLayout) findViewById(R.id.llLeft);

		title = (TextView) findViewById(R.id.title);
		title.setText("账单搜索");

		initViewListener();
	}

	private void initViewListener() {
		
		llStartTime.setOnClickListener(this);
		llEndTime.setOnClickListener(this);
		
		cb1.setOnClickListener(this);
		cb2.setOnClickListener(this);

		cb4.setOnClickListener(this);
		cb5.setOnClickListener(this);
		cb6.setOnClickListener(this);

		btnSubmit.setOnClickListener(this);
		llLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// This intent only carries the result back through setResult; it is built for every click,
		// including those that never use it.
		Intent intent = new Intent(this, LoginActivity.class);

		switch (v.getId()) {
		// 提交申请
		case R.id.btnSubmit:

			// 开始和结束时间
			entity.setStartDate(tvStartTime.getText().toString());
			entity.setEndDate(tvEndTime.getText().toString());

			// 设置类型（不需要类型时沿用列表的类型）
			if (getIntent().getBooleanExtra(ISNEEDTYPE, true)) {
				entity.setOpType(String.valueOf(getTypeValue()));
			}
			// Only expense searches carry a state; income overwrites it with an empty string, so a
			// state left on the reused page by an earlier expense search is cleared.
			if (getTypeValue() == TYPE_OUTCONE) {
				entity.setState(String.valueOf(getStateValue()));
			} else {
				entity.setState("");
			}

			Bundle bundle = new Bundle();
			bundle.putSerializable("PAGE", entity);
			intent.putExtras(bundle);

			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		// 开始时间
		case R.id.llStartTime:
			showDatePickerDialog(false);
			break;

		// 结束时间
		case R.id.llEndTime:
			showDatePickerDialog(true);
			break;

		// 类型选择
		case R.id.cb1:
			// A CheckBox has already toggled itself when onClick runs; SelectType re-checks the
			// clicked box, so tapping a checked box leaves it checked instead of emptying the
			// group.
			SelectType(1);
			break;
		case R.id.cb2:
			SelectType(2);
			break;

		// 订单状态选择
		case R.id.cb4:
			SelectState(4);
			break;
		case R.id.cb5:
			SelectState(5);
			break;
		case R.id.cb6:
			SelectState(6);
			break;

		// The back area cancels: the caller receives RESULT_CANCELED and no page.
		case R.id.llLeft:
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
			break;
		}
	}

	// 选择时间日期
	private void showDatePickerDialog(final boolean xianzhi) {

		// xianzhi is true when picking the end date. The dialog is sized to three quarters of the
		// screen width and half its height, e.g. a 1080 by 1920 display gives 810 by 960.
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		final LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.time_dialog_layout, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		// Not cancelable, so only the confirm and cancel buttons close it.
		dialog.setCancelable(false);
		dialog.show();
		// The custom layout replaces the window content after show(), once the AlertDialog has
		// built its own.
		dialog.getWindow().setContentView(layout);
		dialog.getWindow().setLayout(width / 2 + width / 4, height / 2);

		final DatePicker datePicker = (DatePicker) layout
				.findViewById(R.id.dpPicker);

		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		final Calendar calendar = Calendar.getInstance();

		// 限制时间选着
		try {

			// 是否为结束时间
			if (xianzhi) {

				// 起始时间不为空
				if (!tvStartTime.getText().toString().equals("")) {
					// The end picker cannot go before the start date and the start picker cannot
					// go past the end date; an empty or unparsable text leaves that bound unset,
					// since the ParseException is only logged.
					Date startDate = format.parse(tvStartTime.getText()
							.toString());
					datePicker.setMinDate(startDate.getTime());
				}
			} else {
				// 结束时间不为空
				if (!tvEndTime.getText().toString().equals("")) {
					Date endDate = format.parse(tvEndTime.getText().toString());
					datePicker.setMaxDate(endDate.getTime());
				}
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The picker always opens on today, not on the date already shown; calendar tracks each
		// change and is what OK writes, so confirming without touching the picker stores today.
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

			public void onClick(View v) {
				dialog.dismiss();
				if (xianzhi) {
					// Written zero-padded as yyyy-MM-dd, the same form the bounds above are parsed
					// from.
					tvEndTime.setText(format.format(calendar.getTime()));
				} else {
					tvStartTime.setText(format.format(calendar.getTime()));
				}
			}
		});

		LinearLayout btnCancel = (LinearLayout) layout.findViewById(R.id.cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Single-choice selection of the type: both boxes are cleared and the state row hidden, then
	 * the chosen box is checked and highlighted; only p == 2 (expense) shows the state row, and
	 * any other value behaves like 1.
	 */
	private void SelectType(int p) {

		cb1.setChecked(false);
		cb2.setChecked(false);
		//默认隐藏
		llState.setVisibility(View.GONE);
		
		switch (p) {
		
		case 1:
			cb1.setChecked(true);
			cb1.setTextColor(getResources().getColor(R.color.white));
			cb2.setTextColor(getResources().getColor(R.color.title_bar_color));
			break;
		case 2:

			llState.setVisibility(View.VISIBLE);
			
			cb2.setChecked(true);
			cb2.setTextColor(getResources().getColor(R.color.white));
			cb1.setTextColor(getResources().getColor(R.color.title_bar_color));
			break;
		default:

			cb1.setChecked(true);
			cb1.setTextColor(getResources().getColor(R.color.white));
			cb2.setTextColor(getResources().getColor(R.color.title_bar_color));
			break;
		}

	}

	/**
	 * Same single-choice pattern for the three state boxes: all are cleared and dimmed first, then
	 * p 4, 5 or 6 checks and whitens cb4, cb5 or cb6; any other value falls back to cb4.
	 */
	private void SelectState(int p) {

		cb4.setChecked(false);
		cb5.setChecked(false);
		cb6.setChecked(false);

		cb4.setTextColor(getResources().getColor(R.color.title_bar_color));
		cb5.setTextColor(getResources().getColor(R.color.title_bar_color));
		cb6.setTextColor(getResources().getColor(R.color.title_bar_color));

		switch (p) {
		
		case 4:
			cb4.setChecked(true);
			cb4.setTextColor(getResources().getColor(R.color.white));
			cb5.setTextColor(getResources().getColor(R.color.title_bar_color));
			cb6.setTextColor(getResources().getColor(R.color.title_bar_color));
			break;
		case 5:
			cb5.setChecked(true);
			cb5.setTextColor(getResources().getColor(R.color.white));
			cb4.setTextColor(getResources().getColor(R.color.title_bar_color));
			cb6.setTextColor(getResources().getColor(R.color.title_bar_color));
			break;
		case 6:
			cb6.setChecked(true);
			cb6.setTextColor(getResources().getColor(R.color.white));
			cb4.setTextColor(getResources().getColor(R.color.title_bar_color));
			cb5.setTextColor(getResources().getColor(R.color.title_bar_color));
			break;
		default:
			cb4.setChecked(true);
			cb4.setTextColor(getResources().getColor(R.color.white));
			cb5.setTextColor(getResources().getColor(R.color.title_bar_color));
			cb6.setTextColor(getResources().getColor(R.color.title_bar_color));
			break;
		}

	}

	// 获取数据类型
	private int getTypeValue() {

		int typeValue = TYPE_INCONE;
		// Expense only when cb2 is checked and cb1 is not; both checked or both unchecked count as
		// income (2).
		if (cb1.isChecked() || !cb2.isChecked()) {
			typeValue = TYPE_INCONE;
		} else if (cb2.isChecked()) {
			typeValue = TYPE_OUTCONE;
		} 
		return typeValue;
	}

	// 获取支出的订单状态
	private int getStateValue() {

		int state = STATE_ONGOING;
		// The first checked box in the order cb4, cb5, cb6 wins; none checked gives STATE_ONGOING.
		if (cb4.isChecked()) {
			state = STATE_ONGOING;
		} else if (cb5.isChecked()) {
			state = STATE_SUCCESS;
		} else if (cb6.isChecked()) {
			state = STATE_FAIL;
		}
		return state;
	}

	// 获取当前年
	public int getYear() {
		final Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR);
	}

	// 获当前月
	public int getMonth() {
		final Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so January would print as 0 without the +1.
		return calendar.get(Calendar.MONTH) + 1;
	}

	// 获取当前天
	public int getDay() {
		final Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
}
