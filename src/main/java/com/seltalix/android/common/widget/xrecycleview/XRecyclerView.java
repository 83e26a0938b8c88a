/*
 * Wraps whatever adapter is set in a WrapAdapter. That adapter puts a refresh header row first,
 * then the added header views, then the items, then a footer row. Vertical drags at the top grow
 * the refresh header by half the finger's travel. Releasing it taller than 50 dp calls onRefresh
 * and holds the header at 50 dp until refreshComplete. When scrolling stops near the end,
 * onLoadMore is called and the footer shows loading until loadMoreComplete. The refreshing,
 * loadingData and noMore flags keep refresh and load-more from overlapping or repeating.
 */
package com.seltalix.android.common.widget.xrecycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltalix.android.common.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with pull-down refresh (a header that grows while pulled at the top), header views,
 * and load-more when the last row is reached (a footer that shows loading, or the end of the list).
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Header view types are TYPE_HEADER plus the header's index, so the second header is 100003;
     * an inner view type equal to any of these values is taken for a wrapper row.
     */
    private static final int TYPE_REFRESH = 100000;
    private static final int TYPE_FOOTER = 100001;
    private static final int TYPE_HEADER = 100002;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    /**
     * Set by loadMoreComplete(boolean); while true, scrolling to the end starts no load.
     */
    private boolean noMore;
    private LoadingListener loadingListener;
    private final List<View> headerViews = new ArrayList<>();
    private final TextView refreshHeader;
    private final TextView footerView;
    private WrapAdapter wrapAdapter;
    private float lastY = -1;
    /**
     * Current refresh header height in pixels, never negative; 0 means collapsed.
     */
    private int pulled;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = rowText(context);
        // The refresh header is never less than 1 px high: a row of no height does not count as
        // visible, so a list at its top would report its first visible position as 1, not 0.
        refreshHeader.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        footerView = rowText(context);
        // The footer is a fixed 40 dp row, hidden unless loading or at the end.
        footerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 40)));
        footerView.setVisibility(GONE);
    }

    private TextView rowText(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF999999);
        return view;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // A header added after setAdapter shifts every item's position, so the whole list is
        // rebound.
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    public void refreshComplete() {
        refreshing = false;
        setPulled(0);
    }

    public void loadMoreComplete() {
        // Keeps the noMore value from the previous call, so a list marked as ended stays ended.
        loadMoreComplete(noMore);
    }

    /** Ends a load; with noMore the footer tells that the list has ended. */
    public void loadMoreComplete(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        // The end text is set in both cases, but the footer is shown only when noMore is true, so
        // a finished load with more pages to come hides it.
        footerView.setText("没有更多了");
        footerView.setVisibility(noMore ? VISIBLE : GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call wraps the new adapter in a fresh WrapAdapter, which registers its own observer
        // on it.
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    private void setPulled(int height) {
        // Clamps to 0; the text switches to the release prompt once the height passes 50 dp.
        pulled = Math.max(0, height);
        refreshHeader.setText(refreshing ? "正在刷新..." : pulled > DisplayUtil.dip2px(getContext(), 50) ? "释放立即刷新" : "下拉刷新");
        // The layout height is floored at 1 px for the reason given in the constructor.
        refreshHeader.getLayoutParams().height = Math.max(1, pulled);
        refreshHeader.requestLayout();
    }

    private boolean atTop() {
        // The header has a parent only while it is laid out as a child, and a top at 0 or below
        // the list's top edge means the list is at its start.
        return refreshHeader.getParent() != null && refreshHeader.getTop() >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // After an up or cancel, lastY is -1, so the next move starts from its own
                // position and counts as zero travel.
                if (lastY == -1) lastY = e.getRawY();
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                // A downward move grows the header, and while it is open an upward move shrinks
                // it. Each pixel of travel adds half a pixel, so a 40 px drag adds 20. The event
                // is consumed only while the header stays open, so pushing it back to 0 lets the
                // same move scroll the list.
                if (pullRefreshEnabled && !refreshing && atTop() && (dy > 0 || pulled > 0)) {
                    setPulled(pulled + (int) (dy / 2));
                    if (pulled > 0) return true;
                }
                break;
            default:
                // Every action other than down or move, such as up or cancel, ends the gesture.
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && pulled > 0) {
                    // Released past 50 dp with a listener, the header snaps to 50 dp with the
                    // refreshing text and stays there until refreshComplete; shorter pulls, or no
                    // listener, collapse it.
                    if (pulled > DisplayUtil.dip2px(getContext(), 50) && loadingListener != null) {
                        refreshing = true;
                        setPulled(DisplayUtil.dip2px(getContext(), 50));
                        loadingListener.onRefresh();
                    } else {
                        setPulled(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Nothing starts unless scrolling has stopped, no load or refresh is running, the end has
        // not been reported, and the inner list has items.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || loadingData
                || noMore || refreshing || wrapAdapter == null || wrapAdapter.inner.getItemCount() == 0) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        // GridLayoutManager is a LinearLayoutManager and takes the first branch; staggered grids
        // report one last position per span and the largest is used; any other manager leaves last
        // at -1 and never triggers a load.
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        // Positions count the wrapper rows, and getItemCount() - 2 is the last inner item, just
        // before the footer. Example: one header and 10 items give 13 rows, so the load starts
        // once position 11 shows.
        if (last >= wrapAdapter.getItemCount() - 2) {
            loadingData = true;
            footerView.setText("正在加载...");
            footerView.setVisibility(VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    /** Puts the refresh header and the header views before the items and the footer after them. */
    private class WrapAdapter extends Adapter<ViewHolder> {

        /**
         * The caller's adapter; its positions are the wrapper's positions minus offset().
         */
        final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Range changes map directly by the offset; inserts, removals and moves rebind
                    // everything instead.
                    notifyItemRangeChanged(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        int offset() {
            // The refresh header row plus one row per header view.
            return 1 + headerViews.size();
        }

        boolean isWhole(int position) {
            // True for the rows the wrapper owns: the refresh header, the header views and the
            // last row, the footer. These span the full grid width and are not bound by the inner
            // adapter.
            return position < offset() || position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return offset() + inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH;
            if (position < offset()) return TYPE_HEADER + position - 1;
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            return inner.getItemViewType(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Wrapper rows reuse their single view objects instead of inflating new ones; any
            // other type goes to the inner adapter.
            View view = viewType == TYPE_REFRESH ? refreshHeader : viewType == TYPE_FOOTER ? footerView
                    : viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()
                    ? headerViews.get(viewType - TYPE_HEADER) : null;
            if (view == null) return inner.onCreateViewHolder(parent, viewType);
            ViewGroup.LayoutParams lp = view.getLayoutParams() != null ? view.getLayoutParams()
                    : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Under a staggered grid the row is made full-span so headers and the footer take the
            // whole width.
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                lp = new StaggeredGridLayoutManager.LayoutParams(lp);
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            view.setLayoutParams(lp);
            return new ViewHolder(view) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Wrapper rows need no binding; their contents are set directly on the views.
            if (!isWhole(position)) inner.onBindViewHolder(holder, position - offset());
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            final LayoutManager manager = recyclerView.getLayoutManager();
            // Only a GridLayoutManager present when the adapter attaches gets this lookup, which
            // replaces any earlier one: wrapper rows take all spans and each item takes one.
            if (manager instanceof GridLayoutManager) {
                ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isWhole(position) ? ((GridLayoutManager) manager).getSpanCount() : 1;
                    }
                });
            }
        }
    }
}
