/*
 * Notification whose tap brings up MainActivity, showing the noisy_text title with an open label.
 */
package com.syrelia.playerfree.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.notification.BaseNotification;
import com.syrelia.playerfree.mainpage.MainActivity;

public class NoisyNotification extends BaseNotification {

    public NoisyNotification(Context context) {
        super(context);
    }

    @Override
    public PendingIntent getContentIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 3 with FLAG_CANCEL_CURRENT replaces an earlier matching PendingIntent;
        // SINGLE_TOP reuses MainActivity when it is already on top instead of stacking another
        // copy.
        return PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void bindViews(RemoteViews contentView) {
        contentView.setInt(R.id.common_notify_img, "setBackgroundResource", R.mipmap.ic_music_notification);
        contentView.setTextViewText(R.id.common_notify_title_txt, app.getString(R.string.noisy_text));
        contentView.setTextViewText(R.id.common_notify_open_txt, app.getString(R.string.common_open));
    }
}
