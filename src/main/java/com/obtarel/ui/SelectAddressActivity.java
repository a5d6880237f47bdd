/*
 * Shows the signed-in user's shipping addresses and lets them pick one. Each resume starts a
 * background thread that fetches the list with a GET, parses it with Gson into a field and posts a
 * numbered message to the handler. On the main thread, the handler fills the adapter and shows or
 * hides the empty-state header. A tap either hands the picked address back to the calling screen
 * as a result or, when an ID extra was given, posts a receiver change whose outcome comes back to
 * the same handler. The add button opens the new-address screen only while fewer than three
 * addresses are held.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.adapter.SelectAddressAdapter;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.GetAddListByUserId_Res;
import com.obtarel.javabean.ModifyReceiver;
import com.obtarel.javabean.ModifyReceiver_Res;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity  extends Activity implements View.OnClickListener{

	private LinearLayout btnBack;
	private LinearLayout addNewAddress;
	private LinearLayout No_address;
	private ListView lv_Address;
	private TextView title;
	private GetAddListByUserId_Res mGetAddListByUserId_Res;
	private ModifyReceiver_Res  mModifyReceiver_Res;
	private String userID;
	private Gson gson = new Gson();
	private List<GetAddListByUserId_Res.Data.ReceiverData> addressList = new ArrayList<GetAddListByUserId_Res.Data.ReceiverData>();
	private SelectAddressAdapter adapter;
	/**
	 * Both defaults are replaced in onCreate by the intent extras, so either becomes null when its
	 * extra is missing; a null or empty ID selects the return-result path on tap.
	 */
	private String ReceiverID = "0";
	private String ID = "0";
	@Override
	protected void onResume() {
		super.onResume();
		getAddressList();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shipping_address);
		ReceiverID = getIntent().getStringExtra("ReceiverID");
		ID = getIntent().getStringExtra("ID");
		// A signed-in user must already be in AppApplication.mUser; its ID is read again for each
		// list request.
		userID = AppApplication.mUser.getID();
		initView();
	}
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("收货地址");
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		addNewAddress = (LinearLayout) findViewById(R.id.addNewAddress);
		addNewAddress.setOnClickListener(this);
		// The handler given to the adapter is the same one the network threads report to.
		adapter = new SelectAddressAdapter(this,handler,ReceiverID);
		No_address = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.no_address, null);
		lv_Address = (ListView) findViewById(R.id.clv_collection);
		// The empty-state view is added as a list header before setAdapter, so it shows until the
		// first load says there are addresses. It is not selectable: tapping it picks nothing.
		lv_Address.addHeaderView(No_address, null, false);
		lv_Address.setAdapter(adapter);
		lv_Address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position counts header rows too: with the empty header shown, position 1
				// maps to index 0. Once the header is removed, the count is 0 and the position is
				// used as is.
				position -= lv_Address.getHeaderViewsCount();
				// Without an ID the chosen address is returned to the order screen,
				// otherwise the receiver of that ID is changed on the server
				if(ID == null || ID.equals(""))
				{
					AddrChangeActivity.ChangeAddr mChangeAddr = new AddrChangeActivity.ChangeAddr();
					mChangeAddr.setAddr(addressList.get(position).getAddress().trim());
					mChangeAddr.setBeiZhu("");
					mChangeAddr.setName(addressList.get(position).getName().trim());
					mChangeAddr.setTel(addressList.get(position).getPhone().trim());
					Intent intent = new Intent();
					intent.setClass(SelectAddressActivity.this, SubmitOrderActivity.class);
					intent.putExtra("ChangeAddr", mChangeAddr);
					intent.putExtra("ReceiverID", addressList.get(position).getID());
					// -1 is Activity.RESULT_OK; the caller gets the trimmed name, phone and
					// address plus the chosen receiver's ID.
					setResult(-1, intent);
					finish();
				}else {
					// mModifyReceiver is one shared request object, filled here on the main thread
					// before changeAddress starts the worker that sends it.
					mModifyReceiver.setID(ID);
					mModifyReceiver.setReceiverID(addressList.get(position).getID());
					changeAddress();
				}
			
			}
		});
	
	}
	/**
	 * Runs the POST on its own thread, since Android rejects network calls on the main thread; a
	 * parsed body with IsSuccess "true" gives code 3, and a null body or any other value gives 4.
	 */
	protected void changeAddress() {
		Thread thread = new Thread(){
			@Override
			public void run() {
					try {
						mModifyReceiver_Res = gson.fromJson(
								HttpUtil.doPost(mModifyReceiver, Data.GetIP() + "ChoujiangLuckyUser/ModifyAddress"),
								ModifyReceiver_Res.class);
						if (mModifyReceiver_Res != null) {
							if (mModifyReceiver_Res.getIsSuccess().equals("true")) {
								Message m = new Message();
								m.what = 3;
								handler.sendMessage(m);
							} else {
								Message m = new Message();
								m.what = 4;
								handler.sendMessage(m);
							}
						} else {
							Message m = new Message();
							m.what = 4;
							handler.sendMessage(m);
						}
					} catch (JsonSyntaxException e2) {
						e2.printStackTrace();
					} catch (Exception e2) {
						e2.printStackTrace();
					}

			}
		};
		thread.start();
	}
	private ModifyReceiver  mModifyReceiver = new ModifyReceiver();
	private void getAddressList() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					mGetAddListByUserId_Res = gson.fromJson(
							HttpUtil.doGet(Data.GetIP() + "Receiver/GetListByUserId?UserID=" + AppApplication.mUser.getID() 
									+ "&ATObjectType=" + "1" + "&ATAccessorID=" + AppApplication.mUser.getID() + "&ATUrl=" + "获取收货地址列表"),
							GetAddListByUserId_Res.class);
					// Only a parsed body with IsSuccess "true" gives code 1, which case 1 then
					// reads from mGetAddListByUserId_Res; a null body or any other value gives
					// code 2.
					if (mGetAddListByUserId_Res != null) 
					{
						if(mGetAddListByUserId_Res.getIsSuccess().equals("true"))
						{
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						}else {
							Message m = new Message();
							m.what = 2;
							handler.sendMessage(m);
						}
					}else {
						Message m = new Message();
						m.what = 2;
						handler.sendMessage(m);
					}



				} catch (JsonSyntaxException e2) {
					e2.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		};
		thread.start();
	
	}
	// 1: list loaded, 2: list failed, 3: address changed, 4: change failed
	public Handler handler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			
				switch (msg.what) {
				case 1:
					// The field is replaced by the server's list, so the size check in onClick
					// counts the latest load.
					addressList = mGetAddListByUserId_Res.getData().getReceiverData();
					adapter.setDataList(addressList);
					if(addressList.size() == 0)
					{
						// Removing before adding keeps the empty header from being added twice
						// when several empty loads arrive in a row.
						lv_Address.removeHeaderView(No_address);
						lv_Address.addHeaderView(No_address, null, false);
					}else {
						lv_Address.removeHeaderView(No_address);
					}
					adapter.notifyDataSetChanged();
					break;
				case 2:
					// The empty-state header is shown again on failure, since the list can't be
					// trusted to hold current data.
					lv_Address.removeHeaderView(No_address);
					lv_Address.addHeaderView(No_address, null, false);
					Util.showShortToast(SelectAddressActivity.this, "服务器忙或网络故障,稍后再试！");
					break;
				case 3:
					// finish() only schedules closing, so the toast after it still shows.
					finish();
					Util.showShortToast(SelectAddressActivity.this,"重新选择地址成功！");
					break;
				case 4:
					Util.showShortToast(SelectAddressActivity.this, "服务器忙或网络故障,稍后再试！");
				default:
					break;
				}
					
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.addNewAddress:
			// Sizes 0, 1 and 2 pass, so a third address can still be added; at 3 or more, the
			// limit toast shows instead.
			if(addressList.size() <= 2)
			{
				Intent intent = new Intent();
				intent.setClass(this, AddNewAddressActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}else {
				Util.showShortToast(this, "最多添加3个地址！");
			}
			
			break;
		
		default:
			break;
		}
			
	}

}
