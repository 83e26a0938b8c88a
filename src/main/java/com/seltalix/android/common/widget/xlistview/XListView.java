/*
 * Extends ListView with a text header that grows as the user drags down at the top of the list,
 * and a text footer that loads the next page. Each touch move resizes the header by half the
 * finger's travel. Releasing at PULL_HEIGHT or more calls startRefresh, which tells the listener,
 * and the caller ends it with stopRefresh. Load-more starts from a footer tap or when scrolling
 * stops with the last row in view, and the caller ends it with stopLoadMore or one of the footer
 * state setters. The refreshing and loading flags keep a request from starting again until it is
 * stopped.
 */
package com.seltalix.android.common.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh (a header) and load-more (a footer, tapped or reached by scrolling).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Height in pixels of both rows, and the header height a pull must reach to refresh on
     * release.
     */
    private static final int PULL_HEIGHT = 120;

    private IXListViewListener listener;
    private final TextView header;
    private final TextView footer;
    private String refreshTime = "";
    private boolean refreshEnable = true, refreshing;
    private boolean loadEnable, loading;
    /**
     * Raw screen y of the previous touch event, used to turn each move into a delta.
     */
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = makeText(context);
        // The header is added before any adapter is set and is not selectable; setHeaderHeight(0)
        // then collapses it to the 1 px floor.
        addHeaderView(header, null, false);
        setHeaderHeight(0);
        footer = makeText(context);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        // The footer starts hidden because loadEnable starts false.
        footer.setVisibility(GONE);
        setOnScrollListener(this);
    }

    private TextView makeText(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, PULL_HEIGHT));
        return tv;
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
        // While a load runs, the footer keeps its loading text.
        if (enable && !loading) footer.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    /** Shows the refreshing header and asks the listener for fresh data. */
    public void startRefresh() {
        refreshing = true;
        setHeaderHeight(PULL_HEIGHT);
        header.setText("正在刷新...");
        if (listener != null) listener.onRefresh();
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        if (loadEnable) footer.setText("查看更多");
    }

    /** The last page is shown: no more loading. */
    public void setNoLoadMore() {
        setPullLoadEnable(false);
    }

    public void setLoadMoreVisible() {
        setPullLoadEnable(true);
    }

    /** Loading stopped by an error: the footer stops and hides. */
    public void setNotLoadMoreState() {
        loading = false;
        setPullLoadEnable(false);
    }

    /** Takes off a footer put on with setFooterNodata (null: none). */
    public void setFooterNormal(View nodata) {
        if (nodata != null) removeFooterView(nodata);
    }

    public void setFooterNodata(View nodata) {
        addFooterView(nodata, null, false);
    }

    private void startLoadMore() {
        // A tap or scroll does nothing while loading is off, while a load already runs, or when no
        // listener is set.
        if (!loadEnable || loading || listener == null) return;
        loading = true;
        footer.setText("正在加载...");
        listener.onLoadMore();
    }

    /** Collapsed is 1 px: a list row 0 high is measured as high as its text. */
    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = Math.max(height, 1);
        header.setLayoutParams(header.getLayoutParams());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header only grows at the top with refresh idle. A downward move grows it,
                // and once it is open an upward move shrinks it. Half the finger travel is
                // applied, so a 60 px drag adds 30 px, and reaching PULL_HEIGHT switches to the
                // release text. The event is consumed so the list does not scroll.
                if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (dy > 0 || header.getLayoutParams().height > 1)) {
                    setHeaderHeight(header.getLayoutParams().height + (int) (dy / 2));
                    header.setText((header.getLayoutParams().height >= PULL_HEIGHT ? "松开刷新" : "下拉刷新")
                            + "\n" + refreshTime);
                    // Keeps the list pinned to its first row while the header grows.
                    setSelection(0);
                    return true;
                }
                break;
            // Any other action, such as lifting or cancelling, settles an open header: at
            // PULL_HEIGHT or more with a listener it refreshes and stays open, otherwise it
            // collapses.
            default:
                if (!refreshing && header.getLayoutParams().height > 1) {
                    if (header.getLayoutParams().height >= PULL_HEIGHT && listener != null) startRefresh();
                    else setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes header and footer rows, so this fires once scrolling stops with the
        // very last row, the footer, in view.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) startLoadMore();
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
    }
}
