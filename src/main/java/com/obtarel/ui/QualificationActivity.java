/*
 * A screen with two buttons: submit opens CompanyAuditingActivity and cancel closes this screen,
 * and no data is passed in either case.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obtarel.R;

/**
 * @category 资质界面
 */
public class QualificationActivity extends Activity implements View.OnClickListener {
	private Button mSubmit, mCancle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_qualification);
		initView();
	}

	private void initView() {
		mSubmit = (Button) this.findViewById(R.id.btnSubmit);
		mCancle = (Button) this.findViewById(R.id.btnCancle);
		initViewListener();
	}

	private void initViewListener() {
		mSubmit.setOnClickListener(this);
		mCancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			Intent intent = new Intent();
			intent.setClass(QualificationActivity.this,
					CompanyAuditingActivity.class);
			startActivity(intent);
			// Finishing after starting the next screen removes this one from the back stack, so
			// pressing back on the auditing screen skips it.
			finish();
			break;
		case R.id.btnCancle:
			finish();
			break;

		default:
			break;
		}
	}
}
