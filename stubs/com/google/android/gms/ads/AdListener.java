// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served here: hears how an ad load ended.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
