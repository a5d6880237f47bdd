package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.Message_Res;
import com.obtarel.model.Negotiation;
import com.obtarel.util.AlertDialogUtil;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.StringUtil;
import com.obtarel.widget.RadioButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;

/**
 * Seller's reply to a buyer's price offer passed in the "Message" extra: accept the offered price,
 * refuse it, or counter with a new price.
 */
public class SellerNegotiateActivity extends Activity implements View.OnClickListener {
	private TextView txtTel;
	private TextView txtCurrentPrice;
	private TextView txtCount;
	private EditText editPrice;
	private RadioGroup radioResultType;
	private Button btnSubmit;
	private Gson gson = new Gson();
	private ProgressDialog pDialog;
	private Message_Res result;
	private Negotiation negotiation = new Negotiation();
	private LinearLayout btnBack;
	private TextView title;
	private TextView txtProductName;
	private TextView txtSpecCombin;
	private TextView txtMaterial;
	private TextView txtCompanyName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_seller_negotiated_price);
		negotiation = (Negotiation) getIntent().getSerializableExtra("Message");
		initView();
	}

	private void initView() {
		txtTel = (TextView) findViewById(R.id.txtTel);
		txtTel.setText(negotiation.getPhone());
		txtCurrentPrice = (TextView) findViewById(R.id.txtCurrentPrice);
		txtCurrentPrice.setText("￥" +  String.valueOf(negotiation.getPrice()));
		txtCount = (TextView) findViewById(R.id.txtCount);
		txtCount.setText(String.valueOf(negotiation.getProductCount()));
		radioResultType = (RadioGroup) findViewById(R.id.radioResultType);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		editPrice = (EditText) findViewById(R.id.editPrice);
		txtProductName = (TextView) findViewById(R.id.txtProductName);
		txtSpecCombin = (TextView) findViewById(R.id.txtSpecCombin);
		txtMaterial = (TextView) findViewById(R.id.txtMaterial);
		txtCompanyName = (TextView) findViewById(R.id.txtCompanyName);
		txtProductName.setText(negotiation.getProductName());
		txtSpecCombin.setText(String.valueOf(negotiation.getSpecCombin()) + "（mm）");
		txtMaterial.setText(negotiation.getMaterial());
		txtCompanyName.setText(negotiation.getFactory());
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("议价");
		initViewListener();

	}

	private void initViewListener() {
		btnSubmit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			NegotiatePush();
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	// Choice values: "1" accept the price, "2" refuse, "3" counter-offer with a new price
	private void NegotiatePush() {
		int type = radioResultType.getCheckedRadioButtonId();
		if (type == -1) {
			Toast.makeText(this, "请选择意向！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The choice is read from the custom RadioButton's value, not from its view id.
		if (((com.obtarel.widget.RadioButton) findViewById(type)).getValue().equals("3")) {
			if ((editPrice.getText().toString().length() == 0) | editPrice.getText().toString().equals("0")) {
				Toast.makeText(this, "价格不能为空或为零！", Toast.LENGTH_SHORT).show();
				return;
			} else if (StringUtil.toDouble(editPrice.getText().toString()) == 0) {
				Toast.makeText(this, "价格数据格式不正确！", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		pDialog = DialogUtil.showDialog(this, "提示", "正在提交......");
		boolean equals = ((com.obtarel.widget.RadioButton) findViewById(type)).getValue().equals("1");
		if ((((com.obtarel.widget.RadioButton) findViewById(type)).getValue().equals("3")) | equals) {
			

			// For accept and counter-offer the same negotiation is sent back: the sender and
			// receiver swap, and this user becomes the sender as the seller.
			negotiation.setRecieverUserName(negotiation.getSenderUserName());
			negotiation.setSenderUserName(AppApplication.mUser.getUserName());
			negotiation.setIsBuyer(false);
			if (((com.obtarel.widget.RadioButton) findViewById(type)).getValue().equals("1")) {
				// Accepting keeps the buyer's price unchanged and posts to Confirm with
				// ConfirmType 1 and MessageType 2.
				negotiation.setPrice(negotiation.getPrice());
				negotiation.setConfirmType(1);
				negotiation.setMessageType(2);
			
				Submit(negotiation, true);
			} else {
				// The input is parsed as a float and rounded half up to two decimals, so "12.345"
				// becomes 12.35 before it is sent.
				BigDecimal b = new BigDecimal(StringUtil.toFloat(editPrice.getText().toString()));
				negotiation.setPrice(b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
				negotiation.setMessageType(1);
				Submit(negotiation, false);
			}

		} else if (((com.obtarel.widget.RadioButton) findViewById(type)).getValue().equals("2")) {
			// A refusal sends a new, otherwise empty message of type 3 to the original sender
			// instead of the negotiation itself.
			Negotiation refult_entity = new Negotiation();
			refult_entity.setMessageType(3);
			refult_entity.setSenderUserName(AppApplication.mUser.getUserName());
			refult_entity.setRecieverUserName(negotiation.getSenderUserName());
			
			RefuseSubmit(refult_entity);

		} else {
			Toast.makeText(this, "请选择意向！", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * isAgree chooses the endpoint: Confirm for an accepted price, Publish for a counter-offer.
	 * The reply is passed to the handler as what 0 with a "RESULT_CODE" text, or what 1 on
	 * success.
	 */
	public void Submit(final Negotiation entity, final boolean isAgree) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String ip;
				if (isAgree) {
					ip = Data.GetIP() + "NegotiatPrice/Confirm";
				} else {
					ip = Data.GetIP() + "NegotiatPrice/Publish";
				}
				// Runs off the UI thread; only the handler dismisses the dialog and updates the
				// button.
				try {
					result = gson.fromJson(HttpUtil.doPost(entity, ip), Message_Res.class);
				} catch (JsonSyntaxException e) {
					result = null;
				}
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					if (result.getIsSuccess().equals(Boolean.toString(true))) {
						m.what = 1;
						handler.sendMessage(m);
					} else {
						m.what = 0;
						bundle.putString("RESULT_CODE", result.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();
	}

	public void RefuseSubmit(final Negotiation entity) {
		Thread thread = new Thread() {
			@Override
			public void run() {

				try {
					result = gson.fromJson(
							HttpUtil.doPost(entity, Data.GetIP() + "CommonMessage/PushMessage"),
							Message_Res.class);
				} catch (JsonSyntaxException e) {
					result = null;
				}
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					if (result.getIsSuccess().equals(Boolean.toString(true))) {
						m.what = 1;
						handler.sendMessage(m);
					} else {
						m.what = 0;
						bundle.putString("RESULT_CODE", result.getMessage());
						m.setData(bundle);
						handler.sendMessage(m);
					}
				}
			}
		};
		thread.start();
	}

	public Handler handler = new Handler() {
		// Message 0 always carries "RESULT_CODE", either the network error text or the server
		// message, and shows it with a request to resubmit.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				pDialog.dismiss();
				AlertDialogUtil.showDialog(SellerNegotiateActivity.this, "提示",
						msg.getData().getString("RESULT_CODE") + ",请重新提交！");
				break;
			case 1:
				pDialog.dismiss();
				AlertDialogUtil.showDialog(SellerNegotiateActivity.this, "提示", "提交成功！");
				// On success the button is greyed out and disabled so the same reply cannot be
				// sent twice.
				btnSubmit.setBackgroundColor(getResources().getColor(R.color.bg_gray));
				btnSubmit.setEnabled(false);
				break;
			default:
				break;
			}
		};
	};
}
