/*
 * Shows a procurement request passed in the launching Intent under "Data" and lets the current
 * user submit a price quote for it. onCreate reads the request, builds the views and fills the
 * read-only fields, and the unit row opens a SpinerPopWindow whose choice comes back through
 * onItemClick. confirm checks that both inputs are non-empty, shows a progress dialog and calls
 * doBaojia, which posts an AddOffer from a background thread. That thread stores mMessage_Res and
 * noteString, then signals handler on the main thread with what 1 (success, close) or 2 (show
 * noteString and stay).
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.adapter.SpinerAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.AddOffer;
import com.obtarel.javabean.Message_Res;
import com.obtarel.model.Procurement;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.obtarel.widget.SpinerPopWindow;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * 报价
 */
public class QuoteActivity extends Activity implements SpinerAdapter.IOnItemSelectListener, View.OnClickListener {

	private Gson gson = new Gson();
	private ProgressDialog pd;
	private TextView caizhi, kuandu, houdu, gangchang, bianbu, biaomian, qita;
	private LinearLayout goBack;
	private EditText baojia, shuoming;// 报价
	private TextView tvUnit;
	private LinearLayout llUnit;
	private TextView title;
	private Procurement mPagingData;
	/**
	 * Reused for every submission; doBaojia overwrites all of its fields before each post.
	 */
	private AddOffer mAddOffer = new AddOffer();
	private Message_Res mMessage_Res;
	private String userID;
	private String UserName;
	private String noteString;
	/**
	 * Type code handed to the popup and returned in onItemClick, so setSpinerText knows which list
	 * the chosen position refers to.
	 */
	private static final int UNITTYPE = 0;
	private SpinerPopWindow mSpinerPopWindow;

	/**
	 * Choices shown in the unit popup; the position from onItemClick indexes this list.
	 */
	private List<String> listUnit = new ArrayList<String>() {
		{
			add("元/吨");
			add("元/件");
			add("元/支");
			add("元/米");

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_quote);
		// setView dereferences this without a null check, so the activity must be started with a
		// Procurement under "Data".
		mPagingData = (Procurement) getIntent().getSerializableExtra("Data");
		// Created before initView because initViewListener registers this activity as the popup's
		// item listener.
		mSpinerPopWindow = new SpinerPopWindow(this);
		initView();
		setView();
	}

	private void setView() {
		caizhi.setText(mPagingData.getMaterial());
		biaomian.setText(mPagingData.getSurface());
		// For example widthStart 1000 and widthEnd 1250 display as "1000-1250mm".
		kuandu.setText(mPagingData.getWidthStart() + "-"
				+ mPagingData.getWidthEnd() + "mm");
		houdu.setText(mPagingData.getThicknessStart() + "-"
				+ mPagingData.getThicknessEnd() + "mm");
		gangchang.setText(mPagingData.getFactory());
		bianbu.setText(mPagingData.getEdge());
		qita.setText(mPagingData.getOtherDemand());
	}

