/*
 * Gives each GridLayoutManager cell a top gap of spacing and side gaps that add up to spacing
 * between neighbours, with a full spacing at the outer edges.
 */
package com.seltalix.android.common.widget.xrecycleview;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between the cells of a GridLayoutManager grid; rows that span the whole width get none.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        // Rows that span every column keep zero offsets.
        if (lp.getSpanSize() == manager.getSpanCount()) {
            return;
        }
        int column = lp.getSpanIndex();
        // Example with spacing 10 and 3 columns: column 0 gets left 10 and right 5, column 1 gets
        // 5 and 5, column 2 gets 5 and 10, so every gap between cells totals 10.
        outRect.set(column == 0 ? spacing : spacing / 2, spacing, column == manager.getSpanCount() - 1 ? spacing : spacing / 2, 0);
    }
}
