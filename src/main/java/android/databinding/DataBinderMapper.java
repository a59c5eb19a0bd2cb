/*
 * Translates between layout tags, layout ids and binding objects in two steps. getLayoutId turns a
 * tag string of the form "layout/<name>_0" into an R.layout id, or 0 when the string is null or
 * not listed. getDataBinder(component, view, id) turns that id into a binding by calling the
 * matching class's static bind with the caller's view and component. The class has no instance
 * fields, so the two steps share no state and each result depends only on the arguments. Any id
 * without a case, 0 included, yields null, and the array overload yields null for every id.
 */
package android.databinding;

import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.databinding.ActivitySearchBinding;
import com.syrelia.playerfree.databinding.ActivitySelectPlayListBinding;
import com.syrelia.playerfree.databinding.ActivitySettingBinding;
import com.syrelia.playerfree.databinding.ActivitySplashAdBinding;
import com.syrelia.playerfree.databinding.ActivitySplashBinding;
import com.syrelia.playerfree.databinding.ActivityThemeBinding;
import com.syrelia.playerfree.databinding.ActivityTimerBinding;
import com.syrelia.playerfree.databinding.ActivityWidgetBinding;
import com.syrelia.playerfree.databinding.ActivityYouTubeListBinding;
import com.syrelia.playerfree.databinding.ActivityYoutubeLikeAllBinding;
import com.syrelia.playerfree.databinding.ActivityYoutubeSearchBinding;
import com.syrelia.playerfree.databinding.AdsEmptyLayoutBinding;
import com.syrelia.playerfree.databinding.BottomMenuDialogBinding;
import com.syrelia.playerfree.databinding.CommonLoadingLayoutBinding;
import com.syrelia.playerfree.databinding.CommonRecyclerBinding;
import com.syrelia.playerfree.databinding.AlarmDialogBinding;
import com.syrelia.playerfree.databinding.DialogAlarmEditLabelBinding;
import com.syrelia.playerfree.databinding.DialogCustomTimerBinding;
import com.syrelia.playerfree.databinding.DialogYoutubeImportItemBinding;
import com.syrelia.playerfree.databinding.DialogYoutubeImportLayoutBinding;
import com.syrelia.playerfree.databinding.EmptySearchViewBinding;
import com.syrelia.playerfree.databinding.EmptyViewBinding;
import com.syrelia.playerfree.databinding.EmptyViewNoMarginBinding;
import com.syrelia.playerfree.databinding.FragmentAlarmBgBinding;
import com.syrelia.playerfree.databinding.FragmentAlarmBinding;
import com.syrelia.playerfree.databinding.FragmentArtistBinding;
import com.syrelia.playerfree.databinding.ActivityAlarmAddBinding;
import com.syrelia.playerfree.databinding.EqualizerBinding;
import com.syrelia.playerfree.databinding.FragmentLikedBinding;
import com.syrelia.playerfree.databinding.FragmentLikedSongBinding;
import com.syrelia.playerfree.databinding.FragmentLikingBinding;
import com.syrelia.playerfree.databinding.FragmentOnlineMusicBinding;
import com.syrelia.playerfree.databinding.FragmentPlayListBinding;
import com.syrelia.playerfree.databinding.FragmentPlayerBannerBinding;
import com.syrelia.playerfree.databinding.FragmentPlaylistSelectBinding;
import com.syrelia.playerfree.databinding.FragmentRecommendBinding;
import com.syrelia.playerfree.databinding.FragmentShortVideoBinding;
import com.syrelia.playerfree.databinding.FragmentSongsBinding;
import com.syrelia.playerfree.databinding.FragmentTimerBinding;
import com.syrelia.playerfree.databinding.FragmentYtVideoItemBinding;
import com.syrelia.playerfree.databinding.FragmentYtVideoListBinding;
import com.syrelia.playerfree.databinding.FragmentYtVideoNumberItemBinding;
import com.syrelia.playerfree.databinding.HeaderSearchSoundCloudBinding;
import com.syrelia.playerfree.databinding.HolderArtistBinding;
import com.syrelia.playerfree.databinding.HolderChangeLanguageBinding;
import com.syrelia.playerfree.databinding.HolderImportYoutubeBinding;
import com.syrelia.playerfree.databinding.HolderLikeBinding;
import com.syrelia.playerfree.databinding.HolderLikingBinding;
import com.syrelia.playerfree.databinding.HolderMenuBinding;
import com.syrelia.playerfree.databinding.HolderPlayListControllerBinding;
import com.syrelia.playerfree.databinding.HolderPlayingBinding;
import com.syrelia.playerfree.databinding.HolderPlaylistBinding;
import com.syrelia.playerfree.databinding.HolderPlaylistDetailBinding;
import com.syrelia.playerfree.databinding.ActivityAlarmBinding;
import com.syrelia.playerfree.databinding.HolderPlaylistManagerBinding;
import com.syrelia.playerfree.databinding.HolderRecommendBinding;
import com.syrelia.playerfree.databinding.HolderSearchRecordBinding;
import com.syrelia.playerfree.databinding.IncludeMenuContentBinding;
import com.syrelia.playerfree.databinding.IncludePlayPageControllerBinding;
import com.syrelia.playerfree.databinding.ItemContentMusicBinding;
import com.syrelia.playerfree.databinding.ItemFlowBinding;
import com.syrelia.playerfree.databinding.ItemKeywordParentBinding;
import com.syrelia.playerfree.databinding.ItemMenuBinding;
import com.syrelia.playerfree.databinding.ItemOnlineMusicCircleItemBinding;
import com.syrelia.playerfree.databinding.ItemOnlineMusicDailyLayoutBinding;
import com.syrelia.playerfree.databinding.ItemOnlineMusicDaliyBinding;
import com.syrelia.playerfree.databinding.ItemOnlineMusicItemBinding;
import com.syrelia.playerfree.databinding.ItemOnlineMusicLayoutBinding;
import com.syrelia.playerfree.databinding.ItemOnlineMusicRecommendationBinding;
import com.syrelia.playerfree.databinding.ItemOnlineRecommendationParentBinding;
import com.syrelia.playerfree.databinding.ItemPlayListBinding;
import com.syrelia.playerfree.databinding.ItemSecondAdsBinding;
import com.syrelia.playerfree.databinding.ItemSecondMusicBinding;
import com.syrelia.playerfree.databinding.ItemSelectedMusicBinding;
import com.syrelia.playerfree.databinding.ItemSystemPlayListBinding;
import com.syrelia.playerfree.databinding.ItemTitleBinding;
import com.syrelia.playerfree.databinding.LayoutFullscreenControllerBinding;
import com.syrelia.playerfree.databinding.LikeRecommSongBinding;
import com.syrelia.playerfree.databinding.ListTitleContentBinding;
import com.syrelia.playerfree.databinding.LockLayoutBinding;
import com.syrelia.playerfree.databinding.LockerPageControllerBinding;
import com.syrelia.playerfree.databinding.PlayingMusicDialogLayoutBinding;
import com.syrelia.playerfree.databinding.PlaylistItemAdsLayoutBinding;
import com.syrelia.playerfree.databinding.RecomAdsLayoutBinding;
import com.syrelia.playerfree.databinding.ScreenLockLayoutBinding;
import com.syrelia.playerfree.databinding.ScreenLockMainViewBinding;
import com.syrelia.playerfree.databinding.SearchToolbarLayoutBinding;
import com.syrelia.playerfree.databinding.ThemeHeadHolderBinding;
import com.syrelia.playerfree.databinding.ThemeHolderBinding;
import com.syrelia.playerfree.databinding.ActivityAddSelectedMusicBinding;
import com.syrelia.playerfree.databinding.ActivityAlarmEditBinding;
import com.syrelia.playerfree.databinding.ActivityBlurImageBinding;
import com.syrelia.playerfree.databinding.ActivityChangeLanguageBinding;
import com.syrelia.playerfree.databinding.ActivityCropImageBinding;
import com.syrelia.playerfree.databinding.ActivityEditPlaylistBinding;
import com.syrelia.playerfree.databinding.ActivityEqualizerBinding;
import com.syrelia.playerfree.databinding.ActivityFloatWindowSettingsBinding;
import com.syrelia.playerfree.databinding.ActivityFreeAppsBrowseBinding;
import com.syrelia.playerfree.databinding.ActivityFullScreenBinding;
import com.syrelia.playerfree.databinding.ActivityLikeBinding;
import com.syrelia.playerfree.databinding.ActivityLikeManagerBinding;
import com.syrelia.playerfree.databinding.ActivityLocalMusicBinding;
import com.syrelia.playerfree.databinding.ActivityLocalScanBinding;
import com.syrelia.playerfree.databinding.ActivityLocalSearchBinding;
import com.syrelia.playerfree.databinding.LockScreenSettingsBinding;
import com.syrelia.playerfree.databinding.LowPowerBinding;
import com.syrelia.playerfree.databinding.MainBinding;
import com.syrelia.playerfree.databinding.OnlineMusicContentBinding;
import com.syrelia.playerfree.databinding.OnlineSecondListBinding;
import com.syrelia.playerfree.databinding.PlayBinding;
import com.syrelia.playerfree.databinding.PlaylistDetailBinding;
import com.syrelia.playerfree.databinding.PlaylistManagerBinding;
import com.syrelia.playerfree.databinding.RingBinding;

