package com.seltalix.android.ui.live;

import com.seltalix.android.R;
import com.seltalix.android.ui.BaseActivity;

/**
 * The live list page: holds the live list in live_container.
 */
public class LiveListPhpActivity extends BaseActivity {

    @Override
    public void init() {
        setContentView(R.layout.activity_live_list_php);
        getSupportFragmentManager().beginTransaction().replace(R.id.live_container, new LiveListPhpFragment()).commit();
    }
}
