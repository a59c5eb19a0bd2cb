/*
 * Schedules a notification broadcast at fixed push hours through AlarmManager.
 * scheduleNextNotification finds the next hour in NOTIFICATION_HOURS and passes that time to
 * scheduleNotification. scheduleNotification first cancels any pending alarm via
 * cancelNotification, then arms a new one. Both methods build the PendingIntent from the same
 * action and request code 0, which is what lets the cancel match the alarm set earlier.
 */
package com.syrelia.playerfree.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

/**
 * 警报调度，使用系统Alarm
 */

public class AlarmScheduler {
    /**
     * Must stay sorted ascending: the lookup takes the first hour above the current one, and it
     * treats the last entry as the day's final push.
     */
    private static final int[] NOTIFICATION_HOURS = {8, 11, 15, 18, 21};

    /**
     * Arms the notification alarm at the next of the push hours, after 21 o'clock tomorrow's first.
     */
    public static void scheduleNextNotification(Context context) {
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(System.currentTimeMillis());
        int hour = next.get(Calendar.HOUR_OF_DAY);
        // After rolling to tomorrow, hour becomes -1 so that the first push hour qualifies. For
        // example, at 21:40 the alarm goes to 08:00 the next day, while at 10:15 the loop picks
        // 11:00 today.
        if (hour >= NOTIFICATION_HOURS[NOTIFICATION_HOURS.length - 1]) {
            next.add(Calendar.DAY_OF_MONTH, 1);
            hour = -1;
        }
        for (int pushHour : NOTIFICATION_HOURS) {
            if (pushHour > hour) {
                next.set(Calendar.HOUR_OF_DAY, pushHour);
                break;
            }
        }
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        scheduleNotification(context, next.getTimeInMillis());
    }

    public static void scheduleNotification(Context context, long startTime) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        AlarmScheduler.cancelNotification(context);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent("com.syrelia.playerfree.Notification"), 0);
        if (alarm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    // RTC does not wake the device, and the one-second window lets the system
                    // deliver the alarm anywhere between startTime and one second after it.
                    alarm.setWindow(AlarmManager.RTC, startTime, 1000, pendingIntent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } else {
                alarm.set(AlarmManager.RTC, startTime, pendingIntent);
            }
        }
    }

    public static void cancelNotification(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarm != null) {
            Intent intent = new Intent("com.syrelia.playerfree.Notification");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            alarm.cancel(pendingIntent);
        }
    }
}
