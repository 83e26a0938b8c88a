package com.seltalix.android.ui.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The list layout of the home pages.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
