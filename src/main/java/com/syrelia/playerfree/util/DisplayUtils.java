package com.syrelia.playerfree.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.syrelia.playerfree.data.LayoutMargins;

/**
 * Screen size and dp conversion from the application's DisplayMetrics. init must run first (the
 * Application does it in every process). Metrics are read on each call, so a rotation is seen.
 */
public class DisplayUtils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static DisplayMetrics getMetrics() {
        return appContext.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * getMetrics().density + 0.5f);
    }

    /**
     * The cover starts below the 56 dp title bar and is as tall as 80% of the screen width; the
     * controls take the rest of the screen down to the bottom.
     */
    public static LayoutMargins getLayoutMargins() {
        float height = getScreenHeight();
        float coverTop = dpToPx(56) / height;
        float coverBottom = coverTop + getScreenWidth() * 0.8f / height;
        return new LayoutMargins(coverTop, coverBottom, coverBottom, 1f);
    }
}
