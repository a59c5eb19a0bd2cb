/*
 * Exercises the app's ad and promotion flows under Robolectric: the gift box card, the quit
 * dialog's shortcuts, the home screen's native ad slots, the full-screen ad screen and the lock
 * screen's daily ad chances. Before each test a fresh PlayService is created and its binder is
 * registered for bindService, so screens and the test share one service; it is destroyed after the
 * test. Helpers advance the main looper, wait on conditions while background work runs, and drain
 * Robolectric's queue of started activities so that each assertion sees only the intent the step
 * under test started.
 */
package com.syrelia.playerfree.ads;

import static com.syrelia.playerfree.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.activity.AdsNativeActivity;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.locker.ScreenLockViewActivity;
import com.syrelia.playerfree.mainpage.MainActivity;
import com.syrelia.playerfree.musicstore.fragment.LocalScanActivity;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.search.SearchActivity;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.theme.ThemeActivity;
import com.syrelia.playerfree.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    private Application app;
    /**
     * Kept so tearDown can destroy the same service that setUp created.
     */
    private ServiceController<PlayService> controller;
    private PlayService service;

    @BeforeClass
    public static void startServer() throws IOException {
        LocalServer.shared();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildService(PlayService.class).create();
        // The service is taken from the binder, so service is the instance every screen that binds
        // PlayService receives.
        PlayService.LocalBinder binder = (PlayService.LocalBinder) controller.get().onBind(new Intent(app, PlayService.class));
        service = binder.getService();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class), binder);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Advances the looper's clock by millis and runs what falls due; idle(0) runs only tasks
     * already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until done holds, while background threads (rx, the database) work. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before any looper time passes, then each round sleeps 10 ms of
        // real time for background threads and advances the looper 10 ms; it fails after 30 s of
        // real time.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle(10);
        }
    }

    /**
     * The file itself is not created: the song row goes into the Music table, and
     * ShadowMediaPlayer is told that path lasts 1000 ms so a player can prepare it.
     */
    private Music storedLocalSong(String title) {
        String path = new File(app.getFilesDir(), title + ".mp3").getPath();
        Music music = new Music(Music.MusicType.LOCAL, null, title, 0, 0, 1000, path, title + ".mp3", 0, 0, 0, null, false, 0);
        DaoManager.getInstance().getDaoSession().getMusicDao().insert(music);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return music;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call takes one intent off the application's queue of started activities, so repeated
     * calls drain it, and it returns null when the queue is empty.
     */
    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private ActivityController<MainActivity> main() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Opens the gift box of the main screen and waits for its card. */
    private Activity giftBox(String expectedTitle) throws InterruptedException {
        Activity main = main().get();
        main.findViewById(R.id.gift_item_btn).performClick();
        // Runs the tasks the click posted before waiting.
        idle(0);
        waitFor(() -> expectedTitle.equals(text(main, R.id.song_title)));
        // The card takes Again once the burst of notes (21 ticks of 150 ms) is over.
        long end = System.currentTimeMillis() + 3500;
        // With 21 × 150 = 3150 ms of notes, 3.5 s of real time, with the looper advanced 10 ms
        // each round, lets the burst end before the card is used.
        waitFor(() -> System.currentTimeMillis() > end);
        return main;
    }

    @Test
    public void giftBoxPicksAStoredSongAndPlaysIt() throws InterruptedException {
        // With two songs stored, the card shows Alpha first and Again moves it to Bravo.
        storedLocalSong("Alpha");
        storedLocalSong("Bravo");
        Activity main = giftBox("Alpha");
        main.findViewById(R.id.gift_again_btn).performClick();
        waitFor(() -> "Bravo".equals(text(main, R.id.song_title)));

        // Drains earlier intents so the assertion below sees only the one the add button started.
        while (nextStarted() != null) {
            // Screens the main screen asked for while starting.
        }
        main.findViewById(R.id.play_add_btn).performClick();
        idle(0);
        assertEquals("Bravo", service.getCurrentMusic().getTitle());
        assertEquals(PlayActivity.class.getName(), nextStarted());
    }

    @Test
    public void giftBoxWithAnEmptyLibraryOpensTheScanAndSearchScreens() throws InterruptedException {
        // With no songs stored, the card's title is the no_local_music text.
        Activity main = giftBox(RuntimeEnvironment.getApplication().getString(R.string.no_local_music));
        while (nextStarted() != null) {
            // Screens the main screen asked for while starting.
        }
        // With an empty library, Again opens search and the add button opens the local scan.
        main.findViewById(R.id.gift_again_btn).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted());
        main.findViewById(R.id.play_add_btn).performClick();
        assertEquals(LocalScanActivity.class.getName(), nextStarted());

        // A finger on the close mark slides the card out and goes back to the main screen.
        tap(main.findViewById(R.id.gift_close));
        // Waits until the card has left the view hierarchy.
        waitFor(() -> main.findViewById(R.id.gift_card) == null);
        assertFalse(main.isFinishing());
    }

    /** The shortcut titles of the quit dialog. */
    private static List<String> shortcuts(Dialog dialog) {
        // Lets the list lay out its rows; only the row views present as children are read.
        idle(50);
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static void tapShortcut(Dialog dialog, String title) {
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        // The row clicked is the child at the title's position among those same children.
        list.getChildAt(shortcuts(dialog).indexOf(title)).performClick();
    }

    @Test
    public void quitDialogShortcutsOpenTheirScreensAndHideAfterUse() {
        MainActivity main = main().get();
        // The first back press on the main screen opens the quit dialog instead of finishing.
        main.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertEquals("[Search music, Online music, Theme, Equalizer, Music alarm]", shortcuts(quit).toString());
        // The back key goes to the dialog while it shows, and it stays.
        quit.onBackPressed();
        assertTrue(quit.isShowing());

        while (nextStarted() != null) {
            // Screens the main screen asked for while starting.
        }
        // Using a shortcut dismisses the dialog.
        tapShortcut(quit, "Theme");
        assertFalse(quit.isShowing());
        // Builds the theme screen from the intent the shortcut started, after which the later
        // dialog lists no Theme.
        Robolectric.buildActivity(ThemeActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        // The same day back leaves at once; a day later the dialog comes again, without Theme.
        MainActivity sameDay = main().get();
        sameDay.onBackPressed();
        assertTrue(sameDay.isFinishing());
        // Moves the stored time 86,400,000 ms, which is 24 hours, into the past.
        Prefs.putLong("QUIT_RECOMMEND_TIME", System.currentTimeMillis() - 86_400_000L);
        MainActivity nextDay = main().get();
        nextDay.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("[Search music, Online music, Equalizer, Music alarm]", shortcuts(again).toString());
        // The dialog's quit button finishes the main screen.
        again.findViewById(R.id.quit).performClick();
        assertTrue(nextDay.isFinishing());
    }

    @Test
    public void homeScreenPreparesItsAdSlotsAndReleasesThemWhenItCloses() {
        // Both static slots are cleared first so the checks below show that this screen filled
        // them.
        FreeMusicPlusApplication.topBannerNativeAd = null;
        FreeMusicPlusApplication.secondTypeNativeAd = null;
        ActivityController<MainActivity> home = main();
        idle(0);
        NativeAd2 topBanner = FreeMusicPlusApplication.topBannerNativeAd;
        assertNotNull(topBanner);
        assertNotNull(FreeMusicPlusApplication.secondTypeNativeAd);
        // No ad fills: the slot holds nothing and may ask again.
        assertFalse(topBanner.isLoaded());
        // An unfilled slot still reports ready.
        assertTrue(topBanner.ready);

        // Running the whole lifecycle to destroy is what clears both static slots.
        home.pause().stop().destroy();
        assertNull(FreeMusicPlusApplication.topBannerNativeAd);
        assertNull(FreeMusicPlusApplication.secondTypeNativeAd);
    }

    @Test
    public void fullScreenAdWithoutAFillClosesAtOnceAndTellsThePlayer() {
        // The slot is created and asked to load before the screen opens; with no fill it stays
        // empty.
        FreeMusicPlusApplication.playBackNativeAd = AdManager.createNativeAd(app, R.array.play_back_native_ad_ids);
        FreeMusicPlusApplication.playBackNativeAd.load();
        idle(0);
        AdsNativeActivity.start(app, 1);
        ActivityController<AdsNativeActivity> screen = Robolectric.buildActivity(AdsNativeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // With nothing loaded the screen finishes during setup and adds nothing to its container.
        assertTrue(screen.get().isFinishing());
        assertEquals(0, ((ViewGroup) screen.get().findViewById(R.id.ads_container)).getChildCount());
        // Drains service intents started earlier so the next one read is the one destroy sends.
        while (shadowOf(app).getNextStartedService() != null) {
            // Services the app's start asked for.
        }
        screen.destroy();
        assertEquals("com.syrelia.playerfree.INNER_ADS_CLOSED", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void lockScreenAsksForItsTopAdAtMostTheTimesADayTheRateAllows() {
        // In the rate string, the first number is the day's limit of chances and the second is the
        // rate.
        Prefs.putBoolean("DOWN_ENABLE", true);
        Prefs.putString("float_native_rate_of_day", "2,1");
        List<Music> videos = new ArrayList<>();
        for (String title : new String[]{"Clip1", "Clip2", "Clip3", "Clip4"}) {
            // Four video tracks are queued, so each next press moves to another video.
            Music video = new Music(Music.MusicType.VIDEO, null, title, 0, 0, 1000, null, title, 0, 0, 0, null, false, 0);
            DaoManager.getInstance().getDaoSession().getMusicDao().insert(video);
            videos.add(video);
        }
        service.setQueue(videos);
        idle(0);
        // Cleared before start so this test opens the lock screen itself.
        ScreenLockViewActivity.running = false;
        ScreenLockViewActivity.start(app, false);
        Activity lock = Robolectric.buildActivity(ScreenLockViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle(0);
        // Two presses after the first track make three video tracks shown, one more than the day's
        // limit of 2.
        lock.findViewById(R.id.iv_next).performClick();
        idle(0);
        lock.findViewById(R.id.iv_next).performClick();
        idle(0);
        // Three video tracks, two chances a day: the third asks for no ad.
        assertEquals(2, Prefs.getInt("ad_chance_count", 0));
        // A rate of 0 gives no chance even below the day's limit.
        Prefs.putString("float_native_rate_of_day", "5,0");
        // With the rate set to 0, the count stays at 2 although the new limit is 5.
        lock.findViewById(R.id.iv_next).performClick();
        idle(0);
        assertEquals(2, Prefs.getInt("ad_chance_count", 0));
        // No ad fills, so the lock screen shows none and the video is not held paused.
        assertEquals(0, ((ViewGroup) lock.findViewById(R.id.lock_ads_container)).getChildCount());
        assertFalse(service.isPaused2());
    }
}
