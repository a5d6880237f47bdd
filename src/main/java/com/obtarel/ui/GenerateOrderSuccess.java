/*
 * Confirmation screen after an order is submitted: shows the order number passed as the "ID" extra
 * and closes when the back bar is tapped.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.util.Util;

/**
 * 生成订单成功-Activity
 * 
 * 
 */
public class GenerateOrderSuccess extends Activity {
	/** 返回Title-LinearLayout */
	private LinearLayout goBack;
	/**Title-TextView*/
	private TextView title;
	/**订单ID**/
	private String ID;
	/**订单ID-显示-TextView**/
	private TextView tvOrderNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_success);
		// If the extra is missing, ID is null and the label reads "订单号：null".
		ID = getIntent().getStringExtra("ID");
		initialView();
	}
	/**初始化View*/
	private void initialView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("订单提交成功");
		tvOrderNum= (TextView) findViewById(R.id.tvOrderNum);
		tvOrderNum.setText("订单号："+ID);
		goBack = (LinearLayout) findViewById(R.id.btnBack);
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A tap that Util.isFastDoubleClick reports as too quick is ignored.
				if (!Util.isFastDoubleClick()) {
					finish();
				}
			}
		});
	}
}
