/*
 * Collects the feed library's resource ids in nested holder classes, one per resource type. Every
 * field copies the field of the same name from the app's generated R class. Feed code reads ids
 * from here instead of from R: the detail activity, for one, takes its layout, view ids, tab
 * titles and tag key from these classes. The import above is therefore the one place tied to the
 * app's package, and a resource renamed or removed in the app makes the matching line here fail to
 * compile. The classes hold only int constants and keep no state.
 */
package com.fennolix.feed;

import com.syrelia.playerfree.R;

/**
 * Resource ids of the feed library, one nested class per resource type, read from the app's R.
 */
public final class FeedResources {

    /**
     * String resource ids (count units, the play suffix, the "time ago" suffixes, messages and
     * titles) and the id of the controller's FeedItem tag.
     */
    public static final class TagResources {
        /**
         * Units for counts, from one up to billion, as string resources.
         */
        public static final int vp_one = R.string.vp_one;
        public static final int vp_thousand = R.string.vp_thousand;
        public static final int vp_million = R.string.vp_million;
        public static final int vp_billion = R.string.vp_billion;
        /**
         * Suffix that goes with a play count.
         */
        public static final int vp_times_to_play = R.string.vp_times_to_play;
        /**
         * Suffixes for relative times, stepping from seconds up to years.
         */
        public static final int vp_seconds_ago = R.string.vp_seconds_ago;
        public static final int vp_minutes_ago = R.string.vp_minutes_ago;
        public static final int vp_hours_ago = R.string.vp_hours_ago;
        public static final int vp_day_ago = R.string.vp_day_ago;
        public static final int vp_weeks_ago = R.string.vp_weeks_ago;
        public static final int vp_months_ago = R.string.vp_months_ago;
        public static final int vp_years_ago = R.string.vp_years_ago;
        /**
         * Message string; its wording lives in the app's string resources, not here.
         */
        public static final int vp_net_error_wait_wait = R.string.vp_net_error_wait_wait;
        /**
         * Titles of the detail page's two tabs. The detail activity passes them to its tab adapter
         * in this order, matching the order of its fragments: details first, then hot comments.
         */
        public static final int vp_tab_detail = R.string.vp_tab_detail;
        public static final int vp_tab_hot_comment = R.string.vp_tab_hot_comment;
        /**
         * View tag key (an id) under which a player's controller holds its FeedItem.
         */
        public static final int vp_controller_feedItem = R.id.vp_controller_feedItem;
    }

    /**
     * Layout ids for the feed's screens, list items, footers, popups, controllers and ad cards.
     */
    public static final class LayoutRes {
        public static final int vp_vg_landing = R.layout.vp_vg_landing;
        public static final int vp_item_land = R.layout.vp_item_land;
        public static final int vp_layout_land_footer = R.layout.vp_layout_land_footer;
        public static final int vp_pop_land_guide = R.layout.vp_pop_land_guide;
        public static final int vp_layout_full_list = R.layout.vp_layout_full_list;
        public static final int vp_item_full = R.layout.vp_item_full;
        public static final int vp_layout_full_controller = R.layout.vp_layout_full_controller;
        public static final int vp_layout_detail_video_controller = R.layout.vp_layout_detail_video_controller;
        public static final int vp_layout_float_controller = R.layout.vp_layout_float_controller;
        public static final int vp_layout_irecyclerview_full_load_more_footer_view = R.layout.vp_layout_irecyclerview_full_load_more_footer_view;
        public static final int vp_pop_do_not_like = R.layout.vp_pop_do_not_like;
        /**
         * Content view of the detail activity. It must contain the views the activity looks up and
         * casts, vp_videoView_detail, vp_tabs_detail and vp_pager_detail, or onCreate fails on a
         * null view.
         */
        public static final int vp_activity_video_detail = R.layout.vp_activity_video_detail;
        public static final int vp_fmt_detail = R.layout.vp_fmt_detail;
        public static final int vp_fmt_hot_comment = R.layout.vp_fmt_hot_comment;
        public static final int vp_item_hot_comment = R.layout.vp_item_hot_comment;
        public static final int vp_item_related_video = R.layout.vp_item_related_video;
        public static final int vp_ad_full_install_view = R.layout.vp_ad_full_install_view;
        public static final int vp_ad_full_content_view = R.layout.vp_ad_full_content_view;
    }

