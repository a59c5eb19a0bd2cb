/*
 * Wraps the app's single SharedPreferences file in static typed getters and setters, plus named
 * accessors for specific settings. init stores the file once, and every other method reads or
 * writes through that shared field, each write being its own apply. Scalar values go straight to
 * SharedPreferences, while lists and ring models pass through getJson and putJson, which convert
 * them with one shared Gson instance. The named methods for the referrer report, the ring check
 * and the default alarm only ever set their flags to true.
 */
package com.syrelia.playerfree.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrelia.playerfree.alarm.bean.RingModel;
import com.syrelia.playerfree.data.PlaybackProgress;
import com.syrelia.playerfree.net.model.YouTubeVideo;
import com.syrelia.playerfree.net.onlinemodel.OnlineMusicBean;
import com.syrelia.playerfree.theme.impl.Theme;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * All app settings live in one SharedPreferences file. init must run first (the Application does
 * it in every process). Lists and ring models are stored as Gson JSON strings; an empty string
 * reads back as null.
 */
public class Prefs {
    /**
     * Every key below lives in this one file, so changing the name starts every setting from its
     * default.
     */
    private static final String FILE_NAME = "prefs";

    private static final String KEY_FIRST_OPEN_TIME = "FIRST_OPEN_TIME";
    private static final String KEY_LAUNCH_COUNT = "LAUNCH_COUNT";
    private static final String KEY_PLAYING_LIST_ID = "PLAYING_LIST_ID";
    private static final String KEY_ONLINE_TYPES = "ONLINE_TYPES";
    private static final String KEY_THEMES = "THEMES";
    private static final String KEY_LOCAL_THEMES = "LOCAL_THEMES";
    private static final String KEY_CACHED_VIDEOS = "CACHED_VIDEOS";
    private static final String KEY_REFERRER_REPORTED = "REFERRER_REPORTED";
    private static final String KEY_DEFAULT_RING = "DEFAULT_RING";
    private static final String KEY_ALARM_RING = "ALARM_RING";
    private static final String KEY_RING_CHECKED = "RING_CHECKED";
    private static final String KEY_ALARM_RING_CHECKED = "ALARM_RING_CHECKED";
    private static final String KEY_ALARM_ENABLED = "ALARM_ENABLED";
    private static final String KEY_HAS_USER_ALARMS = "HAS_USER_ALARMS";
    private static final String KEY_DEFAULT_ALARM_CREATED = "DEFAULT_ALARM_CREATED";
    private static final String KEY_PLAYBACK_POSITION = "PLAYBACK_POSITION";
    private static final String KEY_PLAYBACK_PERCENT = "PLAYBACK_PERCENT";

    /**
     * One Gson instance serves every JSON read and write; Gson can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    /**
     * Null until init runs, so any accessor called before then throws NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Only the application context is used, so this static field holds no activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Each getter returns defValue when the key is absent. Reading a key that was stored with
     * another type throws ClassCastException.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once, so the next read sees them, and writes the
        // file in the background.
        preferences.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    // get/put pick the stored type from the value's type, so a key must be read with a default of
    // the type it was written with.
    public static boolean get(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public static int get(String key, int defValue) {
        return getInt(key, defValue);
    }

    public static long get(String key, long defValue) {
        return getLong(key, defValue);
    }

    public static float get(String key, float defValue) {
        return getFloat(key, defValue);
    }

    public static String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static void put(String key, long value) {
        putLong(key, value);
    }

    public static void put(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    private static <T> T getJson(String key, Type type) {
        // An absent key and a stored empty string both reach the null return, so Gson never parses
        // empty input.
        String json = getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The Type carries the generic element type that the TypeToken subclasses at the call
        // sites capture. A raw list class would lose it to erasure.
        return GSON.fromJson(json, type);
    }

    private static void putJson(String key, Object value) {
        // Null is stored as the empty string, so saving null clears the value and the matching
        // getter then returns null.
        putString(key, value == null ? "" : GSON.toJson(value));
    }

    /**
     * -1 until setFirstOpenTime stores a time.
     */
    public static long getFirstOpenTime() {
        return getLong(KEY_FIRST_OPEN_TIME, -1L);
    }

    public static void setFirstOpenTime(long time) {
        putLong(KEY_FIRST_OPEN_TIME, time);
    }

    /**
     * Counts main screen launches.
     */
    public static void recordLaunch() {
        // Reads the count and writes it back plus one: a stored 3 becomes 4, and the first call
        // stores 1.
        putInt(KEY_LAUNCH_COUNT, getInt(KEY_LAUNCH_COUNT, 0) + 1);
    }

    /**
     * Id of the list that is playing; Long.MIN_VALUE while nothing plays.
     */
    public static long getPlayingListId() {
        return getLong(KEY_PLAYING_LIST_ID, Long.MIN_VALUE);
    }

    /**
     * The list the playing song was picked from (a song's playListId: -2 for the local songs).
     */
    public static void setPlayingListId(long id) {
        putLong(KEY_PLAYING_LIST_ID, id);
    }

