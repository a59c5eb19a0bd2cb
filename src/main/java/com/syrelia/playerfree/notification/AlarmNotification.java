/*
 * Notification that opens the alarm-adding screen on top of the main screen and shows a fixed
 * title with an open label.
 */
package com.syrelia.playerfree.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.alarm.AlarmAddActivity;
import com.syrelia.playerfree.base.notification.BaseNotification;
import com.syrelia.playerfree.mainpage.MainActivity;

public class AlarmNotification extends BaseNotification {

    public AlarmNotification(Context context) {
        super(context);
    }

    @Override
    public PendingIntent getContentIntent(Context context) {
        // PendingIntent.getActivities starts the array in order, so MainActivity sits below
        // AlarmAddActivity and back returns to it; SINGLE_TOP reuses an instance already at the
        // top.
        Intent intent = new Intent(context, AlarmAddActivity.class);
        intent.putExtra("come_from_notification", "21点");
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Intent intent2 = new Intent(context, MainActivity.class);
        intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 7 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent and
        // issues a new one that carries these extras.
        return PendingIntent.getActivities(context, 7, new Intent[]{intent2, intent}, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void bindViews(RemoteViews contentView) {
        contentView.setInt(R.id.common_notify_img, "setBackgroundResource", R.mipmap.ic_music_notification);
        contentView.setTextViewText(R.id.common_notify_title_txt, app.getString(R.string.notification_six));
        contentView.setTextViewText(R.id.common_notify_open_txt, app.getString(R.string.common_open));
    }
}
