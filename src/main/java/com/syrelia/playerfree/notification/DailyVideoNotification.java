/*
 * Supplies what the daily video notification shows and what a tap on it does. A tap starts
 * PlayActivity with two extras: one naming the notification it came from, and one saying whether
 * Recently played got a song today. The views get a music icon, a title and an open label. The
 * listened-today flag is worked out when getContentIntent is called, not when the user taps.
 */
package com.syrelia.playerfree.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.notification.BaseNotification;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.dao.entity.PlayMusicTableDao;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.util.TimeUtils;

/**
 * The 11 o'clock push of the daily videos the online tab cached; a tap opens the player, which
 * queues them.
 */
public class DailyVideoNotification extends BaseNotification {

    public DailyVideoNotification(Context context) {
        super(context);
    }

    @Override
    public PendingIntent getContentIntent(Context context) {
        // The extras are read by PlayActivity; the class comment says it queues the cached daily
        // videos.
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("come_from_notification", "11点");
        // Queried at build time, so a song played after the intent was built does not change the
        // value the activity gets.
        intent.putExtra("extra_has_listen_today", hasListenedToday());
        intent.setAction(Intent.ACTION_VIEW);
        // With SINGLE_TOP, a PlayActivity already at the top of its task gets the intent through
        // onNewIntent instead of a second instance being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT drops an earlier pending intent with the same request code, so the
        // new extras are the ones delivered.
        return PendingIntent.getActivity(context, 8, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void bindViews(RemoteViews contentView) {
        // The icon is set as the view background through setInt, since RemoteViews can only call
        // methods it is allowed to reach remotely.
        contentView.setInt(R.id.common_notify_img, "setBackgroundResource", R.mipmap.ic_music_notification);
        contentView.setTextViewText(R.id.common_notify_title_txt, app.getString(R.string.notification_five));
        contentView.setTextViewText(R.id.common_notify_open_txt, app.getString(R.string.common_open));
    }

    /**
     * Whether Recently played got a song since midnight.
     */
    private boolean hasListenedToday() {
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        PlayList recent = daoSession.getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.RECENT_PLAY.ordinal()))
                .unique();
        // True when at least one Recently played row was created at or after the start of today.
        // PlayService.addToRecentPlay resets the create time on every replay, so replaying an old
        // song also counts. With no Recently played list the answer is false.
        return recent != null && daoSession.getPlayMusicTableDao().queryBuilder()
                .where(PlayMusicTableDao.Properties.PlayListId.eq(recent.getPlayListId()),
                        PlayMusicTableDao.Properties.PlayMusicCreateTime.ge(TimeUtils.getTodayStart().getTime()))
                .count() > 0;
    }
}
