/*
 * Lets a buyer make a counter-offer on a product or accept the current price, then sends it to the
 * server. With the isFirst extra set, product details arrive as separate string extras and the
 * buyer types a phone number; otherwise they come from a received Negotiation under "Message", and
 * the reply is addressed to its sender. onClick validates input and builds a new Negotiation,
 * Submit posts it on a background thread and parses the reply, and handler reports the outcome on
 * the UI thread, disabling the action buttons after a success.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.math.BigDecimal;

/** 买方议价 */
public class BuyerNegotiateActivity extends Activity implements View.OnClickListener {
	
	private  Button btnBid, btnGiveUp, btnAgree;
	private String ProductCount;//产品数量
	private String ShopID;
	private String ProductID;
	private String SpecCombin;
	private String Material;
	private String Price;
	private String ProductName;
	private String Factory;

	private TextView txtTel,txtCurrentPrice,txtCount,txtProductName,txtSpecCombin,txtMaterial,txtCompanyName;
	private EditText editTel,editPrice;
	
	private LinearLayout btnBack;

	private TextView title;
	

	private ProgressDialog pDialog; // 加载中的进度条
	private Gson gson = new Gson();
	/**
	 * Written and read by the submit thread; the handler sees only the message built from it.
	 */
	private Message_Res result;
	
	/**
	 * Holds the received offer when isFirst is false; on a first offer it stays a blank instance.
	 */
	private Negotiation negotiation=new Negotiation();
	
