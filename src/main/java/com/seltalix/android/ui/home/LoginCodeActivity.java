/*
 * Signs the user in by phone number and SMS code: one button asks the server to send a code, the
 * other posts phone and code and, on success, stores the returned user before closing. init builds
 * the page and title bar and listener wires the two buttons, in the order BaseActivity's onCreate
 * calls them.
 */
package com.seltalix.android.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.entity.NewUserInfo;
import com.seltalix.android.ui.BaseActivity;
import com.seltalix.android.ui.https.BaseResponse;
import com.seltalix.android.ui.https.DialogCallback;
import com.seltalix.android.ui.https.OkGoUtil;
import com.seltalix.android.ui.https.Urls;

import java.util.HashMap;

/**
 * Login by phone and SMS code; the user and token are kept through SPDBService.
 */
public class LoginCodeActivity extends BaseActivity {

    private EditText etPhone;
    private EditText etCode;

    @Override
    public void init() {
        setContentView(R.layout.activity_login_code);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        // The title bar's right action has empty text and does nothing.
        topInfoSet("登录", "", new TopClickLisenter() {
            @Override
            public void rightClick() {
            }

            @Override
            public void leftClick() {
                finish();
            }
        });
    }

    @Override
    public void listener() {
        // These lookups rely on init having set the content view first.
        findViewById(R.id.btn_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void sendCode() {
        String phone = etPhone.getText().toString().trim();
        // Only the length is checked: any 11 characters pass, and the server judges the rest.
        if (phone.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // Posts the phone to the send-code URL; the reply arrives as a BaseResponse.
        OkGoUtil.okGoPost(Urls.SEND_CODE, this, params, false, true, new DialogCallback<BaseResponse<Object>>(this, true) {
            @Override
            public void onSuccess(Response<BaseResponse<Object>> response) {
                // The server's message is shown for any answer, whether or not a code was sent.
                Toast.makeText(LoginCodeActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Both fields must be non-empty after trimming; their format is left to the server.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入手机号和验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        OkGoUtil.okGoPost(Urls.CODE_LOGIN, this, params, false, true, new DialogCallback<BaseResponse<NewUserInfo>>(this, true) {
            @Override
            public void onSuccess(Response<BaseResponse<NewUserInfo>> response) {
                if (response.body().isSuccessed()) {
                    // The user info is saved before the page closes; a failed login keeps the page
                    // open and shows the server's message.
                    SPDBService.putNewUserInfo(LoginCodeActivity.this, response.body().getData());
                    Toast.makeText(LoginCodeActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(LoginCodeActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