    /**
     * Drawable ids used by the feed's views.
     */
    public static final class DrawableRes {
        /**
         * The detail activity passes this as the placeholder for the video thumbnail. ImageLoader
         * applies a placeholder only when the id is above zero, which an app resource id from R
         * is.
         */
        public static final int vp_placeholder = R.drawable.vp_placeholder;
        public static final int vp_head_icon_01 = R.drawable.vp_head_icon_01;
        public static final int vp_full_big_heart = R.drawable.vp_full_big_heart;
        public static final int vp_fbf_full_loading_low = R.drawable.vp_fbf_full_loading_low;
    }

    /**
     * Animation resource ids; what each one animates is defined in the app's anim resources.
     */
    public static final class AnimResources {
        public static final int vp_anim_alpha_in = R.anim.vp_anim_alpha_in;
        public static final int vp_anim_alpha_out = R.anim.vp_anim_alpha_out;
        public static final int vp_anim_ad_alpha_in = R.anim.vp_anim_ad_alpha_in;
        public static final int vp_heat_sacle = R.anim.vp_heat_sacle;
        public static final int vp_set_heart_show = R.anim.vp_set_heart_show;
        public static final int vp_rotate_always = R.anim.vp_rotate_always;
        public static final int vp_rotate_wheel = R.anim.vp_rotate_wheel;
    }

