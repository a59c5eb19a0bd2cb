/*
 * Builds one AdLoader per unit id that accepts either app-install or content ads. Whichever type
 * arrives is kept in ad and reported through onUnitFilled, a failure moves on to the next unit,
 * and a click reaches the callbacks. Subclasses read ad to draw it, and release destroys it by its
 * concrete type and clears it.
 */
package com.syrelia.playerfree.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Loads native ads (app-install or content) through the Google Mobile Ads SDK's AdLoader.
 */
public abstract class NativeAdLoader extends AdManager2 {

    /**
     * The loaded ad, until it is released.
     */
    protected com.google.android.gms.ads.formats.NativeAd ad;

    protected NativeAdLoader(Context context, int unitIdsRes) {
        super(context, unitIdsRes);
    }

    @Override
    protected void request(String unitId) {
        // The loader is built and used for this one request only and is not kept.
        new AdLoader.Builder(context, unitId)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd loaded) {
                        // Stores the ad before calling onUnitFilled, so callbacks run from
                        // onAdLoaded can already read it.
                        ad = loaded;
                        onUnitFilled();
                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd loaded) {
                        ad = loaded;
                        onUnitFilled();
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // No fill for this unit tries the next one; after the last, the callbacks
                        // hear onAdFailed.
                        requestNextUnit();
                    }

                    @Override
                    public void onAdClicked() {
                        notifyAdClicked();
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void release() {
        super.release();
        // Destroys the ad through whichever of the two loaded types it is; a null ad matches
        // neither and is skipped.
        if (ad instanceof NativeAppInstallAd) {
            ((NativeAppInstallAd) ad).destroy();
        } else if (ad instanceof NativeContentAd) {
            ((NativeContentAd) ad).destroy();
        }
        ad = null;
    }
}
