package com.syrelia.playerfree.data;

/**
 * Title and icon resources for one menu row. run performs its action when the row is tapped.
 * isTimer marks the drawer's timer row, which also shows the countdown.
 */
public abstract class MenuItem2 implements Runnable {
    public int titleRes;
    public int iconRes;
    public boolean isTimer;

    public MenuItem2(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public MenuItem2(int titleRes, int iconRes, boolean isTimer) {
        this(titleRes, iconRes);
        this.isTimer = isTimer;
    }
}
