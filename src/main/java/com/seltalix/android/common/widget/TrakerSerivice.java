/*
 * Logs each page shown, with its title, through KLog, via one shared instance.
 */
package com.seltalix.android.common.widget;

import com.socks.library.KLog;

/**
 * Page statistics: records which page was shown.
 */
public class TrakerSerivice {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final TrakerSerivice INSTANCE = new TrakerSerivice();

    public static TrakerSerivice getInstance() {
        return INSTANCE;
    }

    public void commitPage(String page, String title) {
        KLog.d("page", "show " + page + " (" + title + ")");
    }
}
