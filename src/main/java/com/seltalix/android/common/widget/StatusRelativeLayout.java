package com.seltalix.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that shows its content, or in place of it the message of a loading, empty, offline
 * or maintenance state (StatusSwitch).
 */
public class StatusRelativeLayout extends RelativeLayout {

    private final StatusSwitch statusSwitch = new StatusSwitch(this);

    public StatusRelativeLayout(Context context) {
        super(context);
    }

    public StatusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(NetStatus status) {
        statusSwitch.setStatus(status);
    }
}
