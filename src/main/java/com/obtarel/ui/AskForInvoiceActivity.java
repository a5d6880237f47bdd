/*
 * Collects an invoice request for one order and posts it to a server. The form holds the title,
 * address, postcode, recipient, phone, remark, an invoice type of 1 or 2, and a post mode from 1
 * to 4. The area is picked from province, city and district tables in a local SQLite database,
 * through a popup with three chained lists. Submit and the prefill from the user's latest request
 * each run on a worker thread. The worker sets toastString, then sends a message whose what code
 * the handler turns into UI updates on the main thread.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.adapter.ProvinceAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.db.ProvinceDBManager;
import com.obtarel.javabean.AskForInvoice;
import com.obtarel.javabean.GetMyLastest_Res;
import com.obtarel.javabean.ProvinceListItem;
import com.obtarel.model.ResultBase;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One click listener serves every tappable row and the back button; onClick dispatches on the view
 * id.
 */
public class AskForInvoiceActivity extends Activity implements
		View.OnClickListener {
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ask_for_invoice);
		// A missing isOnLine extra defaults to true, which makes Submit post to the Add endpoint
		// rather than AddOffLine.
		orderID = getIntent().getStringExtra("orderID");
		isOnLine=getIntent().getBooleanExtra("isOnLine", true);
		// initView has to run after setContentView, because every findViewById in it searches that
		// layout.
		initView();
	}

	/**
	 * Both worker threads share this parser for the JSON replies.
	 */
	private Gson gson = new Gson();

	private void initView() {
		// The same user ID goes into the latest-request query and into the submitted bean.
		UserID = AppApplication.mUser.getID();
		llProvinceChoice = (LinearLayout) findViewById(R.id.llProvinceChoice);
		llSubmit = (LinearLayout) findViewById(R.id.llSubmit);
		llPuTong = (LinearLayout) findViewById(R.id.llPuTong);
		llZhuangYong = (LinearLayout) findViewById(R.id.llZhuangYong);
		llShangCi = (LinearLayout) findViewById(R.id.llShangCi);
		llShunFeng = (LinearLayout) findViewById(R.id.llShunFeng);
		llYunDa = (LinearLayout) findViewById(R.id.llYunDa);
		llShangMen = (LinearLayout) findViewById(R.id.llShangMen);
		llGuaHao = (LinearLayout) findViewById(R.id.llGuaHao);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		tvProvinceChoice = (TextView) findViewById(R.id.tvProvinceChoice);
		tvMoney=(TextView) findViewById(R.id.tvMoney);
		// The amount is only shown; Submit never reads it.
		tvMoney.setText(getIntent().getStringExtra("money"));
		etTitle = (EditText) findViewById(R.id.etTitle);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etPostcode = (EditText) findViewById(R.id.etPostcode);
		etName = (EditText) findViewById(R.id.etName);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etRemark = (EditText) findViewById(R.id.etRemark);
		// Phone and postcode get a numeric keyboard that also allows a decimal point.
		etPhone.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		etPostcode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		imgPuTong = (ImageView) findViewById(R.id.imgPuTong);
		imgZhuangYong = (ImageView) findViewById(R.id.imgZhuangYong);
		imgGuaHao = (ImageView) findViewById(R.id.imgGuaHao);
		imgShangMen = (ImageView) findViewById(R.id.imgShangMen);
		imgYunDa = (ImageView) findViewById(R.id.imgYunDa);
		imgShunFeng = (ImageView) findViewById(R.id.imgShunFeng);
		llProvinceChoice.setOnClickListener(this);
		llSubmit.setOnClickListener(this);
		llPuTong.setOnClickListener(this);
		llZhuangYong.setOnClickListener(this);
		llShangCi.setOnClickListener(this);
		llShunFeng.setOnClickListener(this);
		llYunDa.setOnClickListener(this);
		llShangMen.setOnClickListener(this);
		llGuaHao.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		title.setText("申请发票");
	}

	private void showPopwindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layoutView = inflater.inflate(R.layout.layout_province_pop, null);
		// The popup fills the width and takes half of the window's current height, for example 600
		// of 1200 pixels.
		PopupWindow pw = new PopupWindow(layoutView, ViewGroup.LayoutParams.FILL_PARENT,
				getWindow().getDecorView().getHeight() / 2);
		pw.setFocusable(true);
		// -1 is the ARGB value 0xFFFFFFFF, so the popup background is opaque white.
		ColorDrawable dw = new ColorDrawable(-1);
		pw.setBackgroundDrawable(dw);
		pw.setAnimationStyle(R.style.mypopwindow_anim_style);
		pw.showAtLocation((View) findViewById(R.id.llProvinceChoice), Gravity.BOTTOM,
				0, 0);
		// These lists and labels exist only inside the popup view, so they are looked up after
		// inflation and kept in fields for the click listeners.
		lvProvince = (ListView) layoutView.findViewById(R.id.lvProvince);
		lvCity = (ListView) layoutView.findViewById(R.id.lvCity);
		lvDistrict = (ListView) layoutView.findViewById(R.id.lvDistrict);
		tvProvince = (TextView) layoutView.findViewById(R.id.tvProvince);
		tvCity = (TextView) layoutView.findViewById(R.id.tvCity);
		tvDistrict = (TextView) layoutView.findViewById(R.id.tvDistrict);
		// initProvince fills lvProvince, so it must run after the lookup above; the city and
		// district lists stay empty until a row is clicked.
		initProvince();
		// Nothing is reset on dismiss, so the chosen IDs and the area label survive after the
		// popup closes.
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llPuTong:
			doPuTong();
			break;
		case R.id.llZhuangYong:
			doZhuangYong();
			break;
		case R.id.llShangCi:
			doShangCi();
			break;
		case R.id.llProvinceChoice:
			showPopwindow();
			break;
		case R.id.llGuaHao:
			doGuaHao();
			break;
		case R.id.llShangMen:
			doShangMen();
			break;
		case R.id.llYunDa:
			doYunDa();
			break;
		case R.id.llShunFeng:
			doShunFeng();
			break;
		case R.id.llSubmit:
			doSubmit();
			break;
		case R.id.btnBack:
			finish();
			break;
		}
	}

	/**
	 * The first empty required field in this order gets its own toast, and nothing else happens.
	 * Postcode and remark are optional. An empty area label means no district has been picked yet,
	 * because province and city clicks clear it.
	 */
	private void doSubmit() {
		if (etTitle.getText().toString().equals("")) {
			Util.showLongToast(this, "请填写发票抬头！");
		} else if (etAddress.getText().toString().equals("")) {
			Util.showLongToast(this, "请填写地址！");
		} else if (etName.getText().toString().equals("")) {
			Util.showLongToast(this, "请填收件人！");
		} else if (etPhone.getText().toString().equals("")) {
			Util.showLongToast(this, "请填写电话！");
		} else if (tvProvinceChoice.getText().toString().equals("")) {
			Util.showLongToast(this, "请选择地区！");
		} else {
			Submit();
		}
	}

	/**
	 * The two images work as a radio pair; InvoiceType 1 and 2 are the codes Submit sends and
	 * setAskForInvoice reads back.
	 */
	private void doPuTong() {
		imgZhuangYong.setImageResource(R.drawable.no_choice);
		imgPuTong.setImageResource(R.drawable.dian);
		InvoiceType = 1;
	}

	private void doZhuangYong() {
		imgZhuangYong.setImageResource(R.drawable.dian);
		imgPuTong.setImageResource(R.drawable.no_choice);
		InvoiceType = 2;
	}

	/**
	 * Fetches the user's latest request and, on success, sends what 3 so the handler prefills the
	 * form. A failure reply or a null parse sends what 2 with a toast. An exception is only
	 * printed and sends no message, so the form stays as it was.
	 */
	private void doShangCi() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					mGetMyLastest_Res = gson.fromJson(HttpUtil
							.doGet(Data.GetIP()
									+ "AskForInvoice/GetMyLastest?UserID="
									+ UserID), GetMyLastest_Res.class);
					if (mGetMyLastest_Res != null
							&& mGetMyLastest_Res.getIsSuccess()) {
						Message m = new Message();
						m.what = 3;
						handler.sendMessage(m);
					} else if (mGetMyLastest_Res != null
							&& !mGetMyLastest_Res.getIsSuccess()) {
						toastString = mGetMyLastest_Res.getMessage();
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					} else {
						toastString = "网络故障,获取失败！";
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	/**
	 * Post modes use four codes, 1 to 4, and setAskForInvoice maps them back to these four
	 * methods.
	 */
	private void doShunFeng() {
		imgShunFeng.setImageResource(R.drawable.dian);
		imgGuaHao.setImageResource(R.drawable.no_choice);
		imgShangMen.setImageResource(R.drawable.no_choice);
		imgYunDa.setImageResource(R.drawable.no_choice);
		PostMode = 4;
	}

	private void doYunDa() {
		imgShunFeng.setImageResource(R.drawable.no_choice);
		imgGuaHao.setImageResource(R.drawable.no_choice);
		imgShangMen.setImageResource(R.drawable.no_choice);
		imgYunDa.setImageResource(R.drawable.dian);
		PostMode = 3;
	}

	private void doShangMen() {
		imgShunFeng.setImageResource(R.drawable.no_choice);
		imgGuaHao.setImageResource(R.drawable.no_choice);
		imgShangMen.setImageResource(R.drawable.dian);
		imgYunDa.setImageResource(R.drawable.no_choice);
		PostMode = 2;
	}

	private void doGuaHao() {
		imgShunFeng.setImageResource(R.drawable.no_choice);
		imgGuaHao.setImageResource(R.drawable.dian);
		imgShangMen.setImageResource(R.drawable.no_choice);
		imgYunDa.setImageResource(R.drawable.no_choice);
		PostMode = 1;
	}

	/**
	 * Runs on the UI thread from handler code 3. A type or post mode outside the known codes
	 * leaves the current selection alone. The area IDs are copied into fields so that Submit sends
	 * them even if the popup is never opened.
	 */
	private void setAskForInvoice() {
		switch (mGetMyLastest_Res.getData().getInvoiceType()) {
		case 1:
			doPuTong();
			break;
		case 2:
			doZhuangYong();
			break;
		}
		switch (mGetMyLastest_Res.getData().getPostMode()) {
		case 1:
			doGuaHao();
			break;
		case 2:
			doShangMen();
			break;
		case 3:
			doYunDa();
			break;
		case 4:
			doShunFeng();
			break;
		}
		etTitle.setText(mGetMyLastest_Res.getData().getTitle());
		etAddress.setText(mGetMyLastest_Res.getData().getAddress());
		etPostcode.setText(mGetMyLastest_Res.getData().getPostcode());
		etName.setText(mGetMyLastest_Res.getData().getName());
		etPhone.setText(mGetMyLastest_Res.getData().getPhone());
		etRemark.setText(mGetMyLastest_Res.getData().getRemark());
		String ProvinceName = getProvinceName(mGetMyLastest_Res.getData()
				.getProvinceID());
		String CityName = getCityName(mGetMyLastest_Res.getData()
				.getProvinceID(), mGetMyLastest_Res.getData().getCityID());
		String RegionName = getRegionName(mGetMyLastest_Res.getData()
				.getCityID(), mGetMyLastest_Res.getData().getRegionID());
		// The label is built from the three looked-up names. Because it is not empty, doSubmit
		// accepts the area without a new pick.
		tvProvinceChoice.setText(ProvinceName + "," + CityName + ","
				+ RegionName);
		ProvinceID = mGetMyLastest_Res.getData().getProvinceID();
		CityID = mGetMyLastest_Res.getData().getCityID();
		RegionID = mGetMyLastest_Res.getData().getRegionID();
	}

	/**
	 * Scans every district row whose pcode equals the city ID and keeps the name of the last row
	 * whose code equals regionID. It returns null when no row matches or when the query or the
	 * decoding throws.
	 */
	private String getRegionName(String CityID, String regionID) {
		dbm = new ProvinceDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		String RegionName = null;
		try {
			String sql = "select * from district where pcode=?";
			Cursor cursor = db.rawQuery(sql, new String[] { CityID });
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String code = cursor.getString(cursor
						.getColumnIndex("code"));
				// Column 2 holds the name as raw bytes, decoded here as GBK.
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes, "gbk");
				if (code.equals(regionID)) {
					RegionName = name;
				}
				cursor.moveToNext();
			}
		} catch (Exception e) {
		}
		// The database is closed on every path, because the catch block falls through to here.
		dbm.closeDatabase();
		db.close();
		return RegionName;
	}

	/**
	 * Same scan as getRegionName, but over city rows under the given province code.
	 */
	private String getCityName(String ProvinceID, String CityID) {
		dbm = new ProvinceDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		String CityName = null;
		try {
			String sql = "select * from city where pcode=?";

			Cursor cursor = db.rawQuery(sql, new String[] { ProvinceID });
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String code = cursor.getString(cursor
						.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes, "gbk");
				if (code.equals(CityID)) {
					CityName = name;
				}
				cursor.moveToNext();
			}
		} catch (Exception e) {
		}
		dbm.closeDatabase();
		db.close();
		return CityName;
	}

	/**
	 * Reads the whole province table without a filter and matches on code in Java; the result is
	 * null if nothing matches.
	 */
	private String getProvinceName(String provinceID) {
		dbm = new ProvinceDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		String ProvinceName = null;
		try {
			String sql = "select * from province";

			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String code = cursor.getString(cursor
						.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes, "gbk");
				if (code.equals(provinceID)) {
					ProvinceName = name;
				}
				cursor.moveToNext();
			}
		} catch (Exception e) {
		}
		dbm.closeDatabase();
		db.close();
		return ProvinceName;
	}

	/**
	 * The progress dialog is shown on the UI thread before the worker starts. The worker then
	 * fills the shared bean from the current field text. Every outcome sends a message, including
	 * an exception, so the dialog is always dismissed.
	 */
	private void Submit() {
		pd = ProgressDialog.show(this, "提示", "提交中！");
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					String url;
					if (isOnLine) {
						url=Data.GetIP() + "AskForInvoice/Add";
					} else {
						url=Data.GetIP() + "AskForInvoice/AddOffLine";
					}
					mAskForInvoice.setUserID(UserID);
					mAskForInvoice.setAddress(etAddress.getText().toString());
					mAskForInvoice.setTitle(etTitle.getText().toString());
					mAskForInvoice.setRemark(etRemark.getText().toString());
					mAskForInvoice.setRegionID(RegionID);
					mAskForInvoice.setCityID(CityID);
					mAskForInvoice.setProvinceID(ProvinceID);
					// If the user never taps an option, PostMode and InvoiceType keep their field
					// defaults of 1.
					mAskForInvoice.setPostMode(PostMode);
					mAskForInvoice
							.setPostcode(etPostcode.getText().toString());
					mAskForInvoice.setPhone(etPhone.getText().toString());
					mAskForInvoice.setOrderID(orderID);
					mAskForInvoice.setName(etName.getText().toString());
					mAskForInvoice.setInvoiceType(InvoiceType);
					mResultBase = gson.fromJson(HttpUtil.doPost(mAskForInvoice,
							url), ResultBase.class);
					if (mResultBase != null && mResultBase.getIsSuccess()) {
						toastString = "申请已提交！";
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					} else if (mResultBase != null
							&& !mResultBase.getIsSuccess()) {
						toastString = mResultBase.getMessage();
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					} else {
						toastString = "网络故障,提交失败！";
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
					toastString = "网络故障,提交失败！";
					Message m = new Message();
					m.what = 2;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there.
	 * Code 1 toasts and finishes, code 2 only toasts, and code 3 prefills the form.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// A code 2 from doShangCi arrives with no dialog shown, which is why pd is checked
				// first.
				if (pd != null) {
					pd.dismiss();
				}
				Util.showLongToast(AskForInvoiceActivity.this,toastString);
				finish();
				break;
			case 2:
				if (pd != null) {
					pd.dismiss();
				}
				Util.showLongToast(AskForInvoiceActivity.this,toastString);
				break;
			case 3:
				setAskForInvoice();
				break;
			}
		};
	};

	/**
	 * finish() is called for the back key, then the event still goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private LinearLayout btnBack, llProvinceChoice, llPuTong, llZhuangYong,
			llShangCi, llShunFeng, llYunDa, llShangMen, llGuaHao, llSubmit;
	private EditText etTitle, etAddress, etPostcode, etName, etPhone, etRemark;
	private TextView title, tvProvinceChoice, tvMoney;
	private ImageView imgPuTong, imgZhuangYong, imgGuaHao, imgShangMen,
			imgYunDa, imgShunFeng;
	/**
	 * These stay null until showPopwindow runs, and initProvince, initCity and initDistrict all
	 * need them.
	 */
	private ListView lvProvince = null;
	private ListView lvCity = null;
	private ListView lvDistrict = null;
	/**
	 * The click listeners keep these names between clicks to build the "province,city,district"
	 * label.
	 */
	private String province = null;
	private String city = null;
	private String district = null;
	private TextView tvProvince;
	private TextView tvCity;
	private TextView tvDistrict;
	/**
	 * Every lookup replaces dbm and db with a fresh manager and connection and closes them before
	 * returning.
	 */
	private ProvinceDBManager dbm;
	private SQLiteDatabase db;

	/**
	 * The loop adds each row while the cursor is not on the last one, and the block after it adds
	 * the last row. With 3 rows, the loop adds rows 1 and 2 and stops on row 3, which the tail
	 * then adds. With no rows, the tail read throws, the catch swallows it, and the adapter gets
	 * an empty list.
	 */
	public void initProvince() {
		dbm = new ProvinceDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<ProvinceListItem> list = new ArrayList<ProvinceListItem>();
		try {
			String sql = "select * from province";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor
						.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes, "gbk");
				ProvinceListItem myListItem = new ProvinceListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor
					.getColumnIndex("code"));
			byte[] bytes = cursor.getBlob(2);
			String name = new String(bytes, "gbk");
			ProvinceListItem myListItem = new ProvinceListItem();
			myListItem.setName(name);
			myListItem.setPcode(code);
			list.add(myListItem);
		} catch (Exception e) {
		}
		dbm.closeDatabase();
		db.close();
		ProvinceAdapter myAdapter = new ProvinceAdapter(this, list);
		lvProvince.setAdapter(myAdapter);
		lvProvince.setOnItemClickListener(new provinceClickListener());

	}

	/**
	 * Picking a province clears the city and region IDs and the area label, so the area counts as
	 * chosen again only once a district is picked.
	 */
	class provinceClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			province = ((ProvinceListItem) arg0.getItemAtPosition(arg2))
					.getName();
			String pcode = ((ProvinceListItem) arg0.getItemAtPosition(arg2))
					.getPcode();
			// initDistrict is also called with the province code, which replaces the district list
			// with rows whose pcode equals that code.
			initCity(pcode);
			initDistrict(pcode);
			tvProvince.setText(province);
			tvCity.setText("");
			tvDistrict.setText("");
			tvProvinceChoice.setText("");
			ProvinceID = pcode;
			CityID="";
			RegionID="";
		}
	}

	/**
	 * Uses the same read-all-then-last-row pattern as initProvince, over city rows whose pcode
	 * equals the given province code.
	 */
	public void initCity(String pcode) {
		dbm = new ProvinceDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<ProvinceListItem> list = new ArrayList<ProvinceListItem>();
		try {
			String sql = "select * from city where pcode=?";
			Cursor cursor = db.rawQuery(sql, new String[] { pcode });
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor
						.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes, "gbk");
				ProvinceListItem myListItem = new ProvinceListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor
					.getColumnIndex("code"));
			byte[] bytes = cursor.getBlob(2);
			String name = new String(bytes, "gbk");
			ProvinceListItem myListItem = new ProvinceListItem();
			myListItem.setName(name);
			myListItem.setPcode(code);
			list.add(myListItem);
		} catch (Exception e) {
		}
		dbm.closeDatabase();
		db.close();
		ProvinceAdapter myAdapter = new ProvinceAdapter(this, list);
		lvCity.setAdapter(myAdapter);
		// A new listener and adapter are installed on each call, replacing the previous city list.
		lvCity.setOnItemClickListener(new cityClickListener());
		myAdapter.notifyDataSetChanged();

	}

	/**
	 * Only the city ID is stored here; the area counts as chosen again once a district is picked.
	 */
	class cityClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			city = ((ProvinceListItem) arg0.getItemAtPosition(arg2)).getName();
			String pcode = ((ProvinceListItem) arg0.getItemAtPosition(arg2))
					.getPcode();
			// Choosing a city reloads the districts under that city's code, while the previously
			// chosen RegionID is kept.
			initDistrict(pcode);
			tvProvince.setText(province);
			tvCity.setText(city);
			tvProvinceChoice.setText("");
			CityID=pcode;
		}
	}

	/**
	 * Uses the same read pattern as initCity, over the district table keyed by the parent code.
	 */
	public void initDistrict(String pcode) {
		dbm = new ProvinceDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<ProvinceListItem> list = new ArrayList<ProvinceListItem>();
		try {
			String sql = "select * from district where pcode=?";
			Cursor cursor = db.rawQuery(sql, new String[] { pcode });
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor
						.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes, "gbk");
				ProvinceListItem myListItem = new ProvinceListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor
					.getColumnIndex("code"));
			byte[] bytes = cursor.getBlob(2);
			String name = new String(bytes, "gbk");
			ProvinceListItem myListItem = new ProvinceListItem();
			myListItem.setName(name);
			myListItem.setPcode(code);
			list.add(myListItem);
		} catch (Exception e) {
		}
		dbm.closeDatabase();
		db.close();
		ProvinceAdapter myAdapter = new ProvinceAdapter(this, list);
		lvDistrict.setAdapter(myAdapter);
		lvDistrict.setOnItemClickListener(new DistrictClickListener());
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Picking a district completes the selection. It writes the full label, which satisfies the
	 * area check in doSubmit, and stores the district code as RegionID.
	 */
	class DistrictClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			district = ((ProvinceListItem) arg0.getItemAtPosition(arg2))
					.getName();
			tvProvince.setText(province);
			tvCity.setText(city);
			tvDistrict.setText(district);
			tvProvinceChoice.setText(province + "," + city + "," + district);
			RegionID=((ProvinceListItem) arg0.getItemAtPosition(arg2)).getPcode();
		}
	}

	/**
	 * The area IDs stay null until a prefill or a popup click sets them; a province click resets
	 * the city and region IDs to empty strings.
	 */
	private String UserID, ProvinceID, CityID, RegionID, orderID;
	private int InvoiceType = 1, PostMode = 1;
	private ResultBase mResultBase;
	/**
	 * One bean is reused for every submit, and its fields are overwritten on each attempt.
	 */
	private AskForInvoice mAskForInvoice = new AskForInvoice();
	private ProgressDialog pd;
	/**
	 * The worker threads write this before sending a message, and the handler reads it for the
	 * toast.
	 */
	private String toastString;
	private GetMyLastest_Res mGetMyLastest_Res;
	private boolean isOnLine;
}
