/*
 * Signs a user in. The form's name and a digest of the password are posted to the User/Login
 * endpoint on a worker thread, and the parsed Login_Res comes back to the UI thread through
 * handler as message 0 (error text) or 1 (success). On success the user is stored in
 * AppApplication.mUser and saved to shared preferences, the MQTT service is started, and the
 * screen finishes with RESULT_OK. The screen also closes itself whenever it is created or resumed
 * while AppApplication already reports a login.
 */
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
import android.widget.TextView;

import com.obtarel.R;
import com.obtarel.constants.AppApplication;
import com.obtarel.constants.Data;
import com.obtarel.javabean.Login;
import com.obtarel.javabean.Login_Res;
import com.obtarel.util.AlertDialogUtil;
import com.obtarel.util.DialogUtil;
import com.obtarel.util.HttpUtil;
import com.obtarel.util.MQTTUtils;
import com.obtarel.util.PageUtil;
import com.obtarel.util.SharedPreferencesUserHelper;
import com.obtarel.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class LoginActivity extends Activity implements View.OnClickListener {
    private Button btnLogin;
    private Button btnRegister;
    private Button btnRetrievePassword;
    private EditText txtuserName;
    private EditText txtPwd;

    private Gson gson = new Gson();

    private LinearLayout llLeft;
    private TextView title;

    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules closing, so the layout below is still inflated for a user who is
        // already logged in.
        if (AppApplication.isLogin()) {
            finish();
        }
        setContentView(R.layout.layout_login);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen on resume if the login state changed while it was paused.
        if (AppApplication.isLogin()) {
            finish();
        }
    }

    private void initView() {
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnRegister = (Button) findViewById(R.id.btnGoregister);
        btnRetrievePassword = (Button) findViewById(R.id.btnRetrievePassword);
        txtuserName = (EditText) findViewById(R.id.txtAccount);
        txtPwd = (EditText) findViewById(R.id.txtLoginPwd);
        llLeft = (LinearLayout) findViewById(R.id.llLeft);
        title = (TextView) findViewById(R.id.title);
        title.setText("登录");
        initViewListener();
    }

    private void initViewListener() {
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnRetrievePassword.setOnClickListener(this);
        llLeft.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                Login entity = new Login();
                entity.setUserName(txtuserName.getText().toString());
                // Only the Util.Reverse of the MD5 digest of the typed text goes into the entity;
                // the typed password itself is never set on it.
                entity.setPassWord(Util
                        .Reverse(Util.getMD5(txtPwd.getText().toString()))); //密码使用md5进行消息摘要
                Login(entity);
                break;
            case R.id.btnGoregister:
                PageUtil.jump2Activity(LoginActivity.this, RegisteActivity.class);
                break;
            case R.id.btnRetrievePassword:
                PageUtil.jump2Activity(LoginActivity.this, RetrievePasswordStep1.class);
                break;
            case R.id.llLeft:
                finish();
                break;
        }
    }

    public void Login(final Login entity) {
        // handler dismisses this dialog on both outcomes.
        pDialog = DialogUtil.showDialog(LoginActivity.this, "提示", "正在登录......");
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // A parse failure becomes null and is reported as a network error; exceptions
                    // other than JsonSyntaxException are not caught here.
                    result = gson.fromJson(
                            HttpUtil.doPost(entity, Data.GetIP() + "User/Login"),
                            Login_Res.class);
                } catch (JsonSyntaxException e) {
                    result = null;
                }
                Message m = new Message();
                Bundle bundle = new Bundle();
                if (result == null) {
                    m.what = 0;
                    bundle.putString(
                            "RESULT_CODE",
                            LoginActivity.this.getResources().getString(
                                    R.string.network_error));
                    m.setData(bundle);
                    handler.sendMessage(m);
                } else {
                    // Success requires IsSuccess to equal exactly the string "true"; any other
                    // value, including "True", shows the server's message instead.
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

    /**
     * Written by the worker thread and read by handler case 1; it is assigned before any message
     * is sent.
     */
    private Login_Res result;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    pDialog.dismiss();
                    AlertDialogUtil.showDialog(LoginActivity.this, "提示", msg
                            .getData().getString("RESULT_CODE").toString());
                    break;

                case 1:
                    pDialog.dismiss();
                    // The user is stored first, and it is then persisted from that same field.
                    AppApplication.mUser = result.getData();
                    SharedPreferencesUserHelper spuh = new SharedPreferencesUserHelper(LoginActivity.this);
                    spuh.SaveUserInfo(AppApplication.mUser);
                    MQTTUtils.startMQTTService(LoginActivity.this);
                    // RESULT_OK with no data tells the caller that the login succeeded.
                    LoginActivity.this.setResult(RESULT_OK, null);
                    finish();
                    break;
            }
        }
    };
}
