/*
 * Builds and posts the media-control notification for PlayService, always under notification id 1,
 * using static state shared by every caller. attachService must run first: it stores the service
 * and its NotificationManager, and until it does, refresh, startForegroundNotification and
 * updateNotification do nothing. Every post goes through buildNotification. That method assembles
 * RemoteViews with play, next and close broadcast buttons, starts an asynchronous Glide cover load
 * and an Rx pipeline that fills in the title and subtitle, and returns the notification before
 * either finishes. Each rebuild cancels the previous cover load and text subscription.
 */
package com.syrelia.playerfree.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.notification.NotificationImageTarget;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.StorageUtils;

import rx.Subscription;

public class PlaybackNotification {

    private static PlayService playService;
    private static NotificationManager notificationManager;
    /**
     * Overwritten by each buildRemoteViews call.
     */
    private static boolean isDarkTheme;
    /**
     * Kept so the next build can unsubscribe the previous text load; after a build with null music
     * it still holds the already-unsubscribed one.
     */
    private static Subscription musicSubscription;
    /**
     * Kept so the next build can clear the previous Glide request before starting its own.
     */
    private static NotificationImageTarget coverTarget;

    public static void attachService(PlayService service) {
        playService = service;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a placeholder at once: null music gives blank text, the default cover and the play
        // icon.
        refresh();
    }

    public static void refresh() {
        if (notificationManager != null) {
            notificationManager.notify(1, buildNotification(playService, null, false));
        }
    }

    public static void startForegroundNotification(Music music) {
        if (playService != null) {
            // asForeground true makes the play/pause button show the pause icon, and
            // startForeground ties the service's foreground state to notification 1.
            playService.startForeground(1, buildNotification(playService, music, true));
        }
    }

    public static void updateNotification(Music music) {
        if (playService != null) {
            // stopForeground(false) ends the foreground state but keeps the notification on
            // screen, and the rebuild with asForeground false shows the play icon.
            playService.stopForeground(false);
        }
        if (notificationManager != null) {
            try {
                notificationManager.notify(1, buildNotification(playService, music, false));
            } catch (IllegalStateException e) {
                e.printStackTrace();
                com.tencent.bugly.crashreport.CrashReport.postCatchedException(e);
            }
        }
    }

