/*
 * Forwards each vertical scroll offset of this ScrollView to one registered listener.
 */
package com.seltalix.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its vertical scroll position.
 */
public class MyScrollViews extends ScrollView {

    public interface onScrollChangedListener {
        void onScrollChanged(int t);
    }

    /**
     * Holds a single listener; adding another replaces the previous one.
     */
    private onScrollChangedListener listener;

    public MyScrollViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnScrollChangedListener(onScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new vertical scroll offset in pixels, counted from the top of the content.
        if (listener != null) listener.onScrollChanged(t);
    }
}
