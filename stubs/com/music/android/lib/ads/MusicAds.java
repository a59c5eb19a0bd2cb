// Stand-in for the MusicAds SDK (com.music.android.lib.ads), not served here: no ads are shown; it keeps the organic flag.
package com.music.android.lib.ads;

import android.content.Context;

/**
 * The ads SDK's entry points. It shows no ads; hasUser reports the organic flag that setOrganic
 * stored (true until set), kept across launches.
 */
public class MusicAds {

    private static final String PREFS = "music_ads";
    private static final String KEY_ORGANIC = "organic";

    public static void init(Context context, String appId, boolean debug, boolean testMode) {
    }

    /**
     * The SDK would ask it before showing an ad; it shows none.
     */
    public static void setTopPackageNameListener(TopPackageNameListener listener) {
    }

    public static boolean hasUser(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ORGANIC, true);
    }

    public static void setOrganic(Context context, boolean organic) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ORGANIC, organic).apply();
    }
}
