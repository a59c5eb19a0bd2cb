package com.syrelia.playerfree.ads;

import android.content.Context;

/**
 * A native ad shared by several views; each adds its own callback.
 */
public class AdsManager extends NativeAd {

    public AdsManager(Context context, int unitIdsRes) {
        super(context, unitIdsRes);
    }

    public void addActionCallback(ActionCallback callback) {
        callbacks.add(callback);
    }
}
