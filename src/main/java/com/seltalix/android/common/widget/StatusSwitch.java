package com.seltalix.android.common.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The status logic of StatusLinearLayout and StatusRelativeLayout: shows a layout's content, or in
 * place of it the message of a loading, empty, offline or maintenance state.
 */
final class StatusSwitch {

    private final ViewGroup layout;
    private TextView statusView;
    private final List<View> hidden = new ArrayList<>();

    StatusSwitch(ViewGroup layout) {
        this.layout = layout;
    }

    void setStatus(NetStatus status) {
        if (statusView == null) {
            statusView = new TextView(layout.getContext());
            statusView.setGravity(Gravity.CENTER);
            statusView.setTextColor(0xFF999999);
            layout.addView(statusView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        statusView.setText(status.text);
        statusView.setVisibility(status == NetStatus.NORMAL ? View.GONE : View.VISIBLE);
        if (status == NetStatus.NORMAL) {
            for (View view : hidden) view.setVisibility(View.VISIBLE);
            hidden.clear();
            return;
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child != statusView && child.getVisibility() == View.VISIBLE) {
                // Invisible, not gone: the content keeps its layout (e.g. heights read while loading).
                child.setVisibility(View.INVISIBLE);
                hidden.add(child);
            }
        }
    }
}
