/*
 * Notification raised for a lost connection. On tap it opens LikeActivity or LocalMusicActivity
 * over MainActivity, depending on whether downloaded files can be offered.
 */
package com.syrelia.playerfree.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.notification.BaseNotification;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.like.DownloadManager;
import com.syrelia.playerfree.like.activity.LikeActivity;
import com.syrelia.playerfree.mainpage.MainActivity;
import com.syrelia.playerfree.musicstore.fragment.LocalMusicActivity;

public class NoNetworkNotification extends BaseNotification {

    /**
     * Evaluated once, as field initializers run just after super(context) returns, so later
     * changes to the download setting or to the files do not alter an existing instance. It is
     * true only when downloading is enabled and DownloadManager reports downloaded files.
     */
    private final boolean likeMode = AppSettings.isDownloadEnabled() && DownloadManager.getInstance().hasDownloadedFiles();

    public NoNetworkNotification(Context context) {
        super(context);
    }

    @Override
    public PendingIntent getContentIntent(Context context) {
        Intent intent;
        if (likeMode) {
            intent = new Intent(context, LikeActivity.class);
        } else {
            intent = new Intent(context, LocalMusicActivity.class);
        }
        intent.putExtra("come_from_notification", "断网推送");
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // MainActivity comes first in the array so it sits beneath the chosen screen, and it
        // receives main_tab_key 1, the same value TimeGreetingNotification passes at hour 18.
        mainIntent.putExtra("main_tab_key",1);
        // Shares request code 7 with AlarmNotification; under FLAG_CANCEL_CURRENT a new
        // PendingIntent replaces an older matching one.
        return PendingIntent.getActivities(context, 7, new Intent[]{mainIntent, intent}, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void bindViews(RemoteViews contentView) {
        contentView.setInt(R.id.common_notify_img, "setBackgroundResource", R.mipmap.ic_music_notification);
        contentView.setTextViewText(R.id.common_notify_title_txt, app.getString(R.string.no_network_tips_notification));
        contentView.setTextViewText(R.id.common_notify_open_txt, app.getString(R.string.common_open));
    }
}
