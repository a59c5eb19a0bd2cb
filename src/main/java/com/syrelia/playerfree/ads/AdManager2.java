package com.syrelia.playerfree.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One ad placement. Its ad unit ids come from a string-array resource and are asked in order
 * until one fills; when none fills (or the array is empty) the callbacks hear onAdFailed.
 */
public abstract class AdManager2 extends AdEventsListenerHolder {

    /**
     * True while the placement holds no ad that is loading or waiting to be shown: before the
     * first load, after a load found no fill, after the ad was shown and after release. Callers
     * start a new load only then.
     */
    public boolean ready = true;

    protected final Context context;
    private final String[] unitIds;
    private int nextUnit;
    /**
     * An ad has loaded and has not been shown or released yet.
     */
    protected boolean filled;
    /**
     * True from show until the ad is closed or dismissed.
     */
    public boolean showing;

    protected AdManager2(Context context, int unitIdsRes) {
        this.context = context;
        this.unitIds = context.getResources().getStringArray(unitIdsRes);
    }

    public void load() {
        ready = false;
        filled = false;
        nextUnit = 0;
        requestNextUnit();
    }

    /**
     * Asks the next unit id, or, with none left, reports no fill on the main thread.
     */
    protected void requestNextUnit() {
        if (nextUnit < unitIds.length) {
            request(unitIds[nextUnit++]);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ready = true;
                    notifyAdFailed();
                }
            });
        }
    }

    /**
     * Requests one ad from the ad SDK; the SDK's answer goes to onUnitFilled or requestNextUnit.
     */
    protected abstract void request(String unitId);

    protected void onUnitFilled() {
        filled = true;
        notifyAdLoaded();
    }

    public boolean isLoaded() {
        return filled;
    }

    /**
     * Shows the loaded ad on its own, over the screen. A placement that shows only inside a
     * container of the caller's has no such view and shows nothing here.
     */
    public void show() {
    }

    /**
     * Takes the shown ad off the screen.
     */
    public void dismiss() {
        showing = false;
    }

    /**
     * Drops the ad; the callbacks stay until the caller clears them.
     */
    public void release() {
        filled = false;
        ready = true;
    }
}