	/**
	 * Read once from the intent in onCreate; it decides where the product data comes from, whether
	 * the phone is editable and whether Agree is usable.
	 */
	private boolean isFirst=false;// 判断是否处于某个议价的第一次

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_buyer_negotiated_price);
		
		Intent intent=getIntent();
		isFirst=intent.getBooleanExtra("isFirst", false);
		if(isFirst){
			ProductCount=intent.getStringExtra("ProductCount");
			ShopID=intent.getStringExtra("ShopID");
			ProductID=intent.getStringExtra("ProductID");
			Price=intent.getStringExtra("Price");
			ProductName=intent.getStringExtra("ProductName");
			SpecCombin=intent.getStringExtra("SpecCombin");
			Material=intent.getStringExtra("Material");
			Factory=intent.getStringExtra("Factory");
		}else{
			negotiation=(Negotiation) intent.getSerializableExtra("Message");
			ProductCount=String.valueOf(negotiation.getProductCount());
			ShopID=negotiation.getShopID();
			ProductID=negotiation.getProductID();
			Price=String.valueOf(negotiation.getPrice());
			ProductName=negotiation.getProductName();
			SpecCombin=negotiation.getSpecCombin();
			Material=negotiation.getMaterial();
			Factory=negotiation.getFactory();
		}
		
		initView();
	}

	private void initView() {

		btnBid = (Button) findViewById(R.id.btnBid);
		btnGiveUp = (Button) findViewById(R.id.btnGiveUp);
		btnAgree = (Button) findViewById(R.id.btnAgree);
		
		txtTel=(TextView) findViewById(R.id.txtTel);
		editTel=(EditText) findViewById(R.id.editTel);
		
		txtCurrentPrice=(TextView) findViewById(R.id.txtCurrentPrice);
		txtCount=(TextView) findViewById(R.id.txtCount);
		editPrice=(EditText) findViewById(R.id.editPrice);
		
		txtProductName=(TextView) findViewById(R.id.txtProductName);
		txtSpecCombin=(TextView) findViewById(R.id.txtSpecCombin);
		txtMaterial=(TextView) findViewById(R.id.txtMaterial);
		txtCompanyName=(TextView) findViewById(R.id.txtCompanyName);
		
		if(isFirst){
			txtTel.setVisibility(View.GONE);
			txtTel.setText("");
			editTel.setVisibility(View.VISIBLE);
			
			txtCurrentPrice.setText("￥"+Price);
			txtCount.setText(ProductCount);
			
			// A first offer has no received Negotiation whose price Agree could copy, so Agree is
			// greyed and disabled.
			btnAgree.setBackgroundResource(R.color.gray_bg_comment);
			btnAgree.setEnabled(false);
		}else{
			txtTel.setVisibility(View.VISIBLE);
			txtTel.setText(negotiation.getPhone());
			editTel.setVisibility(View.GONE);
			// The hidden EditText also holds the phone, so editTel has it in both modes.
			editTel.setText(negotiation.getPhone());
			
			txtCurrentPrice.setText("￥"+Price);
			txtCount.setText(ProductCount);
		}
		//产品基本配置
		txtProductName.setText(ProductName);
		txtSpecCombin.setText(SpecCombin+"（mm）");
		txtMaterial.setText(Material);
		txtCompanyName.setText(Factory);
		
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		title = (TextView) findViewById(R.id.title);
		title.setText("议价");
		// 设置监听事件
		initViewListener();
	}

	private void initViewListener() {
		btnBid.setOnClickListener(this);
		btnGiveUp.setOnClickListener(this);
		btnAgree.setOnClickListener(this);
		
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnBack:
		// Back and Give up both just close the screen; nothing is sent.
		case R.id.btnGiveUp:
			finish();
			break;
		case R.id.btnBid:
		case R.id.btnAgree:
			// Only a bid is validated; Agree goes straight to building the message with the
			// received price.
			if(v.getId()==R.id.btnBid){
				if (editPrice.getText().toString().length() == 0|editPrice.getText().toString().equals("0")) {
					Toast.makeText(this, "价格不能为空或为零！", Toast.LENGTH_SHORT).show();
					break;
				}
				if (StringUtil.toDouble(editPrice.getText().toString())==0) {
					Toast.makeText(this, "价格数据格式不正确！", Toast.LENGTH_SHORT).show();
					break;
				}
				if(isFirst){
					if (editTel.getText().toString().trim().length() == 0) {
						Toast.makeText(this, "电话不能为空！", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}

			Negotiation aNegotiation=new Negotiation();

			aNegotiation.setShopID(ShopID);
			aNegotiation.setSenderUserName(AppApplication.mUser.getUserName());
			aNegotiation.setProductID(ProductID);
			// A first offer has no receiver yet; a reply reuses the received phone and count and
			// is addressed to the user who sent the received offer.
			if(isFirst){
				aNegotiation.setPhone(editTel.getText().toString());
				aNegotiation.setProductCount(StringUtil.toDouble(ProductCount));
				aNegotiation.setRecieverUserName("");

			}else{
				aNegotiation.setPhone(negotiation.getPhone());
				aNegotiation.setProductCount(negotiation.getProductCount());
				aNegotiation.setRecieverUserName(negotiation.getSenderUserName());
			}
			aNegotiation.setProductName(ProductName);
			aNegotiation.setFactory(Factory);
			aNegotiation.setSpecCombin(SpecCombin);
			aNegotiation.setMaterial(Material);

			aNegotiation.setIsBuyer(true);

			// Agree repeats the received price with message type 2 and goes to the Confirm
			// endpoint; a bid uses message type 1 and Publish. Both send confirm type 2.
			if(v.getId()==R.id.btnAgree){
				aNegotiation.setPrice(negotiation.getPrice());
				//默认买方同意值为2
				aNegotiation.setConfirmType(2);
				aNegotiation.setMessageType(2);
				
				Submit(aNegotiation, true);
			}else{
				// The typed price passes through float before rounding to two places half-up, e.g.
				// 9.999 becomes 10.0.
				BigDecimal ab = new BigDecimal(StringUtil.toFloat(editPrice
						.getText().toString()));
				aNegotiation.setPrice(ab.setScale(2, BigDecimal.ROUND_HALF_UP)
						.doubleValue());
				//默认买方议价值为2
				aNegotiation.setConfirmType(2);
				aNegotiation.setMessageType(1);
				
				Submit(aNegotiation, false);
			}
			break;
		}
	}
	// 子线程提交议价信息，结果交给handler处理
	public void Submit(final Negotiation entity,final boolean isAgree)
	{
		// The progress dialog stays up until handler gets a message; each branch of the thread
		// below sends one.
		pDialog = DialogUtil.showDialog(this, "提示", "正在提交......");//加载中的进度条
		Thread thread = new Thread() {
			public void run() {
				String ip="";
				if(isAgree){
					ip= Data.GetIP()+"NegotiatPrice/Confirm";
				}else{
					ip= Data.GetIP()+"NegotiatPrice/Publish";
				}
				//向服务器提交议价信息
				String info = HttpUtil.doPost(entity,ip);
				try {
					// Invalid JSON is mapped to null, which the check below reports as a network
					// error, as it does for any reply Gson turns into null.
					result=gson.fromJson(info, Message_Res.class);
				} catch (JsonParseException e) {
					result=null;
				}
				//生成消息
				Message m = new Message();
				//生成封包
				Bundle bundle = new Bundle();

				if(result==null)
				{
					m.what =0;							//提交失败
					//这是信息名，用于处理
					bundle.putString("RESULT_CODE",getResources().getString(R.string.network_error));
					m.setData(bundle);
					//使用发送信息机制
					handler.sendMessage(m);
				}
				else if(result.getIsSuccess().equals(Boolean.toString(true)))
				{
					m.what=1;							//提交成功
					handler.sendMessage(m);
				}
				else{
					m.what = 0;							//提交失败
					bundle.putString("RESULT_CODE",result.getMessage());
					//这是信息名，用于处理
					m.setData(bundle);
					//使用发送信息机制
					handler.sendMessage(m);
				}

			};
		};
		thread.start();

	}
	
	//用于其他线程通知UI线程线程的Handler对象
		public Handler handler = new Handler() {
			//用于接收消息，更新按钮状态或者提示
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0://提交失败
					pDialog.dismiss();
					AlertDialogUtil.showDialog(BuyerNegotiateActivity.this, "提示", msg.getData().getString("RESULT_CODE")+",请重新提交！");
					break;
				case 1://提交成功
					//禁用所有操作按钮
					pDialog.dismiss();
					AlertDialogUtil.showDialog(BuyerNegotiateActivity.this, "提示", "提交成功！");
					
					// After a success all three action buttons are greyed and disabled so the same
					// offer cannot be sent again; the back button still works.
					btnBid.setBackgroundColor(getResources().getColor(R.color.bg_gray));
					btnBid.setEnabled(false);
					btnAgree.setBackgroundColor(getResources().getColor(R.color.bg_gray));
					btnAgree.setEnabled(false);
					btnGiveUp.setBackgroundColor(getResources().getColor(R.color.bg_gray));
					btnGiveUp.setEnabled(false);
					
					break;
				}
		}
	};
}
