package com.seltalix.android.common.utils;

import android.content.Context;

import com.socks.library.KLog;

/**
 * Usage statistics: an event is logged under its name.
 */
public class BaiduAndPiwik {

    public static void onEvent(Context context, String event) {
        KLog.d("event", event);
    }
}
