package com.syrelia.playerfree.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrelia.playerfree.notification.NoNetworkNotification;
import com.syrelia.playerfree.notification.TimeGreetingNotification;
import com.syrelia.playerfree.util.NetworkUtils;

/**
 * Receives the notification alarm "com.syrelia.playerfree.Notification" that AlarmScheduler sets:
 * with a network it posts the greeting for the time of day, without one the tip to listen to the
 * songs on the device.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            new TimeGreetingNotification(context).show(2);
        } else {
            new NoNetworkNotification(context).show(7);
        }
    }
}
