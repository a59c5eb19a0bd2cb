package com.syrelia.playerfree.ads;

import android.content.Context;

import com.syrelia.playerfree.activity.AdsNativeActivity;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;

/**
 * A native ad that can also fill the screen on its own, in AdsNativeActivity.
 */
public class NativeAd2 extends NativeAd {

    public NativeAd2(Context context, int unitIdsRes) {
        super(context, unitIdsRes);
    }

    /**
     * Hands the loaded ad to AdsNativeActivity as its primary ad (type 0). Without a loaded ad
     * nothing opens.
     */
    @Override
    public void show() {
        if (isLoaded()) {
            FreeMusicPlusApplication.fullScreenNativeAd = this;
            AdsNativeActivity.start(context, 0);
        }
    }
}
