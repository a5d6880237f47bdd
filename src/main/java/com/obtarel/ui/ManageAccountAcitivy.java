/*
 * Shows the account-and-security screen: one click listener routes taps on the profile row, the
 * password row, the exit button and the back button. The profile and password rows open their own
 * screens over this one. Exit opens LogoutActivity and closes this screen, and back simply closes
 * it.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.util.PageUtil;

/**
 * Description:账号管理页面
 */
public class ManageAccountAcitivy extends Activity implements
        View.OnClickListener {

    private RelativeLayout mEditUserInfo = null;
    private RelativeLayout mEditPwd = null;
    private Button mBtnExit;
    private TextView title;
    private LinearLayout btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_manage_account);

        initView();

    }

    /**
     * The views are looked up first and listeners are attached last, because initViewListener
     * dereferences these fields and would throw a NullPointerException if it ran before the
     * lookups.
     */
    private void initView() {
        mEditUserInfo = (RelativeLayout) findViewById(R.id.edit_user_info);
        mEditPwd = (RelativeLayout) findViewById(R.id.edit_pwd);
        mBtnExit = (Button) findViewById(R.id.BtnExit);
        title = (TextView)findViewById(R.id.title);
        title.setText("账号与安全");
        btnBack = (LinearLayout)findViewById(R.id.btnBack);
        initViewListener();
    }

    private void initViewListener() {
        mEditUserInfo.setOnClickListener(this);
        mEditPwd.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    /**
     * One handler serves all four views, so it branches on the id of the clicked view; ids not
     * listed here are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_user_info:
                PageUtil.jump2Activity(ManageAccountAcitivy.this,
                        UserInfoActivity.class);
                break;
            case R.id.edit_pwd:
                PageUtil.jump2Activity(ManageAccountAcitivy.this,
                        ModifyPassWordActivity.class);
                break;
            case R.id.BtnExit:
                PageUtil.jump2Activity(ManageAccountAcitivy.this,
                        LogoutActivity.class);
                // Finishing right after starting the logout screen removes this screen from the
                // back stack, so pressing back from logout does not return here.
                finish();
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

}
