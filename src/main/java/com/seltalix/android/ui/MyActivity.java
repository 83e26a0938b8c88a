package com.seltalix.android.ui;

/**
 * Base of the pages that build themselves in onCreate (init() and listener() stay empty).
 */
public class MyActivity extends BaseActivity {

    public void backLast() {
        finish();
    }
}
