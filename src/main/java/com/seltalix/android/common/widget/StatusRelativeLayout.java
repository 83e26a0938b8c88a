package com.seltalix.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout that shows its content, or in place of it the message of a loading, empty, offline
 * or maintenance state.
 */
public class StatusRelativeLayout extends RelativeLayout {

    private TextView statusView;
    private final List<View> hidden = new ArrayList<>();

    public StatusRelativeLayout(Context context) {
        super(context);
    }

    public StatusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(NetStatus status) {
        if (statusView == null) {
            statusView = new TextView(getContext());
            statusView.setGravity(Gravity.CENTER);
            statusView.setTextColor(0xFF999999);
            addView(statusView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        statusView.setText(status.text);
        statusView.setVisibility(status == NetStatus.NORMAL ? GONE : VISIBLE);
        if (status == NetStatus.NORMAL) {
            for (View view : hidden) view.setVisibility(VISIBLE);
            hidden.clear();
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != statusView && child.getVisibility() == VISIBLE) {
                child.setVisibility(GONE);
                hidden.add(child);
            }
        }
    }
}
