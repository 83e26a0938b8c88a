package com.seltalix.android.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** Today as yyyyMMdd (no "_", since callers split "day_count" on it). */
    public static String getToDay() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /** A time of today as HH:mm, e.g. a list's last refresh. */
    public static String formatTimeShort(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** Now in whole seconds since the epoch. */
    public static long getSecondTimestampTwo() {
        return System.currentTimeMillis() / 1000;
    }
}
