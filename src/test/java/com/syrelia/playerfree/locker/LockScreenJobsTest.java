/*
 * Runs the lock-screen features end to end under Robolectric. setUp clears the screen-event
 * singletons and the lock activity's static running flag, then builds a PlayService and registers
 * its binder so that activities binding to it reach the same instance; tearDown destroys that
 * service. Each test queues stored one-second songs through play(), sends a screen-off broadcast
 * and builds whatever activity it started. The helpers synthesize touch sequences (swipe, tap,
 * drag) and step the paused main looper, because playback and view updates are posted there. The
 * tests cover the lock screen player's controls, the camera shortcut, the low-power screen's
 * dimming and lock bar, and the settings switch that turns the lock screen off and on.
 */
package com.syrelia.playerfree.locker;

import static com.syrelia.playerfree.TestSupport.tapBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.activity.SettingActivity;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.locker.receiver.LockScreenObservable;
import com.syrelia.playerfree.locker.receiver.UserPresentObservable;
import com.syrelia.playerfree.locker.service.LockerServiceManager;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.settings.LockScreenSettingsActivity;
import com.syrelia.playerfree.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockScreenJobsTest {

    private Application app;
    /**
     * Built in setUp and destroyed in tearDown, so each test gets a fresh service lifecycle.
     */
    private ServiceController<PlayService> controller;
    /**
     * The instance behind the binder; tests drive it and check it directly, for example through
     * setQueue, getPosition and isPaused2.
     */
    private PlayService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The screen-event singletons keep the Application they were made with; each test has a new one.
        for (Class<?> c : new Class<?>[]{LockScreenObservable.class, UserPresentObservable.class, LockerServiceManager.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // The flag is static, so without this reset a value left by an earlier test's lock screen
        // would carry over into this one.
        ScreenLockViewActivity.running = false;
        controller = Robolectric.buildService(PlayService.class).create();
        // onBind is called directly to get the LocalBinder, so the test holds the very PlayService
        // that bound activities will see.
        PlayService.LocalBinder binder = (PlayService.LocalBinder) controller.get().onBind(new Intent(app, PlayService.class));
        service = binder.getService();
        // The screens bind to the play service; this one answers.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class), binder);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Plays stored local songs, each one second long. */
    private void play(String... titles) {
        List<Music> songs = new ArrayList<>();
        for (String title : titles) {
            // No file is written; the path only has to match the data source registered with
            // ShadowMediaPlayer below.
            String path = new File(app.getFilesDir(), title + ".mp3").getPath();
            // The duration argument 1000 matches the 1000 ms MediaInfo, so the database entry and
            // the shadow player agree on length.
            Music music = new Music(Music.MusicType.LOCAL, null, title, 0, 0, 1000, path, title + ".mp3",
                    0, 0, 0, null, false, 0);
            DaoManager.getInstance().getDaoSession().getMusicDao().insert(music);
            // Without this registration the shadow player has no info for the path and cannot
            // prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
            songs.add(music);
        }
        service.setQueue(songs);
        // Runs the tasks that setQueue posted to the main looper, so the queue is in effect before
        // the caller acts.
        idle(0);
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task that falls due; 0 runs
     * only the tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the next started activity, or null when the broadcast started none, which the
     * settings test asserts with assertNull.
     */
    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        return shadowOf(app).getNextStartedActivity();
    }

    /** A finger drag from the left edge to the right edge of the view. */
    private static void swipeRight(View view) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        int w = view.getWidth();
        // Five x positions along the middle row, for example 5, 40, 540, 1070 and 1075 on a 1080
        // px view; events are 20 ms apart, the first is DOWN and the last is UP.
        int[] xs = {5, 40, w / 2, w - 10, w - 5};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action, xs[i], y, 0));
        }
        idle(0);
    }

    private static void tap(Activity activity, View view) {
        long now = SystemClock.uptimeMillis();
        // Both events land at half the view's width and y = 10; they go through the activity, so
        // the window's dispatch decides which view receives them.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, 10, 0);
        activity.dispatchTouchEvent(down);
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, view.getWidth() / 2f, 10, 0));
    }

    /** Drags the handle, a child of the view, sideways by dx and lets it go. */
    private static void drag(View view, View handle, int dx) {
        long now = SystemClock.uptimeMillis();
        // The gesture starts at the handle's centre in the parent's coordinates, since getLeft and
        // getRight are relative to the parent.
        float x = (handle.getLeft() + handle.getRight()) / 2f;
        float y = (handle.getTop() + handle.getBottom()) / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Four MOVE events, each a quarter of dx further, so dx = 200 moves by 50, 100, 150
            // and 200 px before UP at x + dx.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 4f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        // 600 ms lets whatever the release posted run out before the caller checks the result.
        idle(600);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void screenOffWhilePlayingOpensTheLockScreenPlayer() {
        play("Alpha", "Bravo");
        Intent started = screenOff();
        assertEquals(ScreenLockViewActivity.class.getName(), started.getComponent().getClassName());

        // setup() runs the create, start and resume steps, so the screen is bound and showing
        // before the checks.
        Activity lock = Robolectric.buildActivity(ScreenLockViewActivity.class, started).setup().get();
        idle(0);
        assertEquals("Alpha", text(lock, R.id.tv_title));
        assertFalse(text(lock, R.id.screen_lock_date_clock_text).isEmpty());

        lock.findViewById(R.id.iv_next).performClick();
        idle(0);
        assertEquals("Bravo", service.getCurrentMusic().getTitle());
        assertEquals("Bravo", text(lock, R.id.tv_title));
        lock.findViewById(R.id.iv_play).performClick();
        // The play button toggles playback, so after one click the service that was playing
        // reports paused.
        assertTrue(service.isPaused2());
        // Seeking while paused, so the position holds still to be read.
        SeekBar bar = lock.findViewById(R.id.sb_progress);
        bar.setProgress(600);
        // setProgress alone does not call onStopTrackingTouch, so the listener is invoked by hand
        // to make the seek happen, 600 ms into the 1000 ms song.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle(0);
        assertEquals(600, service.getPosition());

        lock.findViewById(R.id.iv_prev).performClick();
        idle(0);
        assertEquals("Alpha", text(lock, R.id.tv_title));

        // Swiping back to the first page unlocks, and the music goes on: the lock screen is the app's own.
        swipeRight(lock.findViewById(R.id.screen_lock_viewpager));
        assertTrue(lock.isFinishing());
        assertTrue(service.isPlaying2());
    }

    @Test
    public void cameraShortcutOpensTheCameraAndClosesTheLockScreen() {
        play("Alpha");
        Activity lock = Robolectric.buildActivity(ScreenLockViewActivity.class, screenOff()).setup().get();
        idle(0);
        lock.findViewById(R.id.locker_camera).performClick();
        // The camera is reached through the still-image camera action rather than a named
        // component.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void lowPowerPlayerDimsAndItsLockBarPausesOrCloses() {
        play("Alpha");
        Activity screen = Robolectric.buildActivity(LowPowerActivity.class,
                new Intent(app, LowPowerActivity.class)).setup().get();
        // After 600 ms the screen shows the song at alpha 0.9; after a further 3600 ms (4200 ms in
        // all) it has dimmed to 0.1.
        idle(600);
        assertEquals("Alpha", text(screen, R.id.tv_title));
        assertEquals(0.9f, screen.getWindow().getAttributes().alpha, 0.01f);
        idle(3600);
        assertEquals(0.1f, screen.getWindow().getAttributes().alpha, 0.01f);

        // A double tap brightens it again; the back key is ignored.
        View handle = screen.findViewById(R.id.main_layout);
        // The taps and drags are sent to the handle's parent, the layout the handle moves within.
        View root = (View) handle.getParent();
        tap(screen, root);
        tap(screen, root);
        idle(600);
        assertEquals(0.9f, screen.getWindow().getAttributes().alpha, 0.01f);
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        // dx = 5 - left moves the handle's left edge to x = 5; at the left end the lock bar pauses
        // playback and leaves the screen open.
        drag(root, handle, 5 - handle.getLeft());
        assertTrue(service.isPaused2());
        assertFalse(screen.isFinishing());
        // This dx moves the handle's right edge to 5 px short of the parent's right edge; at that
        // end the screen closes.
        drag(root, handle, root.getWidth() - 5 - handle.getRight());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lockScreenSettingSwitchesThePlayerOffAndOn() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The music lock row opens the lock-screen settings screen, whose intent is then built
        // into an activity.
        settings.findViewById(R.id.music_lock).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        Activity lockSettings = Robolectric.buildActivity(LockScreenSettingsActivity.class, open).setup().get();
        CompoundButton lockSwitch = lockSettings.findViewById(R.id.sc_lock_screen);
        assertTrue(lockSwitch.isChecked());

        // The switch is on but nothing is queued, so screen-off starts no activity.
        assertNull("nothing plays yet", screenOff());
        play("Alpha");
        lockSwitch.performClick();
        // The default of true means the test passes only if the click actually stored false.
        assertFalse(Prefs.get("settings_safe_lock_key", true));
        assertNull(screenOff());
        lockSwitch.performClick();
        assertEquals(ScreenLockViewActivity.class.getName(), screenOff().getComponent().getClassName());
        // Closes the settings screen through TestSupport.tapBack once the checks are done.
        tapBack(lockSettings);
    }
}
