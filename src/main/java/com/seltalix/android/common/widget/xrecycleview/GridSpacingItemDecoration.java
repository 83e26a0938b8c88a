/*
 * Pads every cell by half of spacing on each side, so neighbouring cells end up spacing apart and
 * the outer edges get half of it.
 */
package com.seltalix.android.common.widget.xrecycleview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Even spacing around the cells of a grid; rows that span the whole width get none.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only StaggeredGridLayoutManager full-span cells are skipped; under other layout managers
        // every cell is padded.
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams
                && ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan()) {
            return;
        }
        // Integer halves: spacing 9 gives 4 on each side, so cells are 8 apart.
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
    }
}
