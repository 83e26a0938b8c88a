/*
 * Stacks a header of height 0 above a child view made by the subclass. When the child is at its
 * top and the finger moves down, this layout takes over the touch stream and grows the header by
 * half the pull distance. Releasing past threshold sets refreshing, holds the header at threshold
 * and calls onPullDownToRefresh; the layout then ignores touches until onRefreshComplete collapses
 * the header.
 */
package com.seltalix.android.common.widget.refreshframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view above which a header appears when the view is pulled down at its top; let go past the
 * header's height, it asks its listener to refresh and shows "refreshing" until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView header;
    private final T refreshableView;
    private OnRefreshListener2<T> listener;
    private CharSequence lastUpdated = "";
    private boolean refreshing;
    /**
     * Finger's y at the last down event; -1 until the first one.
     */
    private float downY = -1;
    /**
     * 60 dp in pixels, e.g. 120 px at density 2.
     */
    private final int threshold;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setTextColor(0xFF999999);
        // Height 0 keeps the header hidden until a pull grows it.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Must return true only when the child is scrolled to its top, so normal scrolling still
     * reaches the child.
     */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdated = label;
    }

    /**
     * Whoever handles onPullDownToRefresh must call this; until then every touch is passed on
     * untaken to the child.
     */
    public void onRefreshComplete() {
        refreshing = false;
        setHeader(0);
    }

    /**
     * The label is "refreshing" while refreshing, "release" past threshold, otherwise "pull down",
     * followed by the last-updated line when a label was set.
     */
    private void setHeader(int height) {
        header.setText((refreshing ? "正在刷新..." : height > threshold ? "松开刷新" : "下拉刷新")
                + (lastUpdated.length() > 0 ? "\n最后更新：" + lastUpdated : ""));
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) downY = e.getY();
        // Only a downward move while idle and at the top is intercepted; from then on the move and
        // up events come to onTouchEvent.
        return !refreshing && e.getAction() == MotionEvent.ACTION_MOVE && e.getY() > downY && isReadyForPullDown();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshing) return false;
        // Half the finger's travel since down; e.g. a 300 px drag gives 150, past a 120 px
        // threshold.
        int pulled = (int) ((e.getY() - downY) / 2);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving back above the start point clamps the header to 0 instead of a negative
                // height.
                setHeader(Math.max(0, pulled));
                return true;
            // Up, cancel and any other action end the pull; a cancel past threshold also starts a
            // refresh.
            default:
                if (pulled > threshold && listener != null) {
                    refreshing = true;
                    // The header stays at threshold height, showing "refreshing", until
                    // onRefreshComplete.
                    setHeader(threshold);
                    listener.onPullDownToRefresh(this);
                } else {
                    setHeader(0);
                }
                return true;
        }
    }
}
