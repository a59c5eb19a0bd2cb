/*
 * Runs one-off background loads chosen by the intent action and stores each result in Prefs for
 * the rest of the app to read. INIT_APPLICATION fetches online playlist types. INIT_SPLASH fetches
 * version data and hot words and sets up ad download handling. INIT_MAIN fetches ad-rate settings,
 * themes and hot-word ad settings, at most once per throttle window. Requests built with
 * subscribeOn run on RxJava schedulers, so onHandleIntent can return before their results arrive,
 * and a failed request leaves previously stored values in place.
 */
package com.syrelia.playerfree.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.data.Country;
import com.syrelia.playerfree.net.ApiFactory;
import com.syrelia.playerfree.net.model.AdRateConfig;
import com.syrelia.playerfree.net.model.ApiResponse;
import com.syrelia.playerfree.net.model.AppConfig;
import com.syrelia.playerfree.net.model.DownDataResponse;
import com.syrelia.playerfree.net.model.HotWordConfig;
import com.syrelia.playerfree.net.model.ThemeListResponse;
import com.syrelia.playerfree.net.onlinemodel.OnlineMusicBean;
import com.syrelia.playerfree.observer.EmptyObserver;
import com.syrelia.playerfree.settings.SettingsManager;
import com.syrelia.playerfree.theme.impl.Theme;
import com.syrelia.playerfree.util.AdManager;
import com.syrelia.playerfree.util.Logger;
import com.syrelia.playerfree.util.Prefs;

