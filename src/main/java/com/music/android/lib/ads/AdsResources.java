/*
 * Holds fixed int identifiers in five nested holder classes: strings, view ids, layouts, drawables
 * and arrays. No type here has methods or mutable state, so callers only read the constants. Each
 * field is a compile-time constant, so javac copies its number into every class that references
 * it, and an edited value reaches those classes only after they are recompiled. Within each nested
 * class no two fields share a value, and in Ids, Layouts and Arrays2 the values rise strictly in
 * declaration order.
 */
package com.music.android.lib.ads;

/**
 * Serves only as a namespace: it declares no fields of its own, and its implicit constructor
 * yields an object with nothing to read, so members are reached through the nested classes, for
 * example AdsResources.Ids.exo_play.
 */
public final class AdsResources {

    /**
     * String identifiers, listed out of value order: the first run starts at 2131623977, while the
     * abc_ run that follows starts lower, at 2131623941. Code must therefore not rely on
     * declaration order to find neighbours or ranges.
     */
    public static final class Strings {
        /**
         * The two request-path values are adjacent, 2131623977 and 2131623978, yet they are
         * separate constants, and each must be read by its own name.
         */
        public static final int adslibrary_request_path = 2131623977;
        public static final int adslibrary_request_path_sdk = 2131623978;
        public static final int app_name = 2131623993;
        public static final int s1 = 2131624224;
        public static final int s2 = 2131624225;
        public static final int s3 = 2131624226;
        public static final int s4 = 2131624227;
        public static final int s5 = 2131624228;
        public static final int s6 = 2131624229;
        public static final int s7 = 2131624230;
        /**
         * The field before this one ends at 2131624230 and this one is 2131624240, so values are
         * not contiguous across names, and none can be derived from a neighbour by adding one.
         */
        public static final int search_menu_title = 2131624240;

        /**
         * Starts a run of 31 consecutive values from 2131623941 to 2131623971, one per abc_ field
         * down to abc_toolbar_collapse_description. Because each field is a separate constant,
         * reordering or removing a line here changes no other value.
         */
        public static final int abc_action_bar_home_description = 2131623941;
        public static final int abc_action_bar_home_description_format = 2131623942;
        public static final int abc_action_bar_home_subtitle_description_format = 2131623943;
        public static final int abc_action_bar_up_description = 2131623944;
        public static final int abc_action_menu_overflow_description = 2131623945;
        public static final int abc_action_mode_done = 2131623946;
        public static final int abc_activity_chooser_view_see_all = 2131623947;
        public static final int abc_activitychooserview_choose_application = 2131623948;
        public static final int abc_capital_off = 2131623949;
        public static final int abc_capital_on = 2131623950;
        /**
         * The twelve font-family values occupy 2131623951 through 2131623962 inside that run, one
         * per style name.
         */
        public static final int abc_font_family_body_1_material = 2131623951;
        public static final int abc_font_family_body_2_material = 2131623952;
        public static final int abc_font_family_button_material = 2131623953;
        public static final int abc_font_family_caption_material = 2131623954;
        public static final int abc_font_family_display_1_material = 2131623955;
        public static final int abc_font_family_display_2_material = 2131623956;
        public static final int abc_font_family_display_3_material = 2131623957;
        public static final int abc_font_family_display_4_material = 2131623958;
        public static final int abc_font_family_headline_material = 2131623959;
        public static final int abc_font_family_menu_material = 2131623960;
        public static final int abc_font_family_subhead_material = 2131623961;
        public static final int abc_font_family_title_material = 2131623962;
        /**
         * These continue the same run from 2131623963 to 2131623968. The class exposes them only
         * one by one, never as a range.
         */
        public static final int abc_search_hint = 2131623963;
        public static final int abc_searchview_description_clear = 2131623964;
        public static final int abc_searchview_description_query = 2131623965;
        public static final int abc_searchview_description_search = 2131623966;
        public static final int abc_searchview_description_submit = 2131623967;
        public static final int abc_searchview_description_voice = 2131623968;
        public static final int abc_shareactionprovider_share_with = 2131623969;
        public static final int abc_shareactionprovider_share_with_application = 2131623970;
        public static final int abc_toolbar_collapse_description = 2131623971;
        /**
         * The seven exo_controls values form their own consecutive run, 2131624077 to 2131624083,
         * apart from the abc_ run above.
         */
        public static final int exo_controls_fastforward_description = 2131624077;
        public static final int exo_controls_next_description = 2131624078;
        public static final int exo_controls_pause_description = 2131624079;
        public static final int exo_controls_play_description = 2131624080;
        public static final int exo_controls_previous_description = 2131624081;
        public static final int exo_controls_rewind_description = 2131624082;
        public static final int exo_controls_stop_description = 2131624083;
        /**
         * The last two fields break ascending order again: 2131624263 is followed by the lower
         * 2131624018.
         */
        public static final int status_bar_notification_info_overflow = 2131624263;
        /**
         * This value lies between app_name and the earlier higher values, since 2131623993 <
         * 2131624018 < 2131624224, so its place in the list says nothing about its number.
         */
        public static final int common_google_play_services_unknown_issue = 2131624018;
    }

