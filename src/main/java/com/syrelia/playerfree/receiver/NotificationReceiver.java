package com.syrelia.playerfree.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrelia.playerfree.notification.AlarmNotification;
import com.syrelia.playerfree.notification.DailyVideoNotification;
import com.syrelia.playerfree.notification.NoNetworkNotification;
import com.syrelia.playerfree.notification.TimeGreetingNotification;
import com.syrelia.playerfree.util.AlarmScheduler;
import com.syrelia.playerfree.util.ListUtils;
import com.syrelia.playerfree.util.NetworkUtils;
import com.syrelia.playerfree.util.Prefs;

import java.util.Calendar;

/**
 * Receives the notification alarm "com.syrelia.playerfree.Notification" that AlarmScheduler sets
 * and arms the next one. With a network it posts the greeting for the time of day, at 21 o'clock
 * the music alarm tip instead and at 11 o'clock the cached daily videos if there are any; without
 * one the tip to listen to the songs on the device.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmScheduler.scheduleNextNotification(context);
        if (NetworkUtils.isNetworkAvailable(context)) {
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            int hour = now.get(Calendar.HOUR_OF_DAY);
            if (hour == 21) {
                new AlarmNotification(context).show(2);
            } else if (hour == 11 && !ListUtils.isNullOrEmpty(Prefs.getCachedVideos())) {
                new DailyVideoNotification(context).show(2);
            } else {
                new TimeGreetingNotification(context).show(2);
            }
        } else {
            new NoNetworkNotification(context).show(7);
        }
    }
}
