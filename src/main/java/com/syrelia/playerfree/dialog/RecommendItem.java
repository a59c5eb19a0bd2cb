/*
 * Grid entry that pairs a title string resource and an icon resource with a Runnable action; each
 * subclass supplies run().
 */
package com.syrelia.playerfree.dialog;

public abstract class RecommendItem implements Runnable {
    public int titleRes;
    public int iconRes;

    public RecommendItem(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
