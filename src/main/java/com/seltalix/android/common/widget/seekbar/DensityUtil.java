package com.seltalix.android.common.widget.seekbar;

import android.content.Context;

/**
 * dp to pixels for the device's screen.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
