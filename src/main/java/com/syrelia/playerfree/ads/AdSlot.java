package com.syrelia.playerfree.ads;

import android.content.Context;

/**
 * A placement shown on its own over the screen, once per loaded ad.
 */
public abstract class AdSlot extends AdManager2 {

    /**
     * Set once the loaded ad has been shown.
     */
    public boolean hasShown;

    protected AdSlot(Context context, int unitIdsRes) {
        super(context, unitIdsRes);
    }
}
