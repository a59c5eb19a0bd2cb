/*
 * Requests an interstitial for each unit id in turn, relaying fill, failure and clicks to
 * AdManager2. show hands the filled ad to the SDK once and marks the placement ready for a new
 * load. The SDK's close clears showing and reaches the callbacks, while dismiss closes the ad
 * screen through the application.
 */
package com.syrelia.playerfree.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;

/**
 * A full-screen ad from the Google Mobile Ads SDK. The SDK shows it in its own activity and
 * reports the close.
 */
public class InterstitialAd extends AdSlot {

    private com.google.android.gms.ads.InterstitialAd sdkAd;

    public InterstitialAd(Context context, int unitIdsRes) {
        super(context, unitIdsRes);
    }

    @Override
    protected void request(String unitId) {
        // Each unit gets a new SDK ad object, and the object from a unit that failed is replaced
        // by the next one.
        sdkAd = new com.google.android.gms.ads.InterstitialAd(context);
        sdkAd.setAdUnitId(unitId);
        sdkAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onUnitFilled();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                requestNextUnit();
            }

            @Override
            public void onAdClicked() {
                notifyAdClicked();
            }

            @Override
            public void onAdClosed() {
                // Clears showing before the callbacks run, so they already see the ad as closed.
                showing = false;
                notifyAdClosed();
            }
        });
        sdkAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void show() {
        if (filled) {
            // Clearing filled first makes a second show call do nothing until another load fills.
            filled = false;
            ready = true;
            hasShown = true;
            showing = true;
            sdkAd.show();
        }
    }

    /**
     * Closes the SDK's ad screen while the ad shows.
     */
    @Override
    public void dismiss() {
        if (showing) {
            FreeMusicPlusApplication.getInstance().finishAdActivities();
        }
        super.dismiss();
    }

    @Override
    public void release() {
        super.release();
        // With filled already cleared by the base release, show cannot reach this object again.
        sdkAd = null;
    }
}
