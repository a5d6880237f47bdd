/*
 * Shows the user's shipping addresses in a list and reloads them from the server each time the
 * activity resumes. A background thread fetches and parses the list into a shared field, then
 * sends a code to the handler, which updates the adapter on the main thread and shows or hides an
 * empty-state header view. The handler is also passed to the adapter. Besides codes 1 and 2, it
 * accepts 3, which refetches the list, and 4, which returns a chosen address as this activity's
 * result and closes it.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.adapter.ShipingAddressAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.GetAddListByUserId_Res;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 收货地址界面
 * 
 */
public class ShippingAddressActivity extends Activity implements
		View.OnClickListener {

	private LinearLayout addNewAddress;
	private LinearLayout No_address;
	private Gson gson = new Gson();
	private ShipingAddressAdapter adapter;
	private ListView lv_Address;
	private GetAddListByUserId_Res mGetAddListByUserId_Res;
	private LinearLayout btnBack;
	private TextView title;
	/**
	 * Read from the launching intent's "isChoise" extra (default false) and passed to the adapter.
	 */
	private boolean isChoise = false;
	/**
	 * Starts empty, so the limit check in onClick allows adding before the first load finishes.
	 * The handler replaces it with the server's list on code 1.
	 */
	private List<GetAddListByUserId_Res.Data.ReceiverData> addressList = new ArrayList<GetAddListByUserId_Res.Data.ReceiverData>();

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume means an address added on the next screen appears on return.
		getAddressList();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shipping_address);

		// Must be read before initView, because the adapter is constructed with this flag.
		isChoise = getIntent().getBooleanExtra("isChoise", false);
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("收货地址");

		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		addNewAddress = (LinearLayout) findViewById(R.id.addNewAddress);
		addNewAddress.setOnClickListener(this);

		adapter = new ShipingAddressAdapter(this, handler, isChoise);

		// This empty-state view is inflated without a parent so it can be used as a list header.
		// It stays visible until a non-empty list arrives.
		No_address = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.no_address, null);

		lv_Address = (ListView) findViewById(R.id.clv_collection);
		// The header is added before setAdapter, which older ListView versions require.
		lv_Address.addHeaderView(No_address);
		lv_Address.setAdapter(adapter);
	}

	// 获取服务器上的收货地址数据
	private void getAddressList() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// UserID and ATAccessorID both carry the current user's ID, and ATObjectType
					// is fixed at 1. The parsed response is kept in a field that the handler reads
					// later on the main thread.
					mGetAddListByUserId_Res = gson.fromJson(HttpUtil
							.doGet(Data.GetIP()
									+ "Receiver/GetListByUserId?UserID="
									+ AppApplication.mUser.getID()
									+ "&ATObjectType=" + "1"
									+ "&ATAccessorID="
									+ AppApplication.mUser.getID()
									+ "&ATUrl=" + "获取收货地址列表"),
							GetAddListByUserId_Res.class);
					if (mGetAddListByUserId_Res != null) {
						// Code 1 needs both the string "true" and a non-null receiver list. Every
						// other parsed response gets code 2.
						if (mGetAddListByUserId_Res.getIsSuccess().equals(
								"true")
								&& mGetAddListByUserId_Res.getData()
										.getReceiverData() != null) {
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						} else {
							Message m = new Message();
							m.what = 2;
							handler.sendMessage(m);
						}
					} else {
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}
				} catch (JsonSyntaxException e) {
					// Exceptions from the request or parsing are only printed. No message is sent,
					// so the list and header stay as they were.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:// 返回
			this.finish();
			break;
		case R.id.addNewAddress: // 添加新地址
			// At most 2 existing addresses may be present, giving a limit of 3. For example, with
			// 2 stored addresses the add screen opens; with 3, only the toast shows.
			if (addressList.size() <= 2) {
				Intent mIntent = new Intent();
				mIntent.setClass(this, AddNewAddressActivity.class);
				// Extra "type" = 1 is passed to the add-address screen.
				mIntent.putExtra("type", 1);
				startActivity(mIntent);
			} else {
				Util.showShortToast(this, "最多添加3个地址！");
			}
			break;
		}
	}

	/**
	 * Created during construction on the main thread, so its messages run on the main looper and
	 * may touch views.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b;
			Intent intent;
			switch (msg.what) {
			case 1:
				addressList = mGetAddListByUserId_Res.getData()
						.getReceiverData();
				adapter.setDataList(addressList);
				if (addressList.size() == 0) {
					// Removing first keeps exactly one copy of the header when it is re-added.
					lv_Address.removeHeaderView(No_address);
					lv_Address.addHeaderView(No_address);
				} else {
					lv_Address.removeHeaderView(No_address);
				}
				adapter.notifyDataSetChanged();
				break;
			case 2:
				// On failure the empty-state header is shown, again removed first so it is never
				// added twice.
				lv_Address.removeHeaderView(No_address);
				lv_Address.addHeaderView(No_address);
				Util.showShortToast(ShippingAddressActivity.this, "服务器忙或网络故障,稍后再试！");
				break;
			case 3:
				// 刷新列表
				getAddressList();
				break;
			case 4:
				// The bundle must carry "place", an index into addressList. The address at that
				// index is added under "address", and the bundle is returned under "bundle" with
				// result code 10.
				b = msg.getData();
				intent = new Intent();
				intent.setClass(ShippingAddressActivity.this,
						ApplyDeliveryActivity.class);

				b.putSerializable("address",
						(Serializable) addressList.get(b.getInt("place")));

				intent.putExtra("bundle", b);
				setResult(10, intent);
				finish();
				break;
			}
		}
	};

}
