package com.seltalix.android.ui;

import android.support.v7.app.AppCompatActivity;

import com.seltalix.android.common.widget.CustomProgressDialog;

/**
 * Base of the pages that build themselves in onCreate.
 */
public class MyActivity extends AppCompatActivity {

    private CustomProgressDialog progressDialog;

    /** Builds the page; pages that build themselves in onCreate leave it empty. */
    public void init() {
    }

    public void backLast() {
        finish();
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
