package com.syrelia.playerfree.util;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.net.ApiFactory;
import com.syrelia.playerfree.net.model.ApiResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * The app-wide ad and download switches.
 */
public class AdManager {

    private static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Asks the backend whether this version may offer downloads to this kind of install
     * (organic 1, non-organic 0). A missing answer counts as no.
     */
    public Observable<Boolean> checkDownEnabled(Context context) {
        return ApiFactory.getCachedApi(context)
                .download(32, isOrganic() ? 1 : 0)
                .map(new Func1<ApiResponse<Boolean>, Boolean>() {
                    @Override
                    public Boolean call(ApiResponse<Boolean> response) {
                        return response != null && Boolean.TRUE.equals(response.getData());
                    }
                });
    }

    /**
     * Turns the version switch on, so the play judges may enable downloads for a real user.
     */
    public void initDown(Context context) {
        Prefs.put("VERSION_ENABLE", true);
    }

    /**
     * Starts the ad SDK.
     */
    public void loadConfig() {
        MobileAds.initialize(FreeMusicPlusApplication.getInstance(), ADMOB_APP_ID);
    }

    /**
     * A user is new on the first day after install.
     */
    public boolean isNewUser(Context context) {
        return DeviceUtils.getInstallDays(context) <= 1;
    }

    /**
     * The cached install attribution; true until it is stored otherwise.
     */
    public boolean isOrganic() {
        return Prefs.getBoolean("CACHE_KEYS_IS_ORGANIC", true);
    }

    /**
     * True while an ad screen is in front.
     */
    public boolean isAdEnabled() {
        return FreeMusicPlusApplication.getInstance().hasVisibleAdActivities();
    }
}
