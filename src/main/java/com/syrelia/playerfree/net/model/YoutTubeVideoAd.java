/*
 * Placeholder row marking an ad slot in a video list: the constructor tags it AD_TYPE and records
 * which of the four list positions, 0 to 3, it fills.
 */
package com.syrelia.playerfree.net.model;

public class YoutTubeVideoAd extends YouTubeVideo{


    //广告所在位置  第一位 第二位 第三位 第四位
    public static final int TYPE_LIST_AD_FIRST = 0;
    public static final  int TYPE_LIST_AD_SENCOND = 1;
    public static final  int TYPE_LIST_AD_THREE = 2;
    public static final  int TYPE_LIST_AD_FOUR = 3;

    public int indexType;

    public YoutTubeVideoAd(int indexType) {
        super();
        this.indexType = indexType;
        this.setItemType(AD_TYPE);
    }

    public int getIndexType() {
        return indexType;
    }


}
