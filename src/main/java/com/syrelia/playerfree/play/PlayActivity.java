/*
 * Drives the full-screen player page: it binds to PlayService, registers itself for playback,
 * state and progress callbacks, and mirrors the current track into the title, cover, blurred
 * background, seek bar and buttons. Service callbacks such as onMusicChanged, onPlayStarted and
 * onPlayPaused refresh those views and decide when native, banner and interstitial ads are loaded
 * or shown, with the odds read as rates from Prefs. User actions travel the other way, through
 * onClick and the seek bar listener, into PlayService calls or database writes on the favorites
 * and music tables. The isResumed flag, set in onResume and cleared in onPause, gates the
 * asynchronous ad and statistics work, and onDestroy removes the listeners, releases the ads and
 * unbinds the service.
 */
package com.syrelia.playerfree.play;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.activity.AdsNativeActivity;
import com.syrelia.playerfree.ads.AdEventsListenerHolder;
import com.syrelia.playerfree.ads.AdFrequencyPolicy;
import com.syrelia.playerfree.ads.AdManager;
import com.syrelia.playerfree.ads.BannerAd;
import com.syrelia.playerfree.ads.BannerAdHelper;
import com.syrelia.playerfree.ads.InterstitialAd;
import com.syrelia.playerfree.ads.InterstitialAdHelper;
import com.syrelia.playerfree.ads.NativeAd;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.base.ActionDialog;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.MusicDao;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.dao.entity.PlayMusicTableDao;
import com.syrelia.playerfree.data.MenuItem2;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.data.LayoutMargins;
import com.syrelia.playerfree.databinding.PlayBinding;
import com.syrelia.playerfree.equalizer.EqualizerActivity;
import com.syrelia.playerfree.like.DownloadManager;
import com.syrelia.playerfree.locker.ScreenLockViewActivity;
import com.syrelia.playerfree.mainpage.MainActivity;
import com.syrelia.playerfree.musicstore.fragment.PlayListSelectFragment;
import com.syrelia.playerfree.net.model.YouTubeVideo;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.playback.PlayMode;
import com.syrelia.playerfree.playback.PlayerState;
import com.syrelia.playerfree.playback.WidgetStyle;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PlayServiceListener;
import com.syrelia.playerfree.service.StateListener;
import com.syrelia.playerfree.transform.BlurTransformation;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.DeviceUtils;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.Logger;
import com.syrelia.playerfree.util.MusicHelper;
import com.syrelia.playerfree.util.NavigationUtils;
import com.syrelia.playerfree.util.Prefs;
import com.syrelia.playerfree.util.ShareUtils;
import com.syrelia.playerfree.util.TimeUtils;
import com.syrelia.playerfree.utils.report.YtPlayJudge;

import rx.Observable;
import rx.Subscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the ServiceConnection for its own binding and as three service listener roles at once.
 * onServiceConnected adds it under each of the three interface casts and onDestroy removes it
 * under the same three, so a role added in one place must also be removed in the other.
 */
