/*
 * Reads the screen width and converts between dp and pixels using the display density, rounding to
 * the nearest whole number for positive values.
 */
package com.seltalix.android.ui.im.emotion.util;

import android.app.Activity;
import android.content.Context;

/**
 * Screen size and dp/px conversions.
 */
public class DisplayUtils {

    public static int getScreenWidthPixels(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28;
        // back again, 28 / 2.75 is about 10.18, which gives 10.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
