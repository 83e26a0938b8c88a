/*
 * Fills a caller's RelativeLayout with a full-size "tap to retry" message or empties and hides it,
 * using the activity as the context for the message view.
 */
package com.seltalix.android.common.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows a page's load failure in its status layout (tap to retry), and closes it again.
 */
public class PageStatusUtil {

    public interface LoadListener {
        void onclick();
    }

    private final Activity activity;

    public PageStatusUtil(Activity activity) {
        this.activity = activity;
    }

    public void showLoadFail(RelativeLayout layout, final LoadListener listener) {
        // Clearing first keeps repeated failures from stacking several messages.
        layout.removeAllViews();
        TextView fail = new TextView(activity);
        fail.setText("加载失败，点击重试");
        fail.setGravity(Gravity.CENTER);
        fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onclick();
            }
        });
        // The -1, -1 sizes are MATCH_PARENT, so the whole layout is the tap target that calls the
        // listener.
        layout.addView(fail, new RelativeLayout.LayoutParams(-1, -1));
        layout.setVisibility(View.VISIBLE);
    }

    public void showLoadViewClose(RelativeLayout layout) {
        layout.removeAllViews();
        layout.setVisibility(View.GONE);
    }
}