    public static List<OnlineMusicBean.OnlineTypeData> getOnlineTypes() {
        // Null while nothing was saved, or after null was saved.
        return getJson(KEY_ONLINE_TYPES, new TypeToken<ArrayList<OnlineMusicBean.OnlineTypeData>>() {
        }.getType());
    }

    public static void saveOnlineTypes(List<OnlineMusicBean.OnlineTypeData> types) {
        putJson(KEY_ONLINE_TYPES, types);
    }

    /**
     * Null while no list was saved.
     */
    public static ArrayList<Theme> getThemes() {
        return getJson(KEY_THEMES, new TypeToken<ArrayList<Theme>>() {
        }.getType());
    }

    /**
     * The saved themes, or an empty list while none were saved.
     */
    public static ArrayList<Theme> getCachedThemes() {
        ArrayList<Theme> themes = getThemes();
        // The fallback is a new list on each call, so adding to it saves nothing.
        return themes == null ? new ArrayList<Theme>() : themes;
    }

    public static void saveThemes(List<Theme> themes) {
        putJson(KEY_THEMES, themes);
    }

    public static ArrayList<Theme> getLocalThemes() {
        return getJson(KEY_LOCAL_THEMES, new TypeToken<ArrayList<Theme>>() {
        }.getType());
    }

    public static void saveLocalThemes(List<Theme> themes) {
        putJson(KEY_LOCAL_THEMES, themes);
    }

    public static ArrayList<YouTubeVideo> getCachedVideos() {
        return getJson(KEY_CACHED_VIDEOS, new TypeToken<ArrayList<YouTubeVideo>>() {
        }.getType());
    }

    /**
     * The videos of the online tab's daily row, which the 11 o'clock push queues.
     */
    public static void saveCachedVideos(List<YouTubeVideo> videos) {
        putJson(KEY_CACHED_VIDEOS, videos);
    }

    /**
     * True only on the first call, so the referrer is reported once.
     */
    public static boolean shouldReportReferrer() {
        // The flag is stored before true is returned, so every later call, even in a later
        // process, returns false.
        if (getBoolean(KEY_REFERRER_REPORTED, false)) {
            return false;
        }
        putBoolean(KEY_REFERRER_REPORTED, true);
        return true;
    }

    /**
     * Null when none was found or none is stored.
     */
    public static RingModel getDefaultRing() {
        // Stored as one JSON object, so RingModel.class is enough as the type.
        return getJson(KEY_DEFAULT_RING, RingModel.class);
    }

    public static void saveDefaultRing(RingModel ring) {
        putJson(KEY_DEFAULT_RING, ring);
    }

    public static boolean hasDefaultRing() {
        // Parses the whole stored JSON only to test it for null.
        return getDefaultRing() != null;
    }

    /**
     * True until markRingChecked has run once.
     */
    public static boolean isDefaultRingNeeded() {
        return !getBoolean(KEY_RING_CHECKED, false);
    }

    public static void markRingChecked() {
        putBoolean(KEY_RING_CHECKED, true);
    }

    /**
     * The alarm ring; getSelectedRing reads it back.
     */
    public static void setAlarmRing(RingModel ring) {
        putJson(KEY_ALARM_RING, ring);
    }

    public static RingModel getSelectedRing() {
        // Reads the key that setAlarmRing writes; null until a non-null ring is stored there.
        return getJson(KEY_ALARM_RING, RingModel.class);
    }

    public static void setAlarmRingChecked(boolean checked) {
        putBoolean(KEY_ALARM_RING_CHECKED, checked);
    }

    public static boolean isAlarmEnabled() {
        // Defaults to true, so alarms count as enabled until false is stored under this key.
        return getBoolean(KEY_ALARM_ENABLED, true);
    }

    public static boolean hasUserAlarms() {
        return getBoolean(KEY_HAS_USER_ALARMS, false);
    }

    public static boolean isDefaultAlarmCreated() {
        return getBoolean(KEY_DEFAULT_ALARM_CREATED, false);
    }

    public static void setDefaultAlarmCreated() {
        putBoolean(KEY_DEFAULT_ALARM_CREATED, true);
    }

    public static PlaybackProgress getPlaybackProgress() {
        // Never null: when nothing was saved it is a fresh object with position 0 ms and 0
        // percent.
        PlaybackProgress progress = new PlaybackProgress();
        progress.setPositionMs(getLong(KEY_PLAYBACK_POSITION, 0L));
        progress.setProgressPercent(getInt(KEY_PLAYBACK_PERCENT, 0));
        return progress;
    }

    public static void setPlaybackProgress(PlaybackProgress progress) {
        // progress must not be null. Both values go through one editor, so they are applied
        // together and a reader never sees a new position with an old percent.
        preferences.edit()
                .putLong(KEY_PLAYBACK_POSITION, progress.getPositionMs())
                .putInt(KEY_PLAYBACK_PERCENT, progress.getProgressPercent())
                .apply();
    }
}
