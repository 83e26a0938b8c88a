package com.seltalix.android.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: init() runs in onCreate, before the view is made.
 */
public class BaseFragment extends Fragment {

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

    /** No fragment shows a progress dialog of its own, so there is none to stop. */
    public void stopProgressDialog() {
    }
}
