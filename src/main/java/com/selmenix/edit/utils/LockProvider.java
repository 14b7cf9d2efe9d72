/*
 * Date helpers of the edit screens: formats a time, names a new file after the current time and
 * compares two yyyy-MM-dd dates.
 */
package com.selmenix.edit.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LockProvider {

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A file base name that no earlier call gave: the current time down to the millisecond.
     */
    public static synchronized String getItems() {
        long now = System.currentTimeMillis();
        if (now <= lastName) {
            now = lastName + 1;
        }
        lastName = now;
        return formatTime(now, "yyyyMMddHHmmssSSS");
    }

    private static long lastName;

    /**
     * Negative when the first yyyy-MM-dd date is earlier, 0 when both are the same day, positive
     * when it is later. A date that does not parse counts as earliest.
     */
    public static int setItems(String first, String second) {
        return Long.compare(parse(first), parse(second));
    }

    private static long parse(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return Long.MIN_VALUE;
        }
    }
}