/**
 * Maps layout ids and layout tags to the generated binding classes.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 18;
    /**
     * The constructor does no work and the class has no instance fields. A fresh instance and a
     * long-lived one therefore return the same results, and the methods below can be called in any
     * order without setup.
     */
    public DataBinderMapper() {
    }

    /**
     * Returns the generated binding for a layout id, or null when the id is not one of the cases
     * below. The id usually comes from getLayoutId(String) further down. Every layout
     * that getLayoutId can return needs a case here. Without one, the tag resolves to a valid id but
     * binding still yields null. Each case just calls the static bind(view, component) of the
     * matching class. No view is inflated here; the caller supplies a view that already uses that
     * layout.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int internalId) {
        // The order of the cases has no effect on which binding is chosen.
        switch(internalId) {
            // Java requires each case label to be a compile-time constant and rejects two labels
            // with the same value. Each layout id can therefore head only one case, and adding a
            // layout twice fails to compile instead of silently picking one of the two.
            case R.layout.activity_add_selected_music:
                // The component argument goes to bind unchanged and is never read in this method.
                // What it supplies, and whether null is accepted, is decided inside each binding
                // class. The declared return type is ViewDataBinding, so a caller that wants
                // ActivityAddSelectedMusicBinding must cast the result.
                return ActivityAddSelectedMusicBinding.bind(view, component);
            // This case and a few others write R.layout without the package prefix. The import at
            // the top names the same R class that the fully qualified cases spell out, so both
            // forms give the same constant and can be mixed freely.
            case R.layout.activity_alarm:
                return ActivityAlarmBinding.bind(view, component);
            case R.layout.activity_alarm_add:
                return ActivityAlarmAddBinding.bind(view, component);
            // activity_alarm, activity_alarm_add and activity_alarm_edit are three separate ids
            // with three separate classes. A view from activity_alarm_edit must reach
            // ActivityAlarmEditBinding. Sending it to the class for activity_alarm would bind a
            // view built for another layout.
            case R.layout.activity_alarm_edit:
                return ActivityAlarmEditBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_blur_image:
                return ActivityBlurImageBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_change_language:
                return ActivityChangeLanguageBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_crop_image:
                return ActivityCropImageBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_edit_playlist:
                return ActivityEditPlaylistBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_equalizer:
                return ActivityEqualizerBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_float_window_settings:
                return ActivityFloatWindowSettingsBinding.bind(view, component);
            case R.layout.activity_free_apps_browse:
                return ActivityFreeAppsBrowseBinding.bind(view, component);
            case R.layout.activity_full_screen:
                return ActivityFullScreenBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_like:
                return ActivityLikeBinding.bind(view, component);
            // activity_like and activity_like_manager are distinct ids. The switch compares whole
            // int values, so a shared name prefix gives no partial match, and each id reaches only
            // its own class.
            case com.syrelia.playerfree.R.layout.activity_like_manager:
                return ActivityLikeManagerBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_local_music:
                return ActivityLocalMusicBinding.bind(view, component);
            // The three activity_local_* layouts each have their own class. Swapping any two of
            // these return statements would still compile, because every bind result fits the
            // ViewDataBinding return type. A mix-up here therefore shows up only at run time,
            // never at build time.
            case com.syrelia.playerfree.R.layout.activity_local_scan:
                return ActivityLocalScanBinding.bind(view, component);
            // activity_local_search and activity_search, further down, are separate layouts.
            // ActivityLocalSearchBinding and ActivitySearchBinding are each reached only through
            // their own id.
            case com.syrelia.playerfree.R.layout.activity_local_search:
                return ActivityLocalSearchBinding.bind(view, component);
            // Not every binding class is named after its layout. activity_lock_screen_settings
            // binds to LockScreenSettingsBinding, activity_low_power to LowPowerBinding,
            // activity_main to MainBinding, and several activity_* layouts map to classes without
            // the Activity prefix. Pair cases by layout id, not by class name.
            case com.syrelia.playerfree.R.layout.activity_lock_screen_settings:
                return LockScreenSettingsBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_low_power:
                return LowPowerBinding.bind(view, component);
            // A view inflated from activity_main comes back as MainBinding through the widened
            // return type. A caller must cast the result to MainBinding, because no class here
            // carries the Activity prefix for this layout.
            case com.syrelia.playerfree.R.layout.activity_main:
                return MainBinding.bind(view, component);
            // activity_online_music_content binds to OnlineMusicContentBinding, and the next case
            // binds activity_online_sencond_list to OnlineSecondListBinding. The id keeps the
            // sencond spelling while the class name does not, so a search by either name alone
            // misses the other half of the pair.
            case com.syrelia.playerfree.R.layout.activity_online_music_content:
                return OnlineMusicContentBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_online_sencond_list:
                return OnlineSecondListBinding.bind(view, component);
            // activity_play pairs with PlayBinding. Other play-related layouts, such as
            // holder_playing and include_play_page_controller, have their own classes further down
            // and must not be routed to this case.
            case com.syrelia.playerfree.R.layout.activity_play:
                return PlayBinding.bind(view, component);
            // activity_playlist_detail binds to PlaylistDetailBinding, while
            // holder_playlist_detail further down binds to HolderPlaylistDetailBinding. The same
            // split holds for activity_playlist_manager and holder_playlist_manager. The prefix of
            // the layout name is the only thing that separates each pair.
            case com.syrelia.playerfree.R.layout.activity_playlist_detail:
                return PlaylistDetailBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_playlist_manager:
                return PlaylistManagerBinding.bind(view, component);
            // activity_ring also drops the Activity prefix and binds to RingBinding, so a caller
            // must cast to that name.
            case com.syrelia.playerfree.R.layout.activity_ring:
                return RingBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_search:
                return ActivitySearchBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_select_play_list:
                return ActivitySelectPlayListBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_setting:
                return ActivitySettingBinding.bind(view, component);
            // activity_splash and activity_splash_ad are separate ids with separate classes. The
            // shorter name is never a fallback for the longer one, because only an exact id match
            // selects a case.
            case com.syrelia.playerfree.R.layout.activity_splash:
                return ActivitySplashBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_splash_ad:
                return ActivitySplashAdBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_theme:
                return ActivityThemeBinding.bind(view, component);
            // Three timer layouts go to three classes: activity_timer to ActivityTimerBinding
            // here, fragment_timer to FragmentTimerBinding and dialog_custom_timer to
            // DialogCustomTimerBinding further down.
            case com.syrelia.playerfree.R.layout.activity_timer:
                return ActivityTimerBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_widget:
                return ActivityWidgetBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_you_tube_list:
                return ActivityYouTubeListBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_youtube_like_all:
                return ActivityYoutubeLikeAllBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.activity_youtube_search:
                return ActivityYoutubeSearchBinding.bind(view, component);
            // ads_empty_layout starts the layouts without an activity_ prefix. Many of their
            // classes capitalize each underscore-separated word and append Binding, as
            // common_loading_layout gives CommonLoadingLayoutBinding. The exceptions are noted at
            // their cases.
            case com.syrelia.playerfree.R.layout.ads_empty_layout:
                return AdsEmptyLayoutBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.bottom_menu_dialog:
                return BottomMenuDialogBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.common_loading_layout:
                return CommonLoadingLayoutBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.common_recycler:
                return CommonRecyclerBinding.bind(view, component);
            // dialog_alarm_del maps to AlarmDialogBinding, not to a class named after the layout.
            case com.syrelia.playerfree.R.layout.dialog_alarm_del:
                return AlarmDialogBinding.bind(view, component);
            // dialog_alarm_edit_label, unlike dialog_alarm_del above, keeps its layout name in its
            // class, DialogAlarmEditLabelBinding.
            case com.syrelia.playerfree.R.layout.dialog_alarm_edit_label:
                return DialogAlarmEditLabelBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.dialog_custom_timer:
                return DialogCustomTimerBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.dialog_youtube_import_item:
                return DialogYoutubeImportItemBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.dialog_youtube_import_layout:
                return DialogYoutubeImportLayoutBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.empty_search_view:
                return EmptySearchViewBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.empty_view:
                return EmptyViewBinding.bind(view, component);
            // empty_view, empty_view_no_margin and empty_search_view are three ids. Because the
            // match is on the exact int, empty_view never stands in for the no-margin or search
            // variant.
            case com.syrelia.playerfree.R.layout.empty_view_no_margin:
                return EmptyViewNoMarginBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.fragment_alarm:
                return FragmentAlarmBinding.bind(view, component);
            // fragment_alarm_bg is distinct from fragment_alarm just above. Each goes to its own
            // class, and neither shares a class with the activity_alarm layouts.
            case com.syrelia.playerfree.R.layout.fragment_alarm_bg:
                return FragmentAlarmBgBinding.bind(view, component);
            // fragment_artist and holder_artist, further down, are separate layouts bound by
            // FragmentArtistBinding and HolderArtistBinding.
            case com.syrelia.playerfree.R.layout.fragment_artist:
                return FragmentArtistBinding.bind(view, component);
            // fragment_equalizer binds to EqualizerBinding. activity_equalizer above binds to
            // ActivityEqualizerBinding, so the two equalizer layouts must not be swapped.
            case com.syrelia.playerfree.R.layout.fragment_equalizer:
                return EqualizerBinding.bind(view, component);
            // fragment_liked, fragment_liked_song and fragment_liking differ only near the end of
            // their names. Each case returns a different class. The int comparison cannot confuse
            // them, but a hand edit that copies the wrong line easily could.
            case com.syrelia.playerfree.R.layout.fragment_liked:
                return FragmentLikedBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.fragment_liked_song:
                return FragmentLikedSongBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.fragment_liking:
                return FragmentLikingBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.fragment_online_music:
                return FragmentOnlineMusicBinding.bind(view, component);
            // fragment_play_list and fragment_playlist_select differ in underscores as well as in
            // suffix. Each constant must be spelled exactly as R declares it, because a misspelled
            // constant does not compile.
            case com.syrelia.playerfree.R.layout.fragment_play_list:
                return FragmentPlayListBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.fragment_player_banner:
                return FragmentPlayerBannerBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.fragment_playlist_select:
                return FragmentPlaylistSelectBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.fragment_recommend:
                return FragmentRecommendBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.fragment_short_video:
                return FragmentShortVideoBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.fragment_songs:
                return FragmentSongsBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.fragment_timer:
                return FragmentTimerBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.fragment_yt_video_item:
                return FragmentYtVideoItemBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.fragment_yt_video_list:
                return FragmentYtVideoListBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.fragment_yt_video_number_item:
                return FragmentYtVideoNumberItemBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.header_search_sound_cloud:
                return HeaderSearchSoundCloudBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.holder_artist:
                return HolderArtistBinding.bind(view, component);
            // The layout name is spelled holder_change_languge, while the class is
            // HolderChangeLanguageBinding. The id and the tag key must keep the resource's
            // spelling or they no longer match the generated resource.
            case com.syrelia.playerfree.R.layout.holder_change_languge:
                return HolderChangeLanguageBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.holder_import_youtube:
                return HolderImportYoutubeBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.holder_like:
                return HolderLikeBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.holder_liking:
                return HolderLikingBinding.bind(view, component);
            // holder_menu, item_menu and include_menu_content are three separate menu layouts,
            // each with its own class.
            case com.syrelia.playerfree.R.layout.holder_menu:
                return HolderMenuBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.holder_play_list_controller:
                return HolderPlayListControllerBinding.bind(view, component);
            // holder_playing and holder_playlist differ by only a few letters but are unrelated
            // ids. HolderPlayingBinding and HolderPlaylistBinding are not interchangeable.
            case com.syrelia.playerfree.R.layout.holder_playing:
                return HolderPlayingBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.holder_playlist:
                return HolderPlaylistBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.holder_playlist_detail:
                return HolderPlaylistDetailBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.holder_playlist_manager:
                return HolderPlaylistManagerBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.holder_recommend:
                return HolderRecommendBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.holder_search_record:
                return HolderSearchRecordBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.include_menu_content:
                return IncludeMenuContentBinding.bind(view, component);
            // include_play_page_controller, holder_play_list_controller,
            // layout_fullscreen_controller and locker_page_controller are four controller layouts,
            // each with its own id and class.
            case com.syrelia.playerfree.R.layout.include_play_page_controller:
                return IncludePlayPageControllerBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.item_content_music:
                return ItemContentMusicBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.item_flow:
                return ItemFlowBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.item_keyword_parent:
                return ItemKeywordParentBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.item_menu:
                return ItemMenuBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.item_online_music_circle_item:
                return ItemOnlineMusicCircleItemBinding.bind(view, component);
            // item_online_music_daily_layout and item_online_music_daliy are two separate layouts
            // with two separate binding classes. They are not one name spelled twice.
            case com.syrelia.playerfree.R.layout.item_online_music_daily_layout:
                return ItemOnlineMusicDailyLayoutBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.item_online_music_daliy:
                return ItemOnlineMusicDaliyBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.item_online_music_item:
                return ItemOnlineMusicItemBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.item_online_music_layout:
                return ItemOnlineMusicLayoutBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.item_online_music_recommendation:
                return ItemOnlineMusicRecommendationBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.item_online_recommendation_parent:
                return ItemOnlineRecommendationParentBinding.bind(view, component);
            // item_play_list and item_system_play_list are two layouts with two classes. The
            // longer name is not a variant that falls back to the shorter one.
            case com.syrelia.playerfree.R.layout.item_play_list:
                return ItemPlayListBinding.bind(view, component);
            // item_second_ads and item_second_music are paired layouts with separate classes. The
            // same holds for recom_ads_layout and playlist_item_ads_layout further down.
            case com.syrelia.playerfree.R.layout.item_second_ads:
                return ItemSecondAdsBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.item_second_music:
                return ItemSecondMusicBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.item_selected_music:
                return ItemSelectedMusicBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.item_system_play_list:
                return ItemSystemPlayListBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.item_title:
                return ItemTitleBinding.bind(view, component);
            // layout_fullscreen_controller spells fullscreen as one word, while
            // activity_full_screen splits it. Each constant has to be written exactly as R
            // declares it.
            case com.syrelia.playerfree.R.layout.layout_fullscreen_controller:
                return LayoutFullscreenControllerBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.like_recomm_song:
                return LikeRecommSongBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.list_title_content:
                return ListTitleContentBinding.bind(view, component);
            // lock_layout, locker_page_controller, screen_lock_layout and screen_lock_main_view
            // each bind to a class that takes its layout's name. activity_lock_screen_settings,
            // higher up, is the one lock-related layout whose class is renamed.
            case com.syrelia.playerfree.R.layout.lock_layout:
                return LockLayoutBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.locker_page_controller:
                return LockerPageControllerBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.playing_music_dialog_layout:
                return PlayingMusicDialogLayoutBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.playlist_item_ads_layout:
                return PlaylistItemAdsLayoutBinding.bind(view, component);
            // recom_ads_layout has one m, while like_recomm_song above has two. Each is used
            // exactly as R declares it.
            case com.syrelia.playerfree.R.layout.recom_ads_layout:
                return RecomAdsLayoutBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.screen_lock_layout:
                return ScreenLockLayoutBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.screen_lock_main_view:
                return ScreenLockMainViewBinding.bind(view, component);
            case com.syrelia.playerfree.R.layout.search_toolbar_layout:
                return SearchToolbarLayoutBinding.bind(view, component);
            // theme_head_holder and theme_holder are distinct ids. The head variant binds to
            // ThemeHeadHolderBinding and never to ThemeHolderBinding.
            case com.syrelia.playerfree.R.layout.theme_head_holder:
                return ThemeHeadHolderBinding.bind(view, component);
            // This is the last listed id. A layout that should bind through this method needs its
            // own case before the default, and its tag key added to getLayoutId below.
            case com.syrelia.playerfree.R.layout.theme_holder:
                return ThemeHolderBinding.bind(view, component);
            // Any id not listed yields null, including 0, which the tag lookup returns for unknown
            // tags. Callers therefore have to handle a null binding.
            default:
                return null;
        }
    }

    /**
     * This overload is for layouts bound from several root views at once. No id is listed, so it
     * returns null for every input.
     */
    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int internalId) {
        // The views array is never read. A null or empty array therefore returns null without an
        // exception, the same as a filled one.
        switch(internalId) {
            default:
                // A switch with only a default always takes it. A layout bound from several root
                // views would need a case added above this default, mirroring the single-view
                // overload.
                return null;
        }
    }

    /**
     * Resolves a layout tag string to the layout id that the view overload above accepts. Example:
     * "layout/activity_main_0" gives R.layout.activity_main, which binds as MainBinding.
     * A null, empty or unlisted key gives 0.
     */
    int getLayoutId(String key) {
        // The null check must stay before the switch. A Java switch on a null String throws
        // NullPointerException instead of reaching any case.
        if(key == null) {
            // Returning 0 here makes a null key indistinguishable from an unlisted one. Callers
            // see the same not-found result in both cases.
            return 0;
        } else {
            // A String switch compares by hashCode and then equals. Matching is therefore exact
            // and case-sensitive, with no trimming. The order of the cases does not matter.
            switch(key) {
                // Every key has the form "layout/" + layout file name + "_0". Only the "_0" form
                // is listed, so a tag with any other suffix on the same layout returns 0.
                case "layout/item_online_recommendation_parent_0":
                    // The keys are listed in an order unrelated to the cases of getDataBinder.
                    // Neither switch depends on order, so a new layout can go anywhere in each
                    // one, provided both its key and its id case exist.
                    return com.syrelia.playerfree.R.layout.item_online_recommendation_parent;
                case "layout/item_online_music_item_0":
                    return com.syrelia.playerfree.R.layout.item_online_music_item;
                case "layout/screen_lock_layout_0":
                    return com.syrelia.playerfree.R.layout.screen_lock_layout;
                case "layout/include_play_page_controller_0":
                    return com.syrelia.playerfree.R.layout.include_play_page_controller;
                case "layout/activity_local_scan_0":
                    return com.syrelia.playerfree.R.layout.activity_local_scan;
                case "layout/activity_theme_0":
                    // Matching example: "layout/activity_theme_0" returns R.layout.activity_theme.
                    // "Layout/activity_theme_0", or the same key with a trailing space, returns 0,
                    // and getDataBinder then gives null for it.
                    return com.syrelia.playerfree.R.layout.activity_theme;
                case "layout/activity_timer_0":
                    return com.syrelia.playerfree.R.layout.activity_timer;
                case "layout/fragment_yt_video_item_0":
                    return com.syrelia.playerfree.R.layout.fragment_yt_video_item;
                case "layout/fragment_yt_video_list_0":
                    return com.syrelia.playerfree.R.layout.fragment_yt_video_list;
                case "layout/activity_select_play_list_0":
                    return com.syrelia.playerfree.R.layout.activity_select_play_list;
                case "layout/include_menu_content_0":
                    return com.syrelia.playerfree.R.layout.include_menu_content;
                case "layout/playlist_item_ads_layout_0":
                    return com.syrelia.playerfree.R.layout.playlist_item_ads_layout;
                case "layout/activity_add_selected_music_0":
                    // Some keys return their id through the imported R and others through the
                    // fully qualified one. The int is the same either way, so the id handed to
                    // getDataBinder matches its case whichever form each method uses.
                    return R.layout.activity_add_selected_music;
                case "layout/dialog_alarm_edit_label_0":
                    return com.syrelia.playerfree.R.layout.dialog_alarm_edit_label;
                case "layout/item_flow_0":
                    return com.syrelia.playerfree.R.layout.item_flow;
                case "layout/item_keyword_parent_0":
                    return com.syrelia.playerfree.R.layout.item_keyword_parent;
                case "layout/holder_playlist_0":
                    return com.syrelia.playerfree.R.layout.holder_playlist;
                case "layout/activity_alarm_0":
                    return R.layout.activity_alarm;
                case "layout/item_menu_0":
                    return com.syrelia.playerfree.R.layout.item_menu;
                case "layout/fragment_liking_0":
                    return com.syrelia.playerfree.R.layout.fragment_liking;
                case "layout/activity_local_music_0":
                    return com.syrelia.playerfree.R.layout.activity_local_music;
                case "layout/activity_setting_0":
                    return com.syrelia.playerfree.R.layout.activity_setting;
                case "layout/item_selected_music_0":
                    return com.syrelia.playerfree.R.layout.item_selected_music;
                case "layout/activity_alarm_edit_0":
                    return R.layout.activity_alarm_edit;
                case "layout/theme_head_holder_0":
                    return com.syrelia.playerfree.R.layout.theme_head_holder;
                case "layout/fragment_liked_0":
                    return com.syrelia.playerfree.R.layout.fragment_liked;
                case "layout/holder_recommend_0":
                    return com.syrelia.playerfree.R.layout.holder_recommend;
                case "layout/item_title_0":
                    return com.syrelia.playerfree.R.layout.item_title;
                case "layout/activity_equalizer_0":
                    // "layout/activity_equalizer_0" returns the activity id, which binds as
                    // ActivityEqualizerBinding. The fragment_equalizer key further down gives the
                    // other id.
                    return com.syrelia.playerfree.R.layout.activity_equalizer;
                case "layout/item_system_play_list_0":
                    return com.syrelia.playerfree.R.layout.item_system_play_list;
                case "layout/holder_playlist_manager_0":
                    return com.syrelia.playerfree.R.layout.holder_playlist_manager;
                case "layout/activity_local_search_0":
                    return com.syrelia.playerfree.R.layout.activity_local_search;
                case "layout/holder_play_list_controller_0":
                    return com.syrelia.playerfree.R.layout.holder_play_list_controller;
                case "layout/fragment_yt_video_number_item_0":
                    return com.syrelia.playerfree.R.layout.fragment_yt_video_number_item;
                case "layout/fragment_equalizer_0":
                    // Trace: "layout/fragment_equalizer_0" returns R.layout.fragment_equalizer.
                    // getDataBinder then matches that id and calls EqualizerBinding.bind with the
                    // caller's view and component.
                    return com.syrelia.playerfree.R.layout.fragment_equalizer;
                case "layout/empty_search_view_0":
                    return com.syrelia.playerfree.R.layout.empty_search_view;
                case "layout/header_search_sound_cloud_0":
                    return com.syrelia.playerfree.R.layout.header_search_sound_cloud;
                case "layout/item_online_music_circle_item_0":
                    return com.syrelia.playerfree.R.layout.item_online_music_circle_item;
                case "layout/holder_liking_0":
                    return com.syrelia.playerfree.R.layout.holder_liking;
                case "layout/search_toolbar_layout_0":
                    return com.syrelia.playerfree.R.layout.search_toolbar_layout;
                case "layout/recom_ads_layout_0":
                    return com.syrelia.playerfree.R.layout.recom_ads_layout;
                case "layout/fragment_liked_song_0":
                    return com.syrelia.playerfree.R.layout.fragment_liked_song;
                case "layout/activity_crop_image_0":
                    return com.syrelia.playerfree.R.layout.activity_crop_image;
                case "layout/playing_music_dialog_layout_0":
                    return com.syrelia.playerfree.R.layout.playing_music_dialog_layout;
                case "layout/fragment_short_video_0":
                    return com.syrelia.playerfree.R.layout.fragment_short_video;
                case "layout/fragment_play_list_0":
                    return com.syrelia.playerfree.R.layout.fragment_play_list;
                case "layout/item_second_ads_0":
                    return com.syrelia.playerfree.R.layout.item_second_ads;
                case "layout/activity_free_apps_browse_0":
                    return R.layout.activity_free_apps_browse;
                case "layout/dialog_youtube_import_layout_0":
                    return com.syrelia.playerfree.R.layout.dialog_youtube_import_layout;
                case "layout/item_online_music_daliy_0":
                    // Both "layout/item_online_music_daliy_0" and
                    // "layout/item_online_music_daily_layout_0" are listed, each returning its own
                    // id. Because matching is exact, neither key catches the other.
                    return com.syrelia.playerfree.R.layout.item_online_music_daliy;
                case "layout/activity_playlist_detail_0":
                    return com.syrelia.playerfree.R.layout.activity_playlist_detail;
                case "layout/activity_search_0":
                    return com.syrelia.playerfree.R.layout.activity_search;
                case "layout/fragment_player_banner_0":
                    return com.syrelia.playerfree.R.layout.fragment_player_banner;
                case "layout/activity_like_manager_0":
                    return com.syrelia.playerfree.R.layout.activity_like_manager;
                case "layout/item_content_music_0":
                    return com.syrelia.playerfree.R.layout.item_content_music;
                // The key keeps the layout's own spelling, "sencond". Correcting it here alone
                // would make real tags miss and return 0.
                case "layout/activity_online_sencond_list_0":
                    return com.syrelia.playerfree.R.layout.activity_online_sencond_list;
                case "layout/fragment_alarm_bg_0":
                    return com.syrelia.playerfree.R.layout.fragment_alarm_bg;
                case "layout/theme_holder_0":
                    return com.syrelia.playerfree.R.layout.theme_holder;
                case "layout/activity_youtube_like_all_0":
                    return com.syrelia.playerfree.R.layout.activity_youtube_like_all;
                case "layout/holder_search_record_0":
                    return com.syrelia.playerfree.R.layout.holder_search_record;
                case "layout/activity_like_0":
                    return com.syrelia.playerfree.R.layout.activity_like;
                case "layout/activity_main_0":
                    return com.syrelia.playerfree.R.layout.activity_main;
                case "layout/activity_alarm_add_0":
                    return R.layout.activity_alarm_add;
                case "layout/activity_play_0":
                    return com.syrelia.playerfree.R.layout.activity_play;
                case "layout/fragment_artist_0":
                    return com.syrelia.playerfree.R.layout.fragment_artist;
                case "layout/activity_ring_0":
                    return com.syrelia.playerfree.R.layout.activity_ring;
                case "layout/activity_online_music_content_0":
                    return com.syrelia.playerfree.R.layout.activity_online_music_content;
                case "layout/activity_low_power_0":
                    // "layout/activity_low_power_0" gives activity_low_power, which binds as
                    // LowPowerBinding. The key follows the layout name, not the class name.
                    return com.syrelia.playerfree.R.layout.activity_low_power;
                case "layout/item_play_list_0":
                    return com.syrelia.playerfree.R.layout.item_play_list;
                case "layout/holder_change_languge_0":
                    // The key keeps the languge spelling. "layout/holder_change_language_0",
                    // spelled as in the class name, matches nothing and returns 0, and that 0 then
                    // gives a null binding.
                    return com.syrelia.playerfree.R.layout.holder_change_languge;
                case "layout/activity_you_tube_list_0":
                    return com.syrelia.playerfree.R.layout.activity_you_tube_list;
                case "layout/holder_playing_0":
                    return com.syrelia.playerfree.R.layout.holder_playing;
                case "layout/holder_import_youtube_0":
                    return com.syrelia.playerfree.R.layout.holder_import_youtube;
                case "layout/fragment_playlist_select_0":
                    return com.syrelia.playerfree.R.layout.fragment_playlist_select;
                case "layout/common_recycler_0":
                    return com.syrelia.playerfree.R.layout.common_recycler;
                case "layout/activity_youtube_search_0":
                    return com.syrelia.playerfree.R.layout.activity_youtube_search;
                case "layout/dialog_youtube_import_item_0":
                    return com.syrelia.playerfree.R.layout.dialog_youtube_import_item;
                case "layout/locker_page_controller_0":
                    return com.syrelia.playerfree.R.layout.locker_page_controller;
                case "layout/lock_layout_0":
                    return com.syrelia.playerfree.R.layout.lock_layout;
                case "layout/activity_splash_ad_0":
                    return com.syrelia.playerfree.R.layout.activity_splash_ad;
                case "layout/like_recomm_song_0":
                    return com.syrelia.playerfree.R.layout.like_recomm_song;
                case "layout/fragment_songs_0":
                    return com.syrelia.playerfree.R.layout.fragment_songs;
                case "layout/dialog_alarm_del_0":
                    // The key is built from the layout name dialog_alarm_del. A key built from the
                    // class name, such as "layout/alarm_dialog_0", would return 0.
                    return com.syrelia.playerfree.R.layout.dialog_alarm_del;
                case "layout/common_loading_layout_0":
                    return com.syrelia.playerfree.R.layout.common_loading_layout;
                case "layout/activity_float_window_settings_0":
                    return com.syrelia.playerfree.R.layout.activity_float_window_settings;
                case "layout/empty_view_no_margin_0":
                    return com.syrelia.playerfree.R.layout.empty_view_no_margin;
                case "layout/item_online_music_layout_0":
                    return com.syrelia.playerfree.R.layout.item_online_music_layout;
                case "layout/activity_change_language_0":
                    return com.syrelia.playerfree.R.layout.activity_change_language;
                case "layout/activity_blur_image_0":
                    return com.syrelia.playerfree.R.layout.activity_blur_image;
                case "layout/activity_playlist_manager_0":
                    return com.syrelia.playerfree.R.layout.activity_playlist_manager;
                case "layout/holder_artist_0":
                    return com.syrelia.playerfree.R.layout.holder_artist;
                case "layout/holder_playlist_detail_0":
                    return com.syrelia.playerfree.R.layout.holder_playlist_detail;
                case "layout/bottom_menu_dialog_0":
                    return com.syrelia.playerfree.R.layout.bottom_menu_dialog;
                case "layout/activity_lock_screen_settings_0":
                    // "layout/activity_lock_screen_settings_0" returns this id, and getDataBinder
                    // binds it as LockScreenSettingsBinding.
                    return com.syrelia.playerfree.R.layout.activity_lock_screen_settings;
                case "layout/item_second_music_0":
                    return com.syrelia.playerfree.R.layout.item_second_music;
                case "layout/activity_splash_0":
                    return com.syrelia.playerfree.R.layout.activity_splash;
                case "layout/screen_lock_main_view_0":
                    return com.syrelia.playerfree.R.layout.screen_lock_main_view;
                case "layout/item_online_music_recommendation_0":
                    return com.syrelia.playerfree.R.layout.item_online_music_recommendation;
                case "layout/fragment_timer_0":
                    return com.syrelia.playerfree.R.layout.fragment_timer;
                case "layout/holder_like_0":
                    return com.syrelia.playerfree.R.layout.holder_like;
                case "layout/empty_view_0":
                    // "layout/empty_view_0" matches only itself. The comparison is on the whole
                    // string, so it never reaches empty_view_no_margin or empty_search_view, whose
                    // keys are listed separately.
                    return com.syrelia.playerfree.R.layout.empty_view;
                case "layout/holder_menu_0":
                    return com.syrelia.playerfree.R.layout.holder_menu;
                case "layout/list_title_content_0":
                    return com.syrelia.playerfree.R.layout.list_title_content;
                case "layout/dialog_custom_timer_0":
                    return com.syrelia.playerfree.R.layout.dialog_custom_timer;
                case "layout/layout_fullscreen_controller_0":
                    return com.syrelia.playerfree.R.layout.layout_fullscreen_controller;
                case "layout/activity_edit_playlist_0":
                    return com.syrelia.playerfree.R.layout.activity_edit_playlist;
                case "layout/fragment_recommend_0":
                    return com.syrelia.playerfree.R.layout.fragment_recommend;
                case "layout/fragment_online_music_0":
                    return com.syrelia.playerfree.R.layout.fragment_online_music;
                case "layout/ads_empty_layout_0":
                    return com.syrelia.playerfree.R.layout.ads_empty_layout;
                case "layout/item_online_music_daily_layout_0":
                    return com.syrelia.playerfree.R.layout.item_online_music_daily_layout;
                case "layout/fragment_alarm_0":
                    return com.syrelia.playerfree.R.layout.fragment_alarm;
                case "layout/activity_full_screen_0":
                    return R.layout.activity_full_screen;
                case "layout/activity_widget_0":
                    // Every case returns directly, so no case falls through into the next. A key
                    // that matches none of them leaves the switch and reaches the return below.
                    return com.syrelia.playerfree.R.layout.activity_widget;
            }

            // 0 is never a valid Android resource id, so it serves as the not-found result.
            // Passing it to the view overload gives null.
            return 0;
        }
    }
}
