package com.seltalix.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that shows its content, or in place of it the message of a loading, empty, offline
 * or maintenance state (StatusSwitch).
 */
public class StatusLinearLayout extends LinearLayout {

    private final StatusSwitch statusSwitch = new StatusSwitch(this);

    public StatusLinearLayout(Context context) {
        super(context);
    }

    public StatusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(NetStatus status) {
        statusSwitch.setStatus(status);
    }
}