import rx.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreloadService extends IntentService {
    public PreloadService() {
        super("PreloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an unrecognized action does nothing.
        if (intent != null) {
            String action = intent.getAction();
            if ("INIT_APPLICATION".equals(action)) {
                fetchAppConfig();
            } else if ("INIT_SPLASH".equals(action)) {
                fetchVersionInfo();
                fetchHotWords();
                initAds();
            } else if ("INIT_MAIN".equals(action)) {
                fetchRemoteConfig();
            }
        }
    }

    /**
     * Picks the playlist language from the current country. E.g. language 'zh' with country 'HK'
     * becomes 'TW', while 'zh' with 'CN' or an empty country stays 'zh' and is sent as 'ZH'. An
     * unsupported language is replaced by 'onlinemusic' and sent upper-cased.
     */
    private void fetchAppConfig() {
        Country country = SettingsManager.getCurrentCountry();
        String lang = country.getShortLanguage();
        String shortName = country.getShortName();
        if (!SettingsManager.getInstance().isSupportedLanguage(lang)) {
            lang = "onlinemusic";
        }
        if (lang.equalsIgnoreCase("zh")
                && !shortName.equals("")
                && !shortName.equalsIgnoreCase("CN")) {
            lang = "TW".toUpperCase();
        }
        // Subscription and delivery both use the io scheduler, so onNext saves the types from a
        // background thread.
        ApiFactory.getCachedSmApi(this)
                .getPlaylist(32, lang.toUpperCase())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new EmptyObserver<OnlineMusicBean>() {
                    @Override
                    public void onNext(OnlineMusicBean bean) {
                        super.onNext(bean);
                        // A null response or a null list leaves the saved types as they were.
                        if (bean != null) {
                            List<OnlineMusicBean.OnlineTypeData> list = bean.getDatas();
                            if (list != null) {
                                Prefs.saveOnlineTypes(list);
                            }
                        }
                    }
                });
    }

    private void fetchHotWords() {
        ApiFactory.getCachedSmApi(getApplicationContext())
                .getHotWords(32)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new EmptyObserver<ApiResponse<String>>() {
                    @Override
                    public void onNext(ApiResponse<String> apiResponse) {
                        super.onNext(apiResponse);
                        if (apiResponse != null) {
                            String hotWords = apiResponse.getData();
                            if (!TextUtils.isEmpty(hotWords)) {
                                try {
                                    // The raw comma-separated string is stored, not the split
                                    // array. The length check only rejects input made entirely of
                                    // commas: 'a,b' gives two entries and is saved, while ','
                                    // gives zero and is skipped.
                                    String[] keywords = hotWords.split(",");
                                    if (keywords.length > 0) {
                                        Prefs.put("HOT_WORD_DATA", hotWords);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }

    /**
     * When the check reports downloads off, DOWN_ENABLE is stored as false. When it reports them
     * on, ad download setup runs and DOWN_ENABLE is not written here. loadConfig does not depend
     * on the check's result.
     */
    private void initAds() {
        AdManager.getInstance()
                .checkDownEnabled(getApplicationContext())
                .subscribe(new EmptyObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean enabled) {
                        super.onNext(enabled);
                        if (!enabled) {
                            Prefs.put("DOWN_ENABLE", false);
                            Logger.log("auto_ads", "down data: false");
                        } else {
                            AdManager.getInstance().initDown(getApplicationContext());
                        }
                    }
                });
        AdManager.getInstance().loadConfig();
    }

    /**
     * Saves the latest and the forced version values, the path under PACKAGE_NAME, and the YouTube
     * data API list serialized to JSON with Gson.
     */
    private void fetchVersionInfo() {
        ApiFactory.getCachedApi(getApplicationContext())
                .checkUpdate(32)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new EmptyObserver<ApiResponse<AppConfig>>() {
                    @Override
                    public void onNext(ApiResponse<AppConfig> apiResponse) {
                        super.onNext(apiResponse);
                        if (apiResponse != null) {
                            AppConfig appConfig = apiResponse.getData();
                            if (appConfig != null) {
                                Prefs.put("last_version", appConfig.getLatestVersion());
                                Prefs.put("force_version", appConfig.getForceVersion());
                                Prefs.put("PACKAGE_NAME", appConfig.getPath());
                                Prefs.put("YOUTUBE_API_CONFIG", new com.google.gson.GsonBuilder().create().toJson(appConfig.getYoutubeDataApis()));
                            }
                        }
                    }
                });
    }

    private void fetchRemoteConfig() {
        // A missing CONFIG_TIME reads as 0, so the first call always fetches. E.g. stored
        // 1,000,000 and now 2,500,000 gives 1,500,000 ms, which is not above 1,800,000, so nothing
        // is fetched.
        long configTime = Prefs.getLong("CONFIG_TIME", 0L);
        long currentTime = System.currentTimeMillis();
        // refresh at most every 30 minutes
        if (currentTime - configTime > 1800000L) {
            // The timestamp is written before the request, so a failed request still blocks the
            // next attempt until the window passes.
            Prefs.put("CONFIG_TIME", System.currentTimeMillis());
            ApiFactory.getCachedApi(getApplicationContext())
                    .getControl(32)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .unsubscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new EmptyObserver<DownDataResponse<AdRateConfig, AdRateConfig>>() {
                        @Override
                        public void onNext(DownDataResponse<AdRateConfig, AdRateConfig> adRateConfigAdRateConfigDownDataResponse) {
                            super.onNext(adRateConfigAdRateConfigDownDataResponse);
                            // onNext is delivered on the main thread by the observeOn above, so
                            // these Prefs writes run there.
                            if (adRateConfigAdRateConfigDownDataResponse != null) {
                                AdRateConfig setting;
                                // With downloads enabled, the download-side rates are used and the
                                // two reward rates are saved as well; otherwise the plain rates
                                // are used. Either way, the shared rate keys below come from the
                                // chosen set.
                                if (AppSettings.isDownloadEnabled()) {
                                    setting = adRateConfigAdRateConfigDownDataResponse.getDownData();
                                    if (setting != null) {
                                        Prefs.put("reward_one_rate", setting.getRewardOneRate());
                                        Prefs.put("reward_mutiple_rate", setting.getRewardMutipleRate());
                                    }
                                } else {
                                    setting = adRateConfigAdRateConfigDownDataResponse.getData();
                                }
                                if (setting != null) {
                                    Prefs.put("splash_inner_times_rate", setting.getSplashInnerRate());
                                    Prefs.put("play_inner_times_rate", setting.getPlayInnerRate());
                                    Prefs.put("play_inner_native_back_times_rate", setting.getPlayInnerNativeBackRate());
                                    Prefs.put("play_native_times_rate", setting.getPlayNativeRate());
                                    Prefs.put("play_banner_times_rate", setting.getPlayBannerRate());
                                    Prefs.put("search_inner_times_rate", setting.getSearchInnerRate());
                                    Prefs.put("closefloat_inner_times_rate", setting.getCloseFloatInnerRate());
                                    Prefs.put("screenlock_inner_native_times_rate", setting.getScreenlockInnerNativeTimesRate());
                                    Prefs.put("pause_inner_times_rate", setting.getPauseInnerTimesRate());
                                    Prefs.put("screenlock_inner_times_rate", setting.getScreenlockInnerTimesRate());
                                    Prefs.put("list_back_inner_times_rate", setting.getListBackInnerTimesRate());
                                    Prefs.put("float_native_rate_of_day", setting.getFloatNativeRateOfDay());
                                    Logger.log("ApiService", setting.getSplashInnerRate() + "");
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            Logger.log("ApiService", throwable.getMessage());
                        }
                    });
            // fetch themes
            fetchThemes();
            // Themes and hot-word ad settings refresh only when the throttle lets the ad-rate
            // request through.
            fetchHotWordAds();
        }
    }

    /**
     * Downloads the themes, filters and orders them, merges them into the locally saved list and
     * saves the result.
     */
    private void fetchThemes() {
        ApiFactory.getCachedSmApi(getApplicationContext())
                .getTheme(32)
                .flatMap(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return filterThemes((ThemeListResponse) o);
                    }

                    public Observable<ArrayList<Theme>> filterThemes(ThemeListResponse themes) {
                        ArrayList<Theme> allThemes = themes.getDatas();
                        ArrayList<Theme> targetThemes = new ArrayList<>();
                        // A missing list counts as empty, so the merge still runs and the saved
                        // themes are written back unchanged.
                        if (allThemes == null) {
                            allThemes = new ArrayList<>();
                        }
                        // Sorting uses Theme's natural order, and then each kept theme is inserted
                        // at index 0, so the order reverses: sorted A, B, C becomes C, B, A.
                        // Themes with a null name are dropped, and when downloads are off, so are
                        // names containing 'cr_'.
                        Collections.sort(allThemes);
                        boolean isHighVersion = AppSettings.isDownloadEnabled();
                        for (int i = 0; i < allThemes.size(); i++) {
                            String name = allThemes.get(i).getName();
                            if (name != null) {
                                if (!isHighVersion) {
                                    if (!name.contains("cr_")) {
                                        targetThemes.add(0, allThemes.get(i));
                                    }
                                } else {
                                    targetThemes.add(0, allThemes.get(i));
                                }
                            }
                        }
                        // emit the whole list as a single item
                        return Observable.<ArrayList<Theme>>just(targetThemes);
                    }
                })
                .flatMap(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        return mergeThemes((ArrayList<Theme>) o);
                    }

                    public Observable<ArrayList<Theme>> mergeThemes(ArrayList<Theme> apiThemes) {
                        // Local themes keep their order and content; an API theme is appended only
                        // when no local theme has the same name. E.g. local X, Y and API Y, Z give
                        // X, Y, Z, with the local Y kept as it was.
                        ArrayList<Theme> localThemes = Prefs.getThemes();
                        if (localThemes == null) {
                            localThemes = new ArrayList<>();
                        }
                        boolean exists;
                        for (Theme apiTheme : apiThemes) {
                            exists = false;
                            for (Theme localTheme : localThemes) {
                                if (apiTheme.getName().equals(localTheme.getName())) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                localThemes.add(apiTheme);
                            }
                        }
                        return Observable.<ArrayList<Theme>>just(localThemes);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EmptyObserver<ArrayList<Theme>>() {
                    @Override
                    public void onNext(ArrayList<Theme> themes) {
                        super.onNext(themes);
                        // The merged list replaces the saved themes.
                        Prefs.saveThemes(themes);
                    }
                });
    }

    /**
     * Stores whether hot-word ads are enabled, and their URL; this request runs on new threads
     * rather than on the io scheduler.
     */
    private void fetchHotWordAds() {
        ApiFactory.getCachedApi(getApplicationContext())
                .search(32)
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .unsubscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.schedulers.Schedulers.newThread())
                .subscribe(new EmptyObserver<ApiResponse<HotWordConfig>>() {
                    @Override
                    public void onNext(ApiResponse<HotWordConfig> hotWordConfigApiResponse) {
                        super.onNext(hotWordConfigApiResponse);
                        if (hotWordConfigApiResponse != null) {
                            HotWordConfig config = hotWordConfigApiResponse.getData();
                            if (config != null) {
                                Prefs.put("HOT_WORD_ADS", config.isEnable());
                                Prefs.put("HOT_WORD_ADS_URL", config.getUrl());
                            }
                        }
                    }
                });
    }
}
