/*
 * Formats dates and times for display using the device's locale settings. formatDate builds a
 * zero-padded month/day string, with the order chosen by the language code from getLanguage.
 * formatTime picks a pattern from the 24-hour setting and from how far the target lies from now.
 */
package com.syrelia.playerfree.locker.launch;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    public static String formatDate(Context context) {
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        // Pads single digits, so 5 becomes "05".
        String m = month > 9 ? "" + month : "0" + month;
        String d = day > 9 ? "" + day : "0" + day;
        // Example: on 15 March, a "pt" language gives "15/03" and any other language gives
        // "03/15".
        return getLanguage(context).equalsIgnoreCase("PT") ? d + "/" + m : m + "/" + d;
    }

    /**
     * Reads the language code of the current configuration's locale, with whitespace stripped.
     */
    public static String getLanguage(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (language != null) {
            language.toLowerCase(Locale.US);
        }
        language = removeWhitespace(language);
        return language;
    }

    public static String removeWhitespace(String str) {
        return str.replaceAll("\\s", "").trim();
    }

    public static String formatTime(Context context, long target) {
        // The absolute value treats past and future targets the same way.
        long gap = Math.abs(target - System.currentTimeMillis());
        String pattern;
        if (DateFormat.is24HourFormat(context)) {
            // With the 24-hour setting, a gap under 86,400,000 ms shows only the time. Longer gaps
            // add month and day, so a target 30 hours away uses "MM-dd HH:mm".
            if (gap / (24 * 3600 * 1000) < 1) {
                pattern = "HH:mm";
            } else {
                pattern = "MM-dd HH:mm";
            }
        } else {
            // With 12-hour time the threshold is 12 hours, so a target 13 hours away uses "MM-dd
            // hh:mm"; the pattern has no AM/PM marker.
            if (gap / (12 * 3600 * 1000) < 1) {
                pattern = "hh:mm";
            } else {
                pattern = "MM-dd hh:mm";
            }
        }
        // SimpleDateFormat built this way uses the default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(target));
    }
}
