package com.seltalix.android.common.widget;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * A thin divider between the items of a list.
 */
public class NewItemDecoration extends DividerItemDecoration {

    public NewItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
