package com.seltalix.android.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.seltalix.android.common.widget.CustomProgressDialog;

/**
 * Base of the app's fragments: init() runs in onCreate, before the view is made.
 */
public class BaseFragment extends Fragment {

    private CustomProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
    }

    /** Reloads the fragment's content. */
    public void refresh() {
    }

    /** The fragment's tab title. */
    public String getTitle() {
        return "";
    }

    public void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(getActivity());
        }
        progressDialog.show();
    }

    public void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
