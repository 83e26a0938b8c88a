package com.seltalix.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ViewPager that the finger does not swipe: pages change only through setCurrentItem.
 */
public class NoScrollViewPager extends MyViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCanScroll(false);
    }
}