	private void initView() {
		// Needs AppApplication.mUser to be set before this screen opens; the id and name are sent
		// with the offer.
		userID = AppApplication.mUser.getID();
		UserName = AppApplication.mUser.getUserName();
		caizhi = (TextView) findViewById(R.id.caizhi);
		kuandu = (TextView) findViewById(R.id.kuandu);
		houdu = (TextView) findViewById(R.id.houdu);
		gangchang = (TextView) findViewById(R.id.gangchang);
		bianbu = (TextView) findViewById(R.id.bianbu);
		biaomian = (TextView) findViewById(R.id.biaomian);
		qita = (TextView) findViewById(R.id.qita);
		baojia = (EditText) findViewById(R.id.baojia);
		baojia.setInputType(InputType.TYPE_CLASS_PHONE);// 电话键盘，多余符号由 MyTextWatcher 删除
		baojia.addTextChangedListener(new MyTextWatcher());
		shuoming = (EditText) findViewById(R.id.shuoming);
		tvUnit = (TextView) findViewById(R.id.tvUnit);
		llUnit = (LinearLayout) findViewById(R.id.llUnit);

		title = (TextView) findViewById(R.id.title);
		title.setText("报价");
		goBack = (LinearLayout) findViewById(R.id.btnBack);
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fast repeated taps are ignored, so a double tap does not finish twice.
				if (!Util.isFastDoubleClick())
					QuoteActivity.this.finish();
			}
		});
		initViewListener();

	}

	private void initViewListener() {
		mSpinerPopWindow.setItemListener(this);
		llUnit.setOnClickListener(this);
	}

	// 提交报价
	public void confirm(View v) {
		// Only an empty string is rejected; text made of spaces passes both checks.
		if (baojia.getText().toString().equals("")) {
			Util.showShortToast(QuoteActivity.this, "请填写含税价！");
		} else if (shuoming.getText().toString().equals("")) {
			Util.showShortToast(QuoteActivity.this, "请填报价说明！");
		} else {
			// The dialog stays up until handler dismisses it on either outcome.
			pd = ProgressDialog.show(QuoteActivity.this, "提示", "正在提交数据");
			doBaojia();
		}
	}

	// 发送报价信息
	private void doBaojia() {
		mAddOffer.setPNo(mPagingData.getPNo());
		mAddOffer.setPrice(baojia.getText().toString());
		mAddOffer.setOfferDesc(shuoming.getText().toString());
		mAddOffer.setOfferUserID(userID);
		mAddOffer.setOfferUserName(UserName);
		// Sends whatever tvUnit shows, which is the layout's initial text if no unit was picked.
		mAddOffer.setUnit(tvUnit.getText().toString());
		mAddOffer.setATObjectType(1);
		mAddOffer.setATObjectName("报价表页");
		mAddOffer.setATUrl("报价表页");
		mAddOffer.setATFromUrl("找货首页");

		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// Gson returns null for a null response string, which falls through to the
					// busy message below.
					mMessage_Res = gson.fromJson(HttpUtil.doPost(mAddOffer,
							Data.NORMAL_URL + "Offer/AddOffer"), Message_Res.class);
				} catch (JsonParseException e) {
					mMessage_Res = null;
				}
				if (mMessage_Res != null) {
					// The server reports success as a string, so only the exact text "true"
					// counts.
					if (mMessage_Res.getIsSuccess().equals("true")) {
						Message m = new Message();
						m.what = 1;
						handler.sendMessage(m);
					} else {
						// Written on the worker thread before sendMessage, so the handler reads
						// the new text when the message arrives.
						noteString = mMessage_Res.getMessage();
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}
				} else {
					noteString = "服务器忙,请稍后再试！";
					Message m = new Message();
					m.what = 2;
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * Runs on the main thread: what 1 dismisses, toasts and closes; what 2 dismisses and shows
	 * noteString, leaving the form open to retry.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (pd != null)
					pd.dismiss();
				Util.showShortToast(QuoteActivity.this, "提交成功!");
				finish();
				break;
			case 2:
				if (pd != null)
					pd.dismiss();
				Util.showShortToast(QuoteActivity.this, noteString);
				break;

			default:
				break;
			}
		}
	};

	public class MyTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The first disallowed symbol is removed wherever it stands; the delete fires this
			// watcher again, which removes the next one.
			String text = s.toString();
			if ((text.contains("p")) || (text.contains("w"))
					|| (text.contains("+")) || (text.contains("-"))
					|| (text.contains("*")) || (text.contains("/"))
					|| (text.contains("("))
					|| (text.contains(")"))) {
				for (int i = 0; i < text.length(); i++) {
					// Same symbol set as the contains checks above; for "12+3" the loop stops at i
					// = 2 and leaves "123".
					if ("pw+-*/()".indexOf(text.charAt(i)) >= 0) {
						s.delete(i, i + 1);
						break;
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llUnit:
			// Loads the unit list into the popup with UNITTYPE so the selection is routed back to
			// the unit field.
			mSpinerPopWindow.refreshData(listUnit, 0, UNITTYPE);
			// The drop-down is as wide as the row it hangs from.
			showSpinWindow(llUnit.getWidth(), llUnit);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示POP选择框
	 */
	private void showSpinWindow(int width, View Layout) {
		mSpinerPopWindow.setWidth(width);
		mSpinerPopWindow.showAsDropDown(Layout);
	}

	@Override
	public void onItemClick(int pos, int Type) {
		setSpinerText(pos, Type);
	}

	/**
	 * 设置所选单位
	 */
	private void setSpinerText(int pos, int Type) {
		switch (Type) {
		case UNITTYPE:
			if (pos >= 0 && pos <= listUnit.size()) {
				String value = listUnit.get(pos);
				tvUnit.setText(value);
			}
			break;

		default:
			break;
		}
	}

}
