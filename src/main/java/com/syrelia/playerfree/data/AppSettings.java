/*
 * Static accessors that read app settings from Prefs by fixed string keys, each passing the value
 * to use when the key is unset, plus a pass-through for saved playback progress. AppSettings
 * caches nothing, so each call goes back to Prefs.
 */
package com.syrelia.playerfree.data;

import android.content.Context;

import com.syrelia.playerfree.util.DeviceUtils;
import com.syrelia.playerfree.util.Prefs;

public class AppSettings {

    public static boolean isUpdateNeeded(Context context) {
        // True when the installed version code is below the stored last_version: installed 10 with
        // stored 12 gives true, and with nothing stored the fallback 0 gives false for any
        // non-negative code.
        return DeviceUtils.getVersionCode(context) < Prefs.get("last_version", 0);
    }

    public static String getStoredPackageName(Context context) {
        return Prefs.get("PACKAGE_NAME", context.getPackageName());
    }

    public static boolean isSafeLockEnabled() {
        return Prefs.get("settings_safe_lock_key", true);
    }

    public static boolean isVideoWifiOnly() {
        return Prefs.get("VIDEO_WIFI_ONLY", false);
    }

    public static boolean isDownloadEnabled() {
        return Prefs.get("DOWN_ENABLE", false);
    }

    public static boolean isWifiDownloadOnly() {
        return Prefs.get("WIFI_DOWNLOAD_ONLY", true);
    }

    public static boolean isFloatWindowEnabled() {
        return Prefs.get("settings_float_window_key", true);
    }

    // At least one day since the last time, and at least one recommendation still enabled.
    public static boolean shouldShowQuitRecommend() {
        // 86400000 ms is 24 × 60 × 60 × 1000, one day; with no stored time the fallback 0 makes
        // the elapsed span the whole epoch time, so the first check passes.
        return System.currentTimeMillis() - Prefs.get("QUIT_RECOMMEND_TIME", 0L) >= 86400000L &&
                (Prefs.get("QUIT_RECOMMEND_SEARCH", true) ||
                        Prefs.get("QUIT_RECOMMEND_ONLINE_MUSIC", true) ||
                        Prefs.get("QUIT_RECOMMEND_THEME", true) ||
                        Prefs.get("QUIT_RECOMMEND_EQUALIZER", true) ||
                        Prefs.get("QUIT_RECOMMEND_ALARM", true));
    }

    public static PlaybackProgress getPlaybackProgress() {
        return Prefs.getPlaybackProgress();
    }

    public static void setPlaybackProgress(PlaybackProgress progress) {
        Prefs.setPlaybackProgress(progress);
    }
}
