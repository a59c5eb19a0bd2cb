/*
 * OnlineSecondType variant carrying an ads flag taken from its constructor.
 */
package com.syrelia.playerfree.net.onlinemodel;

public class AdSecondType extends OnlineSecondType {

    private boolean isAds = true;

    public AdSecondType(boolean isAds) {
        this.isAds = isAds;
    }

}