    public static void cancelNotification() {
        if (playService != null) {
            playService.stopPlaying();
        }
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the main thread; otherwise the constructor throws.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // clear foreground notification
                if (playService != null) {
                    playService.stopForeground(true); // 取消前台通知
                }
                // Runs 80 ms after stopPlaying; cancelling id 1 directly also removes the
                // notification when it was posted only through notify.
                if (notificationManager != null) {
                    notificationManager.cancel(1);
                }
            }
        }, 80);
    }

    private static Notification buildNotification(Context context, Music music, boolean asForeground) {
        Intent playIntent = new Intent(context, PlayActivity.class);
        playIntent.setAction(Intent.ACTION_VIEW);
        @SuppressWarnings("all")
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, playIntent, PendingIntent.
                FLAG_UPDATE_CURRENT);
        RemoteViews remoteViews = buildRemoteViews(context, asForeground);
        Notification notification = new NotificationCompat.Builder(context)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true)
                .setCustomContentView(remoteViews)
                .build();

        // Clearing the previous target cancels its pending load, so an older track's cover cannot
        // arrive after this one's.
        if (coverTarget != null) {
            Glide.with(context.getApplicationContext()).clear(coverTarget);
        }
        coverTarget = new NotificationImageTarget(context,
                R.id.iv_icon,
                remoteViews,
                notification,
                1);
        // Null music loads the bundled default cover, otherwise CoverUtils supplies the source.
        // RGB_565 uses two bytes per pixel, the override scales the result to 96 by 54 dp, the
        // memory cache is bypassed, every form is cached on disk, and the request runs at low
        // priority.
        Glide.with(context.getApplicationContext()).asBitmap()
                .load(music == null ? Integer.valueOf(R.drawable.ic_default_cover_small) : CoverUtils.getCoverImage(music))
                .apply(com.bumptech.glide.request.RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                        .placeholder(R.drawable.ic_default_cover_small)
                        .skipMemoryCache(true)
                        .override(DisplayUtils.dpToPx(96.0F), DisplayUtils.dpToPx(54.0F))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .priority(Priority.LOW))
                .into(coverTarget);
        // Unsubscribing stops an earlier build's pending onNext from writing text; with null music
        // no new subscription replaces it.
        if (musicSubscription != null) {
            musicSubscription.unsubscribe();
        }
        if (music == null) {
            remoteViews.setTextViewText(R.id.tv_title, "");
            remoteViews.setTextViewText(R.id.tv_subtitle, "");
        } else {
            musicSubscription = rx.Observable.just(music)
                    .map(new rx.functions.Func1<Music, Music>() {
                        @Override
                        public Music call(Music music) {
                            music.getArtistName();
                            music.getAlbum();
                            return music;
                        }
                    })
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<Music>() {
                        @Override
                        public void onNext(Music loadedMusic) {
                            super.onNext(loadedMusic);
                            String title = loadedMusic.getTitle();
                            // A missing album yields a null album title, which is passed on to
                            // combineTitleArtist along with the artist name.
                            String albumTitle = loadedMusic.getAlbum() != null ? loadedMusic.getAlbum().getAlbum() : null;
                            String subtitle = StorageUtils.combineTitleArtist(loadedMusic.getArtistName(), albumTitle);
                            // These writes reach remoteViews after buildNotification has already
                            // returned the notification.
                            remoteViews.setTextViewText(R.id.tv_title, title);
                            remoteViews.setTextViewText(R.id.tv_subtitle, subtitle);
                        }
                    });
        }
        return notification;
    }

    private static RemoteViews buildRemoteViews(Context context, boolean asForeground) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
        // isDarkStatusBar returns false, so the white text colours and the light icons below are
        // the ones applied.
        isDarkTheme = isDarkStatusBar(playService);
        if (isDarkTheme) {
            remoteViews.setTextColor(R.id.tv_subtitle, context.getResources().getColor(R.color.black_50p_color));
            remoteViews.setTextColor(R.id.tv_title, context.getResources().getColor(android.R.color.black));
        } else {
            remoteViews.setTextColor(R.id.tv_title, context.getResources().getColor(android.R.color.white));
            remoteViews.setTextColor(R.id.tv_subtitle, context.getResources().getColor(R.color.white_50p_color));
        }
        // All three buttons broadcast the same action and differ only in the extra. PendingIntent
        // matching ignores extras, so the distinct request codes 0, 1 and 2 keep them from
        // collapsing into one PendingIntent that carries the last extra.
        Intent intent1 = new Intent("com.syrelia.playerfree.STATUS_BAR_ACTIONS");
        intent1.putExtra("extra", "play_pause");
        remoteViews.setOnClickPendingIntent(R.id.iv_play_pause, PendingIntent.getBroadcast(context, 0, intent1,
                PendingIntent.FLAG_UPDATE_CURRENT));

        Intent intent2 = new Intent("com.syrelia.playerfree.STATUS_BAR_ACTIONS");
        intent2.putExtra("extra", "next");
        remoteViews.setOnClickPendingIntent(R.id.iv_next, PendingIntent.getBroadcast(context, 1, intent2,
                PendingIntent.FLAG_UPDATE_CURRENT));

        Intent intent3 = new Intent("com.syrelia.playerfree.STATUS_BAR_ACTIONS");
        intent3.putExtra("extra", "close");
        remoteViews.setOnClickPendingIntent(R.id.iv_close, PendingIntent.getBroadcast(context, 2, intent3,
                PendingIntent.FLAG_UPDATE_CURRENT));
        remoteViews.setImageViewResource(R.id.iv_play_pause, getPlayPauseIcon(isDarkTheme, asForeground));
        remoteViews.setImageViewResource(R.id.iv_next, getNextIcon(isDarkTheme));
        remoteViews.setImageViewResource(R.id.iv_close, getCloseIcon(isDarkTheme));
        return remoteViews;
    }

    /**
     * playing is the asForeground flag from buildNotification: true shows the pause icon and false
     * the play icon, each in a dark or light variant.
     */
    private static int getPlayPauseIcon(boolean isDarkTheme, boolean playing) {
        if (playing) {
            return isDarkTheme ? R.drawable.ic_status_bar_pause_dark_selector : R.drawable.ic_status_bar_pause_light_selector;
        } else {
            return isDarkTheme ? R.drawable.ic_status_bar_play_dark_selector : R.drawable.ic_status_bar_play_light_selector;
        }
    }

    private static int getNextIcon(boolean isDarkTheme) {
        return isDarkTheme ? R.drawable.ic_status_bar_next_dark_selector : R.drawable.ic_status_bar_next_light_selector;
    }

    private static int getCloseIcon(boolean isDarkTheme) {
        return isDarkTheme ? R.mipmap.dialog_ic_close_normal_holo_light : R.drawable.ic_close;
    }

    /**
     * Returns false for any context.
     */
    private static boolean isDarkStatusBar(Context context) {
        return false;
    }
}
