/*
 * Builds and posts a notification whose body is a custom RemoteViews layout. show first creates
 * the channel on Android O and later. It then inflates getLayoutId into RemoteViews and lets the
 * subclass fill them in bindViews. Finally it builds the notification with the subclass's content
 * intent and its ongoing, clearable and priority choices, and posts it under the given id. Only
 * the application context is kept, so a subclass built with an Activity does not hold on to that
 * activity.
 */
package com.syrelia.playerfree.base.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.syrelia.playerfree.R;

/**
 * A notification shown with a custom layout: subclasses fill its views in bindViews and say what a
 * tap opens in getContentIntent.
 */
public abstract class BaseNotification {

    /**
     * This one channel id serves every subclass.
     */
    private static final String CHANNEL_ID = "notice";

    protected final Context app;

    public BaseNotification(Context context) {
        this.app = context.getApplicationContext();
    }

    public abstract PendingIntent getContentIntent(Context context);

    public abstract void bindViews(RemoteViews contentView);

    public int getLayoutId() {
        return R.layout.common_notify_layout;
    }

    public boolean isOngoing() {
        return false;
    }

    public boolean isClearable() {
        return true;
    }

    public int getPriority() {
        // The priority applies below Android O. From O on, the channel's IMPORTANCE_HIGH governs
        // instead.
        return NotificationCompat.PRIORITY_HIGH;
    }

    /**
     * Builds the notification and posts it under id, replacing one already shown under that id.
     */
    public void show(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This is safe to call on every show: creating a channel with an id that already
            // exists does not make a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    app.getString(R.string.notification_channel_notice), NotificationManager.IMPORTANCE_HIGH));
        }
        RemoteViews contentView = new RemoteViews(app.getPackageName(), getLayoutId());
        bindViews(contentView);
        // setAutoCancel follows isClearable, so a clearable notification disappears when tapped.
        Notification notification = new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setCustomContentView(contentView)
                .setContentIntent(getContentIntent(app))
                .setOngoing(isOngoing())
                .setAutoCancel(isClearable())
                .setPriority(getPriority())
                .build();
        // For a non-clearable notification, FLAG_NO_CLEAR is added to the built notification so
        // that clear-all does not remove it.
        if (!isClearable()) {
            notification.flags |= Notification.FLAG_NO_CLEAR;
        }
        // Posting under an id already in use replaces that notification.
        manager.notify(id, notification);
    }
}
