package com.syrelia.playerfree.ads;

import android.content.Context;

public class BannerAdHelper {

    /**
     * A banner placement for the ad unit ids in the given string-array resource; nothing loads
     * until load is called.
     */
    public static BannerAd create(Context context, int unitIdsRes) {
        return new BannerAd(context, unitIdsRes);
    }
}
