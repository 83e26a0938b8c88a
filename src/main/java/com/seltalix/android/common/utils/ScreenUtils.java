package com.seltalix.android.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size.
 */
public class ScreenUtils {

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenDispaly(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
