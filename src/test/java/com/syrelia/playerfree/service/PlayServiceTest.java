/*
 * Drives the play service under Robolectric through its LocalBinder and checks playback, queue
 * edits, play modes, the foreground notification, the floating window, headphone unplugging, ad
 * holds and the protect service. setUp stores three one-second songs in the database and registers
 * each with ShadowMediaPlayer, then creates the service, so every test starts from the same three
 * rows and an idle service. Playback moves forward only as the main looper runs, so each test
 * calls idle after an action and before it checks the current song, and idle(1100) runs past a
 * track's 1000 ms end. Notification and window checks read what the service posted from the
 * shadows of the system services.
 */
package com.syrelia.playerfree.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.dao.entity.PlayMusicTableDao;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.playback.PlayMode;
import com.syrelia.playerfree.playback.WidgetStyle;
import com.syrelia.playerfree.util.Prefs;
import com.syrelia.playerfree.widget.FloatPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {

    private Application app;
    private ServiceController<PlayService> controller;
    private PlayService service;
    /**
     * Holds Alpha, Bravo and Charlie in that order, so tests pass it as the queue and index it
     * knowing position 0 is Alpha and position 2 is Charlie.
     */
    private final List<Music> songs = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Prefs and the DAO manager are set up before any song is stored, because storedSong
        // inserts through the DAO session.
        Prefs.init(app);
        DaoManager.getInstance().init(app);
        for (String title : new String[]{"Alpha", "Bravo", "Charlie"}) {
            songs.add(storedSong(title));
        }
        // Only onCreate runs and no start command is sent, so the service stays idle until a test
        // sets a queue or sends an action intent.
        controller = Robolectric.buildService(PlayService.class).create();
        // Screens bind and take the service from its LocalBinder.
        service = ((PlayService.LocalBinder) controller.get().onBind(new Intent(app, PlayService.class))).getService();
    }

    /** A local song row whose file plays for one second. */
    private Music storedSong(String title) {
        String path = new File(app.getFilesDir(), title + ".mp3").getPath();
        // No file is written at this path; the player is served from the media info registered for
        // the path just below.
        Music music = new Music(Music.MusicType.LOCAL, null, title, 0, 0, 1000, path, title + ".mp3",
                0, 0, 0, null, false, 0);
        DaoManager.getInstance().getDaoSession().getMusicDao().insert(music);
        // MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay, so a song is ready
        // after idle(0) and completes once the looper passes one second.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return music;
    }

    private String playingTitle() {
        return service.getCurrentMusic().getTitle();
    }

    private void idle(long millis) {
        // Advances the fake clock by millis and runs each main-looper task that falls due; idle(0)
        // runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until done holds, while background threads (rx io) work. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10 s of wall-clock time, not looper time; each round sleeps 20 ms and
        // then idles the looper so results that background threads post back can run.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Notification notification(int id) {
        // Returns null when nothing is posted under id, which the close check relies on.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** A view of a notification's layout, as the status bar shows it. */
    private View notificationView(int id) {
        // Inflates the RemoteViews into a throwaway parent so that texts and click handlers can be
        // checked as ordinary views.
        return notification(id).contentView.apply(app, new FrameLayout(app));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private List<View> windows() {
        // The views the service has added to its window manager.
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private FloatPlayerView floatWindow() {
        for (View view : windows()) {
            if (view instanceof FloatPlayerView) {
                return (FloatPlayerView) view;
            }
        }
        // null means no floating player is attached.
        return null;
    }

    @Test
    public void playsTheQueueSkipsAndMovesOnAtTheEndOfATrack() {
        // setQueue starts the first song, and idle(0) lets its preparation finish.
        service.setQueue(songs);
        idle(0);
        assertEquals("Alpha", playingTitle());
        assertTrue(service.isPlaying2());

        service.playNext();
        idle(0);
        assertEquals("Bravo", playingTitle());
        service.playPrevious();
        idle(0);
        assertEquals("Alpha", playingTitle());

        // Alpha's 1000 ms run out within 1100 ms, so completion moves on to Bravo and keeps
        // playing.
        idle(1100);
        assertEquals("Bravo", playingTitle());
        assertTrue(service.isPlaying2());

        // Recently played, newest first.
        DaoSession session = DaoManager.getInstance().getDaoSession();
        // The recent-play list is found through its type, stored as the enum's ordinal.
        PlayList recent = session.getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.RECENT_PLAY.ordinal())).unique();
        List<String> titles = new ArrayList<>();
        for (PlayMusicTable row : session.getPlayMusicTableDao().queryBuilder()
                .where(PlayMusicTableDao.Properties.PlayListId.eq(recent.getPlayListId()))
                .orderDesc(PlayMusicTableDao.Properties.PlayMusicOrder).list()) {
            titles.add(row.getMusic().getTitle());
        }
        // Songs played in the order Alpha, Bravo, Alpha, Bravo, yet the test expects each title
        // only once, ordered by its latest play: [Bravo, Alpha].
        assertEquals("[Bravo, Alpha]", titles.toString());
    }

    @Test
    public void playModesShuffleRepeatOneAndLoopAll() {
        service.setQueue(songs);
        idle(0);

        // Each call steps to the next mode; from the starting mode the order seen here is SHUFFLE,
        // then SINGLE, then LOOP.
        service.switchPlayMode();
        assertEquals(PlayMode.SHUFFLE, service.getPlayMode());
        service.playNext();
        idle(0);
        // With three songs queued, shuffle's next song is expected to differ from the current
        // Alpha.
        assertNotEquals("Alpha", playingTitle());

        service.switchPlayMode();
        assertEquals(PlayMode.SINGLE, service.getPlayMode());
        String repeated = playingTitle();
        // In SINGLE mode the finished track starts again instead of advancing.
        idle(1100);
        assertEquals(repeated, playingTitle());
        assertTrue(service.isPlaying2());

        service.switchPlayMode();
        assertEquals(PlayMode.LOOP, service.getPlayMode());
        service.playIndex(2);
        idle(0);
        assertEquals("Charlie", playingTitle());
        // In LOOP mode the end of Charlie, the last of three, wraps round to index 0, Alpha.
        idle(1100);
        assertEquals("Alpha", playingTitle());
    }

    @Test
    public void pausesResumesAndStopsOnMediaStop() {
        service.setQueue(songs);
        idle(0);

        service.togglePlayPause();
        assertTrue(service.isPaused2());
        // Three seconds is longer than the one-second track, so this checks that a paused song
        // neither completes nor advances.
        idle(3000);
        assertEquals("Alpha", playingTitle());
        assertTrue(service.isPaused2());

        service.togglePlayPause();
        assertTrue(service.isPlaying2());

        // startCommand(0, 1) delivers the stop action as a start intent with flags 0 and start id
        // 1.
        controller.withIntent(new Intent(app, PlayService.class).setAction("com.syrelia.playerfree.ACTION_MEDIA_STOP"))
                .startCommand(0, 1);
        // After the stop the current song is kept but the player is idle, and no later task
        // restarts it.
        assertTrue(service.isIdle());
        assertEquals("Alpha", playingTitle());
        idle(3000);
        assertTrue(service.isIdle());
    }

    @Test
    public void editsAndClearsTheQueue() {
        service.setQueue(songs);
        idle(0);

        // The queue becomes [Alpha, Delta, Bravo, Charlie] while Alpha keeps playing.
        service.insertMusicAfterCurrent(storedSong("Delta"));
        assertEquals("Delta", service.getQueue().get(1).getTitle());

        // Removing the playing Alpha starts the song after it, Delta, leaving [Delta, Bravo,
        // Charlie].
        service.removeFromQueue(songs.get(0));
        idle(0);
        assertEquals("Delta", playingTitle());
        assertTrue(service.isPlaying2());

        // Inserted before the current song, a new song plays there; a queued one plays where it is.
        service.insertMusicBeforeCurrent(storedSong("Echo"));
        idle(0);
        assertEquals("Echo", playingTitle());
        service.insertMusicBeforeCurrent(songs.get(2));
        idle(0);
        assertEquals("Charlie", playingTitle());
        List<String> titles = new ArrayList<>();
        for (Music music : service.getQueue()) {
            titles.add(music.getTitle());
        }
        // Echo went in front of Delta, and Charlie stayed at the end because it was already
        // queued.
        assertEquals("[Echo, Delta, Bravo, Charlie]", titles.toString());

        // There is no idle call before the checks, so the queue, the current song and the idle
        // state must all change within this call.
        service.stopAndClear();
        assertTrue(service.isPlayListEmpty());
        assertNull(service.getCurrentMusic());
        assertTrue(service.isIdle());
    }

    @Test
    public void notificationShowsTheSongAndItsButtonsReachTheService() throws Exception {
        service.setQueue(songs);
        idle(0);
        // Playing keeps the service in the foreground with the notification.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        // The title may be set only after background work, so the check polls instead of idling
        // once.
        waitFor(() -> text(notificationView(1), R.id.tv_title).equals("Alpha"));

        // A tap on a button sends its broadcast to the service.
        tapNotificationButton(R.id.iv_next);
        // performClick fires the button's PendingIntent, and the idle(0) in tapNotificationButton
        // delivers the broadcast, so the song has already changed here.
        assertEquals("Bravo", playingTitle());
        tapNotificationButton(R.id.iv_play_pause);
        assertTrue(service.isPaused2());
        waitFor(() -> text(notificationView(1), R.id.tv_title).equals("Bravo"));

        // Close leaves the service idle and removes notification id 1, which the null lookup
        // confirms.
        tapNotificationButton(R.id.iv_close);
        idle(100);
        assertTrue(service.isIdle());
        assertNull(notification(1));
    }

    private void tapNotificationButton(int id) {
        // A fresh view is inflated for each tap, so it carries the buttons of the notification as
        // it is now.
        notificationView(1).findViewById(id).performClick();
        idle(0);
    }

    @Test
    public void floatWindowFloatsOverOtherScreensAndItsButtonsWork() {
        service.setQueue(songs);
        // The floating player appears after a delay, which idle(300) covers.
        service.setWidgetStyle(WidgetStyle.FLOAT);
        idle(300);
        FloatPlayerView window = floatWindow();
        window.findViewById(R.id.next_button).performClick();
        idle(0);
        assertEquals("Bravo", playingTitle());

        // A double tap opens the play screen.
        long now = SystemClock.uptimeMillis();
        // Down, up and down at the same point and time form a double tap; the play screen starts
        // on the second down, with no final up sent.
        window.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        window.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        window.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(PlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The window is gone and the toast is posted with no idle call in between.
        window.findViewById(R.id.close_button).performClick();
        assertNull(floatWindow());
        assertEquals("Floating player closed", ShadowToast.getTextOfLatestToast());

        // Over the play screen a song shows its own cover; no window.
        service.setWidgetStyle(WidgetStyle.PLAY);
        idle(300);
        assertNull(floatWindow());
    }

    @Test
    public void leavingWhilePlayingWithTheFloatWindowOffAsksToTurnItOn() {
        // With the float setting off, the FLOAT request below opens a dialog instead of a window.
        Prefs.putBoolean("settings_float_window_key", false);
        service.setQueue(songs);
        idle(0);
        service.setWidgetStyle(WidgetStyle.FLOAT);
        idle(300);
        assertNull(floatWindow());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());

        // After OK was tapped on that dialog, the same request now attaches the window.
        service.setWidgetStyle(WidgetStyle.FLOAT);
        idle(300);
        assertNotNull(floatWindow());
    }

    @Test
    public void unpluggingTheHeadphonesPausesWithANotice() {
        service.setQueue(songs);
        idle(0);
        // The noisy-audio broadcast goes to the whole app, and idle(0) delivers it to the service.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle(0);
        assertTrue(service.isPaused2());
        // The notice is posted under id 3, apart from the player's notification under id 1.
        assertEquals("Headphones unplugged, music paused", text(notificationView(3), R.id.common_notify_title_txt));
    }

    @Test
    public void ringPreviewAdsAndTheProtectService() {
        service.setQueue(songs);
        idle(0);
        // A ring preview pauses the music.
        service.playPath(songs.get(2).getPath());
        idle(0);
        assertTrue(service.isPlaying());
        assertTrue(service.isPaused2());
        // Ends the preview before the ad checks start.
        service.stopPlayback();

        // While an ad covers the player a new track waits; once the ad closed, tracks start.
        service.onFloatAdShown();
        service.playNext();
        idle(0);
        assertTrue(service.isPaused2());
        // Start id 2 follows the first start command; this action lifts the ad hold, so the next
        // playNext goes from Bravo to Charlie and plays it.
        controller.withIntent(new Intent(app, PlayService.class).setAction("com.syrelia.playerfree.INNER_ADS_CLOSED"))
                .startCommand(0, 2);
        service.playNext();
        idle(0);
        assertEquals("Charlie", playingTitle());
        assertTrue(service.isPlaying2());

        // The protect service starts the play service again when its binding drops.
        shadowOf(app).clearStartedServices();
        ProtectService protect = Robolectric.buildService(ProtectService.class).create().startCommand(0, 1).get();
        // Calling onServiceDisconnected directly simulates the binding to the play service
        // dropping.
        protect.onServiceDisconnected(new ComponentName(app, PlayService.class));
        assertEquals("com.syrelia.playerfree.ACTION_PROTECT_SERVICE", shadowOf(app).getNextStartedService().getAction());
    }
}