    /**
     * Identifier constants whose values rise strictly field by field, which makes this list sorted
     * by value as written.
     */
    public static final class Ids {
        /**
         * Smallest value in the group, 2131296268; every later field is larger.
         */
        public static final int action0 = 2131296268;
        public static final int action_bar = 2131296271;
        public static final int action_bar_activity_content = 2131296272;
        public static final int action_bar_container = 2131296273;
        public static final int action_bar_root = 2131296274;
        public static final int action_bar_spinner = 2131296275;
        public static final int action_bar_subtitle = 2131296276;
        public static final int action_bar_title = 2131296277;
        public static final int action_container = 2131296278;
        public static final int action_context_bar = 2131296279;
        public static final int action_divider = 2131296280;
        public static final int action_image = 2131296281;
        /**
         * Values rise but are not consecutive: action_image is 2131296281 and this one is
         * 2131296283, so a neighbour's value cannot be computed from this one.
         */
        public static final int action_menu_divider = 2131296283;
        public static final int action_menu_presenter = 2131296284;
        public static final int action_mode_bar = 2131296285;
        public static final int action_mode_bar_stub = 2131296286;
        public static final int action_mode_close_button = 2131296287;
        public static final int action_text = 2131296290;
        public static final int actions = 2131296291;
        public static final int activity_chooser_view_content = 2131296292;
        /**
         * Sits between activity_chooser_view_content at 2131296292 and add at 2131296296, which
         * keeps the ascending order intact.
         */
        public static final int ad_close_img = 2131296294;
        public static final int add = 2131296296;
        public static final int alertTitle = 2131296370;
        public static final int always = 2131296372;
        public static final int async = 2131296378;
        public static final int beginning = 2131296388;
        public static final int blocking = 2131296389;
        public static final int bottom = 2131296390;
        public static final int buttonPanel = 2131296397;
        public static final int cancel_action = 2131296398;
        public static final int checkbox = 2131296408;
        public static final int chronometer = 2131296409;
        public static final int collapseActionView = 2131296419;
        public static final int contentPanel = 2131296436;
        public static final int custom = 2131296456;
        public static final int customPanel = 2131296457;
        public static final int decor_content_parent = 2131296468;
        public static final int default_activity_button = 2131296469;
        public static final int disableHome = 2131296490;
        public static final int edit_query = 2131296501;
        public static final int end = 2131296504;
        public static final int end_padder = 2131296505;
        /**
         * The fifteen exo_ values form one consecutive run, 2131296514 to 2131296528, from
         * exo_artwork to exo_subtitles.
         */
        public static final int exo_artwork = 2131296514;
        public static final int exo_content_frame = 2131296515;
        public static final int exo_controller_placeholder = 2131296516;
        public static final int exo_duration = 2131296517;
        public static final int exo_ffwd = 2131296518;
        public static final int exo_next = 2131296519;
        public static final int exo_overlay = 2131296520;
        public static final int exo_pause = 2131296521;
        public static final int exo_play = 2131296522;
        public static final int exo_position = 2131296523;
        public static final int exo_prev = 2131296524;
        public static final int exo_progress = 2131296525;
        public static final int exo_rew = 2131296526;
        public static final int exo_shutter = 2131296527;
        public static final int exo_subtitles = 2131296528;
        public static final int expand_activities_button = 2131296529;
        public static final int expanded_menu = 2131296530;
        public static final int fill = 2131296533;
        public static final int fit = 2131296537;
        public static final int fixed_height = 2131296540;
        public static final int fixed_width = 2131296541;
        public static final int forever = 2131296550;
        public static final int home = 2131296571;
        public static final int homeAsUp = 2131296572;
        public static final int icon = 2131296579;
        public static final int icon_group = 2131296580;
        public static final int ifRoom = 2131296582;
        public static final int image = 2131296583;
        public static final int info = 2131296591;
        public static final int italic = 2131296594;
        public static final int item_touch_helper_previous_elevation = 2131296597;
        public static final int line1 = 2131296655;
        public static final int line3 = 2131296656;
        public static final int listMode = 2131296661;
        public static final int list_item = 2131296662;
        public static final int media_actions = 2131296682;
        public static final int middle = 2131296686;
        public static final int multiply = 2131296690;
        /**
         * The music_lib_ads values run from 2131296695 to 2131296704, but 2131296696 belongs to
         * none of them, so nine names cover a span of ten values and the group cannot be treated
         * as a dense range.
         */
        public static final int music_lib_ads_action_text = 2131296695;
        public static final int music_lib_ads_content_text = 2131296697;
        public static final int music_lib_ads_cover_img = 2131296698;
        public static final int music_lib_ads_flag_img = 2131296699;
        /**
         * Shares its prefix with music_lib_ads_flag_img yet holds a distinct value, 2131296700
         * against 2131296699, so the two never compare equal.
         */
        public static final int music_lib_ads_flag_img_fb = 2131296700;
        /**
         * music_lib_ads_gmediaview at 2131296701 and music_lib_ads_mediaview at 2131296703 differ
         * in value. Because both are compile-time constants, one switch over ids can use both as
         * case labels.
         */
        public static final int music_lib_ads_gmediaview = 2131296701;
        public static final int music_lib_ads_icon = 2131296702;
        public static final int music_lib_ads_mediaview = 2131296703;
        public static final int music_lib_ads_title_text = 2131296704;
        public static final int never = 2131296721;
        public static final int none = 2131296729;
        public static final int normal = 2131296730;
        public static final int notification_background = 2131296733;
        public static final int notification_main_column = 2131296736;
        public static final int notification_main_column_container = 2131296737;
        public static final int parentPanel = 2131296753;
        public static final int progress_circular = 2131296777;
        public static final int progress_horizontal = 2131296779;
        public static final int radio = 2131296782;
        public static final int right_icon = 2131296810;
        public static final int right_side = 2131296812;
        public static final int rl_ad_view_contain = 2131296821;
        public static final int rl_endview_more = 2131296822;
        public static final int screen = 2131296844;
        /**
         * screen_full_layout at 2131296846 is two above screen at 2131296844. The names share a
         * prefix, but the values relate only by order.
         */
        public static final int screen_full_layout = 2131296846;
        public static final int scrollIndicatorDown = 2131296866;
        public static final int scrollIndicatorUp = 2131296867;
        public static final int scrollView = 2131296868;
        public static final int search_badge = 2131296872;
        public static final int search_bar = 2131296873;
        public static final int search_button = 2131296874;
        public static final int search_close_btn = 2131296875;
        public static final int search_edit_frame = 2131296876;
        public static final int search_go_btn = 2131296878;
        public static final int search_mag_icon = 2131296880;
        public static final int search_plate = 2131296881;
        public static final int search_src_text = 2131296882;
        public static final int search_voice_btn = 2131296886;
        public static final int select_dialog_listview = 2131296895;
        public static final int shortcut = 2131296909;
        public static final int showCustom = 2131296910;
        public static final int showHome = 2131296911;
        public static final int showTitle = 2131296912;
        public static final int spacer = 2131296923;
        public static final int split_action_bar = 2131296924;
        public static final int src_atop = 2131296928;
        public static final int src_in = 2131296929;
        public static final int src_over = 2131296930;
        public static final int status_bar_latest_event_content = 2131296933;
        public static final int submenuarrow = 2131296938;
        public static final int submit_area = 2131296939;
        public static final int surface_view = 2131296940;
        public static final int tabMode = 2131296943;
        public static final int text = 2131296949;
        public static final int text2 = 2131296950;
        public static final int textSpacerNoButtons = 2131296951;
        public static final int textSpacerNoTitle = 2131296952;
        public static final int texture_view = 2131296966;
        public static final int time = 2131296970;
        public static final int title = 2131296985;
        public static final int titleDividerNoCustom = 2131296986;
        public static final int title_template = 2131296989;
        public static final int top = 2131296993;
        public static final int topPanel = 2131296994;
        public static final int up = 2131297040;
        public static final int useLogo = 2131297043;
        /**
         * The last two values, 2131297210 and 2131297212, lie far above up at 2131297040, which
         * shows the wide gaps the ascending order allows.
         */
        public static final int withText = 2131297210;
        public static final int wrap_content = 2131297212;
    }

