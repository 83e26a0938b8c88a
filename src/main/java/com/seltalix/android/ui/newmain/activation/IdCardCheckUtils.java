/*
 * Validates an 18-character ID number by its embedded birth date and weighted check character, and
 * computes an age from that date; both use one strict date parser.
 */
package com.seltalix.android.ui.newmain.activation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Checks of an 18-digit resident ID number: birth date and check digit.
 */
public class IdCardCheckUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";

    public static boolean checkValiable(String id) {
        // The regex runs before birthday, so the substring of characters 7 to 14 always has 18
        // characters to cut from. A lowercase x passes here and is upper-cased below.
        if (id == null || !id.matches("\\d{17}[\\dXx]") || birthday(id) == null) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, so the last character must be X.
        return CHECK_DIGITS.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** Full years since the birth date in the number, as of today. */
    public static int IdNOToAge(String id) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday(id));
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Example: a year difference of 20, with today at day 61 of the year and the birth at day
        // 167, gives 19.
        if (today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    /**
     * Returns null for a date that does not exist, because the parser is not lenient, and for a
     * date after now.
     */
    private static Date birthday(String id) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(id.substring(6, 14));
            return date.after(new Date()) ? null : date;
        } catch (ParseException e) {
            return null;
        }
    }
}
