/*
 * Lets the user edit the receiver name, phone, address and remark for an order, then returns to
 * SubmitOrderActivity. onCreate reads the cart list and any existing ChangeAddr from the Intent
 * and wires the views and length warnings. onResume copies mChangeAddr into the fields. confirm
 * checks that the required fields are filled, saves them to per-user SharedPreferences and sends
 * the edited ChangeAddr on. The back button and the Back key both return with the cart list and
 * the ChangeAddr they hold, without saving.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.javabean.GetProductListByUserId_Res;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

//修改收货信息页面
public class AddrChangeActivity extends Activity {
	private EditText edtAddr;
	private EditText edtTel;
	private EditText edtName;
	private EditText edtBeiZhu;
	private ChangeAddr mChangeAddr;			//新的收货信息
	private LinearLayout goBack;
	private TextView title;					//标题
	private Gson gson = new Gson();
	private Toast toast;
	
	private String userID;
	/**
	 * Only carried through: it is handed back to SubmitOrderActivity when the user leaves via the
	 * back button or Back key.
	 */
	private List<GetProductListByUserId_Res.Data.ShoppingCartProduct> goodsList;
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate guarantees mChangeAddr is non-null, so this refills the fields on every resume;
		// only confirm updates mChangeAddr, so text typed before a pause is replaced by the stored
		// values.
		if(mChangeAddr !=null) {
			setdata();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_addrs);
		// Both extras may be absent; a missing ChangeAddr is replaced by a default with empty
		// fields and remark "无".
		goodsList=(List<GetProductListByUserId_Res.Data.ShoppingCartProduct>) getIntent().getSerializableExtra("goodsList");
		mChangeAddr= (ChangeAddr) getIntent().getSerializableExtra("ChangeAddr");
		if(mChangeAddr==null) {
			mChangeAddr = new ChangeAddr();
		}
		initData();
	}

	//初始化数据
	private void initData() {
		userID = AppApplication.mUser.getID();
		edtAddr = (EditText)findViewById(R.id.modify_addr);
		edtTel = (EditText)findViewById(R.id.modify_tel);
		edtName =(EditText)findViewById(R.id.modify_name);
		edtBeiZhu=(EditText)findViewById(R.id.modify_beizhu);
		// Restricts the keyboard to digits, but the listener below still allows up to 50
		// characters.
		edtTel.setInputType(InputType.TYPE_CLASS_NUMBER); 		//设置类型为数字,只能输入数字
		title =(TextView) findViewById(R.id.title);
		title.setText("修改收货人");
		goBack =(LinearLayout)findViewById(R.id.btnBack);
		// Leaves without reading the fields, so edits not yet confirmed are dropped and the
		// ChangeAddr passed on is the one received or defaulted.
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent =new Intent();
				intent.setClass(AddrChangeActivity.this, SubmitOrderActivity.class);
				intent.putExtra("goodsList",(Serializable) goodsList);
				if(mChangeAddr != null)
					intent.putExtra("ChangeAddr",mChangeAddr);
				startActivity(intent);
				finish();
			}
		});
		
		edtName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			//长度限制
			public void afterTextChanged(Editable s) {
				// The watchers only warn and never truncate; for example, typing the 20th
				// character shows the toast, and every later edit that keeps 20 or more characters
				// shows it again.
				if (s.toString().length()>=20) {
					toastShow("姓名字数过长!");
				}
			}
		});
		
		edtTel.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length()>=50) {
					toastShow("电话字数过长!");
				}
			}
		});
		
		edtAddr.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length()>=100) {
					toastShow("收货地址字数过多!");
				}
			}
		});
		
		edtBeiZhu.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length()>=500) {
					toastShow("备注字数过多!");
				}
			}
		});
	}
	
	//调用原始的收货信息
	private void setdata() {
		edtAddr.setText(mChangeAddr.getAddr());
		edtName.setText(mChangeAddr.getName());
		edtTel.setText(mChangeAddr.getTel());
		// getBeiZhu must be non-null here; the default constructor sets "无", and an empty remark
		// is also displayed as "无".
		if(mChangeAddr.getBeiZhu().equals("")) {
			edtBeiZhu.setText("无");
		}else {
			edtBeiZhu.setText(mChangeAddr.getBeiZhu());
		}
	}

	//确认按钮
	public void confirm(View v) {
		
		// mChangeAddr is updated before validation, so a failed check still leaves the typed
		// values in it for later resumes and back navigation.
		mChangeAddr.setName(edtName.getText().toString().trim());
		mChangeAddr.setTel(edtTel.getText().toString().trim());
		mChangeAddr.setAddr(edtAddr.getText().toString().trim());
		mChangeAddr.setBeiZhu(edtBeiZhu.getText().toString().trim());
		
		// Checks run in the order name, phone, address, and only the first empty one is reported;
		// the remark may be empty.
		if(edtName.getText().toString().equals("")) {
			toastShow("收货人不能为空！");
		}else if(edtTel.getText().toString().equals("")) {
			toastShow("电话不能为空！");
		}else if(edtAddr.getText().toString().equals("")){
			toastShow("收获地址不能为空！");
		}else {
			
			// The file is named after the user ID, so each user keeps a separate last-used address
			// under the keys name, phone, addr and beizhu.
			SharedPreferences sharedPreferences = getSharedPreferences(userID, MODE_PRIVATE); 
	        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器 
	        editor.putString("name", edtName.getText().toString().trim()); 
	        editor.putString("phone", edtTel.getText().toString().trim()); 
	        editor.putString("addr",edtAddr.getText().toString().trim()); 
	        editor.putString("beizhu",edtBeiZhu.getText().toString().trim()); 
	        // commit writes synchronously before the next screen starts, so the saved values are
	        // already on disk when it opens.
	        editor.commit();
	        
			// Unlike the back paths, this Intent carries only ChangeAddr and no goodsList.
			Intent intent =new Intent();
			intent.setClass(AddrChangeActivity.this,SubmitOrderActivity.class);
			Bundle bundle =new Bundle();
			bundle.putSerializable("ChangeAddr", mChangeAddr);
			intent.putExtras(bundle);
			startActivity(intent);
			System.out.println("修改的这边："+mChangeAddr.getTel().toString());
			finish();
		}
	}
	
	private void toastShow(String showStrng) {
		// Each call makes a new centered short toast and overwrites the field; earlier toasts are
		// not cancelled.
		toast= Toast.makeText(this, showStrng, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0,0);
		toast.show();
	}
	
	//重写返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats the back button's navigation, then still passes the event to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent  intent =new Intent();
			intent.setClass(AddrChangeActivity.this, SubmitOrderActivity.class);
			intent.putExtra("goodsList", (Serializable)goodsList);
			if(mChangeAddr!=null)
				intent.putExtra("ChangeAddr",mChangeAddr);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//收货地址结构体
	public static class ChangeAddr implements java.io.Serializable {
		String Name;
		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		String Addr;
		public String getAddr() {
			return Addr;
		}

		public void setAddr(String addr) {
			Addr = addr;
		}

		String Tel;
		public String getTel() {
			return Tel;
		}

		public void setTel(String tel) {
			Tel = tel;
		}

		String BeiZhu;
		public String getBeiZhu() {
			return BeiZhu;
		}

		public void setBeiZhu(String beiZhu) {
			BeiZhu = beiZhu;
		}

		/**
		 * Defaults give empty name, address and phone and the remark "无", matching how setdata
		 * shows an empty remark.
		 */
		public ChangeAddr() {
			setName("");
			setAddr("");
			setTel("");
			setBeiZhu("无");
		}
		
	}

}
