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

    /** A date as yyyy-MM-dd: from yyyyMMdd (a read card gives that), or "长期" as 2099-12-31. */
    public static String date(String date) {
        if (date == null) {
            return "";
        }
        if (date.contains("长期")) {
            return "2099-12-31";
        }
        String digits = date.replaceAll("\\D", "");
        return digits.length() < 8 ? date : digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
    }

    /** The date as it is kept and sent (yyyy-MM-dd); a kept date comes back unchanged. */
    public static String getDateString(String date) {
        return date(date);
    }

    /** The date as it is shown (yyyy-MM-dd). */
    public static String getYearMonthDay(String date) {
        return date(date);
    }
}
