package com.syrelia.playerfree.ads;

import android.content.Context;

import com.syrelia.playerfree.util.Logger;
import com.syrelia.playerfree.util.Prefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How often ads are asked for. The rates come from the server's ad config, stored in Prefs.
 */
public class AdFrequencyPolicy {

    /**
     * A requested native ad is kept for an hour; after that its slot is due a new request.
     */
    private static final long REQUEST_LIFETIME = 60 * 60 * 1000L;

    /**
     * True when an hour has passed since the request time stored under key, or none is stored.
     */
    public static boolean isDue(String key) {
        return System.currentTimeMillis() - Prefs.getLong(key, 0L) >= REQUEST_LIFETIME;
    }

    /**
     * A chance for an ad, taken with probability rate and at most times a day. The day's count
     * is one for all placements and starts again at 0 the next day.
     */
    public static boolean shouldShow(float rate, int times) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        int count = today.equals(Prefs.getString("ad_chance_day", "")) ? Prefs.getInt("ad_chance_count", 0) : 0;
        if (count >= times || Math.random() >= rate) {
            return false;
        }
        Prefs.putString("ad_chance_day", today);
        Prefs.putInt("ad_chance_count", count + 1);
        return true;
    }

    /**
     * A download or like is a chance for a rewarded ad, taken with the rate stored under key. The
     * app has no rewarded ad unit, so a taken chance finds no ad and the action goes on.
     */
    public static void recordReward(Context context, String key) {
        if (Math.random() < Prefs.getFloat(key, 0f)) {
            Logger.log("auto_ads", "reward chance " + key + ": no rewarded ad unit");
        }
    }
}
