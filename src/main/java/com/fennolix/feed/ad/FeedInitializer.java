/*
 * Singleton that keeps a queue of loaded AdMob native ads and places them into feed lists through
 * an AdInserter. insertAd either inserts the given ad or takes the oldest cached one, then calls
 * prepareAds, which initializes MobileAds once and, only when the queue is empty, starts
 * app-install and content requests according to the AdConfig flags. Loaded ads arrive through
 * listener callbacks that append to the shared queue under its lock, and each format has a loading
 * flag so a new request of that format is skipped while one is pending.
 */
package com.fennolix.feed.ad;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.fennolix.VPFeedData;
import com.fennolix.data.model.FeedItem;
import com.fennolix.util.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * Loads and caches native ads and inserts them into feed lists.
 *
 */
public class FeedInitializer {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile FeedInitializer instance;
    private Context context;
    private final String appInstallUnitId = "ca-mb-app-pub-0000000000000000/0000000000";
    private final String contentUnitId = "ca-mb-app-pub-0000000000000000/0000000000";
    /**
     * FIFO cache: callbacks add at the end, insertAd takes from the front; callers synchronize on
     * this list.
     */
    private List<NativeAd> loadedAds = new LinkedList<>();
    private boolean appInitialized = false;
    /**
     * Set when a request of that format starts and cleared by its loaded or failed callback.
     */
    private volatile boolean appInstallLoading = false, contentLoading = false;

    private AdConfig config = new DefaultAdConfig();
    private AdInserter inserter = new DefaultAdInserter();
    private FeedInitializer(Context context){
        this.context = context;
    }

    /**
     * The context of the first call is kept; later calls return the same instance and ignore their
     * context.
     */
    public static FeedInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (FeedInitializer.class) {
                if (instance == null) {
                    instance = new FeedInitializer(context);
                }
            }
        }
        return instance;
    }


    private void loadAppInstallAd(){
        if (!appInstallLoading) {
            appInstallLoading = true;
            AdLoader.Builder builder = new AdLoader.Builder(context, VPFeedData.ADMOB_UNIT_ID);
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    if (ad != null) {
                        if (loadedAds != null) {
                            synchronized (loadedAds) {
                                loadedAds.add(ad);
                            }
                        } else {
                            loadedAds = new LinkedList<>();
                            synchronized (loadedAds) {
                                loadedAds.add(ad);
                            }
                        }
                    }
                    // Cleared after the ad is queued, which lets prepareAds start another request
                    // when the queue next runs empty.
                    appInstallLoading = false;
                }
            });

            NativeAdOptions adOptions = new NativeAdOptions.Builder().build();
            builder.withNativeAdOptions(adOptions);
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Failure also clears the flag, so a later prepareAds can retry.
                    appInstallLoading = false;
                }
            };
            builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
        }
    }

    private void loadContentAd(){
        if (!contentLoading) {
            contentLoading = true;
            // Same flow as loadAppInstallAd, but for the content format and its own flag.
            AdLoader.Builder builder = new AdLoader.Builder(context, VPFeedData.ADMOB_UNIT_ID);
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                    if (ad != null) {
                        if (loadedAds != null) {
                            synchronized (loadedAds) {
                                loadedAds.add(ad);
                            }
                        } else {
                            loadedAds = new LinkedList<>();
                            synchronized (loadedAds) {
                                loadedAds.add(ad);
                            }
                        }
                    }
                    contentLoading = false;
                }
            });

            NativeAdOptions adOptions = new NativeAdOptions.Builder().build();
            builder.withNativeAdOptions(adOptions);
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    contentLoading = false;
                }
            };
            builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     *
     * @param input native ad to insert, or null to use a cached one
     * @param target target data list
     * @return position inserted, -1 if none
     */
    public int insertAd(NativeAd input, List<FeedItem> target){
        int insertPosition = -1;
        // With no ad given, the cached head is handed to the inserter and removed even if the
        // inserter returns -1 for an empty target; with an empty cache nothing is inserted and -1
        // is returned.
        if (input == null && loadedAds != null){
            synchronized (loadedAds) {
                if (loadedAds.size() > 0) {
                    insertPosition = inserter.insert(loadedAds.get(0), target);
                    loadedAds.remove(0);
                }
            }
        } else if (input != null){
            insertPosition = inserter.insert(input, target);
        }
        // Prepare new Ad.
        prepareAds();
        return insertPosition;
    }

    public void prepareAds(){
        // MobileAds is initialized only on the first call, before any ad request is built.
        if (!appInitialized){
            MobileAds.initialize(context, VPFeedData.ADMOB_APP_ID);
            appInitialized = true;
        }

        Logger.logDebug("AdHelper", "begin prepare AD");
        // Refills only when no ad is cached. With the default flags 0x11, 0x11 & 0x01 equals 0x01
        // and 0x11 & 0x10 equals 0x10, so both formats are requested.
        if (loadedAds == null || loadedAds.size() <= 0){
            if ((config.getAdFlags() & DefaultAdConfig.AD_INSTALL_APP_VIEW) == DefaultAdConfig.AD_INSTALL_APP_VIEW){
                loadAppInstallAd();
            }
            if ((config.getAdFlags() & DefaultAdConfig.AD_CONTENT_VIEW) == DefaultAdConfig.AD_CONTENT_VIEW){
                loadContentAd();
            }
        }
    }

}