    /**
     * Layout identifiers, again strictly ascending, from 2131427328 to 2131427547. As with every
     * field here, the constant initialisers let these serve as switch case labels.
     */
    public static final class Layouts {
        /**
         * The 27 abc_ layouts run consecutively from 2131427328 to 2131427354.
         */
        public static final int abc_action_bar_title_item = 2131427328;
        public static final int abc_action_bar_up_container = 2131427329;
        public static final int abc_action_bar_view_list_nav_layout = 2131427330;
        public static final int abc_action_menu_item_layout = 2131427331;
        public static final int abc_action_menu_layout = 2131427332;
        public static final int abc_action_mode_bar = 2131427333;
        public static final int abc_action_mode_close_item_material = 2131427334;
        public static final int abc_activity_chooser_view = 2131427335;
        public static final int abc_activity_chooser_view_list_item = 2131427336;
        public static final int abc_alert_dialog_button_bar_material = 2131427337;
        public static final int abc_alert_dialog_material = 2131427338;
        public static final int abc_alert_dialog_title_material = 2131427339;
        public static final int abc_dialog_title_material = 2131427340;
        public static final int abc_expanded_menu_layout = 2131427341;
        public static final int abc_list_menu_item_checkbox = 2131427342;
        public static final int abc_list_menu_item_icon = 2131427343;
        public static final int abc_list_menu_item_layout = 2131427344;
        public static final int abc_list_menu_item_radio = 2131427345;
        public static final int abc_popup_menu_header_item_layout = 2131427346;
        public static final int abc_popup_menu_item_layout = 2131427347;
        public static final int abc_screen_content_include = 2131427348;
        public static final int abc_screen_simple = 2131427349;
        public static final int abc_screen_simple_overlay_action_mode = 2131427350;
        public static final int abc_screen_toolbar = 2131427351;
        public static final int abc_search_dropdown_item_icons_2line = 2131427352;
        public static final int abc_search_view = 2131427353;
        public static final int abc_select_dialog_material = 2131427354;
        /**
         * The exo_ values jump to 2131427434, 80 above the last abc_ value, so the numbers do not
         * mark where one name group ends.
         */
        public static final int exo_playback_control_view = 2131427434;
        public static final int exo_simple_player_view = 2131427435;
        /**
         * The two music_ads_admob values are adjacent at 2131427500 and 2131427501 and differ, so
         * either can be told apart by comparing ids.
         */
        public static final int music_ads_admob_ad_app_install = 2131427500;
        public static final int music_ads_admob_ad_content = 2131427501;
        /**
         * The fifteen notification layout values are consecutive from 2131427506 to 2131427520.
         */
        public static final int notification_action = 2131427506;
        public static final int notification_action_tombstone = 2131427507;
        public static final int notification_media_action = 2131427508;
        public static final int notification_media_cancel_action = 2131427509;
        public static final int notification_template_big_media = 2131427510;
        public static final int notification_template_big_media_custom = 2131427511;
        public static final int notification_template_big_media_narrow = 2131427512;
        public static final int notification_template_big_media_narrow_custom = 2131427513;
        public static final int notification_template_custom_big = 2131427514;
        public static final int notification_template_icon_group = 2131427515;
        public static final int notification_template_lines_media = 2131427516;
        public static final int notification_template_media = 2131427517;
        public static final int notification_template_media_custom = 2131427518;
        public static final int notification_template_part_chronometer = 2131427519;
        public static final int notification_template_part_time = 2131427520;
        /**
         * screen_full_ad_item and screen_full_view are adjacent at 2131427532 and 2131427533.
         * Their names echo screen_full_layout in Ids, but that field is a separate constant with
         * an unrelated value.
         */
        public static final int screen_full_ad_item = 2131427532;
        public static final int screen_full_view = 2131427533;
        public static final int select_dialog_item_material = 2131427542;
        public static final int select_dialog_multichoice_material = 2131427543;
        public static final int select_dialog_singlechoice_material = 2131427544;
        public static final int support_simple_spinner_dropdown_item = 2131427547;
    }

