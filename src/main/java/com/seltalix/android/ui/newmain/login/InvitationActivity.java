/*
 * Reads an invitation code and posts it to the bind-inviter endpoint. On success it records the
 * invitation type for the current mobile and restarts the app at the main page. On failure it
 * leaves the user here with the server's message.
 */
package com.seltalix.android.ui.newmain.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.ui.BaseActivity;
import com.seltalix.android.ui.home.MainActivity;
import com.seltalix.android.ui.https.BaseResponse;
import com.seltalix.android.ui.https.DialogCallback;
import com.seltalix.android.ui.https.OkGoUtil;
import com.seltalix.android.ui.https.Urls;

import java.util.HashMap;

/**
 * Binds an inviter's code to the logged-in user, then opens the main page.
 */
public class InvitationActivity extends BaseActivity {

    private EditText etCode;

    @Override
    public void init() {
        setContentView(R.layout.activity_invitation);
        etCode = findViewById(R.id.et_invitation_code);
        topInfoSet("绑定邀请人", "", new TopClickLisenter() {
            @Override
            public void rightClick() {
            }

            @Override
            public void leftClick() {
                // Back leaves without binding and without opening the main page.
                finish();
            }
        });
    }

    @Override
    public void listener() {
        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
    }

    private void bind() {
        String code = etCode.getText().toString().trim();
        // An empty or all-space code stops here with a prompt and sends nothing.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入邀请码", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("inviterCode", code);
        // A POST with the single field inviterCode; the reply's data is not used, only its success
        // flag and message.
        OkGoUtil.okGoPost(Urls.BIND_INVITER, this, params, true, true, new DialogCallback<BaseResponse<Object>>(this, true) {
            @Override
            public void onSuccess(Response<BaseResponse<Object>> response) {
                if (response.body().isSuccessed()) {
                    SPDBService.putInvitationType(SPDBService.getMoblie(InvitationActivity.this), "1");
                    Intent intent = new Intent(InvitationActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the task, so back from the main page leaves
                    // the app instead of returning here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    // Nothing navigates on failure, so the code can be corrected and sent again.
                    Toast.makeText(InvitationActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
