package com.fennolix.util;

import android.content.Context;

public class DensityUtils {

    /**
     * dp to px, rounded: 80 dp at density 3 gives 240.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
