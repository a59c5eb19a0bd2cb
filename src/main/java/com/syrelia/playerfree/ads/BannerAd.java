/*
 * Loads a banner for each unit id in turn through AdManager2. Every request builds a fresh AdView
 * whose listener reports fill to onUnitFilled, failure to requestNextUnit and clicks to the
 * callbacks. show places the filled banner in a container, dismiss takes it out, and release
 * destroys it.
 */
package com.syrelia.playerfree.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A banner from the Google Mobile Ads SDK, shown inside the caller's container.
 */
public class BannerAd extends AdManager2 {

    private AdView adView;

    public BannerAd(Context context, int unitIdsRes) {
        super(context, unitIdsRes);
    }

    @Override
    protected void request(String unitId) {
        // Destroys the AdView of the previous unit before trying the next, so the placement keeps
        // one AdView at a time.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(unitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onUnitFilled();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Moves on to the next unit id; after the last one, the placement reports
                // onAdFailed.
                requestNextUnit();
            }

            @Override
            public void onAdClicked() {
                notifyAdClicked();
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Adds the loaded banner to container; without one nothing is added.
     */
    public void show(ViewGroup container) {
        // filled is set only by onUnitFilled and cleared by load and release, so adView exists
        // whenever this passes.
        if (filled) {
            // A view can have only one parent, so a banner shown before is detached from its old
            // container first.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            container.addView(adView);
        }
    }

    /**
     * Takes the shown banner out of its container.
     */
    @Override
    public void dismiss() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        super.dismiss();
    }

    @Override
    public void release() {
        // Clears filled and sets ready before destroying the view, so the placement can be loaded
        // again afterwards.
        super.release();
        if (adView != null) {
            adView.destroy();
        }
        adView = null;
    }
}
