/*
 * Boots the app. Preferences, display helpers and the downloader are set up in every process;
 * then, only in the main process, it starts services and registers lifecycle tracking, crash
 * reporting, the database, alarms, ads, the default ring, the alarm ring and downloads.
 * Attribution, analytics and push SDKs start on a new background thread in every process. The
 * attribution callback decides the ad library's organic flag, and the ring setup saves a first
 * ring and creates a default alarm. The class also exposes a shared video proxy cache and forwards
 * activity questions to ActivityTracker.
 */
package com.syrelia.playerfree.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.file.downloader.r;
import com.music.android.lib.ads.MusicAds;
import com.music.android.lib.ads.TopPackageNameListener;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.ads.AdSlot;
import com.syrelia.playerfree.ads.AdsManager;
import com.syrelia.playerfree.ads.InterstitialAd;
import com.syrelia.playerfree.ads.NativeAd2;
import com.syrelia.playerfree.alarm.AlarmScheduler;
import com.syrelia.playerfree.alarm.RingDataSourceImpl;
import com.syrelia.playerfree.alarm.bean.RingModel;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.config.LocaleConfig;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.MusicComparator;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.like.DownloadManager;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.settings.SettingsManager;
import com.syrelia.playerfree.util.ListUtils;
import com.syrelia.playerfree.util.Logger;
import com.syrelia.playerfree.util.AppStatus;
import com.syrelia.playerfree.util.DeviceUtils;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.MusicHelper;
import com.syrelia.playerfree.util.Prefs;
import com.syrelia.playerfree.util.ServiceStarter;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.ProtectService;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import rx.Observable;
import rx.Subscriber;

