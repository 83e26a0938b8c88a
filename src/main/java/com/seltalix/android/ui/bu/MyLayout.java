/*
 * Lets a vertical drag first scroll this layout, sliding the header out of view, and only then
 * hands moves to the RecyclerView below it. The layout intercepts through its own onTouchEvent. A
 * down records the finger and the content's top. Moves scroll the layout up to that top or back
 * down to zero, and the rest go to the list.
 */
package com.seltalix.android.ui.bu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;

public class MyLayout extends LinearLayout {


    private View header;
    private RecyclerView content;
    /**
     * header的起始位置
     */
    float distanceY = 0;

    float firstY = 0;

    float total = 0;
    private StaggeredGridLayoutManager manager;
    VelocityTracker tracker;

    public MyLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLayout(Context context) {
        super(context);

    }

    /**
     * Takes header and content only when there are exactly two children; onTouchEvent relies on
     * content being set.
     */
    private void init() {
        if (getChildCount() == 2) {
            header = getChildAt(0);
            content = (RecyclerView) getChildAt(1);
        }

    }

    @Override
    protected void onFinishInflate() {
        //布局载入完成
        super.onFinishInflate();
        init();

        tracker = VelocityTracker.obtain();

    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {


        // Interception runs the same handling as touches, so a move that returns true takes the
        // gesture from the children.
        return onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                firstY = event.getY();
                Log.i("layout_event", "firstY=" + firstY);
                // The list must use a StaggeredGridLayoutManager, or this cast fails.
                manager = (StaggeredGridLayoutManager) content.getLayoutManager();
                // The content's top is the furthest the layout may scroll.
                distanceY = content.getY();


                // Not intercepting the down lets children see the start of the gesture.
                return false;

            case MotionEvent.ACTION_MOVE:

                tracker.computeCurrentVelocity(10);
                tracker.addMovement(event);


                float nextY = event.getY();
                Log.i("layout_event", "nexty=" + nextY);


                // Positive when the finger moves up. Example: 500 to 470 gives 30, scrolling the
                // layout 30 further.
                float dis = firstY - nextY;


                Log.i("layout_event", dis + "");
                firstY = nextY;

                total = getScrollY();


                if (dis > 0) {
                    //表示滑动的距离大于0，向上滑动
                    if (total >= distanceY) {

                        //表示已经完全拖出来了,向子控件分发事件
                        Log.i("layout_event", "不拦截");
                        // Pins the scroll at the limit before the list takes over.
                        scrollTo(0, (int) distanceY);

                        return content.dispatchTouchEvent(event);
                    }


                    scrollBy(0, (int) dis);
                    return true;
                } else {

                    // Index 0 is the first span; unless its first visible item is item 0, the list
                    // scrolls itself back first.
                    if (manager.findFirstVisibleItemPositions(null)[0] != 0) {
                        return content.dispatchTouchEvent(event);
                    }

                    if (total <= 0) {//表示已经回到顶部

                    } else {
                        // dis is negative here, so this scrolls back toward zero.
                        scrollBy(0, (int) dis);

                    }

                    return true;
                }

            case MotionEvent.ACTION_UP:

                return content.dispatchTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);

    }
}
