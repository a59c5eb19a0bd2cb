/*
 * Robolectric tests that drive the alarm screens and scheduler end to end and check the results in
 * AlarmManager's shadow and in the alarm table. Helpers chain together: openList builds
 * AlarmAddActivity, and addAlarm opens AlarmEditActivity with openEditor, sets it with turnWheels
 * and hands its result back with confirm, then returns the stored row. scheduled and armedFor find
 * the pending alarms that carry that row's alarm_clock_id extra. Before each test, setUp sets the
 * default zone to UTC, waits for the app's ring lookups and clears the scheduler singleton. Tests
 * that depend on the clock fix SystemClock at a March 2026 time before they schedule anything.
 */
package com.syrelia.playerfree.alarm;

import static com.syrelia.playerfree.TestSupport.addAudio;
import static com.syrelia.playerfree.TestSupport.apart;
import static com.syrelia.playerfree.TestSupport.bindPlayService;
import static com.syrelia.playerfree.TestSupport.pressable;
import static com.syrelia.playerfree.TestSupport.slide;
import static com.syrelia.playerfree.TestSupport.tap;
import static com.syrelia.playerfree.TestSupport.tapBack;
import static com.syrelia.playerfree.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.TestSupport.AudioProvider;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.AlarmClock;
import com.syrelia.playerfree.dao.entity.AlarmClockDao;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.mainpage.MainActivity;
import com.syrelia.playerfree.musicstore.activity.PlayListDetailActivity;
import com.syrelia.playerfree.musicstore.fragment.LocalScanActivity;
import com.syrelia.playerfree.notification.AlarmNotification;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.util.Prefs;

import org.junit.After;
import org.junit.Before;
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
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * Alarm clock jobs. The alarm package is instrumented so that its clock reads are the
 * Robolectric clock, which the scheduling tests set to Tuesday 3 March 2026 09:00 UTC. Rings last
 * an hour: a looping ring that ends within a test keeps Robolectric's media player restarting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syrelia.playerfree.alarm")
public class AlarmJobsTest {

    /**
     * Base URI that the fake provider answers and that ring URLs are built from, so RINGTONES +
     * "/2" is the second row, Chime.
     */
    private static final String RINGTONES = "content://media/internal/audio/media";

    private Application app;
    private PlayService service;
    /**
     * Shadow of the system AlarmManager, whose getScheduledAlarms lists every pending alarm the
     * app has set.
     */
    private ShadowAlarmManager alarmManager;
    private AlarmClockDao alarms;
    /**
     * Default zone saved before setUp switches to UTC, and put back in tearDown so UTC does not
     * leak into other test classes.
     */
    private TimeZone zone;

    /**
     * The system ringtone store: id, title, base URI and sort key, the columns RingDataSourceImpl
     * reads from RingtoneManager's cursor (Android 9 and older put the base URI in the third).
     */
    public static class Ringtones extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the two rows for any URI that starts with RINGTONES, whatever the selection or
         * sort, and an empty cursor otherwise. The cursor's columns are the caller's projection,
         * which each row's four values fill in order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.toString().startsWith(RINGTONES)) {
                cursor.addRow(new Object[]{1, "Beep", RINGTONES, "beep"});
                cursor.addRow(new Object[]{2, "Chime", RINGTONES, "chime"});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // The app start looks for a default ring and an alarm ring; wait until both looks are over.
        waitFor(() -> !Prefs.isDefaultRingNeeded() && Prefs.getBoolean("ALARM_RING_CHECKED", false));
        // One process per test: the scheduler singleton would keep an earlier test's database.
        ReflectionHelpers.setStaticField(AlarmScheduler.class, "instance", null);
        alarms = DaoManager.getInstance().getDaoSession().getAlarmClockDao();
        alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // A freshly bound PlayService for each test, whose isPlaying shows whether a ring preview
        // or the ringing screen is sounding.
        service = bindPlayService(app);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** March 2026, UTC: the 2nd is a Monday. */
    private static long at(int day, int hour, int minute) {
        // clear() zeroes the seconds and milliseconds, so results compare exactly with the
        // scheduler's minute-precise triggers; for example, at(3, 9, 0) is Tuesday 09:00 UTC.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(2026, Calendar.MARCH, day, hour, minute);
        return c.getTimeInMillis();
    }