import java.net.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FreeMusicPlusApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static FreeMusicPlusApplication instance;
    /**
     * Static, so one tracker serves the process. It only sees activities once it is registered,
     * which happens in the main process only.
     */
    private static ActivityTracker activityTracker = new ActivityTracker();
    private com.danikula.videocache.HttpProxyCacheServer proxyCacheServer;
    public static boolean recommendAdNeedsReload = true;

    public static NativeAd2 playlistItemNativeAd;
    public static NativeAd2 secondTypeNativeAd;
    public static NativeAd2 playlistSecondNativeAd;
    public static NativeAd2 playlistThirdNativeAd;
    public static NativeAd2 playlistFourthNativeAd;
    public static NativeAd2 topBannerNativeAd;
    public static NativeAd2 septenaryOptions;
    public static NativeAd2 octonaryOptions;

    public static AdSlot searchInterstitialAd;
    public static AdSlot secondaryProvider;
    public static AdSlot tertiaryProvider;
    public static AdSlot quaternaryProvider;
    public static AdSlot closeFloatViewInterstitialAd;

    public static NativeAd2 fullScreenNativeAd;
    public static NativeAd2 secondaryInnerNativeAd;
    public static NativeAd2 playBackNativeAd;
    public static InterstitialAd playBackInterstitialAd;
    public static AdsManager adsManager;

    public static FreeMusicPlusApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code reached from the setup calls that follow can use getInstance.
        instance = this;
        Prefs.init(this);
        DisplayUtils.init(this);
        com.file.downloader.h.d_2.a = false;
        // Configures the downloader library with the value 1, two 15 * 1000 settings (15000 each)
        // and Proxy.NO_PROXY, so its connections go out directly.
        r.a(this)
                .a(1)
                .a(new com.file.downloader.a.c_2.b_2(new com.file.downloader.a.c_2.a_2()
                        .b(15 * 1000)
                        .a(15 * 1000)
                        .a(Proxy.NO_PROXY)))
                .a();

        String processName = DeviceUtils.getProcessName(this);
        // Only the process named after the package runs this block; other processes of the app,
        // and an empty or unknown process name, skip it.
        if(!TextUtils.isEmpty(processName) && getPackageName().equals(processName)){
            startService(new Intent(this, PlayService.class).setAction("com.syrelia.playerfree.ACTION_PROTECT_SERVICE"));
            // Lifecycle callbacks are registered only here, so the activity counts stay zero in
            // any other process.
            registerActivityLifecycleCallbacks(activityTracker);
            registerActivityLifecycleCallbacks(AppStatus.getInstance());

            AnalyticsTracker.init();
            //初始化bugly
            String id=getString(R.string.bugly_release_id);
            CrashReport.initCrashReport(getApplicationContext(), id, false);
            // The database is initialised before the alarm and ring setup that follows.
            DaoManager.getInstance().init(this);
            AlarmScheduler.getInstance().loadAlarms();
            // These are two different AlarmScheduler classes: the alarm package's one reloads
            // alarms, and the util one schedules the next notification.
            com.syrelia.playerfree.util.AlarmScheduler.scheduleNextNotification(this);


            initMusicAds();

            //检测是否需要初始化默认铃声
            initDefaultRing();
            //检测是否需要初始化闹钟铃声
            initAlarmRing();
            DownloadManager.getInstance().init(this);
            // A failure to start ProtectService is printed and swallowed so the rest of startup
            // still runs.
            try {
                startService(new Intent(this, ProtectService.class));
                Logger.log("ProtectProcess", "ProtectService: startService()==" + processName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ServiceStarter.start(this);
            ServiceStarter.startAll();
        }
        // This runs outside the process check, so attribution, analytics and push start in every
        // process. The single empty string only triggers one onNext on a new thread, which keeps
        // these calls off the main thread.
        Observable.just("")
                .observeOn(rx.schedulers.Schedulers.newThread())
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .subscribe(new SimpleObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        initAppsFlyer();
                        initUmeng();
                        initUmengPush();
                    }
                });



        Logger.log("splashhahaha", "FreeMusicPlusApplication: " + System.currentTimeMillis());
    }

    private void initAppsFlyer() {
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                // Defaults when keys are missing: an empty status and a first launch of true.
                String afStatus = "";
                boolean first = true;

                for(final String key : conversionData.keySet()) {
                    Logger.log("AppsFlyerTest", "onInstallConversionDataLoaded attribute: " + key + " = " + conversionData.get(key));
                    if ("af_status".equals(key)) {
                        afStatus = conversionData.get(key);
                    } else if ("is_first_launch".equals(key)) {
                        first = Boolean.parseBoolean(conversionData.get(key));
                    } else if ("media_source".equals(key)) {
                        {
                            // The media source is stored every time, but it is sent as an event
                            // only when Prefs allows reporting the referrer.
                            Prefs.putString("MEDIA_SOURCE", conversionData.get(key));

                            if(Prefs.shouldReportReferrer()) {
                                AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "REFERRER_NAME", "点击入口", conversionData.get(key));
                            }
                        }
                    } else if ("is_fb".equals(key)) {
                        try {
                            Prefs.putBoolean("AF_IS_FB", Boolean.parseBoolean(conversionData.get(key)));
                        } catch (Exception e) {

                        }
                    }
                }
                Logger.log("organic_path", "music 1.3.0: " + MusicAds.hasUser(getApplicationContext()));
                Logger.log("organic_path", "music 1.2.9.2: " + Prefs.getBoolean("CACHE_KEYS_IS_ORGANIC", true));
                // With the cached flag (default true) and a known user, a first launch sets
                // organic for status Organic or Error and non-organic for Non-organic, and leaves
                // the flag unchanged otherwise. If either condition fails, the flag is set
                // non-organic. Example: cached true, user known, first false and status Organic
                // gives no change.
                if (Prefs.getBoolean("CACHE_KEYS_IS_ORGANIC", true) && MusicAds.hasUser(getApplicationContext())) {
                    if (first) {
                        if ("Organic".equals(afStatus)) {
                            MusicAds.setOrganic(getApplicationContext(), true);
                        } else if ("Non-organic".equals(afStatus)) {
                            MusicAds.setOrganic(getApplicationContext(), false);
                        } else if ("Error".equals(afStatus)) {
                            MusicAds.setOrganic(getApplicationContext(), true);
                        }
                    }
                } else {
                    MusicAds.setOrganic(getApplicationContext(), false);
                }

                Logger.log("organic_path", "isFirst: " + first);
                Logger.log("organic_path", "music Organic: " + MusicAds.hasUser(getApplicationContext()));
            }

            @Override
            public void onInstallConversionFailure(String s) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String s) {
            }
        }, getApplicationContext());


        // Tracking starts right after init, on the same background thread.
        AppsFlyerLib.getInstance().startTracking(this);
    }

    private void initMusicAds() {
        Logger.log("auto_ads", "initAdds");

        MusicAds.init(this, "YOUR_MUSICADS_APP_ID", false, false);
        MusicAds.setTopPackageNameListener(new TopPackageNameListener() {
            @Override
            public String onTopPackageName() {
                // Answers the app's package name while any app activity is started, and an empty
                // string otherwise; hasAdActivityOnTop checks for any started activity, not only
                // ads.
                if(hasAdActivityOnTop()) {
                    return getPackageName();
                }
                return "";
            }
        });
        }

    private void initUmeng() {
        // 友盟 分析 SDK 初始化
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY","Freemusicplus", 1,null);
        UMConfigure.setLogEnabled(true);
        MobclickAgent.EScenarioType type = MobclickAgent.EScenarioType.E_DUM_NORMAL;
    }

    private void initUmengPush(){
        PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
        mPushAgent.setResourcePackageName("com.syrelia.playerfree");
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger.log("initUmengPush", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.log("initUmengPush", s + "  " + s1);
            }
        });
    }

    /**
     * Runs only while Prefs says a default ring is needed. The local scan runs on an io thread and
     * the check is marked done. If no default ring exists yet, the first track after sorting with
     * MusicComparator becomes the ring, and with no tracks a null ring is saved. A default alarm
     * is created in both cases, and the list passes on unchanged.
     */
    private void initDefaultRing() {
        if (Prefs.isDefaultRingNeeded()) {
            Observable.create(new Observable.OnSubscribe() {
                @Override
                public void call(Object o) {
                    Subscriber<? super List<Music>> subscriber = (Subscriber<? super List<Music>>) o;
                    List<Music> musics = MusicHelper.scanLocalMusic(getApplicationContext());
                    subscriber.onNext(musics);
                    subscriber.onCompleted();
                }
            }).map(new rx.functions.Func1() {
                @Override
                public Object call(Object o) {
                    List<Music> musics = (List<Music>) o;
                    // Marked checked whether or not a ring is saved afterwards.
                    Prefs.markRingChecked();
                    if (!Prefs.hasDefaultRing()) {
                        if (!ListUtils.isNullOrEmpty(musics)) {
                            Collections.sort(musics, new MusicComparator());
                            Music music = musics.get(0);
                            RingModel defaultRing = new RingModel();
                            defaultRing.setName(music.getTitle());
                            defaultRing.setArtistName(music.getArtistName());
                            defaultRing.setUrl(music.getMusicPlayPath(FreeMusicPlusApplication.getInstance()));
                            // pager is set to 0. The type flags follow the track's MusicType:
                            // VIDEO sets video, LOCAL sets local, and other types leave both
                            // false.
                            defaultRing.setPager(0);
                            defaultRing.setVideo(music.getMusicType() == Music.MusicType.VIDEO);
                            defaultRing.setLocal(music.getMusicType() == Music.MusicType.LOCAL);
                            defaultRing.setCoverPath(music.getCoverPath());
                            defaultRing.setAlbumId(music.getAlbumId());
                            Prefs.saveDefaultRing(defaultRing);
                        } else {
                            Prefs.saveDefaultRing((RingModel) null);
                        }
                        AlarmScheduler.getInstance().createDefaultAlarm();
                    }
                    return musics;
                }
            }).observeOn(rx.schedulers.Schedulers.io()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new SimpleObserver());
        }
    }

    /**
     * Checks hasDefaultRing on the calling thread at call time. If there is none, it loads the
     * ring list on io; then, on the main thread, it stores the first ring (or null for an empty or
     * null list), marks the alarm ring checked and creates a default alarm. Errors are ignored, so
     * a failed load leaves the ring unchecked.
     */
    public void initAlarmRing() {
        if (!Prefs.hasDefaultRing()) {
            RingDataSourceImpl dataSource = new RingDataSourceImpl(this);
            dataSource.getRingModels().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<RingModel>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<RingModel> ringModels) {
                    if (!ListUtils.isNullOrEmpty(ringModels)) {
                        Prefs.setAlarmRing(ringModels.get(0));
                    } else {
                        Prefs.setAlarmRing((RingModel) null);
                    }
                    Prefs.setAlarmRingChecked(true);
                    AlarmScheduler.getInstance().createDefaultAlarm();
                }
            });
        }
    }


    public static com.danikula.videocache.HttpProxyCacheServer getProxyCacheServer(Context context) {
        FreeMusicPlusApplication app = (FreeMusicPlusApplication) context.getApplicationContext();
        // Built on the first call and kept on the application object for later calls. The cast
        // requires the application context to be this class.
        return app.proxyCacheServer == null ? (app.proxyCacheServer = app.buildProxyCacheServer()) : app.proxyCacheServer;
    }


    private com.danikula.videocache.HttpProxyCacheServer buildProxyCacheServer() {
        return new com.danikula.videocache.HttpProxyCacheServer.Builder(this)
                .cacheDirectory(com.syrelia.playerfree.simplecropview.ImageUriUtils.getImageCacheDir(this))
                .maxCacheSize(2048L*1024*1024)
                .build();
    }

    public int getActivityCount() {
        return activityTracker.getActivityCount();
    }

    public boolean hasAdActivityOnTop() {
        // True when any activity is started, ad or not.
        return activityTracker.hasStartedActivities();
    }


    /**
     * True when an ad activity is alive and started (its class is among the started ones).
     */
    public boolean hasVisibleAdActivities() {
        return activityTracker.hasVisibleAdActivities();
    }

    public void finishAdActivities() {
        // Asks each tracked ad activity to finish.
        activityTracker.finishAdActivities();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Refreshes the cached default locale's language and country from the new system locale,
        // then loads settings if they are not loaded yet.
        LocaleConfig.defaultLocale.setShortLanguage(Locale.getDefault().getLanguage());
        LocaleConfig.defaultLocale.setShortName(Locale.getDefault().getCountry());

        if (!SettingsManager.getInstance().isLoaded()) {
            SettingsManager.getInstance().load(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // be loaded during startup.
        MultiDex.install(this);
    }
}
