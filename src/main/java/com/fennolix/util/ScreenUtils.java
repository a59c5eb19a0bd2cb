/*
 * Reads the pixel width and height from the display metrics of the given context's resources.
 */
package com.fennolix.util;

import android.content.Context;

public class ScreenUtils {

    /**
     * Screen width in px.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in px.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