    private static void idle(long millis) {
        // Advances the main looper's fake clock and runs the tasks that fall due, without waiting
        // in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until done holds, while rx works on its threads. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Ten-second real-time deadline. Each pass idles 10 ms of looper time, then sleeps 10 ms
        // of real time so background threads can finish and post back. The loop fails with "timed
        // out" once the deadline passes.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            idle(10);
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(10);
        }
    }

    private void addRingtones() {
        // Registering under authority "media" routes RINGTONES URIs to the Ringtones provider
        // above.
        Robolectric.setupContentProvider(Ringtones.class, "media");
    }

    private AlarmAddActivity openList() throws InterruptedException {
        AlarmAddActivity list = Robolectric.buildActivity(AlarmAddActivity.class,
                new Intent(app, AlarmAddActivity.class)).setup().get();
        // setup() runs the activity through create, start and resume; the idle lets posted work
        // bind the alarm rows.
        idle(100);
        return list;
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.alarm_recycler);
    }

    private static View row(Activity list, int position) {
        idle(100);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // looper idles first to bind any pending adapter changes.
        return rows(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the edit screen the way the list's add button does. */
    private AlarmEditActivity openEditor(AlarmAddActivity list, View button) {
        button.performClick();
        // Peek leaves the request queued. confirm later takes it with getNext and reuses it in
        // receiveResult, so an editor that is left some other way needs its request drained by
        // hand.
        Intent intent = shadowOf(list).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AlarmEditActivity.class, intent).setup().get();
    }

    /** Turns the edit screen's wheels as a finger does. */
    private static void turnWheels(Activity editor, int hour, int minute) {
        // The picker's first child holds the wheels: child 0 is the hour, child 2 the minute, and
        // child 1, between them, is skipped.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.alarm_edit_time_picker)).getChildAt(0);
        turn((NumberPicker) wheels.getChildAt(0), hour);
        turn((NumberPicker) wheels.getChildAt(2), minute);
    }

    private static void turn(NumberPicker wheel, int value) {
        // setValueInternal with notify set to true fires the wheel's value-change listener, as a
        // scroll does; NumberPicker.setValue passes false and would leave the screen's time
        // unchanged.
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    /** Taps OK on the edit screen and hands its result back to the list. */
    private void confirm(AlarmAddActivity list, AlarmEditActivity editor, int expectedRows) throws InterruptedException {
        editor.findViewById(R.id.alarm_edit_ok).performClick();
        // OK must finish the editor; its result code and intent are then delivered to the list as
        // its activity result.
        assertTrue(editor.isFinishing());
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(list).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The list updates only after background work, so the test waits until the adapter shows
        // the expected number of rows.
        waitFor(() -> rows(list).getAdapter().getItemCount() == expectedRows);
    }

    /** Adds an alarm through the list: add, turn the wheels, tap the repeat days, OK. */
    private AlarmClock addAlarm(AlarmAddActivity list, int hour, int minute, int... days) throws InterruptedException {
        // The count before the add gives the row count to wait for, one more than now.
        int before = (int) alarms.count();
        AlarmEditActivity editor = openEditor(list, list.findViewById(R.id.alarm_add_btn));
        turnWheels(editor, hour, minute);
        for (int day : days) {
            // Each child of the week row is tagged with its Calendar day constant, and each tap
            // toggles that day.
            editor.findViewById(R.id.alarm_edit_week).findViewWithTag(day).performClick();
        }
        confirm(list, editor, before + 1);
        // Newest row by descending id, which is the alarm just added as long as ids grow.
        return alarms.queryBuilder().orderDesc(AlarmClockDao.Properties.Id).limit(1).unique();
    }

    /** The pending alarm AlarmManager holds for a clock's next trigger (a snooze has the negated code). */
    private ShadowAlarmManager.ScheduledAlarm scheduled(AlarmClock alarm) {
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarmManager.getScheduledAlarms()) {
            Intent intent = shadowOf(scheduled.operation).getSavedIntent();
            // A clock's next trigger has the request code id.hashCode(), which for a Long that
            // fits in an int is the id itself (id 1 gives code 1). A snooze carries -1 and so is
            // not matched. The method returns null when no trigger is armed, as after switching
            // off.
            if (intent.getLongExtra("alarm_clock_id", -1) == alarm.getId()
                    && shadowOf(scheduled.operation).getRequestCode() == alarm.getId().hashCode()) {
                return scheduled;
            }
        }
        return null;
    }

    /** How many pending alarms AlarmManager holds for a clock: its next trigger and its snooze. */
    private int armedFor(AlarmClock alarm) {
        int armed = 0;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarmManager.getScheduledAlarms()) {
            // Matches on the extra alone, whatever the request code, so the next trigger and a
            // snooze each add one.
            if (shadowOf(scheduled.operation).getSavedIntent().getLongExtra("alarm_clock_id", -1) == alarm.getId()) {
                armed++;
            }
        }
        return armed;
    }

    private AlarmClock stored(AlarmClock alarm) {
        // Clearing the session drops cached entities, so load reads the row from the database
        // instead of handing back an object already held.
        DaoManager.getInstance().getDaoSession().clear();
        return alarms.load(alarm.getId());
    }

    /** The view of the picker's tab that the fragment of that class shows. */
    private static View tab(RingActivity picker, Class<? extends Fragment> type) {
        // First attached fragment of that class; null when none is attached or its view is not yet
        // made.
        for (Fragment tab : picker.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(tab)) return tab.getView();
        }
        return null;
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void alarmListAddsSwitchesOffAndDeletesInDeleteMode() throws Exception {
        // Tuesday 3 March 09:00, so 07:30 has already passed today and a one-shot alarm lands on
        // Wednesday.
        SystemClock.setCurrentTimeMillis(at(3, 9, 0));
        AlarmAddActivity list = openList();
        // The edit screen's back arrow leaves it without adding an alarm.
        tapBack(openEditor(list, list.findViewById(R.id.alarm_add_btn)));
        // Drains the request that the abandoned editor left queued, so addAlarm's confirm takes
        // its own request.
        shadowOf(list).getNextStartedActivityForResult();
        assertEquals(0, alarms.count());
        AlarmClock alarm = addAlarm(list, 7, 30);

        assertEquals(Arrays.asList("07:30", "Alarm"), texts(row(list, 0)));
        assertTrue(alarm.isOnOff());
        assertEquals(at(4, 7, 30), scheduled(alarm).triggerAtTime);

        CompoundButton onOff = row(list, 0).findViewById(R.id.alarm_item_switch);
        // Switching off must update the stored row and also cancel the pending alarm, as the next
        // two checks require.
        onOff.performClick();
        waitFor(() -> !stored(alarm).isOnOff());
        assertNull(scheduled(alarm));
        assertFalse(onOff.isChecked());

        // Enters delete mode: the button's label turns to OK and each row shows its delete button.
        list.findViewById(R.id.alarm_edit_btn).performClick();
        assertEquals("OK", ((TextView) list.findViewById(R.id.alarm_edit_btn)).getText().toString());
        View delete = row(list, 0).findViewById(R.id.alarm_item_del);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Delete only asks first; the row and the stored alarm go only after the dialog's confirm
        // button is tapped.
        latestDialog().findViewById(R.id.confirm_button).performClick();
        waitFor(() -> rows(list).getAdapter().getItemCount() == 0);
        assertEquals(0, alarms.count());
    }

    @Test
    public void editScreenChangesEveryFieldAndOkReturnsTheAlarmSwitchedOn() throws Exception {
        AlarmAddActivity list = openList();
        AlarmClock alarm = addAlarm(list, 7, 30);
        ((CompoundButton) row(list, 0).findViewById(R.id.alarm_item_switch)).performClick();
        waitFor(() -> !stored(alarm).isOnOff());

        AlarmEditActivity editor = openEditor(list, row(list, 0));
        turnWheels(editor, 6, 45);
        editor.findViewById(R.id.alarm_edit_snooze).performClick();
        // Snooze options are tagged with their minutes, so tag 5 picks "5 minutes".
        editor.findViewById(R.id.alarm_edit_snooze_layout).findViewWithTag(5).performClick();
        editor.findViewById(R.id.alarm_edit_label).performClick();
        ((EditText) latestDialog().findViewById(R.id.label_edit)).setText("Gym");
        latestDialog().findViewById(R.id.confirm_button).performClick();
        // Calendar.MONDAY is 2 and Calendar.WEDNESDAY is 4, which gives the stored weeks "2,4" and
        // the row text "Mon Wed".
        editor.findViewById(R.id.alarm_edit_week).findViewWithTag(Calendar.MONDAY).performClick();
        editor.findViewById(R.id.alarm_edit_week).findViewWithTag(Calendar.WEDNESDAY).performClick();
        // A single tap flips vibrate, which the test expects to end false.
        editor.findViewById(R.id.alarm_edit_vibrate).performClick();
        assertTrue(texts(editor).containsAll(Arrays.asList("5 minutes", "Gym")));
        confirm(list, editor, 1);

        // The row text changes only after the list reloads, so the test waits for it rather than
        // checking at once.
        waitFor(() -> texts(row(list, 0)).equals(Arrays.asList("06:45", "Gym", "Mon Wed")));
        AlarmClock edited = stored(alarm);
        assertEquals(45, edited.getMinute());
        assertEquals(5, edited.getNapInterval());
        assertEquals("2,4", edited.getWeeks());
        assertFalse(edited.getVibrate());
        assertTrue(edited.isOnOff());
    }

    @Test
    public void ringChoiceListsSongsAndRingtonesPreviewsAndReturnsTheChoice() throws Exception {
        addRingtones();
        // Registering hour-long media for Chime (id 2) lets its preview keep playing until the
        // check, as the class comment explains.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(RINGTONES + "/2")),
                new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        AlarmAddActivity list = openList();
        AlarmEditActivity editor = openEditor(list, list.findViewById(R.id.alarm_add_btn));

        editor.findViewById(R.id.alarm_edit_ring).performClick();
        // The ring button starts RingActivity for a result. This one request intent builds both
        // pickers and carries the final result back to the editor.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        Prefs.put("DOWN_ENABLE", true);
        // With no song stored, the local tab says so and offers the download and the scan.
        RingActivity empty = Robolectric.buildActivity(RingActivity.class, request).setup().get();
        waitFor(() -> texts(empty).contains(app.getString(R.string.empty_list)));
        View emptyTab = tab(empty, RingListFragment.class);
        apart(emptyTab.findViewById(R.id.ring_empty_dl_btn), emptyTab.findViewById(R.id.ring_rescan));
        tap(emptyTab.findViewById(R.id.ring_rescan));
        assertEquals(LocalScanActivity.class.getName(), shadowOf(empty).getNextStartedActivityForResult().intent.getComponent().getClassName());

        String song = new File(app.getFilesDir(), "morning.mp3").getPath();
        // A local song row whose path also gets media info, so ShadowMediaPlayer can prepare it
        // when it is chosen.
        DaoManager.getInstance().getDaoSession().getMusicDao().insert(new Music(Music.MusicType.LOCAL, null,
                "Morning Song", 0, 0, 1000, song, "morning.mp3", 0, 0, 0, null, false, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        RingActivity picker = Robolectric.buildActivity(RingActivity.class, request).setup().get();
        waitFor(() -> texts(picker).contains("Morning Song"));
        assertTrue(texts(picker).containsAll(Arrays.asList("Local music", "System ringtones")));
        // The download button lies under the songs: a finger on a song ticks it, one on the button opens the favorites.
        RecyclerView songs = tab(picker, RingListFragment.class).findViewById(R.id.common_recycler);
        View download = tab(picker, RingListFragment.class).findViewById(R.id.dl_btn);
        apart(songs.getChildAt(0), download);
        // A fragment starts a screen as one asked for a result.
        Object lastStarted = shadowOf(picker).peekNextStartedActivityForResult();
        tap(songs.getChildAt(0));
        idle(100);
        assertTrue(((CompoundButton) songs.getChildAt(0).findViewById(R.id.alarm_edit_ring_checkbox)).isChecked());
        assertSame(lastStarted, shadowOf(picker).peekNextStartedActivityForResult());
        tap(download);
        assertEquals(PlayListDetailActivity.class.getName(), shadowOf(picker).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // A finger on the second tab's word shows the system ringtones; one on a ringtone plays it.
        TabLayout tabs = picker.findViewById(R.id.ring_tab);
        ViewPager pager = picker.findViewById(R.id.ring_viewPager);
        // The TabLayout's first child is its tab strip, and that strip's child 1 is the second
        // tab's view.
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        slide(pager);
        assertEquals(1, pager.getCurrentItem());
        RecyclerView ringtones = tab(picker, RingFragment.class).findViewById(R.id.common_recycler);
        assertEquals(Arrays.asList("Beep", "Chime"), Arrays.asList(
                texts(ringtones.getChildAt(0)).get(0), texts(ringtones.getChildAt(1)).get(0)));
        // A tap on the Chime row previews it through PlayService, which works because its media
        // info was registered above.
        tap(ringtones.getChildAt(1).findViewById(R.id.ring_item_root));
        idle(100);
        assertTrue(service.isPlaying());

        // Back returns the pick as the picker's result, which is handed to the editor by hand.
        tapBack(picker);
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(texts(editor).contains("Chime"));
        confirm(list, editor, 1);
        AlarmClock alarm = alarms.loadAll().get(0);
        // The ring URL is the base URI plus the ringtone id: RINGTONES + "/2" for Chime.
        assertEquals(RINGTONES + "/2", alarm.getRingUrl());
        assertTrue(alarm.isRing());
    }

    @Test
    public void alarmsAreScheduledAtTheirNextTriggerAndTheDefaultAlarmIsSeededOnce() throws Exception {
        SystemClock.setCurrentTimeMillis(at(3, 9, 0));
        AlarmAddActivity list = openList();
        AlarmClock oneShot = addAlarm(list, 8, 0);
        // Repeats on Monday and Thursday; from Tuesday 09:00 the next of these is Thursday the
        // 5th.
        AlarmClock weekdays = addAlarm(list, 8, 0, Calendar.MONDAY, Calendar.THURSDAY);
        // Tuesday 09:00: the one-shot rings tomorrow, the Monday/Thursday one on Thursday.
        assertEquals(at(4, 8, 0), scheduled(oneShot).triggerAtTime);
        assertEquals(at(5, 8, 0), scheduled(weekdays).triggerAtTime);
        // RTC_WAKEUP means the trigger is wall-clock time and wakes the device.
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled(weekdays).type);

        // With the table empty, initAlarmRing has something to seed.
        alarms.deleteAll();
        addRingtones();
        ((FreeMusicPlusApplication) app).initAlarmRing();
        waitFor(() -> alarms.count() == 1);
        ((FreeMusicPlusApplication) app).initAlarmRing();
        // The second call runs while one row already exists; the idle gives it time to finish
        // before the rows are counted.
        idle(500);
        List<AlarmClock> seeded = alarms.loadAll();
        assertEquals(1, seeded.size());
        assertEquals(8, seeded.get(0).getHour());
        // Calendar days 2 to 6 are Monday to Friday.
        assertEquals("2,3,4,5,6", seeded.get(0).getWeeks());
        assertFalse(seeded.get(0).isOnOff());
        // Beep is the first row the fake provider returns.
        assertEquals("Beep", seeded.get(0).getRingName());
    }

    @Test
    public void aFiringAlarmOpensTheRingingScreenSwitchesAOneShotOffAndReArmsARepeatingOne() throws Exception {
        SystemClock.setCurrentTimeMillis(at(3, 9, 0));
        AlarmAddActivity list = openList();
        AlarmClock oneShot = addAlarm(list, 8, 0);
        AlarmClock weekdays = addAlarm(list, 8, 0, Calendar.MONDAY, Calendar.THURSDAY);
        // No ring was chosen or found for either.
        assertNull(oneShot.getRingUrl());

        // Drains the edit-screen starts queued on the application, so the next started activity is
        // the one the alarm opens.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // The edit screens opened so far.
        }
        // The clock moves to the trigger time before firing, so the next trigger is computed from
        // 08:00 Wednesday.
        SystemClock.setCurrentTimeMillis(at(4, 8, 0));
        alarmManager.fireAlarm(scheduled(oneShot));
        // A one-shot alarm is switched off in storage once it fires.
        waitFor(() -> !stored(oneShot).isOnOff());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent ringing = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), ringing.getComponent().getClassName());
        // Uptime is taken before the screen is built. The loop idles one second at a time, so
        // finishing at five minutes gives a span of at least 300 000 ms and under 302 000 ms.
        long shown = SystemClock.uptimeMillis();
        ActivityController<AlarmActivity> screen = Robolectric.buildActivity(AlarmActivity.class, ringing).setup();
        assertTrue(texts(screen.get()).contains("Snooze 10 minutes"));
        // Unanswered, the ringing screen closes after five minutes.
        while (!screen.get().isFinishing()) {
            idle(1_000);
        }
        long rang = SystemClock.uptimeMillis() - shown;
        assertTrue(rang >= 300_000 && rang < 302_000);
        // The screen is torn down so its ring does not carry over into the next firing.
        screen.pause().stop().destroy();

        // Thursday 08:00 fires the Monday/Thursday alarm; its next trigger after that is Monday
        // the 9th.
        SystemClock.setCurrentTimeMillis(at(5, 8, 0));
        alarmManager.fireAlarm(scheduled(weekdays));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(AlarmActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(stored(weekdays).isOnOff());
        // Re-armed for next Monday.
        assertEquals(at(9, 8, 0), scheduled(weekdays).triggerAtTime);
    }

    @Test
    public void ringingScreenPlaysTheRingVibratesAndSnoozeReArmsAfterTheInterval() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(RINGTONES + "/1")),
                new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // Inserted directly, with the URL of ringtone 1, whose hour-long media was registered just
        // above.
        AlarmClock alarm = new AlarmClock(null, 7, 0, "", true, "Up", "Beep", RINGTONES + "/1", 1, true, 10,
                true, false, false, true, 0, null);
        alarms.insert(alarm);

        // start queues the AlarmActivity intent on the application, and the screen is built from
        // that intent.
        AlarmActivity.start(app, alarm, false);
        ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        AlarmActivity screen = controller.get();
        idle(100);
        assertTrue(service.isPlaying());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertTrue(texts(screen).contains("Snooze 10 minutes"));
        // Cover, time, then snooze below: no word over another view.
        apart(screen.findViewById(R.id.alarm_cover), screen.findViewById(R.id.alarm_time),
                screen.findViewById(R.id.alarm_snooze_txt));
        // The three rings that turn around the cover show, wider than it.
        for (int id : new int[]{R.id.alarm_outer, R.id.alarm_middle, R.id.alarm_img}) {
            View ring = screen.findViewById(id);
            assertTrue(ring.isShown() && ring.getWidth() > screen.findViewById(R.id.alarm_cover).getWidth());
            assertNotNull(ring.getBackground());
        }

        // Tapping snooze finishes the screen. The clock is read straight after, so the snooze
        // should be due exactly 10 × 60 × 1000 = 600 000 ms later, matching "Snooze 10 minutes".
        pressable(screen.findViewById(R.id.alarm_snooze_txt)).performClick();
        long now = ShadowSystem.currentTimeMillis();
        assertTrue(screen.isFinishing());
        // The app's start armed its next push too; the snooze is the alarm's one pending alarm.
        assertEquals(1, armedFor(alarm));
        ShadowAlarmManager.ScheduledAlarm snooze = null;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : alarmManager.getScheduledAlarms()) {
            // A snooze is set with the negated request code, -id.hashCode().
            if (shadowOf(scheduled.operation).getRequestCode() == -alarm.getId().hashCode()) snooze = scheduled;
        }
        assertEquals(now + 10 * 60 * 1000, snooze.triggerAtTime);
        // Destroying the ringing screen must also stop playback.
        controller.pause().stop().destroy();
        assertFalse(service.isPlaying());

        // The snooze fires the alarm again.
        alarmManager.fireAlarm(snooze);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(AlarmActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // Opening the alarm list again keeps the default ring found on the device (MusicHelper.queryLocalMusic).
    @Test
    public void reopeningTheAlarmListKeepsTheDefaultRingForANewAlarm() throws Exception {
        // Three device songs are served through the MediaStore authority; the first call to
        // openList settles the default ring.
        Robolectric.setupContentProvider(AudioProvider.class, MediaStore.AUTHORITY);
        File alpha = addAudio(app, 1, "Alpha", 200_000);
        addAudio(app, 2, "Bravo", 180_000);
        addAudio(app, 3, "Clip", 5_000);
        openList();
        waitFor(() -> Prefs.getDefaultRing() != null);

        AlarmAddActivity again = openList();
        // Both looks for a default ring end within this time.
        long end = System.currentTimeMillis() + 1_500;
        // A real-time wait with the looper idling, rather than waitFor, because the check is that
        // the default ring stays unchanged, not that something new appears.
        while (System.currentTimeMillis() < end) {
            idle(10);
            Thread.sleep(10);
        }
        assertEquals(alpha.getPath(), Prefs.getDefaultRing().getUrl());
        // A new alarm takes the default ring's URL as its own.
        assertEquals(alpha.getPath(), addAlarm(again, 7, 0).getRingUrl());
    }

    // Adds an alarm in the list, lets it ring and snoozes it: the alarm and its snooze are armed.
    private AlarmClock snoozedAlarm(AlarmAddActivity list) throws Exception {
        AlarmClock alarm = addAlarm(list, 7, 30);
        // Simulates the ring directly, without firing AlarmManager, so only the snooze tap adds a
        // pending alarm.
        AlarmActivity.start(app, alarm, false);
        ActivityController<AlarmActivity> ringing = Robolectric.buildActivity(AlarmActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ringing.get().findViewById(R.id.alarm_snooze_txt).performClick();
        ringing.pause().stop().destroy();
        // Two pending alarms: the next trigger and the snooze.
        assertEquals(2, armedFor(alarm));
        return alarm;
    }

    // Deleting a snoozed alarm cancels its snooze too.
    @Test
    public void deletingASnoozedAlarmCancelsItsSnooze() throws Exception {
        AlarmAddActivity list = openList();
        AlarmClock alarm = snoozedAlarm(list);

        list.findViewById(R.id.alarm_edit_btn).performClick();
        // Delete mode was switched on just above, so row 0 shows its delete button.
        row(list, 0).findViewById(R.id.alarm_item_del).performClick();
        latestDialog().findViewById(R.id.confirm_button).performClick();
        waitFor(() -> alarms.count() == 0);
        assertEquals(0, armedFor(alarm));
    }

    // Switching a snoozed alarm off cancels its snooze too.
    @Test
    public void switchingASnoozedAlarmOffCancelsItsSnooze() throws Exception {
        AlarmAddActivity list = openList();
        AlarmClock alarm = snoozedAlarm(list);

        row(list, 0).findViewById(R.id.alarm_item_switch).performClick();
        waitFor(() -> !stored(alarm).isOnOff());
        assertEquals(0, armedFor(alarm));
    }

    // The ring picker lists every local song, past the first hundred.
    @Test
    public void ringPickerListsMoreThanAHundredSongs() throws Exception {
        // 101 rows, one past a hundred, so a list capped at a hundred would fail the wait below.
        for (int i = 0; i < 101; i++) {
            DaoManager.getInstance().getDaoSession().getMusicDao().insert(new Music(Music.MusicType.LOCAL, null,
                    "Song " + i, 0, 0, 1000, new File(app.getFilesDir(), i + ".mp3").getPath(), i + ".mp3", 0, 0, 0, null, false, 0));
        }
        AlarmAddActivity list = openList();
        AlarmEditActivity editor = openEditor(list, list.findViewById(R.id.alarm_add_btn));
        editor.findViewById(R.id.alarm_edit_ring).performClick();
        RingActivity picker = Robolectric.buildActivity(RingActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView songs = tab(picker, RingListFragment.class).findViewById(R.id.common_recycler);
        waitFor(() -> songs.getAdapter().getItemCount() == 101);
    }

    @Test
    public void ringListTestScreenShowsAnEmptyList() {
        // Built without an intent; the test expects an empty list that is still visible.
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.common_recycler);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void alarmPromoNotificationOpensTheAlarmListOverTheMainScreen() throws Exception {
        // Shows the promo notification under id 7, which the notification shadow is then queried
        // with.
        new AlarmNotification(app).show(7);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(7);
        // Inflates the notification's RemoteViews into a real view, so its title text can be read.
        View content = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Set a music alarm for tomorrow",
                ((TextView) content.findViewById(R.id.common_notify_title_txt)).getText().toString());

        // The pending intent holds a stack of intents, main screen first and alarm list last, so
        // going back from the list lands on the main screen.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(AlarmAddActivity.class.getName(), opened[1].getComponent().getClassName());
        AlarmAddActivity list = Robolectric.buildActivity(AlarmAddActivity.class, opened[1]).setup().get();
        assertTrue(texts(list).contains("Music alarm"));
    }

    // The next trigger across days and weeks (AlarmScheduler.computeNextTrigger), from Tuesday
    // 3 March 09:00 and from Saturday 7 March 23:30.
    @Test
    public void nextTriggerAcrossDaysAndWeeks() {
        SystemClock.setCurrentTimeMillis(at(3, 9, 0));
        // The weeks string lists Calendar day numbers separated by commas (1 is Sunday, 7 is
        // Saturday); empty or null means a one-shot alarm.
        AlarmScheduler scheduler = AlarmScheduler.getInstance();
        assertEquals(at(3, 10, 0), scheduler.computeNextTrigger(10, 0, ""));
        // 09:00 equals the current time, and a trigger equal to now goes to the next day.
        assertEquals(at(4, 9, 0), scheduler.computeNextTrigger(9, 0, null));
        assertEquals(at(4, 8, 0), scheduler.computeNextTrigger(8, 0, ""));
        // "3" is Tuesday, which is today, and 10:00 is still ahead.
        assertEquals(at(3, 10, 0), scheduler.computeNextTrigger(10, 0, "3"));
        // Tuesday 08:00 has passed, so the next Tuesday, the 10th.
        assertEquals(at(10, 8, 0), scheduler.computeNextTrigger(8, 0, "3"));
        assertEquals(at(9, 8, 0), scheduler.computeNextTrigger(8, 0, "2"));
        // Monday or Thursday: Thursday the 5th comes first.
        assertEquals(at(5, 8, 0), scheduler.computeNextTrigger(8, 0, "2,5"));
        // Weekdays: Wednesday the 4th is the next one.
        assertEquals(at(4, 8, 0), scheduler.computeNextTrigger(8, 0, "2,3,4,5,6"));

        SystemClock.setCurrentTimeMillis(at(7, 23, 30));
        assertEquals(at(8, 7, 0), scheduler.computeNextTrigger(7, 0, ""));
        assertEquals(at(8, 7, 0), scheduler.computeNextTrigger(7, 0, "1"));
        // From Saturday night, the weekday alarm skips Sunday and lands on Monday the 9th.
        assertEquals(at(9, 7, 0), scheduler.computeNextTrigger(7, 0, "2,3,4,5,6"));
        // Saturday 23:00 has passed, so the alarm goes a full week ahead to the 14th.
        assertEquals(at(14, 23, 0), scheduler.computeNextTrigger(23, 0, "7"));
        // 23:45 is still ahead tonight, so it stays on the 7th.
        assertEquals(at(7, 23, 45), scheduler.computeNextTrigger(23, 45, "7"));
    }
}