    /**
     * View ids, grouped under comments by the screen whose layout holds them.
     */
    public static final class IdResources {
        // landing list
        public static final int vp_swipe = R.id.vp_swipe;
        public static final int vp_recyclerView = R.id.vp_recyclerView;
        public static final int vp_view_loading = R.id.vp_view_loading;
        public static final int vp_view_load_error = R.id.vp_view_load_error;
        public static final int vp_iv_wheel1 = R.id.vp_iv_wheel1;
        public static final int vp_iv_wheel2 = R.id.vp_iv_wheel2;
        public static final int vp_iv_land_item_thumb = R.id.vp_iv_land_item_thumb;
        public static final int vp_tv_land_item_desc = R.id.vp_tv_land_item_desc;
        public static final int vp_tv_land_item_play_times = R.id.vp_tv_land_item_play_times;
        public static final int vp_iv_land_item_like = R.id.vp_iv_land_item_like;
        public static final int vp_tv_land_item_likes = R.id.vp_tv_land_item_likes;
        // full-screen feed
        public static final int vp_iRecyclerView = R.id.vp_iRecyclerView;
        public static final int vp_iv_full_list_back = R.id.vp_iv_full_list_back;
        public static final int vp_videoView_full_item_play = R.id.vp_videoView_full_item_play;
        public static final int vp_tv_full_item_play_counts = R.id.vp_tv_full_item_play_counts;
        public static final int vp_vg_hint_play_next = R.id.vp_vg_hint_play_next;
        public static final int vp_tv_full_item_desc = R.id.vp_tv_full_item_desc;
        public static final int vp_iv_full_item_like = R.id.vp_iv_full_item_like;
        public static final int vp_tv_full_item_like = R.id.vp_tv_full_item_like;
        public static final int vp_iv_full_item_comment = R.id.vp_iv_full_item_comment;
        public static final int vp_tv_full_item_comment = R.id.vp_tv_full_item_comment;
        public static final int vp_progressBar = R.id.vp_progressBar;
        public static final int vp_dislike_center = R.id.vp_dislike_center;
        // player controllers
        public static final int vp_fullscreen = R.id.vp_fullscreen;
        public static final int vp_bottom_container = R.id.vp_bottom_container;
        public static final int vp_bottom_container_progress = R.id.vp_bottom_container_progress;
        public static final int vp_seekBar = R.id.vp_seekBar;
        public static final int vp_total_time = R.id.vp_total_time;
        public static final int vp_curr_time = R.id.vp_curr_time;
        public static final int vp_thumb = R.id.vp_thumb;
        public static final int vp_iv_play = R.id.vp_iv_play;
        public static final int vp_loading = R.id.vp_loading;
        public static final int vp_iv_replay = R.id.vp_iv_replay;
        public static final int vp_complete_container = R.id.vp_complete_container;
        public static final int vp_btn_close = R.id.vp_btn_close;
        public static final int vp_start_play = R.id.vp_start_play;
        // detail page
        public static final int vp_videoView_detail = R.id.vp_videoView_detail;
        /**
         * Cast by the detail activity to TabLayout and bound to the pager below, so the tab labels
         * come from the pager adapter's titles.
         */
        public static final int vp_tabs_detail = R.id.vp_tabs_detail;
        /**
         * Pager of the detail page: index 0 is the details page and index 1 the hot comments page.
         */
        public static final int vp_pager_detail = R.id.vp_pager_detail;
        public static final int vp_scroll = R.id.vp_scroll;
        public static final int vp_tv_detail_title = R.id.vp_tv_detail_title;
        public static final int vp_tv_detail_desc = R.id.vp_tv_detail_desc;
        public static final int vp_tv_detail_time = R.id.vp_tv_detail_time;
        public static final int vp_tv_detail_play_count = R.id.vp_tv_detail_play_count;
        public static final int vp_iv_detail_like = R.id.vp_iv_detail_like;
        public static final int vp_tv_detail_like_count = R.id.vp_tv_detail_like_count;
        public static final int vp_iv_detail_comment = R.id.vp_iv_detail_comment;
        public static final int vp_tv_detail_comment_count = R.id.vp_tv_detail_comment_count;
        public static final int vp_recyclerView_related_video = R.id.vp_recyclerView_related_video;
        public static final int vp_tv_related_title = R.id.vp_tv_related_title;
        public static final int vp_tv_related_play_count = R.id.vp_tv_related_play_count;
        public static final int vp_tv_related_like_count = R.id.vp_tv_related_like_count;
        public static final int vp_iv_related_thumb = R.id.vp_iv_related_thumb;
        public static final int vp_iv_related_like = R.id.vp_iv_related_like;
        public static final int vp_recyclerView_comment = R.id.vp_recyclerView_comment;
        public static final int vp_tv_hot_loading = R.id.vp_tv_hot_loading;
        public static final int vp_iv_hot_loading = R.id.vp_iv_hot_loading;
        public static final int vp_tv_comment_content = R.id.vp_tv_comment_content;
        public static final int vp_tv_comment_time = R.id.vp_tv_comment_time;
        public static final int vp_tv_comment_like_count = R.id.vp_tv_comment_like_count;
        public static final int vp_siv_comment_head = R.id.vp_siv_comment_head;
        public static final int vp_iv_comment_like = R.id.vp_iv_comment_like;
        // ad cards
        public static final int vp_native_ad_view = R.id.vp_native_ad_view;
        public static final int vp_tv_ad_name = R.id.vp_tv_ad_name;
        public static final int vp_tv_ad_desc = R.id.vp_tv_ad_desc;
        public static final int vp_tv_ad_down = R.id.vp_tv_ad_down;
        public static final int vp_tv_ad_search = R.id.vp_tv_ad_search;
        public static final int vp_siv_ad_head = R.id.vp_siv_ad_head;
        public static final int vp_iv_ad_install = R.id.vp_iv_ad_install;
        public static final int vp_iv_ad_search = R.id.vp_iv_ad_search;
        public static final int vp_iv_ad_like = R.id.vp_iv_ad_like;
        public static final int vp_ad_media_view = R.id.vp_ad_media_view;
        public static final int vp_ad_main_view = R.id.vp_ad_main_view;
    }
}
