/*
 * Static entry point of the feed: init starts VPFeedData and stat tracking and prepares ads once
 * init reports back, while the other static members hold process-wide state the feed reads, namely
 * liked video and comment ids, the share and image handlers, play listeners and settings from
 * setConfig. It also creates landing fragments, forwards release and back presses to the
 * VideoViewManager singleton, and fetches push videos and opens them in VPFullActivity, refreshing
 * an item by id first when it has no src. Sharing falls back to a toast when no ShareLauncher has
 * been set.
 */
package com.fennolix;

import android.app.Fragment;
import android.content.Context;
import android.widget.Toast;

import com.solrilia.videoplayer.player.VideoViewManager;
import com.fennolix.util.StatManager;
import com.fennolix.data.model.FeedItem;
import com.fennolix.data.model.Result;
import com.fennolix.feed.ad.FeedInitializer;
import com.fennolix.feed.share.ShareLauncher;
import com.fennolix.feed.image.ImageLoader;
import com.fennolix.feed.full.aty.VPFullActivity;
import com.fennolix.feed.internal.FeedSettings;
import com.fennolix.feed.landing.fragment.LandingFragment;
import com.fennolix.feed.landing.fragment.LandingSupportFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VPFeed {
    public interface EnterFeedListener {
        /**
         * 加载结果
         */
        void onDone(boolean isSuccess, Throwable throwable);
    }
    public interface VideoPlayListener{
        void onPlay();
        void onPause();
    }

    private static ShareLauncher vpShareVideo;
    private static ImageLoader vpLoadImage;
    /**
     * Sets, so adding an id twice keeps one entry and removing an absent id does nothing.
     */
    private static Set<String> likeIds = new HashSet<>();
    private static Set<String> commentLikeIds = new HashSet<>();
    /**
     * getVideoPlayListener returns this live set, not a copy.
     */
    private static Set<VideoPlayListener> videoPlayListeners = new HashSet<VideoPlayListener>();
    public static final String KEY_AUTO_PLAY = "auto_play";
    public static final String KEY_ALLOW_PULL = "allow_pull";
    public static final String KEY_LANGUAGE = "language";
    /**
     * Written only at the end of the seven-argument init, so it reads false until init has run.
     */
    public static boolean isDebug ;

    /**
     * Launch source passed unchanged to VPFeedData.init; the shorter init overload uses FROM_APP.
     */
    public static final int FROM_APP = 1;
    public static final int FROM_SHORTCUT = 2;

    public static void init(Context context, String partner, String token, String country, IVPInitCallback callback) {
        VPFeed.init(context, partner, token, country, false, callback, FROM_APP);
    }

    public static void init(Context context, String partner, String token, String country, IVPInitCallback callback, int from) {
        VPFeed.init(context, partner, token, country, false, callback, from);
    }

    public static void init(final Context context, String partner, String token, String country, boolean isDebug, final IVPInitCallback callback, int from) {

        // The wrapper calls the caller's callback first and then prepares ads whether init
        // succeeded or failed; a null callback makes it throw.
        VPFeedData.init(context, partner, token, country, isDebug, new IVPInitCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
                FeedInitializer.getInstance(context).prepareAds();
            }

            @Override
            public void onError(int code, Throwable throwable) {
                callback.onError(code, throwable);
                FeedInitializer.getInstance(context).prepareAds();
            }
        }, from);
        // The stat.upload.url system property overrides the upload URL, otherwise a loopback
        // address is used; stats are set up right after VPFeedData.init returns, which may be
        // before its callback fires.
        StatManager.init(context, System.getProperty("stat.upload.url", "https://127.0.0.1/2/events"));
        StatManager.track("/event/init");
        VPFeed.isDebug = isDebug;
    }

    public static void removeLike(String id) {
        likeIds.remove(id);
    }

    public static boolean hasLike(String id) {
        return likeIds.contains(id);
    }

    public static void addLike(String id) {
        likeIds.add(id);
    }

    public static void removeCommentLike(String id) {
        commentLikeIds.remove(id);
    }

    public static boolean hasCommentLike(String id) {
        return commentLikeIds.contains(id);
    }

    public static void addCommentLike(String id) {
        commentLikeIds.add(id);
    }

    /**
     * Only keys with non-null values change settings; auto_play and allow_pull are true only for
     * the text "true" in any case, so "TRUE" enables them but "yes" or "1" disables them, and a
     * null map throws.
     */
    public static void setConfig(Map<String,String> parmas){
        if(parmas.get(KEY_AUTO_PLAY)!=null) {
            FeedSettings.getInstance().setAutoPlay(parmas.get(KEY_AUTO_PLAY).equalsIgnoreCase("true"));
        }
        if(parmas.get(KEY_ALLOW_PULL)!=null) {
            FeedSettings.getInstance().setAllowPull(parmas.get(KEY_ALLOW_PULL).equalsIgnoreCase("true"));
        }
        if(parmas.get(KEY_LANGUAGE)!=null) {
            FeedSettings.getInstance().setLanguage(parmas.get(KEY_LANGUAGE));
        }
    }
    /**
     * Without a ShareLauncher from setVpShareVideo, shows a toast and returns without sharing.
     */
    public static void toShareVideo(Context context, String videoid, String shareId, String title, String imgUrl, int platform) {
        if (vpShareVideo == null) {
            Toast.makeText(context, "The app do not support share,Sorry。", Toast.LENGTH_SHORT).show();
            return;
        }
        vpShareVideo.share(context, shareId, videoid, title, imgUrl, platform);
    }

    /**
     * Same as the Context version, but the toast uses the fragment's context and the launcher
     * receives the support fragment.
     */
    public static void toShareVideo(android.support.v4.app.Fragment fragment, String videoid, String shareId, String title, String imgUrl, int platform) {
        if (vpShareVideo == null) {
            Toast.makeText(fragment.getContext(), "The app do not support share,Sorry。", Toast.LENGTH_SHORT).show();
            return;
        }
        vpShareVideo.share(fragment, shareId, videoid, title, imgUrl, platform);
    }

    public static void setVpShareVideo(ShareLauncher vpShareVideo) {
        VPFeed.vpShareVideo = vpShareVideo;
    }

    public static ShareLauncher getVpShareVideo() {
        return vpShareVideo;
    }

    public static void setVpLoadImage(ImageLoader vpLoadImage) {
        VPFeed.vpLoadImage = vpLoadImage;
    }

    /**
     * Adds rather than replaces, so every registered listener stays in the set.
     */
    public static void setVideoPlayListener(VideoPlayListener videoPlayListener){
        videoPlayListeners.add(videoPlayListener);
    }

    public static Set<VideoPlayListener> getVideoPlayListener(){
        return videoPlayListeners;
    }
    public static ImageLoader getVpLoadImage() {
        return vpLoadImage;
    }

    public static Context getContext() {
        return VPFeedData.getContext();
    }

    /**
     * Each call builds a new fragment instance.
     */
    public static Fragment getLandFragment() {
        return new LandingFragment();
    }

    public static android.support.v4.app.Fragment getLandSupportFragment() {
        return new LandingSupportFragment();
    }

    public static void release() {
        VideoViewManager.instance().releaseCurrent();
    }

    /**
     * Returns VideoViewManager's own answer for the press.
     */
    public static boolean onBackPressed() {
        return VideoViewManager.instance().onBackPressed();
    }

    /**
     * 获取推送视频
     *
     * @param callback
     */
    public static void getPushVideo(final IVPFeedCallback callback) {
        // A null callback skips the request entirely, including the request tracking event.
        if (callback != null) {
            StatManager.track("/event/app/push/request");
            VPFeedData.getPushVideo(new IVPFeedCallback() {
                @Override
                public void onFeedLoad(Result<List<FeedItem>> result) {
                    callback.onFeedLoad(result);
                    // The caller's callback has already run; status 1 carries the first item's id,
                    // and if the data is null or empty the exception is caught and status 0 is
                    // sent instead.
                    try {
                        StatManager.sendParams("/event/app/push/video", new String[]{"status", "1", "videoId", result.getData().get(0).getId()});
                    } catch (Exception e) {
                        StatManager.sendParams("/event/app/push/video", new String[]{"status", "0"});
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    callback.onError(throwable);
                    StatManager.sendParams("/event/app/push/video", new String[]{"status", "0", "msg", throwable.getMessage()});
                }
            });
        }
    }

    public static void toNewActivityWithPush(final Context context, final FeedItem feedItem, final EnterFeedListener callback) {
        // An item with a null or empty src is refreshed by id before opening; any other item opens
        // directly.
        if (feedItem.getSrc() == null || feedItem.getSrc().equals("")) {
            VPFeedData.refreshFeedById(new IVPFeedCallback() {
                @Override
                public void onFeedLoad(Result<List<FeedItem>> result) {
                    // Success is reported before the activity starts, and the activity gets the
                    // first refreshed item rather than the one passed in.
                    if (callback != null)
                        callback.onDone(true, null);
                    StatManager.sendParams("/event/app/push/enter", new String[]{"videoId", feedItem.getId()});
                    if (context != null)
                        VPFullActivity.start(context, result.getData().get(0));
                }

                @Override
                public void onError(Throwable throwable) {
                    // Every refresh error is reported as an expired src, through a new Throwable
                    // instead of the original one.
                    StatManager.sendParams("/event/app/push/enter", new String[]{"videoId", feedItem.getId(), "status", "error", "msg", "src is expired"});
                    if (callback != null) {
                        callback.onDone(false, new Throwable("src is expired"));
                    }
                }
            }, feedItem);
        } else {
            // The stat goes out before the callback and launch; a null context skips only the
            // launch.
            StatManager.sendParams("/event/app/push/enter", new String[]{"videoId", feedItem.getId()});
            if (callback != null)
                callback.onDone(true, null);
            if (context != null)
                VPFullActivity.start(context, feedItem);
        }
    }
}
