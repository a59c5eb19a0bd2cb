/*
 * Static helpers that open in-app screens and outside apps. Screens showing online lists or search
 * results also warm up native ads kept in static fields of FreeMusicPlusApplication. Each ad is
 * created on first need and refreshed by release followed by load. Store, Facebook and YouTube
 * links try the installed app first and fall back to a web page. Depending on the method, failures
 * are reported to the crash reporter, swallowed or passed to the caller. Apart from those ad
 * fields and the timestamps written to Prefs, the class holds no state.
 */
package com.syrelia.playerfree.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.ads.AdFrequencyPolicy;
import com.syrelia.playerfree.ads.AdManager;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.musicstore.activity.AddSelectedMusicActivity;
import com.syrelia.playerfree.musicstore.activity.EditPlayListActivity;
import com.syrelia.playerfree.net.onlinemodel.OnlineSecondType;
import com.syrelia.playerfree.onlinemusic.ytmodule.OnlineSecondListActivity;
import com.syrelia.playerfree.onlinemusic.ytmodule.YouTubeListActivity;
import com.syrelia.playerfree.search.YouTubeSearchActivity;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Utility class that aids in navigation between activities.
 */
public class NavigationUtils {

    /**
     * Adds the fragment without a back-stack entry; commit schedules the transaction, so the
     * fragment attaches later rather than when this returns.
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(containerId, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Passes the type's title and the type itself as extras, then makes sure the second-type
     * native ad exists. An ad whose ready flag is set is released and loaded again; one that is
     * not ready is left as it is.
     */
    public static void openOnlineSecondList(Context context, OnlineSecondType onlineSecondType) {
        Intent intent = new Intent(context, OnlineSecondListActivity.class);
        intent.putExtra("KEY_TITLE_CONTENT_ACTIVITY", onlineSecondType.getTitle());
        intent.putExtra("KEY_LIST_CONTENT_ACTIVITY", onlineSecondType);
        context.startActivity(intent);
        if (FreeMusicPlusApplication.secondTypeNativeAd == null) {
            FreeMusicPlusApplication.secondTypeNativeAd = AdManager.createNativeAd(context.getApplicationContext(), R.array.second_type_native_ad_ids);
        }
        if (FreeMusicPlusApplication.secondTypeNativeAd.ready) {
            FreeMusicPlusApplication.secondTypeNativeAd.release();
            FreeMusicPlusApplication.secondTypeNativeAd.load();
        }
    }

    public static void openYouTubeList(Context context, OnlineSecondType type, Integer position) {
        openYouTubeListWithUi(context, type, position, 0);
    }

    /**
     * uiType reaches YouTubeListActivity under KEY_UI_TYPE, and openYouTubeList passes 0. Ads are
     * prepared after the activity start is requested.
     */
    public static void openYouTubeListWithUi(Context context, OnlineSecondType type, Integer position, int uiType) {
        Intent intent = new Intent(context, YouTubeListActivity.class);
        intent.putExtra("KEY_LIST_CONTENT_ACTIVITY", type);
        intent.putExtra("KEY_LIST_POSITION_ACTIVITY", position);
        intent.putExtra("KEY_UI_TYPE", uiType);
        context.startActivity(intent);
        loadNativeAds(context.getApplicationContext());
    }

    public static void openYouTubeSearch(Context context, String typeName) {
        Intent intent = new Intent(context, YouTubeSearchActivity.class);
        intent.putExtra("KEY_YOUTUBE_TYPENAME", typeName);
        context.startActivity(intent);
        loadNativeAds(context.getApplicationContext());
    }

