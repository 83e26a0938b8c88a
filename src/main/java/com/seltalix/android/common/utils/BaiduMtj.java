package com.seltalix.android.common.utils;

import android.content.Context;

import com.socks.library.KLog;

import java.util.Map;

/**
 * Page and event statistics: each page start/end and event is written to the log under "page"/"event".
 */
public class BaiduMtj {

    public static void startPage(Context context, String pageName) {
        KLog.d("page", "start " + pageName);
    }

    public static void endPage(Context context, String pageName) {
        KLog.d("page", "end " + pageName);
    }

    public static void onEventMap(Context context, String eventId, String label, Map<String, String> attributes) {
        KLog.d("event", eventId + " " + label + " " + attributes);
    }
}
