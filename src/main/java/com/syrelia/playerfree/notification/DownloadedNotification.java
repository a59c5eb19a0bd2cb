/*
 * Notification that summarises a finished download batch from a pair of counts. Which count is
 * zero decides the icon, the title string and the extra passed to LikeActivity on tap.
 */
package com.syrelia.playerfree.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.RemoteViews;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.notification.BaseNotification;
import com.syrelia.playerfree.data.IntPair;
import com.syrelia.playerfree.like.activity.LikeActivity;

public class DownloadedNotification extends BaseNotification {

    private IntPair downloadCounts;

    public DownloadedNotification(Context context, IntPair downloadCounts) {
        super(context);
        this.downloadCounts = downloadCounts;
    }

    @Override
    public PendingIntent getContentIntent(Context context) {
        Intent intent = new Intent(context, LikeActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // A first count of 0 sends downloading and any other value sends downloaded; e.g. counts
        // (0, 2) send downloading and (3, 1) send downloaded.
        intent.putExtra("extra_download_activity", downloadCounts.first == 0 ? "downloading" : "downloaded");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, 5, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.liked_notify_layout;
    }

    @Override
    public void bindViews(RemoteViews contentView) {
        int icon;
        CharSequence title;
        // Second is tested before first, so counts (0, 0) land in this branch and format 0 into
        // the one-count string.
        if (downloadCounts.second == 0) {
            // 下载完成，没有失败的项
            icon = R.mipmap.icon_notification_downloaded_completed;
            title = app.getString(R.string.notification_downloaded_one, downloadCounts.first);
        } else {
            if (downloadCounts.first == 0) {
                // 下载失败，没有完成的项
                icon = R.mipmap.icon_notification_downloaded_error;
                // Only the two strings that include a failure count are parsed as HTML, so markup
                // in those resources renders as styled text; the one-count string is shown as
                // plain text.
                title = Html.fromHtml(app.getString(R.string.notification_downloaded_three, downloadCounts.second));
            } else {
                // 下载完成一部分项目
                icon = R.mipmap.icon_notification_downloaded_info;
                // E.g. counts (3, 1) pick the info icon and format 3 and then 1 into the two-count
                // string.
                title = Html.fromHtml(app.getString(R.string.notification_downloaded_two, downloadCounts.first,
                        downloadCounts.second));
            }
        }
        contentView.setInt(R.id.common_notify_img, "setBackgroundResource", icon);
        contentView.setTextViewText(R.id.common_notify_title_txt, title);
    }
}
