package com.syrelia.playerfree.ads;

import android.content.Context;

public class AdManager {

    /**
     * A native placement for the ad unit ids in the given string-array resource; nothing loads
     * until load is called.
     */
    public static NativeAd2 createNativeAd(Context context, int unitIdsRes) {
        return new NativeAd2(context, unitIdsRes);
    }
}