    /**
     * Holds two drawable identifiers, 2131558519 and 2131558533, fourteen apart. As elsewhere,
     * each is read directly by name.
     */
    public static final class Drawables2 {
        public static final int music_lib_ads_pingstart_icon = 2131558519;
        public static final int screen_full_ad_close = 2131558533;
    }

    /**
     * Array identifiers in six pairs, where each base name is followed by its _organic twin with a
     * value exactly one higher. For example, select_app_interstitial_ad_ids is 2130903060 and
     * select_app_interstitial_ad_ids_organic is 2130903061. The twelve values are consecutive from
     * 2130903060 to 2130903071.
     */
    public static final class Arrays2 {
        public static final int select_app_interstitial_ad_ids = 2130903060;
        public static final int select_app_interstitial_ad_ids_organic = 2130903061;
        public static final int select_app_native_ad_ids = 2130903062;
        public static final int select_app_native_ad_ids_organic = 2130903063;
        /**
         * The pairs come in app, launch and screen order, with interstitial before native in each.
         * So this launch interstitial pair is 2130903064 and 2130903065.
         */
        public static final int select_launch_interstitial_ad_ids = 2130903064;
        public static final int select_launch_interstitial_ad_ids_organic = 2130903065;
        public static final int select_launch_native_ad_ids = 2130903066;
        public static final int select_launch_native_ad_ids_organic = 2130903067;
        public static final int select_screen_interstitial_ad_ids = 2130903068;
        public static final int select_screen_interstitial_ad_ids_organic = 2130903069;
        public static final int select_screen_native_ad_ids = 2130903070;
        /**
         * Last and highest array value, 2130903071, closing the consecutive run of twelve.
         */
        public static final int select_screen_native_ad_ids_organic = 2130903071;
    }
}
