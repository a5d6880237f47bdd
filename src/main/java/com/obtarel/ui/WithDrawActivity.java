/*
 * Lets the signed-in user pick one of their bank cards and request a withdrawal of a typed amount.
 * Each onResume fetches the card list on a background thread through GetClassBuyTeacherID, and the
 * card chosen through the adapter's onItemClick callback is kept in bankcard. Submit posts the
 * validated amount and card on another thread. Both requests store their parsed response in a
 * field and keep their loading dialog in mDialog. They report to handler with what 0 (error text
 * under RESULT_CODE), 1 (cards loaded) or 2 (withdrawal accepted, after which the screen closes).
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.MyBankCardAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.AddWithdrawMoney;
import com.obtarel.javabean.MyBankCards_Res;
import com.obtarel.model.BankCard;
import com.obtarel.model.MyAccountBillPage;
import com.obtarel.model.ResultBase;
import com.obtarel.util.AlertDialogUtil;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives card selections from MyBankCardAdapter through IOnItemSelectListener.
 */
public class WithDrawActivity extends Activity implements View.OnClickListener, MyBankCardAdapter.IOnItemSelectListener {
	private LinearLayout btnBack;// 返回
	private TextView title;// 标题
	private ScrollView slView;
	private TextView tvAccountBalance;// 账户余额
	private Button btnWithDrawRecord, btnAddCard, btnSubmit;
	private EditText etMoney;// 提取的金额
	private MyListView lsClass;
	/**
	 * Card list handed to the adapter at construction; onItemClick looks selected positions up in
	 * it.
	 */
	private ArrayList<BankCard> data = new ArrayList<BankCard>();
	private MyBankCardAdapter adapter;
	private BankCard bankcard = new BankCard();
	private MyBankCards_Res result;
	private Gson gson = new Gson();
	/**
	 * Holds the loading dialog of the latest request, which handleMessage dismisses whatever the
	 * outcome.
	 */
	private Dialog mDialog;
	/**
	 * Response of the latest withdrawal post, read by handler case 2 for its message.
	 */
	private ResultBase withDrad_result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_withdraw_cash);
		initView();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the card list reloads when the user comes back from
		// AddBankCardActivity.
		GetClassBuyTeacherID(AppApplication.mUser.getID());
		super.onResume();
	}

	private void initView() {
		slView = (ScrollView) findViewById(R.id.slView);
		tvAccountBalance = (TextView) findViewById(R.id.tvAccountBalance);
		// The balance is read once from the cached user when the views are built and is not
		// refreshed on resume.
		tvAccountBalance.setText("￥"
				+ AppApplication.mUser.getAccountBalance());
		btnWithDrawRecord = (Button) findViewById(R.id.btnWithDrawRecord);
		// Focus is moved to the record button when the screen opens, so it does not start in the
		// amount field.
		btnWithDrawRecord.setFocusable(true);
		btnWithDrawRecord.setFocusableInTouchMode(true);
		btnWithDrawRecord.requestFocus();
		btnWithDrawRecord.requestFocusFromTouch();
		btnAddCard = (Button) findViewById(R.id.btnAddCard);
		etMoney = (EditText) findViewById(R.id.etMoney);
		lsClass = (MyListView) findViewById(R.id.lsClass);
		adapter = new MyBankCardAdapter(WithDrawActivity.this, data);
		lsClass.setAdapter(adapter);
		adapter.setItemListener(this);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("申请提现");
		initViewListener();
	}

	private void initViewListener() {
		btnSubmit.setOnClickListener(this);
		btnWithDrawRecord.setOnClickListener(this);
		btnAddCard.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onItemClick(int pos) {
		// The tapped card becomes the withdrawal target. Until a card is tapped, or after the
		// chosen card is deleted (pos -1), bankcard is a fresh BankCard, and the ID check on submit
		// relies on that.
		bankcard = pos < 0 ? new BankCard() : data.get(pos);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle;
		switch (v.getId()) {
		case R.id.btnSubmit:
			if (bankcard.getID().isEmpty()) {
				Toast.makeText(WithDrawActivity.this, "请选择银行卡！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Checks run in order: card, then non-blank amount, then number format; the first
			// failure shows a toast and nothing is sent.
			if (etMoney.getText().toString().trim().isEmpty()) {
				Toast.makeText(WithDrawActivity.this, "请填写提取金额！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Accepts an optional minus sign, digits and an optional fraction with at least one
			// digit: "12.50" passes, while "12.", ".5" and "1,000" fail.
			Pattern pattern = Pattern.compile("^(-)?\\d+(\\.\\d+)?$");
			// 校验金额是否为数字
			Matcher isNum = pattern.matcher(etMoney.getText().toString().trim());
			if (!isNum.matches()) {
				Toast.makeText(WithDrawActivity.this, "提取金额填写错误！", Toast.LENGTH_SHORT).show();
				return;
			}
			AddWithdrawMoney entity = new AddWithdrawMoney();
			entity.setBankCardID(bankcard.getID());
			entity.setUserID(AppApplication.mUser.getID());
			// The text already matched the pattern, so Float.valueOf cannot throw
			// NumberFormatException here.
			entity.setMoney(Float.valueOf(etMoney.getText().toString()
					.trim()));
			Submit(entity);
			break;
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.btnWithDrawRecord:// 提现记录
			intent.setClass(WithDrawActivity.this, MyAccountBillActivity.class);
			bundle = new Bundle();
			MyAccountBillPage entity_income = new MyAccountBillPage();
			entity_income.setUserID(AppApplication.mUser.getID());
			// The record screen receives a MyAccountBillPage for this user with op type "3" under
			// the key PAGE.
			entity_income.setOpType("3");
			bundle.putSerializable("PAGE", entity_income);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.btnAddCard:
			intent.setClass(WithDrawActivity.this, AddBankCardActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 处理来自线程的消息
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message comes from a request that set mDialog just before starting, so the
			// dialog is dismissed before any branch runs.
			mDialog.dismiss();
			switch (msg.what) {
			case 0:
				// RESULT_CODE carries display text, either the network_error string or the
				// server's message.
				AlertDialogUtil.showDialog(WithDrawActivity.this, "提示", msg.getData().getString(
						"RESULT_CODE").toString());
				break;
			case 1:
				// A null or empty card list leaves the adapter's current items unchanged.
				if (result.getData() != null && result.getData().size() > 0) {
					adapter.Update(result.getData());
				}
				// Scrolls back to the top after the list is filled.
				slView.scrollTo(0, 0);
				break;
			case 2:
				Toast.makeText(WithDrawActivity.this, withDrad_result.getMessage(), Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				break;
			}
		}
	};

	// 获取我的银行卡列表
	public void GetClassBuyTeacherID(final String userId) {
		mDialog = DialogUtil.createLoadingDialog(WithDrawActivity.this, getResources().getString(R.string.loading), false);
		Thread thread = new Thread() {
			public void run() {
				try {
					String network_result = HttpUtil.doGet(Data.GetIP()
							+ "UserBankCard/MyBankCards?UserID=" + userId);
					// result is only assigned on a successful parse; a thrown exception leaves it
					// holding whatever it held before this call.
					result = gson.fromJson(network_result,
							MyBankCards_Res.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message m = new Message();
				Bundle bundle = new Bundle();
				// A null result shows the network_error text through case 0.
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if (result.getIsSuccess()) {
					m.what = 1;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE", result.getMessage());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
	
	//申请提现
	public void Submit(final AddWithdrawMoney entity) {
		mDialog = DialogUtil.createLoadingDialog(WithDrawActivity.this, getResources().getString(R.string.loading), false);
		Thread thread = new Thread() {
			public void run() {
				try {
					// Posts the entity built in onClick, where the card ID and amount were already
					// checked.
					String network_result = HttpUtil.doPost(entity,Data.GetIP() + "WithdrawMoney/AddWithdrawMoney");
					withDrad_result = gson.fromJson(network_result,
							ResultBase.class);
				} catch (Exception e) {
					e.printStackTrace();
					// Cleared so a failed post is reported as a network error instead of reusing
					// an earlier response.
					withDrad_result = null;
				}
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (withDrad_result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else if (withDrad_result.getIsSuccess()) {
					m.what = 2;
					handler.sendMessage(m);
				} else {
					m.what = 0;
					bundle.putString("RESULT_CODE", withDrad_result.getMessage());
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}
}
