/*
 * Notification that reports how many audio items were added; a tap sends an app broadcast instead
 * of opening a screen.
 */
package com.syrelia.playerfree.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.notification.BaseNotification;

public class AudioAddedNotification extends BaseNotification {

    private int addedCount;

    public AudioAddedNotification(Context context, int addedCount) {
        super(context);
        this.addedCount = addedCount;
    }

    @Override
    public PendingIntent getContentIntent(Context context) {
        // The receiver tells this notification apart by the extra value; FLAG_UPDATE_CURRENT keeps
        // an existing PendingIntent with request code 4 and swaps in the new extras.
        Intent intent = new Intent("com.syrelia.playerfree.NOTIFICATION_CLICK");
        intent.putExtra("extra", "audio_added");
        return PendingIntent.getBroadcast(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void bindViews(RemoteViews contentView) {
        contentView.setInt(R.id.common_notify_img, "setBackgroundResource", R.mipmap.ic_music_notification);
        // addedCount fills the title string's format argument, e.g. 3 is substituted wherever that
        // string places its placeholder.
        contentView.setTextViewText(R.id.common_notify_title_txt, app.getString(R.string.notification_music_added, addedCount));
        contentView.setTextViewText(R.id.common_notify_open_txt, app.getString(R.string.ok));
    }
}
