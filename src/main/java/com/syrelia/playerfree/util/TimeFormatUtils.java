/*
 * Helpers for two-digit numbers and short weekday names in the app's configured locale.
 */
package com.syrelia.playerfree.util;

import com.syrelia.playerfree.settings.SettingsManager;

import java.util.Calendar;
import java.util.Map;

public class TimeFormatUtils {
    public static String twoDigits(int num) {
        // Any value below 10 gets a leading zero: 7 gives "07", while 12 gives "12".
        return (num < 10) ? "0" + num : (num + "");
    }

    /**
     * Searches the locale's short weekday names for the one whose value equals dayOfWeek
     * (Calendar.SUNDAY to SATURDAY). Returns "" when none matches or no names exist.
     */
    public static String getDayName(int dayOfWeek) {

        Map<String, Integer> days = Calendar.getInstance().
                getDisplayNames(Calendar.DAY_OF_WEEK, Calendar.SHORT, SettingsManager.getLocale());

        if (days != null && days.size() > 0) {
            for (Map.Entry<String, Integer> entry : days.entrySet()) {
                if (entry.getValue() == dayOfWeek) {
                    return entry.getKey();
                }
            }
        }else{
            return "";
        }
        return "";
    }
}
