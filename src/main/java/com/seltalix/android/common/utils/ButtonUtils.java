package com.seltalix.android.common.utils;

/**
 * Drops a repeated tap that comes within a second of the last one.
 */
public class ButtonUtils {

    private static long lastClick;

    public static boolean isCanClick() {
        long now = System.currentTimeMillis();
        if (now - lastClick < 1000) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
