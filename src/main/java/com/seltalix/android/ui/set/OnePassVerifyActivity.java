package com.seltalix.android.ui.set;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.utils.SPUtils;
import com.seltalix.android.ui.BaseActivity;

/**
 * One-pass check of the phone number (the operator's check is not part of this build): confirming
 * marks the user as checked ("isOnePass" = "1"), which lets the gated pages open.
 */
public class OnePassVerifyActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OnePassVerifyActivity.class));
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_one_pass_verify);
        topInfoSet("本机号码验证", "", new TopClickLisenter() {
            @Override
            public void rightClick() {
            }

            @Override
            public void leftClick() {
                finish();
            }
        });
        ((TextView) findViewById(R.id.one_pass_phone)).setText(SPDBService.getMoblie(this));
        findViewById(R.id.one_pass_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.saveToApp("isOnePass", "1");
                finish();
            }
        });
    }
}
