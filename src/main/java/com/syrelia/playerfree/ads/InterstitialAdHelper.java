package com.syrelia.playerfree.ads;

import android.content.Context;

public class InterstitialAdHelper {

    /**
     * A full-screen placement for the ad unit ids in the given string-array resource; nothing
     * loads until load is called.
     */
    public static InterstitialAd create(Context context, int unitIdsRes) {
        return new InterstitialAd(context, unitIdsRes);
    }
}
