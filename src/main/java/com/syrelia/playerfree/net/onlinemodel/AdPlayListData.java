/*
 * PlayListData variant carrying an ads flag taken from its constructor.
 */
package com.syrelia.playerfree.net.onlinemodel;

public class AdPlayListData extends PlayListData {

    private boolean isAds = true;

    public AdPlayListData(boolean isAds) {
        this.isAds = isAds;
    }

}
