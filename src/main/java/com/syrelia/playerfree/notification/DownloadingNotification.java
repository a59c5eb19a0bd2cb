/*
 * Ongoing, non-clearable notification that shows download progress. Its title formats the two
 * counts, its content names the item DownloadManager reports as current, and a tap opens
 * LikeActivity with the downloading extra.
 */
package com.syrelia.playerfree.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.notification.BaseNotification;
import com.syrelia.playerfree.data.IntPoint;
import com.syrelia.playerfree.like.DownloadManager;
import com.syrelia.playerfree.like.activity.LikeActivity;

public class DownloadingNotification extends BaseNotification {
    /**
     * Kept by reference and read only when bindViews runs, so new counts appear only after the
     * views are bound again.
     */
    private IntPoint downloadCounts;

    public DownloadingNotification(Context context, IntPoint downloadCounts) {
        super(context);
        this.downloadCounts = downloadCounts;
    }

    @Override
    public PendingIntent getContentIntent(Context context) {
        Intent launchIntent = new Intent(context, LikeActivity.class);
        launchIntent.setAction(Intent.ACTION_VIEW);
        // The extra is always downloading here; request code 6 keeps this PendingIntent apart from
        // DownloadedNotification's code 5.
        launchIntent.putExtra("extra_download_activity", "downloading");
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, 6, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public boolean isOngoing() {
        return true;
    }

    @Override
    public boolean isClearable() {
        return false;
    }

    @Override
    public void bindViews(RemoteViews contentView) {
        contentView.setInt(R.id.common_notify_img, "setBackgroundResource", R.mipmap.icon_notification_downloading);
        contentView.setTextViewText(R.id.common_notify_title_txt, app.getString(R.string.notification_downloading_title,
                downloadCounts.first, downloadCounts.second));
        // The current title is fetched from the DownloadManager singleton at bind time, so the
        // text shows whatever item it reports at that moment.
        contentView.setTextViewText(R.id.common_notify_content_txt, app.getString(R.string.notification_downloading_content,
                DownloadManager.getInstance().getCurrentTitle()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.liking_notify_layout;
    }

    @Override
    public int getPriority() {
        return NotificationCompat.PRIORITY_DEFAULT;
    }
}
