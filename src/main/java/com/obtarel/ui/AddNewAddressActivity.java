/*
 * Shows a form that either adds a new delivery address or edits an existing one, depending on the
 * integer "type" intent extra. The mode is read once in onCreate and fixes the title, the endpoint
 * URL and whether the default-address toggle is visible. In edit mode the form is filled from a
 * serialized address and the request's ID. Tapping save checks that no field is blank, then a
 * worker thread fills the shared ModifyReceiver, posts it and parses the reply. The worker sets
 * ToastString and sends a message code, and the handler shows the toast on the main thread.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.GetAddListByUserId_Res;
import com.obtarel.javabean.ModifyReceiver;
import com.obtarel.javabean.ModifyReceiver_Res;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class AddNewAddressActivity extends Activity implements View.OnClickListener {

	private LinearLayout btnBack;
	private EditText name, phone, add;
	private TextView title;
	/**
	 * Set in onCreate and read again on the worker thread in Save to pick the success text.
	 */
	private int type;

	private Gson gson = new Gson();
	private String url;
	/**
	 * One request object lives for the whole screen: onCreate and the checkbox listener set its
	 * default flag and ID, and Save fills the remaining fields just before each post.
	 */
	private ModifyReceiver mModifyReceiver = new ModifyReceiver();
	private ModifyReceiver_Res mModifyReceiver_Res;
	private CheckBox moren;
	private LinearLayout setMoren;
	private LinearLayout save;
	/**
	 * Written by the worker thread before each sendMessage and read by the handler when it shows
	 * the toast, so it must be set before the message goes out.
	 */
	private String ToastString;

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_add_new_address);

		initView();

		// type 1: add a new address, type 2: edit an existing one
		type = getIntent().getIntExtra("type", 1);
		switch (type) {
		case 1:
			setMoren.setVisibility(View.GONE);
			title.setText("添加地址");
			ToastString = "添加地址成功！";
			// Add mode hides the default toggle and does not set the request's default flag here.
			url = Data.GetIP() + "Receiver/AddReceiver";
			break;
		case 2:
			setMoren.setVisibility(View.VISIBLE);
			title.setText("修改地址");
			ToastString = "修改地址成功！";

			// Edit mode needs the caller to pass the address as a Serializable "address" extra; if
			// it is absent, address is null and the getters below throw.
			GetAddListByUserId_Res.Data.ReceiverData address = (GetAddListByUserId_Res.Data.ReceiverData) getIntent()
					.getSerializableExtra("address");
			name.setText(address.getName());
			phone.setText(address.getPhone());
			add.setText(address.getAddress());

			if (address.isIsDefault()) {
				moren.setChecked(true);
				// The listener is already attached, but setChecked only fires it when the state
				// actually changes, so the flag is also set directly.
				mModifyReceiver.setIsDefault(true);
			} else {
				moren.setChecked(false);
				mModifyReceiver.setIsDefault(false);
			}
			// The ID is taken from a separate "id" string extra, not from the serialized address.
			mModifyReceiver.setID(getIntent().getStringExtra("id"));
			url = Data.GetIP() + "Receiver/ModifyReceiver";
			break;
		}

	}

	private void initView() {

		setMoren = (LinearLayout) findViewById(R.id.setMoren);
		moren = (CheckBox) findViewById(R.id.moren);

		title = (TextView) findViewById(R.id.title);

		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		add = (EditText) findViewById(R.id.add);

		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		save = (LinearLayout) findViewById(R.id.save);
		save.setOnClickListener(this);

		// Keeps the request's default flag equal to the checkbox state whenever the user toggles
		// it.
		moren.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mModifyReceiver.setIsDefault(true);
				} else {
					mModifyReceiver.setIsDefault(false);
				}
			}
		});
	}

	private void Save() {
		Thread thread = new Thread() {
			public void run() {
				try {

					// Field values are read on the worker thread just before posting, trimmed of
					// surrounding spaces; AppApplication.mUser must already be set.
					mModifyReceiver.setUserID(AppApplication.mUser.getID());
					mModifyReceiver.setName(name.getText().toString().trim());
					mModifyReceiver.setPhone(phone.getText().toString().trim());
					mModifyReceiver.setAddress(add.getText().toString().trim());

					String result = HttpUtil.doPost(mModifyReceiver, url);
					// Gson returns null for a null or empty reply, which leads to the
					// busy-or-network message below; malformed JSON throws JsonSyntaxException and
					// is caught further down.
					mModifyReceiver_Res = gson.fromJson(result,
							ModifyReceiver_Res.class);

					if (mModifyReceiver_Res != null) {
						// Success is the exact string "true"; any other value shows the server's
						// own message and keeps the form open.
						if (mModifyReceiver_Res.getIsSuccess().equals("true")) {
							switch (type) {
							case 1:
								ToastString = "添加地址成功！";
								break;
							case 2:
								ToastString = "修改地址成功！";
								break;
							}
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						} else {
							ToastString = mModifyReceiver_Res.getMessage();
							Message m = new Message();
							m.what = 2;
							handler.sendMessage(m);
						}
					} else {
						ToastString = "服务器忙或网络故障,稍后再试！";
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
		thread.start();
	}

	// 1: saved, show the message and close; 2: show the error message only
	public Handler handler = new Handler() {
		// The handler is created with the activity on the main thread, so this runs there and may
		// show toasts and finish the activity.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Util.showShortToast(AddNewAddressActivity.this, ToastString);
				finish();
				break;
			case 2:
				Util.showShortToast(AddNewAddressActivity.this, ToastString);
				break;
			}
		}
	};

	/**
	 * Returns true only when name, phone and address are all non-blank after trimming; it stops at
	 * the first empty field, so at most one toast is shown.
	 */
	private boolean isChange() {
		boolean isChange = false;

		if (name.getText().toString().trim().equals("")) {
			Util.showShortToast(AddNewAddressActivity.this, "请填写收货人姓名！");
			return false;
		}

		if (phone.getText().toString().trim().equals("")) {
			Util.showShortToast(AddNewAddressActivity.this, "请填写收货人电话！");
			return false;
		}

		if (add.getText().toString().trim().equals("")) {
			Util.showShortToast(AddNewAddressActivity.this, "请填写收货人地址！");
			return false;
		}
		isChange = true;

		return isChange;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			if (isChange()) {
				Save();
			}
			break;
		case R.id.btnBack:
			this.finish();
			break;
		}
	}

}
