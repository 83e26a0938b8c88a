/*
 * Supplies PullToRefreshBase with a ProgressWebView as the view to refresh. A pull-down is allowed
 * only while that page is scrolled to its very top.
 */
package com.seltalix.android.common.widget.refreshframe;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.seltalix.android.common.widget.ProgressWebView;

/**
 * A web page that is refreshed by pulling it down from its top.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new ProgressWebView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        // A scrollY of 0 means the page's top edge is in view; any positive offset reports not
        // ready.
        return getRefreshableView().getScrollY() == 0;
    }
}
