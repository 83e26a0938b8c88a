package com.seltalix.android.ui.newmain.activation;

import com.seltalix.android.ui.BaseActivity;

/**
 * A page that reloads what it shows from the phone's records each time it comes back.
 */
public class DBUpdateActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        updateDataBase();
    }

    public void updateDataBase() {
    }
}
