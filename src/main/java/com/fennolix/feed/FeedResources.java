package com.fennolix.feed;

import com.syrelia.playerfree.R;

/**
 * Resource ids of the feed library, one nested class per resource type, read from the app's R.
 */
public final class FeedResources {

    /**
     * String resource ids: count units, the play suffix and the "time ago" suffixes.
     */
    public static final class TagResources {
        public static final int vp_one = R.string.vp_one;
        public static final int vp_thousand = R.string.vp_thousand;
        public static final int vp_million = R.string.vp_million;
        public static final int vp_billion = R.string.vp_billion;
        public static final int vp_times_to_play = R.string.vp_times_to_play;
        public static final int vp_seconds_ago = R.string.vp_seconds_ago;
        public static final int vp_minutes_ago = R.string.vp_minutes_ago;
        public static final int vp_hours_ago = R.string.vp_hours_ago;
        public static final int vp_day_ago = R.string.vp_day_ago;
        public static final int vp_weeks_ago = R.string.vp_weeks_ago;
        public static final int vp_months_ago = R.string.vp_months_ago;
        public static final int vp_years_ago = R.string.vp_years_ago;
    }
}
