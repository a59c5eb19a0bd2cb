// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served here: hears how an ad load ended and what the user did with the ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
