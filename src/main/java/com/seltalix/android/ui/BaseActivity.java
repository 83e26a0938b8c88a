package com.seltalix.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.common.widget.CustomProgressDialog;
import com.socks.library.KLog;

/**
 * Base of the app's pages: onCreate runs init() (which sets the content view) and then
 * listener(); the title bar (layout_top) is filled by topInfoSet.
 */
public class BaseActivity extends AppCompatActivity {

    private CustomProgressDialog progressDialog;
    private String tjName;

    public interface TopClickLisenter {
        void rightClick();

        void leftClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        listener();
    }

    public void init() {
    }

    public void listener() {
    }

    public Activity getActivity() {
        return this;
    }

    /** Keeps the content below the status bar; a page that lays out under the bar overrides it. */
    protected void needTopPadding() {
    }

    public void topInfoSet(String title, String right, final TopClickLisenter lisenter) {
        ((TextView) findViewById(R.id.top_title)).setText(title);
        TextView tvRight = findViewById(R.id.top_right);
        tvRight.setText(right);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lisenter.rightClick();
            }
        });
        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lisenter.leftClick();
            }
        });
    }

    /** Names the page in the usage statistics. */
    public void setTjName(String name) {
        tjName = name;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tjName != null) KLog.d("page", "start " + tjName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tjName != null) KLog.d("page", "end " + tjName);
    }

    public void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
        }
        progressDialog.show();
    }

    public void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
