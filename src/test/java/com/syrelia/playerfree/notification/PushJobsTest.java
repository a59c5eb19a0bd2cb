/*
 * Drives the app's daily push alarms and the video pause tip through Robolectric. Each push test
 * calls fireUntil, which walks the armed notification alarm forward: it moves the instrumented
 * clock to the alarm's trigger time, fires the alarm and runs the main looper, so the receiver
 * posts a push and arms the next slot. posted and title then read what was shown. halfPastNine
 * sets a class-wide time zone in which the wall clock reads half past nine, and setUp clears the
 * singletons that would carry one test's screens and dialogs into the next. The last test leaves a
 * playing video screen and checks the pause tip and its don't-remind box.
 */
package com.syrelia.playerfree.notification;

import static com.syrelia.playerfree.TestSupport.bindPlayService;
import static com.syrelia.playerfree.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.alarm.AlarmAddActivity;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.mainpage.MainActivity;
import com.syrelia.playerfree.onlinemusic.OnlineMusicFragment;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.util.AppStatus;
import com.syrelia.playerfree.util.DialogManager;
import com.syrelia.playerfree.util.Prefs;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import stubserver.LocalServer;

/**
 * The daily pushes from the app's start, and the YouTube pause tip. The push alarm and
 * its receiver read the Robolectric clock (their packages are instrumented), which each test moves
 * to the armed alarm's time; the greeting's own text follows the wall clock, so the class runs in a
 * time zone where it is half past nine now.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.syrelia.playerfree.util", "com.syrelia.playerfree.receiver"})
public class PushJobsTest {

    // One hour in milliseconds, used to check the gap between a fired push and the next armed one.
    private static final long HOUR = 3_600_000L;
    // The default zone from before the class changed it, put back by restoreZone so later test
    // classes see the usual zone.
    private static TimeZone zone;
    private Application app;
    private PlayService service;
    private ShadowAlarmManager alarms;

    @BeforeClass
    public static void halfPastNine() throws Exception {
        // Gets the shared stub server up front, since a later test opens the online tab, whose
        // daily songs are loaded from it.
        LocalServer.shared();
        zone = TimeZone.getDefault();
        // Minutes the zone must be ahead of UTC so local time reads 9:30 (570 minutes). Example:
        // at 14:00 UTC the minute of day is 840, 570 - 840 = -270, and floorMod gives 1170, so
        // GMT+19:30. floorMod keeps the result in 0..1439, so the offset is never negative and
        // only a "+" sign is written.
        long offset = Math.floorMod(9 * 60 + 30 - System.currentTimeMillis() / 60000 % 1440, 1440);
        // Splits the offset into hours and minutes, so 1170 becomes "GMT+19:30".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
    }

    @AfterClass
    public static void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Shadow of the alarm service that armed reads the scheduled alarms from and that
        // fireUntil fires them through.
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Bound so the tests can read the player's queue and play state.
        service = bindPlayService(app);
        // Singletons that keep an earlier test's screens and dialogs.
        ReflectionHelpers.setField(AppStatus.getInstance(), "startedCount", 0);
        ReflectionHelpers.setStaticField(DialogManager.class, "instance", null);
    }

    private static void idle(long millis) {
        // Runs main-looper tasks that fall due within the given time and advances the Robolectric
        // clock by that much; idle(0) runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The one armed push alarm. */
    private ShadowAlarmManager.ScheduledAlarm armed() {
        // Push alarms are told apart by the action of the intent saved in their PendingIntent.
        // assertNull fails the test if a second one is found, so at most one push may be armed.
        // Returns null when none is armed.
        ShadowAlarmManager.ScheduledAlarm push = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("com.syrelia.playerfree.Notification".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                assertNull(push);
                push = alarm;
            }
        }
        return push;
    }

    /** Lets the armed push alarm go off at its time until the one at hour did; returns that time. */
    private long fireUntil(int hour) {
        // Read in the shifted default zone, so the hour checked below is the local hour.
        Calendar at = Calendar.getInstance();
        // Six firings at most. Each fired push arms the next slot, so the loop steps through the
        // day's slots until it reaches the one asked for; otherwise the AssertionError below ends
        // the test.
        for (int i = 0; i < 6; i++) {
            ShadowAlarmManager.ScheduledAlarm push = armed();
            // The alarm and receiver code read this clock, so moving it to the trigger time makes
            // them act as if that moment had come and arm the next slot from it.
            SystemClock.setCurrentTimeMillis(push.triggerAtTime);
            alarms.fireAlarm(push);
            // Lets the receiver's queued work finish before armed looks for the next alarm.
            idle(0);
            at.setTimeInMillis(push.triggerAtTime);
            // Only a trigger exactly on the hour matches, so a slot at 8:30 would not count as 8.
            if (at.get(Calendar.HOUR_OF_DAY) == hour && at.get(Calendar.MINUTE) == 0) {
                return push.triggerAtTime;
            }
        }
        throw new AssertionError("no push alarm at " + hour);
    }

    private Notification posted(int id) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private String title(Notification notification) {
        // The push uses a custom RemoteViews layout; applying it inflates real views, so the title
        // TextView can be read.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(R.id.common_notify_title_txt)).getText().toString();
    }

    private static List<String> screens(Intent... intents) {
        List<String> names = new ArrayList<>();
        for (Intent intent : intents) names.add(intent.getComponent().getClassName());
        return names;
    }

    @Test
    public void fromTheStartTheEightOClockAlarmGreetsAndArmsEleven() {
        long eight = fireUntil(8);
        // The greeting goes out under id 2, the same id the 11 and 21 pushes use in the tests
        // below.
        Notification greeting = posted(2);
        assertEquals(app.getString(R.string.notification_one), title(greeting));
        Intent tap = shadowOf(greeting.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The tap extra names the slot that posted the push.
        assertEquals("8点", tap.getStringExtra("come_from_notification"));
        // The next push is armed at 11, three hours after 8.
        assertEquals(eight + 3 * HOUR, armed().triggerAtTime);
    }

    @Test
    public void atTwentyOneTheAlarmTipNeedsANetworkAndTheNextIsTomorrowAtEight() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Kept so the network can be restored halfway through the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fireUntil(21);
        // With no network the 21 push posts a tip under id 7 instead, and nothing is posted under
        // id 2.
        assertEquals(app.getString(R.string.no_network_tips_notification), title(posted(7)));
        assertNull(posted(2));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Keeps firing from the alarm armed after the first 21 until 21 comes around again, this
        // time with a network.
        long nine = fireUntil(21);
        Notification alarmTip = posted(2);
        assertEquals(app.getString(R.string.notification_six), title(alarmTip));
        // The saved intents form a back stack: MainActivity first, then AlarmAddActivity, so the
        // tap opens the alarm screen on top of the main screen.
        assertEquals(Arrays.asList(MainActivity.class.getName(), AlarmAddActivity.class.getName()),
                screens(shadowOf(alarmTip.contentIntent).getSavedIntents()));
        // 21 plus 11 hours is 8 the next morning.
        assertEquals(nine + 11 * HOUR, armed().triggerAtTime);
    }

    @Test
    public void atElevenTheDailyVideosOfTheOnlineTabArePushedAndTheTapQueuesThem() throws Exception {
        // The main screen is opened first so that the online tab loads its four daily songs; the
        // push is fired only once they are there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View online = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OnlineMusicFragment) online = fragment.getView();
        }
        RecyclerView home = online.findViewById(R.id.recycler_view);
        waitFor(() -> home.getAdapter().getItemCount() > 1);
        // Scrolling and idling lay out row 1 so its view holder, and the nested daily list in it,
        // exist.
        home.scrollToPosition(1);
        idle(100);
        RecyclerView daily = home.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.music_item_recyclerView);
        waitFor(() -> daily.getAdapter().getItemCount() == 4);

        long eleven = fireUntil(11);
        Notification push = posted(2);
        assertEquals(app.getString(R.string.notification_five), title(push));
        // The next push is armed at 15, four hours after 11.
        assertEquals(eleven + 4 * HOUR, armed().triggerAtTime);
        Intent tap = shadowOf(push.contentIntent).getSavedIntent();
        assertEquals(PlayActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("11点", tap.getStringExtra("come_from_notification"));
        // The default passed is true, so this passes only if the extra was set to false.
        assertFalse(tap.getBooleanExtra("extra_has_listen_today", true));

        // Opening the player with the tap's intent fills the queue in the background, hence the
        // wait for all four songs.
        Robolectric.buildActivity(PlayActivity.class, tap).setup();
        waitFor(() -> service.getQueue().size() == 4);
        List<String> queued = new ArrayList<>();
        for (Music music : service.getQueue()) queued.add(music.getTitle());
        // The same four daily songs, in the order the online tab lists them.
        assertEquals(Arrays.asList("Morning Light", "Slow Tide", "Evening Walk", "Paper Boats"), queued);
    }

    @Test
    public void leavingWhileAVideoPlaysWithoutTheFloatWindowPausesItWithATipUntilDontRemind() throws Exception {
        // Every source reports a 600 000 ms (ten minute) length, so the player can prepare the
        // video and start it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // With the float window turned off, leaving the screen pauses the video instead of keeping
        // it playing.
        Prefs.putBoolean("settings_float_window_key", false);
        Music video = new Music(Music.MusicType.VIDEO, null, "Morning Light", 0, 0, 600_000, "ytChl001",
                "Morning Light", 0, 0, 0, null, false, 0);
        service.setQueue(Arrays.asList(video));
        ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class).setup();
        // Waits until the video has started before leaving the screen.
        waitFor(service::isPlaying2);

        // Leaving the screen: pause then stop, as when the user goes elsewhere.
        screen.pause().stop();
        idle(300);
        assertTrue(service.isPaused2());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.youtube_pause_tips_des),
                ((TextView) tip.findViewById(R.id.tv_des)).getText().toString());
        // Exactly one dialog has been shown so far: the tip.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ((CompoundButton) tip.findViewById(R.id.cb_not_remind)).setChecked(true);
        tip.findViewById(R.id.tv_ok).performClick();

        // Back on the screen; togglePlayPause starts the video again so there is something to
        // pause.
        screen.restart().resume();
        service.togglePlayPause();
        idle(300);
        assertTrue(service.isPlaying2());
        screen.pause().stop();
        idle(300);
        assertTrue(service.isPaused2());
        // The tip from before stays closed, and the shown-dialog count is still one, so no second
        // tip appeared.
        assertFalse(tip.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