public class PlayActivity extends BaseActivity<PlayBinding> implements ServiceConnection,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, StateListener, PlayServiceListener,
        PlayServiceListener.PlayServiceProgressListener {
    /**
     * Null from creation until onServiceConnected runs, because binding is asynchronous. Handlers
     * that can run before the connection check it for null, and pendingMusic carries the one
     * intent path that needs the service early.
     */
    private PlayService playService;
    private MusicDao musicDao;
    private PlayListDao playListDao;
    private PlayMusicTableDao playMusicTableDao;
    /**
     * The single playlist row of FAVORITE type, fetched once in initDaos. It is null when no such
     * row exists, which isFavorite allows for.
     */
    private PlayList favoritePlayList;
    /**
     * The cross-fade most recently set as the page background; updateCover resets it before it
     * starts loading the next background.
     */
    private TransitionDrawable coverTransition;

    /**
     * Target of the latest blurred-background request, kept so that updateCover can clear it if
     * the track changes before the request completes.
     */
    private com.bumptech.glide.request.target.Target<Drawable> coverRequest;
    /**
     * Built on the first cover change and reused for every later one; it shapes only the blurred
     * page background, not the album cover itself.
     */
    private RequestOptions coverOptions;
    private RequestOptions placeholderOptions;
    /**
     * True while the user drags the seek bar, so onProgressUpdate stops moving the thumb under
     * their finger until onStopTrackingTouch.
     */
    private boolean isTrackingTouch;
    /**
     * Last track passed to updateCover. Comparing the next track with it through equals skips
     * reloading the cover and background when the same track is reported again.
     */
    private Music currentMusic;
    /**
     * Progress value last written to the time label. onProgressChanged only refreshes the label
     * after a move of 1000 or more away from it, and onPlayStarted treats a value of exactly 0 as
     * the start of a track.
     */
    private int lastSeekPosition;
    private BannerAd bannerAd;
    private NativeAd nativeAd;
    /**
     * Interstitial shown when playback pauses; loadPauseAd replaces it and onDestroy releases it.
     */
    private InterstitialAd pauseAd;
    /**
     * Widget style handed to the service on the next onPause. onPause puts it back to FLOAT after
     * use, so a NONE set by the low-power or external-open actions applies to a single pause only.
     */
    private WidgetStyle nextPauseMode = WidgetStyle.FLOAT;
    private YtPlayJudge statsRecorder;
    /**
     * Set once in initDaos from shouldJudge. onMusicChanged can switch it off for a non-video
     * track while resumed, and nothing in this class switches it back on.
     */
    private boolean isRecordingEnabled = false;
    /**
     * True only between onResume and onPause. Ad and statistics callbacks that arrive
     * asynchronously read it so nothing is shown on a page the user cannot see.
     */
    private boolean isResumed = false;
    /**
     * Track from a launch intent that arrived before the service connected; onServiceConnected
     * inserts it into the queue and clears this field.
     */
    private Music pendingMusic;
    /**
     * Drawn at random in loadNativeAd and read by onBackPressed, so the kind of leave-page ad
     * shown matches the kind that was loaded.
     */
    private boolean useInterstitialBack;


    /**
     * SINGLE_TOP means that when this page is already on top, the existing instance receives
     * onNewIntent instead of a second copy being created, which is why onNewIntent repeats the
     * intent handling onCreate performs.
     */
    public static void start2(Activity activity) {
        Intent intent = new Intent(activity, PlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * BIND_AUTO_CREATE creates PlayService if it is not yet running; the connection result arrives
     * later through onServiceConnected on this same object.
     */
    private void bindPlayService() {
        Intent bindIntent = new Intent(this, PlayService.class);
        bindService(bindIntent, this, BIND_AUTO_CREATE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackEnabled = false;
        // initDaos also issues the service binding, so the connection request goes out before any
        // other setup here. The connection is delivered only after onCreate returns, so
        // playFromIntent below finds playService still null and parks any track in pendingMusic.
        initDaos();
        // Registration is what lets onEvent receive posted events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        bindListeners();
        // The page starts with the album cover shown and the native ad frame hidden; showNativeAd
        // and the hide handler swap these two views later.
        binding.albumCoverView.setVisibility(View.VISIBLE);
        binding.adFrameLayout.setVisibility(View.GONE);
        // Loading the leave-page ad at creation gives it the whole visit to finish before the user
        // presses back.
        loadNativeAd();
        loadBannerAd();
        playFromIntent(getIntent());
        trackEntry(getIntent());
    }

    /**
     * Logs the page entry to both analytics trackers, then inspects the notification extra. For
     * the scheduled notification it converts the videos cached in Prefs into Music objects in
     * batches of 100 on an IO thread, and hands each batch to the service queue on the main
     * thread.
     */
    private void trackEntry(Intent intent) {
        HashMap<String, Object> map = new HashMap<>();
        String event = "进入播放器页总数";
        map.put("点击入口", event);
        AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), event, map);
        AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), event, "点击入口", event);

        if (intent != null) {
            String from = intent.getStringExtra("come_from_notification");
            // Every non-empty notification source is logged; the cached-video queueing below runs
            // only for one specific source value.
            if (!TextUtils.isEmpty(from)) {
                AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "推送通知点击", "点击入口", from);
            }
            // Opened from the 11 o'clock notification: queue the cached videos
            if (TextUtils.equals(from, "11点")) {
                boolean hasListenedToday = intent.getBooleanExtra("extra_has_listen_today", false);
                AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "推送通知点击", "点击入口", hasListenedToday ? "11点(听过)" : "11点(未听)");
                ArrayList<YouTubeVideo> cachedVideos = Prefs.getCachedVideos();
                // A null or empty cache skips queueing entirely, leaving the current queue
                // untouched.
                if (cachedVideos != null && cachedVideos.size() > 0) {
                    // Worked example: 250 cached videos make buffer(100) emit lists of 100, 100
                    // and 50 items, and each list reaches onNext and its own setQueue or
                    // setQueueAt call.
                    Observable.from(cachedVideos)
                            .onBackpressureBuffer()
                            .map(new rx.functions.Func1<YouTubeVideo, Music>() {
                                @Override
                                public Music call(YouTubeVideo video) {
                                    return MusicHelper.createVideoMusic(video);
                                }
                            })
                            .buffer(100)
                            .map(new rx.functions.Func1<List<Music>, List<Music>>() {
                                @Override
                                public List<Music> call(List<Music> musicList) {
                                    // Runs on the IO scheduler. It takes the newest row of the
                                    // RECENT_PLAY list, ordering rows by creation time descending,
                                    // and reads that row's music.
                                    DaoSession daoSession = DaoManager.getInstance().getDaoSession(false);
                                    PlayList playList = daoSession.getPlayListDao().queryBuilder()
                                            .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.RECENT_PLAY.ordinal()))
                                            .unique();
                                    List<PlayMusicTable> recentPlays = daoSession.getPlayMusicTableDao().queryBuilder()
                                            .where(PlayMusicTableDao.Properties.PlayListId.eq(playList.getPlayListId()))
                                            .orderDesc(PlayMusicTableDao.Properties.PlayMusicCreateTime)
                                            .list();
                                    if (recentPlays != null && recentPlays.size() > 0) {
                                        PlayMusicTable recentPlay = recentPlays.get(0);
                                        Music lastPlay = recentPlay.getMusic();
                                        // Only the first music of each batch is compared. When it
                                        // equals the last played track it is flagged as selected,
                                        // and onNext reads that flag to choose setQueueAt with 1
                                        // instead of setQueue.
                                        if (musicList != null && musicList.size() > 0) {
                                            Music first = musicList.get(0);
                                            if (lastPlay != null && lastPlay.equals(first)) {
                                                first.isSelected = true;
                                            }
                                        }
                                    }
                                    return musicList;
                                }
                            })
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new SimpleObserver<List<Music>>() {
                                @Override
                                public void onNext(List<Music> musicList) {
                                    super.onNext(musicList);
                                    // If the service is still unconnected when a batch arrives,
                                    // that batch is dropped rather than held for later.
                                    if (playService != null && musicList != null && musicList.size() > 0) {
                                        if (musicList.get(0).isSelected) {
                                            playService.setQueueAt(musicList, 1);
                                        } else {
                                            playService.setQueue(musicList);
                                        }
                                    }
                                }
                            });
                }
            }
        }
    }


    /**
     * Reads a pair of times and rate from Prefs and asks AdFrequencyPolicy whether a pause ad is
     * due; only when it is due is any previous pause ad released and a new one created and loaded.
     */
    private void loadPauseAd() {
        int playPageShowedTimes = 0;
        float playPageShowedRate = 0.0f;
        String pauseInnerTimesRate = Prefs.get("pause_inner_times_rate", "0,0");
        String[] pauseInnerTimesRateSplits = pauseInnerTimesRate.split(",");
        // Worked example: the stored value "3,0.5" gives times 3 and rate 0.5, while a value with
        // one part or with three parts keeps the defaults 0 and 0.0. A part that is not a number
        // throws NumberFormatException out of this method.
        if (pauseInnerTimesRateSplits.length == 2) {
            playPageShowedTimes = Integer.valueOf(pauseInnerTimesRateSplits[0]);
            playPageShowedRate = Float.valueOf(pauseInnerTimesRateSplits[1]);
        }
        boolean triggered = AdFrequencyPolicy.shouldShow(playPageShowedRate, playPageShowedTimes);
        if (triggered) {
            // The old ad's callback is cleared before release so it cannot report back into this
            // page after being replaced.
            if (pauseAd != null) {
                pauseAd.setCallback(null);
                pauseAd.release();
            }
            pauseAd = InterstitialAdHelper.create(getApplicationContext(), R.array.play_pause_intervatial_ad_ids);
            pauseAd.load();
        }
    }

    // Picks whether leaving the page shows an interstitial or a native ad
    private void loadNativeAd() {
        // Math.random returns values from 0 inclusive up to 1 exclusive, so the default rate 1.0
        // always passes and a rate of 0 never does. When the draw fails, useInterstitialBack stays
        // false and no leave-page ad is loaded here.
        float innerTimesRate = Prefs.get("play_inner_times_rate", 1.0f);
        boolean result = Math.random() < innerTimesRate;
        if (result) {
            float interceptRate = Prefs.get("play_inner_native_back_times_rate", 0.5f);
            // With the default 0.5, about half of the visits pick the interstitial and the rest
            // the native ad; the choice is stored for onBackPressed.
            useInterstitialBack = Math.random() < interceptRate;
            if (useInterstitialBack) {
                loadInterstitialBackAd();
            } else {
                loadNativeBackAd();
            }
        }
    }

    /**
     * The native back ad lives in a static field of the application, so it outlives this page and
     * later visits reuse the same instance; a new one is created only while that field is null.
     */
    private void loadNativeBackAd() {
        if (FreeMusicPlusApplication.playBackNativeAd == null) {
            FreeMusicPlusApplication.playBackNativeAd = AdManager.createNativeAd(getApplicationContext(), R.array.play_back_native_ad_ids);
        }
        if (FreeMusicPlusApplication.playBackNativeAd.ready) {
            FreeMusicPlusApplication.playBackNativeAd.load();
        }
    }

    /**
     * Same shared-field pattern as loadNativeBackAd, but for an interstitial; a fresh close
     * callback is attached before every load call made here.
     */
    private void loadInterstitialBackAd() {
        if (FreeMusicPlusApplication.playBackInterstitialAd == null) {
            FreeMusicPlusApplication.playBackInterstitialAd = InterstitialAdHelper.create(getApplicationContext(), R.array.play_back_intervatial_ad_ids);
        }
        if (FreeMusicPlusApplication.playBackInterstitialAd.ready) {
            FreeMusicPlusApplication.playBackInterstitialAd.setCallback(new AdEventsListenerHolder.ActionCallback() {
                @Override
                public void onAdClosed() {
                    // Once the ad is closed it is released and the shared field set to null, so
                    // the next call to loadInterstitialBackAd builds a new instance instead of
                    // reusing a spent one.
                    super.onAdClosed();
                    Logger.log("auto_ads", "onAdClosed:  finish()");
                    if (FreeMusicPlusApplication.playBackInterstitialAd != null) {
                        FreeMusicPlusApplication.playBackInterstitialAd.setCallback(null);
                        FreeMusicPlusApplication.playBackInterstitialAd.release();
                        FreeMusicPlusApplication.playBackInterstitialAd = null;
                    }
                }
            });
            FreeMusicPlusApplication.playBackInterstitialAd.load();
            // The request event is logged only when load is actually called; onBackPressed logs
            // the matching show event.
            AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "Play返回", "点击入口", "请求");
        }
    }

    /**
     * The default rate of 0.0 means no cover ad unless the preference is set. A load that finishes
     * while the page is paused or the track is no longer online is not shown here. onMusicChanged
     * can show it later through isLoaded.
     */
    private void loadCoverNativeAd() {
        double times = Prefs.get("play_native_times_rate", 0.0f);
        boolean result = Math.random() < times;
        if (result) {
            nativeAd = AdManager.createNativeAd(getApplicationContext(), R.array.play_native_ad_ids);
            nativeAd.setCallback(new AdEventsListenerHolder.ActionCallback() {
                @Override
                public void onAdLoaded() {
                    // Loading finishes asynchronously, so the page state is checked again here; an
                    // ad that loads while paused or on a non-online track stays unshown until
                    // onMusicChanged finds it loaded.
                    super.onAdLoaded();
                    if (isOnlineMusic() && isResumed) {
                        showNativeAd();
                    }
                }

                @Override
                public void onAdFailed() {
                    super.onAdFailed();
                }
            });
            nativeAd.load();
        }

    }

    /**
     * Renders the ad into adFrameLayout and hides the cover. When the ad image is visible, a blurred
     * copy of it becomes the background of cover_mock. Each call queues another hide message 5000
     * ms later and does not remove earlier ones.
     */
    private void showNativeAd() {
        if (nativeAd != null) {

            // Earlier ad views are removed so the frame never holds more than the ad being shown.
            if (binding.adFrameLayout.getChildCount() > 0) {
                binding.adFrameLayout.removeAllViews();
            }
            nativeAd.show(R.layout.play_native_circle_layout, binding.adFrameLayout);
            final ImageView img = binding.adFrameLayout.findViewById(R.id.music_lib_ads_cover_img);
            final View coverMock = binding.adFrameLayout.findViewById(R.id.cover_mock);
            // The blur is submitted without a view target and the listener sets its result as the
            // background of cover_mock. When either view is missing from the ad layout, or the ad
            // image is not visible, no blur is made.
            if (coverMock != null && img != null && img.getVisibility() == View.VISIBLE) {
                com.bumptech.glide.Glide.with(this).load(img.getDrawable())
                        .apply(new RequestOptions().transform(new BlurTransformation(getApplicationContext(), 25)))
                        .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        coverMock.setBackground(resource);
                        return false;
                    }
                })
                        .submit();
            }
            // INVISIBLE keeps the cover's space in the layout, so the ad frame takes its place
            // without the surrounding views shifting.
            binding.albumCoverView.setVisibility(View.INVISIBLE);
            binding.adFrameLayout.setVisibility(View.VISIBLE);
            hideAdHandler.sendEmptyMessageDelayed(hideAdMessageId, 5000);
        }
    }

    private void loadBannerAd() {
        // A banner needs both the download setting and a successful draw; the default rate 1.0
        // always passes the draw.
        float rate = Prefs.get("play_banner_times_rate", 1.0f);
        boolean loadBanner = Math.random() < rate;
        if (AppSettings.isDownloadEnabled() && loadBanner) {
            bannerAd = BannerAdHelper.create(getApplicationContext(), R.array.play_banner_ad_ids);
            bannerAd.setCallback(new AdEventsListenerHolder.ActionCallback() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The banner is attached only if it finishes loading while the page is
                    // resumed; this class offers no later path that attaches a banner which loaded
                    // while paused.
                    if (isResumed && bannerAd != null) {
                        if (binding.playBannerAdContainer.getChildCount() > 0) {
                            binding.playBannerAdContainer.removeAllViews();
                        }
                        binding.playBannerAdContainer.setVisibility(View.VISIBLE);
                        bannerAd.show(binding.playBannerAdContainer);
                    }
                }

                @Override
                public void onAdFailed() {
                    super.onAdFailed();
                }
            });
            bannerAd.load();
        }
    }

    /**
     * Message code shared by every hide request, so a single removeMessages call cancels all
     * pending hides at once.
     */
    private final int hideAdMessageId = 1;
    // Hides the native ad shown over the cover
    private Handler hideAdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reverses showNativeAd: it empties the frame, shows the cover again, hides the
                // frame and releases the native ad, so the next online track starts with nativeAd
                // null and loads a new one.
                case hideAdMessageId:
                    binding.adFrameLayout.removeAllViews();
                    binding.albumCoverView.setVisibility(View.VISIBLE);
                    binding.adFrameLayout.setVisibility(View.GONE);
                    releaseNativeAd();
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles intents delivered to the existing instance because of SINGLE_TOP, running the
        // same two steps onCreate runs for its first intent.
        playFromIntent(intent);
        trackEntry(intent);
    }

    /**
     * Matches the data Uri to a media store row through its file path; an intent without data, or
     * a path with no matching row, leaves the queue unchanged.
     */
    private void playFromIntent(Intent intent) {
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                Cursor cursor = MusicHelper.queryAudioMedia(getApplicationContext(), "_data = ?", new String[]{data.getPath()});
                Music music = MusicHelper.loadMusicFromCursor(DaoManager.getInstance().getDaoSession(), cursor);
                if (music != null) {
                    // Inserted straight into the queue when connected; otherwise held in
                    // pendingMusic, where a second intent arriving before the connection replaces
                    // the first track.
                    if (playService != null) {
                        playService.insertMusicBeforeCurrent(music);
                    } else {
                        pendingMusic = music;
                    }
                }
            }
        }
    }

    /**
     * Starts the service binding first, then takes the three DAOs from the default session and
     * fetches the favorite playlist once for the life of the page.
     */
    private void initDaos() {
        bindPlayService();
        DaoSession defaultSession = DaoManager.getInstance().getDaoSession();
        playMusicTableDao = defaultSession.getPlayMusicTableDao();
        playListDao = defaultSession.getPlayListDao();
        musicDao = defaultSession.getMusicDao();
        favoritePlayList = playListDao.queryBuilder().where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.FAVORITE.ordinal())).unique();

        statsRecorder = YtPlayJudge.getInstance();
        // Whether play statistics are recorded on this page is decided once, here at creation.
        isRecordingEnabled = statsRecorder.shouldJudge(getApplicationContext());
    }

    private void bindListeners() {
        binding.ivBack.setOnClickListener(this);
        binding.ivMenu.setOnClickListener(this);
        binding.ivFullscreen.setOnClickListener(this);
        binding.includePlayController.ivMode.setOnClickListener(this);
        binding.includePlayController.ivPlay.setOnClickListener(this);
        binding.includePlayController.ivPrev.setOnClickListener(this);
        binding.includePlayController.ivNext.setOnClickListener(this);
        binding.includePlayController.ivPlaying.setOnClickListener(this);
        binding.ivLowPower.setOnClickListener(this);
        binding.ivFavorites.setOnClickListener(this);
        binding.ivDownload.setOnClickListener(this);
        binding.ivEqualizer.setOnClickListener(this);
        binding.openYoutube.setOnClickListener(this);
        binding.includePlayController.seekBar.setOnSeekBarChangeListener(this);
        binding.includePlayController.ivPlay.setActivated(true);
        String text = "—— " + getString(R.string.play_developed_with) + " SoundCloud ——";
        binding.musicFromFlag.setText(text);
        // The four guidelines divide the screen into the cover band and the controller band; their
        // percentages are replaced with the values DisplayUtils computes before the first layout
        // pass.
        ConstraintLayout.LayoutParams pager0Params = (ConstraintLayout.LayoutParams) binding.guideline5.getLayoutParams();
        ConstraintLayout.LayoutParams pager1Params = (ConstraintLayout.LayoutParams) binding.guideline6.getLayoutParams();
        ConstraintLayout.LayoutParams pager2Params = (ConstraintLayout.LayoutParams) binding.guideline7.getLayoutParams();
        ConstraintLayout.LayoutParams pager3Params = (ConstraintLayout.LayoutParams) binding.guideline8.getLayoutParams();
        LayoutMargins margins = DisplayUtils.getLayoutMargins();
        pager0Params.guidePercent = margins.coverTop;
        pager1Params.guidePercent = margins.coverBottom;
        pager2Params.guidePercent = margins.controlTop;
        pager3Params.guidePercent = margins.controlBottom;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play;
    }

    /**
     * The image level equals the PlayMode ordinal, so reordering that enum changes which level is
     * passed to the mode icon.
     */
    private void showPlayMode(PlayMode mode) {
        binding.includePlayController.ivMode.setImageLevel(mode.ordinal());
    }

    /**
     * Refreshes the views first; ad and statistics work then happens only while resumed. For an
     * online track a native ad that is ready is dropped and reloaded, one already loaded is shown,
     * and a missing one triggers a load; for any other track a visible ad is removed at once.
     */
    @Override
    public void onMusicChanged(Music music) {
        updateMusicInfo(music);
        if (isResumed) {
            if (isOnlineMusic()) {
                if (nativeAd != null) {
                    if (nativeAd.ready) {
                        if (binding.adFrameLayout.getChildCount() > 0) {
                            binding.adFrameLayout.removeAllViews();
                        }
                        hideAdHandler.removeMessages(hideAdMessageId);
                        releaseNativeAd();
                        loadCoverNativeAd();
                    } else if (nativeAd.isLoaded()) {
                        showNativeAd();
                    }
                } else {
                    loadCoverNativeAd();
                }
            } else {
                if (binding.adFrameLayout.getChildCount() > 0) {
                    binding.adFrameLayout.removeAllViews();
                    hideAdHandler.removeMessages(hideAdMessageId);
                    // Pending delayed hides are cancelled and one immediate hide is posted, so the
                    // cover is restored and the ad released through the same handler path as a
                    // timed hide.
                    hideAdHandler.sendEmptyMessage(hideAdMessageId);
                }
            }

            // A non-video track turns recording off for the rest of this page's life and resets
            // the recorder; a video track is reported only while recording is still on.
            if (isVideoMusic()) {
                if (statsRecorder != null && music != null && isResumed) {
                    if (isRecordingEnabled) {
                        statsRecorder.onMusicChanged(music, getApplicationContext());
                    }
                }
            } else {
                isRecordingEnabled = false;
                if (statsRecorder != null) {
                    statsRecorder.reset();
                }
            }
        }
    }

    @Override
    public void onPlayStarted() {
        binding.includePlayController.ivPlay.setImageLevel(PlayerState.STATE_PLAYING.ordinal());
        binding.includePlayController.pbLoading.setVisibility(View.INVISIBLE);
        binding.includePlayController.ivPlay.setImageLevel(PlayerState.STATE_PLAYING.ordinal());
        binding.includePlayController.seekBar.setMax(playService.getDuration());
        binding.includePlayController.tvDuration.setText(formatTime(playService.getDuration()));
        // Buffering progress left over from the previous track is cleared.
        binding.includePlayController.seekBar.setSecondaryProgress(0);
        // A pause ad is requested for an online track while resumed, either when none exists yet
        // or when the existing one reports ready; onPlayPaused shows it once it is loaded.
        if (isOnlineMusic() && isResumed) {
            if (pauseAd != null) {
                if (pauseAd.ready) {
                    loadPauseAd();
                }
            } else {
                loadPauseAd();
            }
        }
        if (playService != null) {
            Music music = playService.getCurrentMusic();
            // Keep-screen-on is added only for video; onPlayPaused, onVideoStopped and
            // updateMusicInfo are the places that clear it.
            if (music != null && music.getMusicType() == Music.MusicType.VIDEO) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
        if (isRecordingEnabled && statsRecorder != null) {
            // lastSeekPosition stays exactly 0 only until progress first moves 1000 away from the
            // start, so the start time is taken when playback begins at the top of a track, not
            // when it resumes from a later point.
            if (lastSeekPosition == 0 && isResumed) {
                statsRecorder.setStartTime(System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onPlayPaused() {
        binding.includePlayController.ivPlay.setImageLevel(PlayerState.STATE_PAUSE.ordinal());
        binding.includePlayController.ivPlay.setVisibility(View.VISIBLE);
        binding.includePlayController.pbLoading.setVisibility(View.GONE);
        if (isOnlineMusic() && isResumed && pauseAd != null && pauseAd.isLoaded()) {
            pauseAd.show();
        } else {
            binding.albumCoverView.setVisibility(View.VISIBLE);
        }
        // Keep-screen-on is set only for video in onPlayStarted and updateMusicInfo. Pausing
        // always clears it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Resetting here means a later onPlayStarted sets a new start time only if
        // lastSeekPosition is still 0.
        if (isRecordingEnabled && statsRecorder != null) {
            statsRecorder.reset();
        }
    }

    /**
     * True only when the connected service's current track has ONLINE type; false while
     * unconnected or when no track is current.
     */
    public boolean isOnlineMusic() {
        if (playService != null) {
            Music currentMusic = playService.getCurrentMusic();
            if (currentMusic != null && currentMusic.getMusicType() == Music.MusicType.ONLINE) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the connected service's current track has VIDEO type; false while unconnected
     * or when no track is current.
     */
    public boolean isVideoMusic() {
        if (playService != null) {
            Music currentMusic = playService.getCurrentMusic();
            if (currentMusic != null && currentMusic.getMusicType() == Music.MusicType.VIDEO) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nulling the field makes onMusicChanged and showNativeAd treat the ad as absent afterwards,
     * so a new one is created on the next online track.
     */
    private void releaseNativeAd() {
        if (nativeAd != null) {
            nativeAd.release();
            nativeAd.setCallback(null);
            nativeAd = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The ad kind follows useInterstitialBack, and nothing is shown unless the shared ad of
        // that kind reports itself loaded.
        if(useInterstitialBack){
            if (FreeMusicPlusApplication.playBackInterstitialAd != null && FreeMusicPlusApplication.playBackInterstitialAd.isLoaded()) {
                FreeMusicPlusApplication.playBackInterstitialAd.show();
                AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "Play返回", "点击入口", "展示");
            }
        } else {
            if (FreeMusicPlusApplication.playBackNativeAd != null && FreeMusicPlusApplication.playBackNativeAd.isLoaded()) {
                AdsNativeActivity.start(this, 1);
            }
        }
    }

    @Override
    public void onProgressUpdate(int progress) {
        // While the user drags, service progress is ignored so the thumb stays where the finger
        // is.
        if (!isTrackingTouch) {
            binding.includePlayController.seekBar.setProgress(progress);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Worked example: a maximum of 240000 and 25 percent give a secondary progress of 60000; a
        // percent of 0 leaves the previous secondary progress in place.
        if (percent > 0)
            binding.includePlayController.seekBar.setSecondaryProgress(binding.includePlayController.seekBar.getMax() * percent / 100);
    }

    @Override
    public void onPrepared() {
        binding.includePlayController.seekBar.setMax(playService.getDuration());
        binding.includePlayController.seekBar.setProgress(playService.getPosition());
        binding.includePlayController.seekBar.setSecondaryProgress(0);
        binding.includePlayController.tvCurrentTime.setText(R.string.play_time_start);
        binding.includePlayController.tvDuration.setText(formatTime(playService.getDuration()));
    }

    @Override
    public void onPlayCompleted() {
    }

    @Override
    public void onPlayListChanged() {
    }

    @Override
    public void onPlayModeChanged(PlayMode mode) {
        showPlayMode(mode);
    }

    @Override
    public void onPlaybackStopped() {
        binding.ivFavorites.setSelected(false);
        binding.tvArtist.setText("");
        binding.tvTitle.setText("");
        binding.includePlayController.seekBar.setProgress(0);
        binding.includePlayController.seekBar.setSecondaryProgress(0);
        showDefaultCover();
        finish();
    }

    @Override
    public void onPlayerInfo(MediaPlayer mp, int extra, int errno) {
        // extra carries the media info code; only buffering start and end change the controller,
        // and every other code is ignored.
        switch (extra) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                binding.includePlayController.pbLoading.setVisibility(View.VISIBLE);
                binding.includePlayController.ivPlay.setImageLevel(PlayerState.STATE_PREPARING.ordinal());
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                binding.includePlayController.pbLoading.setVisibility(View.INVISIBLE);
                // After buffering, the icon level comes from the service's current PlayerState, so
                // it shows playing or paused as things stand at that moment.
                binding.includePlayController.ivPlay.setImageLevel(playService.getPlayerState().ordinal());
                break;
        }
    }

    @Override
    public void onVideoStopped() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Loaded through the application context, so the request is not tied to this activity's
     * lifecycle and can complete even as the page finishes.
     */
    private void showDefaultCover() {
        com.bumptech.glide.Glide.with(getApplicationContext())
                .load(Integer.valueOf(R.drawable.play_page_default_cover))
                .apply(new RequestOptions()
                        .error(R.drawable.img_video_place_holder)
                        .placeholder(R.drawable.img_video_place_holder))
                .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                .into(binding.albumCoverView);
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps by view id; the buttons that need the service do nothing while it is
        // unconnected.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_next:
                playNext();
                break;
            case R.id.iv_prev:
                playPrevious();
                break;
            case R.id.iv_mode:
                if (playService != null) {
                    playService.switchPlayMode();
                }
                break;
            case R.id.iv_play:
                togglePlayPause();
                break;
            case R.id.iv_favorites:
                toggleFavorite();
                AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "播放器页", "点击入口", "收藏按钮次数");
                break;
            case R.id.iv_download: {
                // The stored flag stops the download guide now and on later tracks, because
                // updateMusicInfo starts the guide only while the flag is unset.
                Prefs.put("PLAY_PAGE_DOWNLOAD_USED", true);
                binding.ivDownloadContainer.stopGuide();
                if (playService != null) {
                    AdFrequencyPolicy.recordReward(getApplicationContext(), "reward_one_rate");
                    if (playService != null) {
                        toggleLike(playService.getCurrentMusic());
                    }
                }
                AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "播放器页", "点击入口", "点击喜欢按钮的次数");
                // When the install-day count is 3 or less, an extra event is logged whose name
                // includes that day count.
                int installDaysFromBeginning = DeviceUtils.getInstallDays(getApplicationContext());
                if (installDaysFromBeginning <= 3) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("点击入口", getString(R.string.download_player, installDaysFromBeginning));
                    AppsFlyerLib.getInstance().trackEvent(getApplicationContext(), getString(R.string.download_player, installDaysFromBeginning), map);
                }
            }
            break;
            case R.id.iv_equalizer:
                startActivity(new Intent(this, EqualizerActivity.class));
                AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "播放器页", "点击入口", "均衡器次数");
                break;
            case R.id.iv_menu:
                if (playService != null) {
                    showMusicMenu(playService.getCurrentMusic());
                }
                break;
            case R.id.iv_playing:
                // Showing a dialog fragment after the activity has saved its state throws
                // IllegalStateException; catching it turns such a tap into a no-op instead of a
                // crash.
                try {
                    PlayingMusicDialog playingDialog = PlayingMusicDialog.newInstance();
                    playingDialog.setSyncWithService(false);
                    playingDialog.show(getSupportFragmentManager(), "");
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_fullscreen:
                startActivity(new Intent(this, FullScreenActivity.class));
                AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "播放器页", "点击入口", "全屏模式");
                break;
            case R.id.open_youtube:
                // The dialog is built only while the page is not finishing, since a dialog cannot
                // be shown over an activity that is going away.
                if (!isFinishing()) {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.play_goto_youtube)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (playService != null) {
                                        Music music = playService.getCurrentMusic();
                                        // Only VIDEO tracks are opened externally. Playback that
                                        // is playing or preparing is paused first through
                                        // togglePlayPause, and nextPauseMode NONE makes the
                                        // following onPause pass NONE instead of FLOAT to the
                                        // service.
                                        if (music.getMusicType() == Music.MusicType.VIDEO) {
                                            if (playService.isPlaying2() || playService.isPreparing2()) {
                                                playService.togglePlayPause();
                                            }
                                            nextPauseMode = WidgetStyle.NONE;
                                            NavigationUtils.openYouTubeVideo(PlayActivity.this, music.getPath());
                                        }
                                    }
                                }
                            })
                            .create();
                    Window window = dialog.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        // Worked example: on a screen 1080 pixels wide the dialog is 864 pixels
                        // wide and is moved 150 dp from its default vertical position.
                        layoutParams.width = (int) (0.8 * DisplayUtils.getScreenWidth());
                        layoutParams.y = DisplayUtils.dpToPx(150);
                        dialog.getWindow().setAttributes(layoutParams);
                    }
                    dialog.show();
                }
                break;
            case R.id.iv_low_power:
                ScreenLockViewActivity.start(this, true);
                AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "播放器页", "点击入口", "省电按钮次数");
                // Setting NONE makes the pause caused by opening the lock screen page skip the
                // FLOAT widget style for that one pause.
                nextPauseMode = WidgetStyle.NONE;
                break;
        }
    }

    private void toggleLike(final Music music) {
        DownloadManager.getInstance().addToDownloadPlaylist(this, music, true);
    }

    /**
     * The selected state of the favorites button decides whether the current track is removed from
     * or added to the favorites list; the button and toast change only in onCompleted, after the
     * database work.
     */
    private void toggleFavorite() {
        if (playService != null) {
            final Music current = playService.getCurrentMusic();
            if (current == null) {
                Toast.makeText(getApplicationContext(), R.string.play_list_is_empty, Toast.LENGTH_SHORT).show();
            } else {
                if (binding.ivFavorites.isSelected()) {
                    // This removal chain has no subscribeOn, so it runs on the subscribing thread.
                    // The first row whose music id matches is deleted, and resetting the cached
                    // relation makes the next getPlayMusicTables read the table again.
                    Observable.create(new Observable.OnSubscribe<List<PlayMusicTable>>() {
                        @Override
                        public void call(Subscriber<? super List<PlayMusicTable>> subscriber) {
                            subscriber.onNext(favoritePlayList.getPlayMusicTables());
                            subscriber.onCompleted();
                        }
                    })
                            .map(new rx.functions.Func1<List<PlayMusicTable>, Boolean>() {
                                @Override
                                public Boolean call(List<PlayMusicTable> playMusicTables) {
                                    for (int i = 0; i < playMusicTables.size(); i++) {
                                        PlayMusicTable playMusicTable = playMusicTables.get(i);
                                        if (playMusicTable.getMusicId() == current.getMusicId()) {
                                            playMusicTableDao.delete(playMusicTable);
                                            favoritePlayList.resetPlayMusicTables();
                                            return true;
                                        }
                                    }
                                    return false;
                                }
                            })
                            .subscribe(new EventObserver<Boolean>() {
                                @Override
                                public void onCompleted() {
                                    super.onCompleted();
                                    binding.ivFavorites.setSelected(false);
                                    Toast.makeText(getApplicationContext(), R.string.play_music_unfavorite, Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    // The add chain runs on the IO scheduler. A row is inserted only when the
                    // cached list holds no equal row by PlayMusicTable's equals, each insert adds
                    // one to score_favorite_count, and the button turns selected on completion
                    // whether or not a row was inserted.
                    Observable.just(favoritePlayList)
                            .map(new rx.functions.Func1<PlayList, Object>() {
                                @Override
                                public Object call(PlayList favoritePlayList) {
                                    List<PlayMusicTable> playMusicTables = favoritePlayList.getPlayMusicTables();
                                    PlayMusicTable music = new PlayMusicTable(null, PlayActivity.this.favoritePlayList.getPlayListId(), 0, System.currentTimeMillis(), current.getMusicId());
                                    if (playMusicTables == null || !playMusicTables.contains(music)) {
                                        playMusicTableDao.insert(music);
                                        PlayActivity.this.favoritePlayList.resetPlayMusicTables();
                                        Prefs.put("score_favorite_count", Prefs.get("score_favorite_count", 0) + 1);
                                    }
                                    return null;
                                }
                            }).subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new EventObserver<Object>() {
                                @Override
                                public void onCompleted() {
                                    super.onCompleted();
                                    binding.ivFavorites.setSelected(true);
                                    Toast.makeText(getApplicationContext(), R.string.play_music_favorite, Toast.LENGTH_SHORT).show();
                                }
                            });
                }

            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == binding.includePlayController.seekBar) {
            // Worked example: with lastSeekPosition 0, progress 999 leaves the label alone,
            // progress 1000 writes it and stores 1000, then 1500 is skipped and 2000 writes again.
            if (Math.abs(progress - lastSeekPosition) >= 1_000) {
                binding.includePlayController.tvCurrentTime.setText(formatTime(progress));
                lastSeekPosition = progress;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar == binding.includePlayController.seekBar) {
            isTrackingTouch = true;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Without a service there is nothing to seek.
        if (playService == null) {
            return;
        }
        if (seekBar == binding.includePlayController.seekBar) {
            isTrackingTouch = false;
            // Seeking is only done while playing or paused; in any other state the thumb snaps
            // back to 0.
            if (!playService.isPlaying2() && !playService.isPaused2()) {
                seekBar.setProgress(0);
            } else {
                int progress = seekBar.getProgress();
                playService.seekTo(progress);
            }
        }
    }

    /**
     * Without a service or a track only the default cover is shown and every other view keeps its
     * old content.
     */
    private void updateMusicInfo(Music music) {
        if (playService == null || music == null) {
            showDefaultCover();
            return;
        }
        // The download button is hidden for LOCAL tracks or when downloads are disabled; its guide
        // animation runs only for a track not yet downloaded, and only until the user first taps
        // download.
        if (canDownload(music)) {
            binding.ivDownloadContainer.setVisibility(View.VISIBLE);
            binding.ivDownload.setSelected(music.isDownloaded(getApplicationContext()));
            if (!music.isDownloaded(getApplicationContext()) && !Prefs.get("PLAY_PAGE_DOWNLOAD_USED", false)) {
                binding.ivDownloadContainer.startGuide();
            } else {
                binding.ivDownloadContainer.stopGuide();
            }
        } else {
            binding.ivDownloadContainer.setVisibility(View.GONE);
            binding.ivDownloadContainer.stopGuide();
        }
        binding.tvTitle.setText(music.getTitle());
        music.getArtistNameRx().subscribe(new SimpleObserver<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                binding.tvArtist.setText(s);
            }
        });

        // Resetting this lets the first 1000 of progress update the label. It also lets
        // onPlayStarted treat the next start as a fresh one.
        lastSeekPosition = 0;
        binding.includePlayController.tvCurrentTime.setText(R.string.play_time_start);
        binding.includePlayController.seekBar.setMax(playService.getDuration());
        binding.includePlayController.seekBar.setProgress(playService.getPosition());
        binding.includePlayController.seekBar.setSecondaryProgress(0);
        // The real duration is shown only once the service is playing or paused; before that the
        // label shows the start text.
        if (playService.isPlaying2() || playService.isPaused2()) {
            binding.includePlayController.tvDuration.setText(formatTime(playService.getDuration()));
        } else {
            binding.includePlayController.tvDuration.setText(R.string.play_time_start);
        }
        if (playService.isPreparing2()) {
            binding.includePlayController.pbLoading.setVisibility(View.VISIBLE);
        }

        binding.includePlayController.ivPlay.setImageLevel(playService.getPlayerState().ordinal());
        binding.ivFavorites.setSelected(isFavorite(music));
        Music.MusicType musicType = music.getMusicType();
        updateCover(music);

        // For VIDEO the fullscreen and open buttons appear, the cover hides while the float view
        // is shown, and keep-screen-on follows whether the service is playing or preparing; every
        // other type clears keep-screen-on and shows the cover.
        if (musicType == Music.MusicType.VIDEO) {
            binding.ivFullscreen.setVisibility(View.VISIBLE);
            playService.scheduleStartPlayback();
            if (playService.isFloatShown()) {
                binding.albumCoverView.setVisibility(View.INVISIBLE);
            }
            binding.openYoutube.setVisibility(View.VISIBLE);
            if (!playService.isPlaying2() && !playService.isPreparing2()) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            binding.ivFullscreen.setVisibility(View.INVISIBLE);
            playService.scheduleFloatHide();
            binding.albumCoverView.setVisibility(View.VISIBLE);
            binding.openYoutube.setVisibility(View.INVISIBLE);
        }
        // The source line is visible only for ONLINE tracks.
        binding.musicFromFlag.setVisibility(musicType == Music.MusicType.ONLINE ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Membership uses Music.equals through contains on the cached music list, which onEvent resets
     * so it is read again.
     */
    private boolean isFavorite(Music music) {
        if (favoritePlayList != null) {
            List<Music> musicInFavorite = favoritePlayList.getMusics();
            return musicInFavorite != null && musicInFavorite.contains(music);
        }
        return false;
    }

    private void togglePlayPause() {
        if (playService != null) {
            playService.togglePlayPause();
        }
    }

    private void playNext() {
        if (playService != null) {
            playService.playNext();
            // The switch event is logged only while the open button is hidden, which
            // updateMusicInfo arranges for non-video tracks; the check reflects the track shown at
            // tap time.
            if (binding.openYoutube.getVisibility() != View.VISIBLE) {
                AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "音频播放界面切歌", "点击入口", "下一首");
            }
        }
    }

    private void playPrevious() {
        if (playService != null) {
            playService.playPrevious();
            if (binding.openYoutube.getVisibility() != View.VISIBLE) {
                AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "音频播放界面切歌", "点击入口", "上一首");
            }
        }
    }

    private void updateCover(Music music) {
        // Cover and background are reloaded only when the track differs from currentMusic,
        // including the first call, when currentMusic is still null.
        if (currentMusic == null || !currentMusic.equals(music)) {
            currentMusic = music;
            Object cover = CoverUtils.getCoverImage(music);
            boolean isVideo = music.getMusicType() == Music.MusicType.VIDEO;
            RequestOptions options;
            if (isVideo) {
                // Worked example: a screen 1080 pixels wide gives a video cover of 864 by 486, a
                // 16:9 box, while audio covers use the square play_cover_size dimension.
                int imageWidth = (int) (DisplayUtils.getScreenWidth() * 0.8);
                int imageHeight = imageWidth * 9 / 16;
                options = buildCoverOptions(true, imageWidth, imageHeight);
                binding.albumCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                int imageSize = (int) getResources().getDimension(R.dimen.play_cover_size);
                options = buildCoverOptions(false, imageSize, imageSize);
                binding.albumCoverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            // Clearing first cancels any cover request still running for the previous track, so it
            // cannot overwrite the new cover.
            com.bumptech.glide.Glide.with(this).clear(binding.albumCoverView);
            com.bumptech.glide.Glide.with(this)
                    .load(cover)
                    .apply(options)
                    .into(binding.albumCoverView);
            if (coverOptions == null) {
                // The background is decoded small, 90 by 160 dp, heavily blurred, at low priority
                // and outside the memory cache, which keeps its decoding cost low.
                coverOptions = new RequestOptions()
                        .override(DisplayUtils.dpToPx(90), DisplayUtils.dpToPx(160))
                        .centerCrop()
                        .priority(Priority.LOW)
                        .skipMemoryCache(true)
                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                        .transform(new BlurTransformation(getApplicationContext(), 50, 2, 0.3f))
                        .placeholder(R.drawable.play_default_bg)
                        .error(R.drawable.play_default_bg)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA);
            }
            // The old transition is reset and the pending background request is cleared, so a
            // slower load for the previous track cannot replace the new background. A finished one
            // stays: its cover is still drawn in the background that the next one fades from.
            if (coverTransition != null) {
                coverTransition.resetTransition();
            }
            if (coverRequest != null && !coverRequest.getRequest().isComplete()) {
                com.bumptech.glide.Glide.with(this).clear(coverRequest);
            }
            // Cross-fades the blurred cover into the page background
            coverRequest = com.bumptech.glide.Glide.with(this)
                    .load(cover)
                    .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                            // A failed background load leaves a plain primary dark color instead
                            // of a stale image.
                            binding.getRoot().setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            // The new transition fades from whatever is the background now,
                            // possibly the previous transition, to the new blur over 1000 ms; when
                            // no background is set yet it starts from the primary dark color.
                            Drawable oldDrawable = binding.getRoot().getBackground();
                            if (oldDrawable == null) {
                                oldDrawable = getResources().getDrawable(R.color.colorPrimaryDark);
                            }
                            coverTransition = new TransitionDrawable(new Drawable[]{oldDrawable, resource});
                            binding.getRoot().setBackground(coverTransition);
                            coverTransition.startTransition(1_000);
                            return false;
                        }
                    })
                    .apply(coverOptions)
                    .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        }
                    });
        }
    }

    /**
     * The shared placeholderOptions are built once. Each call copies them and sets the placeholder
     * and error resource for the kind it passes, along with its width and height.
     */
    private RequestOptions buildCoverOptions(boolean isVideo, int imageWidth, int imageHeight) {
        final int defaultVideoCoverRes = R.drawable.img_video_place_holder;
        final int defaultAudioCoverRes = R.mipmap.img_locker_default_cover;
        if (placeholderOptions == null) {
            placeholderOptions = new RequestOptions()
                    .centerCrop()
                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                    .error(isVideo ? defaultVideoCoverRes : defaultAudioCoverRes)
                    .placeholder(isVideo ? defaultVideoCoverRes : defaultAudioCoverRes)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
        }
        // Copying protects the shared base, which otherwise keeps the placeholder of whichever
        // kind happened to make the first call.
        return placeholderOptions.clone()
                .error(isVideo ? defaultVideoCoverRes : defaultAudioCoverRes)
                .placeholder(isVideo ? defaultVideoCoverRes : defaultAudioCoverRes)
                .override(imageWidth, imageHeight);
    }

    private String formatTime(long duration) {
        // Every duration and progress label on this page goes through this one mm:ss pattern.
        return TimeUtils.formatTime("mm:ss", duration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The PLAY widget style is applied on every resume, and isResumed is set afterwards for
        // the asynchronous ad callbacks.
        if (playService != null) {
            playService.setWidgetStyle(WidgetStyle.PLAY);
        }
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pending style is consumed here and replaced by FLOAT, so only this one pause uses a
        // NONE set earlier.
        if (playService != null) {
            playService.setWidgetStyle(nextPauseMode);
            nextPauseMode = WidgetStyle.FLOAT;
        }
        isResumed = false;
    }

    @Override
    public void finish() {
        super.finish();
        // The closing animation slides the page out to the bottom. When the application counts at
        // most one activity, MainActivity is started so closing this page does not leave the app
        // without a screen.
        overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_out_to_bottom);
        if (FreeMusicPlusApplication.getInstance().getActivityCount() <= 1) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown mirrors setup: event bus, the three listener roles, then each ad with its
        // callback cleared before release, pending hide messages, the recorder, and finally the
        // service binding.
        EventBus.getDefault().unregister(this);
        if (playService != null) {
            playService.removeListener((PlayServiceListener) this);
            playService.removeListener((StateListener) this);
            playService.removeListener((PlayServiceListener.PlayServiceProgressListener) this);
        }
        if (pauseAd != null) {
            pauseAd.setCallback(null);
            pauseAd.release();
            pauseAd = null;
        }
        if (bannerAd != null) {
            bannerAd.setCallback(null);
            bannerAd.release();
            bannerAd = null;
        }
        if (hideAdHandler != null) {
            hideAdHandler.removeMessages(hideAdMessageId);
        }
        releaseNativeAd();
        if (statsRecorder != null) {
            isRecordingEnabled = false;
            statsRecorder.reset();
            statsRecorder = null;
        }
        unbindService(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Registers the three listener roles, shows the current track and play mode, and sets the
        // PLAY widget style, since onResume may already have run while the service was still null.
        playService = ((PlayService.LocalBinder) service).getService();
        if (playService != null) {
            playService.addListener((PlayServiceListener) this);
            playService.addListener((StateListener) this);
            playService.addListener((PlayServiceListener.PlayServiceProgressListener) this);
            Music music = playService.getCurrentMusic();
            updateMusicInfo(music);
            showPlayMode(playService.getPlayMode());
            playService.setWidgetStyle(WidgetStyle.PLAY);
            // A track parked by playFromIntent before the connection is inserted now, then the
            // field is cleared so it is not inserted twice.
            if (pendingMusic != null) {
                playService.insertMusicBeforeCurrent(pendingMusic);
                pendingMusic = null;
            }
            // When a video is already playing at connection, the whole page fades in from fully
            // transparent over one second.
            if (playService.isPlaying2() && music != null && music.getMusicType() == Music.MusicType.VIDEO) {
                binding.getRoot().setAlpha(0);
                binding.getRoot().animate().alpha(1).setDuration(1_000).start();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    private void showMusicMenu(final Music music) {
        // Builds a bottom-sheet menu with add-to-playlist and share for every track, plus delete
        // for LOCAL tracks only.
        if (music == null) {
            Toast.makeText(getApplicationContext(), R.string.play_list_is_empty, Toast.LENGTH_SHORT).show();
        } else {
            ActionDialog actionDialog = new ActionDialog();
            ArrayList<MenuItem2> items = new ArrayList<>();
            items.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
                @Override
                public void run() {
                    PlayListSelectFragment.startWithSingleMusic(PlayActivity.this, music);
                }
            });
            items.add(new MenuItem2(R.string.share, R.mipmap.ic_dialog_share) {
                @Override
                public void run() {
                    if (playService != null) {
                        if (playService.getCurrentMusic() == null) {
                            Toast.makeText(getApplicationContext(), R.string.play_list_is_empty, Toast.LENGTH_SHORT).show();
                        } else {
                            // The shared text is built from this app's package name and does not
                            // depend on the current track.
                            String text = getString(R.string.share_content, "https://play.google.com/store/apps/details?id=" + getPackageName());
                            ShareUtils.shareText(PlayActivity.this, text);
                        }
                    }
                }
            });
            if (music.getMusicType() == Music.MusicType.LOCAL) {
                items.add(new MenuItem2(R.string.delete, R.mipmap.ic_dialog_delete) {
                    @Override
                    public void run() {
                        AlertDialog dialog = new AlertDialog.Builder(PlayActivity.this)
                                .setTitle(R.string.play_music_delete_title)
                                .setMessage(R.string.play_music_delete_content)
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteMusic(music);
                                    }
                                })
                                .create();
                        Window window = dialog.getWindow();
                        if (window != null) {
                            WindowManager.LayoutParams layoutParams = window.getAttributes();
                            layoutParams.y = DisplayUtils.dpToPx(150);
                            window.setAttributes(layoutParams);
                        }
                        dialog.show();
                    }
                });
            }
            // Not cancelable, so the sheet closes only through its own controls.
            actionDialog.setCancelable(false);
            actionDialog.show(getString(R.string.bottom_sheet_song_title, music.getTitle()),
                    items, getSupportFragmentManager());
        }
    }

    private void deleteMusic(Music music) {
        // Removes the track from the queue when it is the current one, deletes its music row and
        // every playlist row pointing at it on the IO scheduler, then deletes the file on this
        // thread.
        if (music != null) {
            if (music.equals(playService.getCurrentMusic())) {
                playService.removeFromQueue(music);
            }
            Observable.just(music)
                    .map(new rx.functions.Func1<Music, Void>() {
                        @Override
                        public Void call(Music music) {
                            musicDao.delete(music);
                            List<PlayMusicTable> deleteTables = playMusicTableDao.queryBuilder()
                                    .where(PlayMusicTableDao.Properties.MusicId.eq(music.getMusicId()))
                                    .list();
                            playMusicTableDao.deleteInTx(deleteTables);
                            return null;
                        }
                    })
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new EventObserver<Void>() {
                        @Override
                        public void onNext(Void aVoid) {
                            super.onNext(aVoid);
                        }
                    });

            File file = new File(music.getPath());
            // A missing file is skipped silently; a successful delete notifies the media scanner,
            // and a failed one shows a toast.
            if (file.exists()) {
                if (file.delete()) {
                    MusicHelper.notifyMediaScan(getApplicationContext(), file);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.delete_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Subscribe
    public void onEvent(EventObserver event) {
        favoritePlayList.resetMusics();
        if (playService != null) {
            Music currentMusic = playService.getCurrentMusic();
            binding.ivFavorites.setSelected(isFavorite(currentMusic));
            if (currentMusic != null && canDownload(currentMusic)) {
                binding.ivDownload.setSelected(currentMusic.isDownloaded(getApplicationContext()));
            }
        }
    }

    @Override
    protected WidgetStyle getWidgetStyle() {
        return WidgetStyle.PLAY;
    }

    private boolean canDownload(Music music) {
        // Downloading needs the app-wide download setting and a non-null track whose type is
        // anything but LOCAL.
        return AppSettings.isDownloadEnabled() && music != null && music.getMusicType() != Music.MusicType.LOCAL;
    }

    @Override
    public void onPreparing() {
        // The play button stays unclickable while preparing; onPreparingFinished is what makes it
        // clickable again.
        binding.includePlayController.pbLoading.setVisibility(View.VISIBLE);
        binding.includePlayController.ivPlay.setImageLevel(PlayerState.STATE_PREPARING.ordinal());
        binding.includePlayController.ivPlay.setClickable(false);
    }

    @Override
    public void onPreparingFinished() {
        binding.includePlayController.ivPlay.setClickable(true);
    }

    @Override
    public void onCoverVisibilityChange(boolean isShowing) {
        // Only a show request is acted on; a hide request leaves the cover as it is.
        if (isShowing) {
            if (binding.albumCoverView.getVisibility() != View.VISIBLE) {
                binding.albumCoverView.setVisibility(View.VISIBLE);
            }
        }
    }
}
