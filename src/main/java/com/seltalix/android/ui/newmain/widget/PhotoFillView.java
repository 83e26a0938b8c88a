package com.seltalix.android.ui.newmain.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A bank card picture to fill in; it works as the ID card one.
 */
public class PhotoFillView extends IdCardView {

    public PhotoFillView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
