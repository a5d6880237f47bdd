/*
 * Collects bank card details, with the bank and certificate type picked from parameter rows in a
 * local database, validates them and posts them to the server. onCreate shows a loading dialog and
 * runs getBank on a worker thread. When rows are found, message 2 makes the handler start
 * getCertificate, which posts 3 to close the dialog, or 0 with an error text. Both pickers share
 * one SpinerPopWindow, and onItemClick routes the chosen position by a type tag into bankEntity or
 * certificateEntity. Submit posts the entity on another thread; message 1 toasts the server
 * message and finishes, and message 0 shows an alert.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.adapter.SpinerAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.db.ParaSettingDBManager;
import com.obtarel.javabean.MyBankCards;
import com.obtarel.javabean.MyBankCards_Res;
import com.obtarel.model.ParaSetting;
import com.obtarel.util.AlertDialogUtil;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.widget.SpinerPopWindow;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加银行卡
 */
public class AddBankCardActivity extends Activity implements View.OnClickListener,
		SpinerAdapter.IOnItemSelectListener {

	private EditText etCustomerName;
	private EditText etTypeValue;
	private EditText etAddress;
	private EditText etCardNum;
	private EditText ettel;
	private LinearLayout llBankName;
	private LinearLayout llType;
	private TextView tvBankName;
	private TextView tvType;
	private Button btnSubmit;
	private LinearLayout llLeft;
	private TextView title;

	/**
	 * Type tags passed to refreshData and handed back in onItemClick, so one popup can serve both
	 * lists.
	 */
	private static final int BANKNAME = 0;
	private static final int CERTIFICATETYPE = 1;

	private SpinerPopWindow mSpinerPopWindow;

	private ParaSettingDBManager paraSettingDBManager;
	/**
	 * Filled by worker threads from the database and read on the main thread by the pickers.
	 */
	private ArrayList<ParaSetting> list_bank_name = new ArrayList<ParaSetting>();
	private ArrayList<ParaSetting> list_certificate_type = new ArrayList<ParaSetting>();
	/**
	 * Null until the user picks an item, which the submit checks test first.
	 */
	private ParaSetting bankEntity;
	private ParaSetting certificateEntity;

	/**
	 * Shared by the loading and submitting phases; handler cases 0 and 3 dismiss it.
	 */
	private Dialog mDialog;

	private Gson gson = new Gson();

	private MyBankCards_Res result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() only schedules closing, so the rest of onCreate, including the database load,
		// still runs.
		if (!AppApplication.isLogin()) {
			finish();
		}
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.setItemListener(this);
		setContentView(R.layout.layout_add_bank_card);
		initView();
		getBank();
	}

	/**
	 * 初始化并绑定控件
	 */
	private void initView() {
		etCustomerName = (EditText) findViewById(R.id.etCustomerName);
		etTypeValue = (EditText) findViewById(R.id.etTypeValue);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etCardNum = (EditText) findViewById(R.id.etCardNum);
		ettel = (EditText) findViewById(R.id.ettel);
		llBankName = (LinearLayout) findViewById(R.id.llBankName);
		llType = (LinearLayout) findViewById(R.id.llType);
		tvBankName = (TextView) findViewById(R.id.tvBankName);
		tvType = (TextView) findViewById(R.id.tvType);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		llLeft = (LinearLayout) findViewById(R.id.llLeft);
		title = (TextView) findViewById(R.id.title);
		title.setText("添加银行卡");
		initViewListener();
	}

	private void initViewListener() {
		llBankName.setOnClickListener(this);
		llType.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		llLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llBankName:
			openBankName();
			break;
		case R.id.llType:
			openCertificateType();
			break;
		case R.id.btnSubmit:
			// Checks run in order, and the first failing one shows its toast, so nothing is
			// submitted until all pass.
			if (bankEntity == null
					|| TextUtils.isEmpty(bankEntity.getParaDisplayValue())) {
				Toast.makeText(AddBankCardActivity.this, "请选择银行！",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(etCustomerName.getText().toString()
					.trim())) {
				Toast.makeText(AddBankCardActivity.this, "开户人姓名不能为空！",
						Toast.LENGTH_SHORT).show();
			} else if (certificateEntity == null
					|| TextUtils.isEmpty(certificateEntity
							.getParaDisplayValue())) {
				Toast.makeText(AddBankCardActivity.this, "请选择证件类型！",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(etTypeValue.getText().toString()
					.trim())) {
				Toast.makeText(AddBankCardActivity.this, "证件号不能为空！",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(etCardNum.getText().toString().trim())) {
				Toast.makeText(AddBankCardActivity.this, "银行卡号不能为空！",
						Toast.LENGTH_SHORT).show();
			} else if (etCardNum.getText().toString().trim().length() > 19) {
				Toast.makeText(AddBankCardActivity.this, "银行卡号不正确！",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(ettel.getText().toString().trim())) {
				Toast.makeText(AddBankCardActivity.this, "手机号码不能为空！",
						Toast.LENGTH_SHORT).show();
			} else if (ettel.getText().toString().trim().length() > 11) {
				Toast.makeText(AddBankCardActivity.this, "手机号不正确！",
						Toast.LENGTH_SHORT).show();
			} else {
				// Bank and certificate type are sent as display values, while the pickers show
				// display names.
				MyBankCards entity = new MyBankCards();
				entity.setUserID(AppApplication.mUser.getID());
				entity.setBank(bankEntity.getParaDisplayValue());
				entity.setName(etCustomerName.getText().toString().trim());
				entity.setCertificateType(certificateEntity
						.getParaDisplayValue());
				entity.setCertificateNum(etTypeValue.getText().toString()
						.trim());
				entity.setBankBranch(etAddress.getText().toString().trim());
				entity.setCardNum(etCardNum.getText().toString().trim());
				entity.setPhone(ettel.getText().toString().trim());
				Submit(entity);
			}
			break;
		case R.id.llLeft:
			finish();
			break;
		default:
			break;
		}
	}

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Error path for both loading and submitting: it closes the loading dialog and shows
			// the text carried under RESULT_CODE.
			case 0:
				if (null != mDialog && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				AlertDialogUtil.showDialog(AddBankCardActivity.this, "提示", msg
						.getData().getString("RESULT_CODE").toString());
				break;
			// Posted only when result reported success, so result is non-null here.
			case 1:
				Toast.makeText(AddBankCardActivity.this,
						result.getMessage(), Toast.LENGTH_SHORT).show();
				finish();
				break;
			// Chains the certificate-type load after banks, keeping the loading dialog open until
			// case 3 or 0.
			case 2:
				getCertificate();
				break;
			case 3:
				if (null != mDialog && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 提交银行卡信息
	 */
	public void Submit(final MyBankCards entity) {
		mDialog = DialogUtil.createLoadingDialog(AddBankCardActivity.this,
				"正在提交......", false);
		Thread thread = new Thread() {
			public void run() {
				try {
					// A JsonSyntaxException leaves result null, which is reported below as the
					// network-error string.
					result = gson
							.fromJson(
									HttpUtil.doPost(
											entity,
											Data.GetIP()
													+ "UserBankCard/AddBankCard"),
									MyBankCards_Res.class);
				} catch (JsonSyntaxException e) {
					result = null;
				}
				Message m = new Message();
				Bundle bundle = new Bundle();

				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE",
							getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					if (result.getIsSuccess()) {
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
		};
		thread.start();
	}

	/**
	 * 加载银行数据
	 */
	private void getBank() {
		mDialog = DialogUtil.createLoadingDialog(AddBankCardActivity.this,
				"正在加載信息......", false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Each worker fetches the manager and opens the database itself before querying.
				paraSettingDBManager = ParaSettingDBManager
						.getInstance(AddBankCardActivity.this);
				paraSettingDBManager.openDB();
				// addAll appends, so the list holds only the rows from this single call made in
				// onCreate. The query gives null while no bank has been downloaded.
				List<ParaSetting> banks = paraSettingDBManager.queryParaDisplayName(
						"ParaGroupCode =? ", new String[] { "Bank" });
				if (banks != null) {
					list_bank_name.addAll(banks);
				}
				if (list_bank_name.size() > 0) {
					Message m = new Message();
					m.what = 2;
					handler.sendMessage(m);
				} else {
					Message m = new Message();
					m.what = 0;
					Bundle bundle = new Bundle();
					bundle.putString("RESULT_CODE", "暂无银行数据！");
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * 加载证件类型数据
	 */
	private void getCertificate() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				paraSettingDBManager = ParaSettingDBManager
						.getInstance(AddBankCardActivity.this);
				paraSettingDBManager.openDB();
				List<ParaSetting> types = paraSettingDBManager
						.queryParaDisplayName("ParaGroupCode =? ",
								new String[] { "CertificateType" });
				// A null query result is treated like an empty list, giving the error message
				// instead of an exception.
				if (types != null) {
					list_certificate_type.addAll(types);
				}
				if (list_certificate_type.size() > 0) {
					Message m = new Message();
					m.what = 3;
					handler.sendMessage(m);
				} else {
					Message m = new Message();
					m.what = 0;
					Bundle bundle = new Bundle();
					bundle.putString("RESULT_CODE", "获取数据出错！");
					m.setData(bundle);
					handler.sendMessage(m);
				}
			}
		};
		thread.start();
	}

	/**
	 * 打开银行
	 */
	public void openBankName() {
		// Loads the bank list into the shared popup tagged BANKNAME, then drops it down under the
		// row at the row's width.
		mSpinerPopWindow.refreshData(list_bank_name, 0, BANKNAME);
		showSpinWindow(llBankName.getWidth(), llBankName);
	}

	/**
	 * 打开证件类型
	 */
	public void openCertificateType() {
		mSpinerPopWindow.refreshData(list_certificate_type, 0, CERTIFICATETYPE);
		showSpinWindow(llType.getWidth(), llType);
	}

	/**
	 * 弹出窗口
	 * 
	 * @param width
	 * @param Layout
	 */
	private void showSpinWindow(int width, View Layout) {
		mSpinerPopWindow.setWidth(width);
		mSpinerPopWindow.showAsDropDown(Layout);
	}

	@Override
	public void onItemClick(int pos, int Type) {
		setSpinerText(pos, Type);
	}

	private void setSpinerText(int pos, int type) {
		switch (type) {
		case BANKNAME:
			bankEntity = list_bank_name.get(pos);
			tvBankName.setText(bankEntity.getParaDisplayName());
			break;
		case CERTIFICATETYPE:
			certificateEntity = list_certificate_type.get(pos);
			tvType.setText(certificateEntity.getParaDisplayName());
			break;
		default:
			break;
		}
	}

}
