package com.seltalix.android.common.widget.seekbar;

import android.content.Context;

import com.seltalix.android.common.utils.DisplayUtil;

/**
 * dp to pixels for the device's screen.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }
}
