/*
 * Confirms sign-out: the submit button stops the MQTT service, clears the login through UserHelper
 * and closes the screen, while cancel just closes it.
 */
package com.obtarel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obtarel.R;
import com.obtarel.modelhelper.UserHelper;
import com.obtarel.util.MQTTUtils;

/**
 * 退出登录
 */
public class LogoutActivity extends Activity implements View.OnClickListener {
    private Button mSubmit, mCancle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_logout);
        initView();
    }

    private void initView() {
        mSubmit = (Button) findViewById(R.id.btnSubmit);
        mCancle = (Button) findViewById(R.id.btnCancle);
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
                // The MQTT service is stopped before the user is logged out, the reverse of
                // LoginActivity, which starts it only after saving the user.
                MQTTUtils.stopMQTTService(this);
                UserHelper uh = new UserHelper(this);
                uh.UserLogout();
                finish();
                break;
            case R.id.btnCancle:
                finish();
                break;
        }
    }
}
