/*
 * Tests app start-up and the main screen under Robolectric: the Application's seeded playlists and
 * started services, the splash delay, the tab set chosen by CPU ABI, the drawer menu's intents,
 * the mini player, the like button, the rating and forced-update dialogs, and pushed videos from
 * the feed SDK. LocalServer.shared() is called once for the class. setUp saves
 * Build.SUPPORTED_ABIS, forces arm64-v8a and binds PlayService through TestSupport; tearDown
 * restores the ABIs and clears the feed SDK's helper and cache singletons so that the next test
 * starts them anew. idle steps the main looper in 100 ms slices, waitFor polls with real sleeps
 * while background threads finish, and next and nextClass read the intent that an activity
 * started.
 */
package com.syrelia.playerfree.mainpage;

import static com.syrelia.playerfree.TestSupport.bindPlayService;
import static com.syrelia.playerfree.TestSupport.pressable;
import static com.syrelia.playerfree.TestSupport.slide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fennolix.VPFeed;
import com.fennolix.data.cache.CacheManager;
import com.fennolix.data.model.FeedItem;
import com.fennolix.feed.full.aty.VPFullActivity;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.activity.SettingActivity;
import com.syrelia.playerfree.activity.SplashActivity;
import com.syrelia.playerfree.alarm.AlarmAddActivity;
import com.syrelia.playerfree.alarm.AlarmScheduler;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.AlarmClockDao;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.equalizer.EqualizerActivity;
import com.syrelia.playerfree.like.activity.LikeActivity;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.play.PlayingMusicDialog;
import com.syrelia.playerfree.search.SearchActivity;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PreloadService;
import com.syrelia.playerfree.service.ProtectService;
import com.syrelia.playerfree.theme.ThemeActivity;
import com.syrelia.playerfree.timer.TimerActivity;
import com.syrelia.playerfree.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    /**
     * Prefix of the store link that the share text and the rate intent must carry, followed by the
     * package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    /**
     * Base of the internal audio store; Ringtones answers only queries under it.
     */
    private static final String RINGTONES = "content://media/internal/audio/media";

    private Application app;
    private PlayService service;
    private String[] abis;

    /** The system ringtone store as RingtoneManager reads it: id, title, base URI, sort key. */
    public static class Ringtones extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * URIs under RINGTONES get one row (id 7, "Beep", the base URI, a sort key) and any other
         * URI gets an empty cursor with the asked columns; the caller's projection must have
         * exactly four columns, since MatrixCursor.addRow throws when the row length differs.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.toString().startsWith(RINGTONES)) {
                cursor.addRow(new Object[]{7, "Beep", RINGTONES, "beep"});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Called once before any test in the class runs.
        LocalServer.shared();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Kept so that tearDown can put back the real ABI list after a test has forced another
        // one.
        abis = Build.SUPPORTED_ABIS;
        // Under arm64-v8a the main screen has three tabs; mainScreenShowsItsTabs switches to
        // x86_64 to get the two-tab layout.
        abi("arm64-v8a");
        service = bindPlayService(app);
    }

    /** One process per test: the feed SDK keeps the first context it is given and its cache. */
    @After
    public void tearDown() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", abis);
        // This singleton is reached by name through reflection and cleared together with the
        // cache, so the next test's SDK takes a new context.
        ReflectionHelpers.setStaticField(Class.forName("com.fennolix.VPHelper"), "instance", null);
        ReflectionHelpers.setStaticField(CacheManager.class, "instance", null);
    }

    private static void abi(String abi) {
        // Replaces the static array, so code that reads Build.SUPPORTED_ABIS afterwards sees only
        // this one entry until tearDown restores it.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{abi});
    }

    private static void idle(long millis) {
        // Steps in 100 ms slices and rounds up: 250 runs three slices, 300 ms in all, and 0 runs
        // none.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper until done holds, while rx works on its threads. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms of looper time plus a 10 ms real sleep, about 5 s of wall
        // time, which gives background threads time to post their results.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // The condition is checked once more, so a timeout fails the test with "timed out" instead
        // of returning quietly.
        assertTrue("timed out", done.getAsBoolean());
    }

    private MainActivity openMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // 300 ms of looper time lets the start-up work that the activity posted, such as dialogs
        // and pager setup, run before the caller inspects it.
        idle(300);
        return main;
    }

    private MainActivity openMain() {
        return openMain(new Intent(app, MainActivity.class));
    }

    private static Intent next(Activity activity) {
        // Removes and returns the next intent this activity started, or null if there is none, so
        // each call sees a later start.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String nextClass(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    private void installStore() {
        // Registers a package under the store app's name with the shadow package manager; only the
        // four-star rating test calls this.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
    }

    @Test
    public void applicationOpensTheDatabaseStartsServicesAndSeedsTheDefaultAlarm() throws Exception {
        List<String> names = new ArrayList<>();
        for (PlayList list : DaoManager.getInstance().getDaoSession().getPlayListDao().loadAll()) {
            names.add(list.getPlayListName());
        }
        // The Application seeds these four playlists in this order when it opens the database.
        assertEquals("[Favorite, Recently added, Recently played, Download]", names.toString());

        List<String> started = new ArrayList<>();
        // Drains the shadow's queue of started services; each entry is kept as its short class
        // name and action, with "null" for no action.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getShortClassName() + " " + i.getAction());
        }
        assertTrue(started.toString(), started.contains(".service.PlayService com.syrelia.playerfree.ACTION_PROTECT_SERVICE"));
        assertTrue(started.toString(), started.contains(".service.ProtectService null"));
        assertTrue(started.toString(), started.contains(".service.PreloadService INIT_APPLICATION"));

        // No ring was found, so no alarm yet; the next start with a system ringtone seeds the
        // weekday 8:00 alarm, switched off.
        waitFor(() -> !Prefs.isDefaultRingNeeded() && Prefs.getBoolean("ALARM_RING_CHECKED", false));
        assertFalse(Prefs.isDefaultAlarmCreated());
        // One process per test: the scheduler singleton would keep an earlier test's database.
        ReflectionHelpers.setStaticField(AlarmScheduler.class, "instance", null);
        // Registers the provider under the "media" authority, so ringtone queries against the
        // internal audio store reach Ringtones.
        Robolectric.setupContentProvider(Ringtones.class, "media");
        // Runs the Application's start-up a second time, now with Beep available, which leads it
        // to seed the alarm.
        app.onCreate();
        AlarmClockDao alarms = DaoManager.getInstance().getDaoSession().getAlarmClockDao();
        waitFor(() -> alarms.count() > 0);
        assertEquals(1, alarms.count());
        assertEquals("Beep", alarms.loadAll().get(0).getRingName());
        assertEquals("2,3,4,5,6", alarms.loadAll().get(0).getWeeks());
        assertFalse(alarms.loadAll().get(0).isOnOff());
    }

    @Test
    public void splashOpensTheMainScreenAfterFourSecondsWhenNoAdFills() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // At 3800 ms the splash has neither finished nor started anything; by 4100 ms it has done
        // both.
        idle(3800);
        assertFalse(splash.isFinishing());
        assertNull(next(splash));
        idle(300);
        assertTrue(splash.isFinishing());
        Intent main = next(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is opened with FLAG_ACTIVITY_SINGLE_TOP set.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }

    @Test
    public void mainScreenShowsItsTabsAndTheTabExtraSelectsTheSecond() {
        MainActivity main = openMain();
        assertEquals("[LandingSupportFragment, OnlineMusicFragment, PlayListFragment]", pages(main));
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount());
        // Index 1 of the three pages is OnlineMusicFragment, the page shown when no tab extra is
        // given.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());

        // Without the short video tab, online music comes first; main_tab_key 1 opens the music store.
        abi("x86_64");
        // Under x86_64 there are two pages, and main_tab_key 1 selects index 1, which is
        // PlayListFragment in the list asserted below.
        main = openMain(new Intent(app, MainActivity.class).putExtra("main_tab_key", 1));
        assertEquals("[OnlineMusicFragment, PlayListFragment]", pages(main));
        // The two-tab layout uses tab_layout2 rather than tab_layout.
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tab_layout2)).getTabCount());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    private static String pages(MainActivity main) {
        // Lists the simple class name of each page in adapter order, for comparison as one string.
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter();
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            pages.add(adapter.getItem(i).getClass().getSimpleName());
        }
        return pages.toString();
    }

    @Test
    public void drawerOpensAndEachItemOpensItsScreen() {
        MainActivity main = openMain();
        DrawerLayout drawer = main.findViewById(R.id.container);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, which includes the navigation button that opens
        // the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        RecyclerView menu = main.findViewById(R.id.rvMenu);
        // Nine entries; positions 0 to 8 are clicked in order, and each must start its own intent
        // or show its toast.
        assertEquals(9, menu.getAdapter().getItemCount());
        String pkg = app.getPackageName();
        click(menu, 0);
        assertEquals(EqualizerActivity.class.getName(), nextClass(main));
        click(menu, 1);
        assertEquals(ThemeActivity.class.getName(), nextClass(main));
        click(menu, 2);
        assertEquals(AlarmAddActivity.class.getName(), nextClass(main));
        click(menu, 3);
        assertEquals(TimerActivity.class.getName(), nextClass(main));
        click(menu, 4);
        // Share and feedback go through a chooser, so the real intent is read from its
        // EXTRA_INTENT.
        Intent share = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE + pkg));
        click(menu, 5);
        Intent rate = next(main);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE + pkg, rate.getDataString());
        click(menu, 6);
        // Position 6 starts nothing and only shows the already_new toast.
        assertNull(next(main));
        assertEquals(main.getString(R.string.already_new), ShadowToast.getTextOfLatestToast());
        click(menu, 7);
        Intent mail = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        click(menu, 8);
        assertEquals(SettingActivity.class.getName(), nextClass(main));
    }

    private static void click(RecyclerView list, int position) {
        // The RecyclerView holds no views until it is measured and laid out (here at 1080 x 1920),
        // and findViewHolderForAdapterPosition returns null for a position that has no holder.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void searchEntryOpensSearch() {
        MainActivity main = openMain();
        main.findViewById(R.id.iv_search_container).performClick();
        assertEquals(SearchActivity.class.getName(), nextClass(main));
        assertTrue(Prefs.getBoolean("MAIN_PAGE_SEARCH_USED", false));
    }

    // The mini player under the pager: the playing song, play/pause, the queue and a tap to open the player.
    @Test
    public void miniPlayerShowsThePlayingSongAndItsControlsWork() throws Exception {
        String path = new File(app.getExternalFilesDir(null), "Alpha.mp3").getPath();
        // A 20 s song, so it is still playing when the mini player is checked.
        Music song = new Music(Music.MusicType.LOCAL, null, "Alpha", 0, 0, 20_000, path, "Alpha.mp3", 0, 0, 0, null, false, 0);
        DaoManager.getInstance().getDaoSession().getMusicDao().insert(song);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(20_000, 0));
        service.setQueue(Collections.singletonList(song));
        waitFor(service::isPlaying2);

        MainActivity main = openMain();
        View banner = main.findViewById(R.id.play_banner);
        View pager = main.findViewById(R.id.view_pager);
        assertTrue(pager.getHeight() > banner.getHeight());
        int[] bannerAt = new int[2];
        int[] pagerAt = new int[2];
        banner.getLocationInWindow(bannerAt);
        pager.getLocationInWindow(pagerAt);
        // The banner's top must sit at or below the pager's bottom edge, both measured in window
        // coordinates.
        assertTrue(bannerAt[1] >= pagerAt[1] + pager.getHeight());
        assertEquals("Alpha", ((TextView) banner.findViewById(R.id.tv_title)).getText().toString());

        // TestSupport.pressable is applied before performClick to each control tapped here.
        pressable(banner.findViewById(R.id.iv_play_container)).performClick();
        // The song was playing, so one click pauses it, and the play icon is no longer selected.
        assertFalse(service.isPlaying2());
        assertFalse(banner.findViewById(R.id.iv_play).isSelected());
        pressable(banner.findViewById(R.id.iv_play_list)).performClick();
        idle(100);
        boolean queueShown = false;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The queue opens as a PlayingMusicDialog fragment, so the fragment manager is
            // searched for one.
            queueShown |= fragment instanceof PlayingMusicDialog;
        }
        assertTrue(queueShown);
        pressable(banner).performClick();
        assertEquals(PlayActivity.class.getName(), nextClass(main));
    }

    @Test
    public void likeButtonOpensLikesWhenDownloadsAreEnabled() {
        // The like button is checked with DOWN_ENABLE set to true.
        Prefs.putBoolean("DOWN_ENABLE", true);
        MainActivity main = openMain();
        // The online music rows hold a button with the same id, so the pager frame's own child is taken.
        View button = null;
        // Only the direct children of the pager's parent are searched, so a matching id inside a
        // page's rows is never picked.
        ViewGroup frame = (ViewGroup) main.findViewById(R.id.view_pager).getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getId() == R.id.down_item_btn) {
                button = frame.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(LikeActivity.class.getName(), nextClass(main));
    }

    @Test
    public void ratingPromptAfterThreeFavouritesOpensTheStoreForFourStars() {
        installStore();
        // A favourite count of 3 alone brings up the rating dialog on start.
        Prefs.putInt("score_favorite_count", 3);
        MainActivity main = openMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        dialog.findViewById(R.id.commit).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(Prefs.getBoolean("already_score", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ratingPromptRules() {
        // A play count of 5 is enough to show the dialog without any favourites.
        Prefs.putInt("score_play_count", 5);
        openMain();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.reset();
        // Once shown, a later start with the counts still high does not ask again.
        openMain();
        assertNull(ShadowDialog.getLatestDialog());
        // Below both thresholds nothing shows, and the counts restart.
        Prefs.putInt("score_record_count", 0);
        Prefs.putInt("score_favorite_count", 2);
        Prefs.putInt("score_play_count", 4);
        Prefs.putLong("score_record_time", -1L);
        openMain();
        assertNull(ShadowDialog.getLatestDialog());
        // The favourite count is reset to 0 when the prompt is not shown.
        assertEquals(0, Prefs.getInt("score_favorite_count", -1));
    }

    @Test
    public void forcedUpdateDialogShowsForAStoredVersionOfThirtyTwo() {
        openMain();
        // With no force_version stored, no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());

        // A stored force_version of 32 makes the next start show the update dialog.
        Prefs.putInt("force_version", 32);
        MainActivity main = openMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.install).performClick();
        idle(100);
        assertEquals("market://details?id=" + app.getPackageName(), next(main).getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void forcedUpdateInstallWithoutGooglePlayToastsAndFinishes() {
        Prefs.putInt("force_version", 32);
        MainActivity main = openMain();
        // Nothing handles the market link.
        shadowOf(app).checkActivities(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.install).performClick();
        idle(100);
        assertEquals(main.getString(R.string.pleaseInstallGP), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushedVideoOpensTheFullPlayerAndAPlayingVideoStopsTheMusic() {
        FeedItem item = new FeedItem();
        item.setId("v1");
        item.setSrc("http://127.0.0.1/v1.mp4");
        // The feedItem extra makes the main screen start the full-screen video player at once.
        MainActivity main = openMain(new Intent(app, MainActivity.class).putExtra("feedItem", item));
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(VPFullActivity.class.getName(), full.getComponent().getClassName());
        // Under arm64-v8a, index 0 is LandingSupportFragment, the short video page.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());

        // Drains earlier service starts, so the next one read is the one caused by onPlay.
        while (shadowOf(app).getNextStartedService() != null) { }
        // The listeners are iterated over a copy, so the loop is unaffected if the SDK's list
        // changes while they run.
        for (VPFeed.VideoPlayListener listener : new ArrayList<>(VPFeed.getVideoPlayListener())) {
            listener.onPlay();
        }
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(PlayService.class.getName(), stop.getComponent().getClassName());
        // A playing video must stop the music, which is sent to PlayService as the
        // ACTION_MEDIA_STOP action.
        assertEquals("com.syrelia.playerfree.ACTION_MEDIA_STOP", stop.getAction());
    }
}