    /**
     * Makes sure the four playlist native ads exist, each created from its own array of ad ids.
     * Each slot is then refreshed on its own when its ready flag is set or AdFrequencyPolicy
     * reports its Prefs key as due. A refreshed slot stores the current time under the same key it
     * passed to the due check. Only the first slot logs an analytics event for the request.
     * Example: a second slot that is not ready but due is released, loaded and time-stamped, while
     * a third slot that is neither stays untouched.
     */
    public static void loadNativeAds(Context appContext) {
        if (FreeMusicPlusApplication.playlistItemNativeAd == null) {
            FreeMusicPlusApplication.playlistItemNativeAd = AdManager.createNativeAd(appContext.getApplicationContext(), R.array.playlist_item_native_ad_ids);
        }
        if (FreeMusicPlusApplication.playlistSecondNativeAd == null) {
            FreeMusicPlusApplication.playlistSecondNativeAd = AdManager.createNativeAd(appContext.getApplicationContext(), R.array.playlist_second_native_ad_ids);
        }
        if (FreeMusicPlusApplication.playlistThirdNativeAd == null) {
            FreeMusicPlusApplication.playlistThirdNativeAd = AdManager.createNativeAd(appContext.getApplicationContext(), R.array.playlist_three_native_ad_ids);
        }
        if (FreeMusicPlusApplication.playlistFourthNativeAd == null) {
            FreeMusicPlusApplication.playlistFourthNativeAd = AdManager.createNativeAd(appContext.getApplicationContext(), R.array.playlist_four_native_ad_ids);
        }

        if (FreeMusicPlusApplication.playlistItemNativeAd.ready || AdFrequencyPolicy.isDue("list_native_last_date")) {
            FreeMusicPlusApplication.playlistItemNativeAd.release();
            FreeMusicPlusApplication.playlistItemNativeAd.load();
            Prefs.putLong("list_native_last_date", System.currentTimeMillis());
            AnalyticsTracker.getInstance().trackEvent(appContext.getApplicationContext(),"原生广告playlist01", "点击入口", "请求");
        }
        if (FreeMusicPlusApplication.playlistSecondNativeAd.ready || AdFrequencyPolicy.isDue("list_native_last_date_2")) {
            FreeMusicPlusApplication.playlistSecondNativeAd.release();
            FreeMusicPlusApplication.playlistSecondNativeAd.load();
            Prefs.putLong("list_native_last_date_2", System.currentTimeMillis());
        }
        if (FreeMusicPlusApplication.playlistThirdNativeAd.ready || AdFrequencyPolicy.isDue("list_native_last_date_3")) {
            FreeMusicPlusApplication.playlistThirdNativeAd.release();
            FreeMusicPlusApplication.playlistThirdNativeAd.load();
            Prefs.putLong("list_native_last_date_3", System.currentTimeMillis());
        }
        if (FreeMusicPlusApplication.playlistFourthNativeAd.ready || AdFrequencyPolicy.isDue("list_native_last_date_4")) {
            FreeMusicPlusApplication.playlistFourthNativeAd.release();
            FreeMusicPlusApplication.playlistFourthNativeAd.load();
            Prefs.putLong("list_native_last_date_4", System.currentTimeMillis());
        }
    }

    // 打开Google Play的应用详情页
    public static void openGooglePlayDetail(Context context, String appId) {
        // When the store app is installed, the market URI goes straight to its activity by class
        // name. Otherwise the web page opens only if some activity can handle it, and nothing
        // happens if none can. Any exception, such as that activity not existing, goes to the
        // crash reporter instead of the caller. NEW_TASK lets a non-activity context start it.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isPackageInstalled(context, "com.android.vending")) {
                intent.setData(Uri.parse("market://details?id=" + appId));
                intent.setClassName("com.android.vending",
                        "com.android.vending.AssetBrowserActivity");
                context.startActivity(intent);
            } else {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * getPackageInfo throws for a package that is not installed; the exception is swallowed, so
     * the method returns false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            PackageInfo packageArchiveInfo = context.getPackageManager()
                    .getPackageInfo(packageName,
                            PackageManager.GET_GIDS);
            if (packageArchiveInfo != null) {
                installed = true;
            }
        } catch (Exception e) {
        }
        return installed;
    }

    /**
     * The url argument is used only in the app's page link. Both fallbacks, for a missing app or
     * an app that cannot handle the link, open the site's home page.
     */
    public static void openFacebookPage(Context context, String url) {
        if (isPackageInstalled(context, "com.facebook.katana")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                openUri(context, Uri.parse("https://www.facebook.com/"));
            }
        } else {
            openUri(context, Uri.parse("https://www.facebook.com/"));
        }
    }

    /**
     * Every exception, including having no activity for the URI, is swallowed, so a failed open
     * does nothing.
     */
    public static void openUri(Context context, Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    // 跳转到YouTube的视频播放页面
    public static void openYouTubeVideo(Context context, String videoId) {
        // Tries the app's scheme first and opens the web watch page if no activity handles it. The
        // fallback start is outside the try, so an exception from it reaches the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/watch?v=" + videoId)));
        }
    }

    /**
     * Only CUSTOM and YOUTUBE playlists open the editor, with the playlist passed as
     * PLAY_LIST_DATA; other types return without opening anything.
     */
    public static void openEditPlayList(Context context, PlayList playList) {
        if (playList.getPlayListType() == PlayList.PlayListType.CUSTOM || playList.getPlayListType() == PlayList.PlayListType.YOUTUBE) {
            Intent intent = new Intent(context, EditPlayListActivity.class);
            intent.putExtra("PLAY_LIST_DATA", playList);
            context.startActivity(intent);
        }
    }

    public static void openAddSelectedMusic(Context context, long currentPlayListId, long selectPlayListId) {
        // The current playlist goes as playListId and the chosen one as selectPlayListId.
        Intent intent = new Intent(context, AddSelectedMusicActivity.class);
        intent.putExtra("playListId", currentPlayListId);
        intent.putExtra("selectPlayListId", selectPlayListId);
        context.startActivity(intent);
    }
}
