/*
 * Static helpers that split second counts into hours, minutes and seconds, pad numbers, find the
 * start of today and format millisecond durations.
 */
package com.syrelia.playerfree.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtils {
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    public static String padTwoDigits(int value) {
        // Only 0 to 9 are padded; negative values are returned as they are.
        return value >= 0 && value < 10 ? "0" + Integer.toString(value) : value + "";
    }

    /**
     * The three splitters work together: 3725 seconds gives 1 hour, 2 minutes and 5 seconds.
     */
    public static int toHours(long seconds) {
        return (int) (seconds / 3600);
    }

    public static int toMinutes(long seconds) {
        return (int) (seconds % 3600 / 60);
    }

    public static int toSeconds(long seconds) {
        return (int) (seconds % 60);
    }

    /**
     * Midnight today in the default time zone.
     */
    public static Date getTodayStart() {
        Calendar c = new GregorianCalendar();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Minutes are not wrapped into hours: 3,725,000 ms with "mm:ss" gives "62:05". Every "mm" and
     * "ss" in the pattern is replaced.
     */
    public static String formatTime(String pattern, long milliSec) {
        int min = (int) (milliSec / 60000);
        int sec = (int) (milliSec / 1000 % 60);
        String minString = String.format(Locale.getDefault(), "%02d", min);
        String secString = String.format(Locale.getDefault(), "%02d", sec);
        return pattern.replace("mm", minString).replace("ss", secString);
    }
}
