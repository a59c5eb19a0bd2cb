// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served here: a full-screen ad; every load ends with no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * No ad server is reached: loadAd reports ERROR_CODE_NO_FILL to the AdListener on the main
 * thread, so there is never an ad to show.
 */
public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        final AdListener listener = adListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /**
     * No ad is ever loaded, so there is nothing to show.
     */
    public void show() {
    }
}
