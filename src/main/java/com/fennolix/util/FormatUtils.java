/*
 * Formats counts and ages for display with localized suffixes from FeedResources. The two count
 * methods divide by 1000 until the value is below 1000 and pick a unit suffix by how many
 * divisions ran; formatTimeAgo parses a GMT timestamp and picks the largest time unit that fits.
 */
package com.fennolix.util;

import android.content.Context;

import com.fennolix.feed.FeedResources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class FormatUtils {

    public static String formatPlayCount(long playCount, Context context) {
        int[] tags = {FeedResources.TagResources.vp_one, FeedResources.TagResources.vp_thousand,
                FeedResources.TagResources.vp_million, FeedResources.TagResources.vp_billion};
        // index counts divisions and selects one of the four suffixes; each division truncates,
        // e.g. 1,234,567 becomes 1234 then 1 with index 2, giving "1" plus the million suffix.
        int index = 0;
        while (playCount >= 1000) {
            playCount = playCount / 1000;
            index++;
        }
        return "" + playCount + context.getResources().getString(tags[index]) + " " + context.getResources().getString(FeedResources.TagResources.vp_times_to_play);
    }

    public static String formatTimeAgo(Context context, String time) {
        // Replacing every T with a space lets a T-separated timestamp match the space-separated
        // pattern; parse stops after the seconds and ignores trailing text.
        String time_ = time.replace("T", " ");
        TimeZone timeZoneUTC = TimeZone.getTimeZone("GMT");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(timeZoneUTC);
        long ago = -1;
        try {
            Date date = dateFormat.parse(time_);
            ago = System.currentTimeMillis() - date.getTime();
        } catch (ParseException e) {
        }
        // A negative age, from a future time or a failed parse, falls back to a fixed value.
        if (ago < 0) {
            ago = 889032704;
        }
        String result = "";
        // Each branch divides by its unit and truncates, e.g. 5,400,000 ms is under a day but at
        // least an hour, giving 1 plus the hours suffix; weeks cover 7 to 29 days, and months
        // count 30-day units up to 364 days.
        if (ago < 1000 * 60) {
            result = ago / 1000 + context.getString(FeedResources.TagResources.vp_seconds_ago);
        } else if (ago < 1000 * 60 * 60) {
            result = ago / (1000 * 60) + context.getString(FeedResources.TagResources.vp_minutes_ago);
        } else if (ago < 1000 * 60 * 60 * 24) {
            result = ago / (1000 * 60 * 60) + context.getString(FeedResources.TagResources.vp_hours_ago);
        } else if (ago < 1000 * 60 * 60 * 24 * 7) {
            result = ago / (1000 * 60 * 60 * 24) + context.getString(FeedResources.TagResources.vp_day_ago);
        } else if (ago < 1000 * 60 * 60 * 24 * 30l) {
            result = ago / (1000 * 60 * 60 * 24 * 7) + context.getString(FeedResources.TagResources.vp_weeks_ago);
        } else if (ago < 1000 * 60 * 60 * 24 * 365l) {
            result = ago / (1000 * 60 * 60 * 24 * 30l) + context.getString(FeedResources.TagResources.vp_months_ago);
        } else {
            result = ago / (1000 * 60 * 60 * 24 * 365l) + context.getString(FeedResources.TagResources.vp_years_ago);
        }
        return result;
    }

    public static String formatCount(long count, Context context) {
        int[] tags = {FeedResources.TagResources.vp_one, FeedResources.TagResources.vp_thousand,
                FeedResources.TagResources.vp_million, FeedResources.TagResources.vp_billion};
        int index = 0;
        while (count >= 1000) {
            count = count / 1000;
            index++;
        }
        return "" + count + context.getResources().getString(tags[index]);
    }
}
