/*
 * Checks the settings screen and the jobs it controls: cache clearing, outside links, the
 * wifi-only switches, language choice, the floating-window setting, the video and YouTube tip
 * dialogs, and the alarm-driven greeting and no-network notifications. Screens are built with
 * Robolectric activity controllers and their rows are clicked directly; started activities and
 * services are read back from the application's shadow. Tests that need playback build the
 * PlayService with startPlayService, and tearDown destroys it. SettingsManager and DialogManager
 * keep a static instance, so setUp and tearDown null those fields and each test builds them
 * against its own Application. The shared LocalServer records request lines, which the language
 * test searches.
 */
package com.syrelia.playerfree.settings;

import static com.syrelia.playerfree.TestSupport.tapBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.activity.SettingActivity;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.mainpage.MainActivity;
import com.syrelia.playerfree.musicstore.fragment.LocalMusicActivity;
import com.syrelia.playerfree.musicstore.fragment.LocalScanActivity;
import com.syrelia.playerfree.playback.WidgetStyle;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PreloadService;
import com.syrelia.playerfree.util.AlarmScheduler;
import com.syrelia.playerfree.util.DialogManager;
import com.syrelia.playerfree.util.Prefs;
import com.syrelia.playerfree.util.TimeFormatUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import stubserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * One LocalServer for the whole class; its request log only grows, so a test compares against
     * the size it saw before acting.
     */
    private static LocalServer server;
    private Application app;
    private ServiceController<PlayService> controller;
    private PlayService service;

    @BeforeClass
    public static void startServer() throws IOException {
        server = LocalServer.shared();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Singletons that keep state of an earlier test's Application.
        ReflectionHelpers.setStaticField(SettingsManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DialogManager.class, "instance", null);
    }

    @After
    public void tearDown() {
        // Only tests that called startPlayService have a controller; destroying it keeps that
        // service from running on into the next test.
        if (controller != null) {
            controller.destroy();
        }
        ReflectionHelpers.setStaticField(SettingsManager.class, "instance", null);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row of the language list that shows name, scrolled into view. */
    private static View row(Activity languages, String name) {
        RecyclerView list = languages.findViewById(R.id.recycler_view);
        // RecyclerView binds holders only for rows on screen, so each position is scrolled to and
        // laid out with idle(50) before its holder is read; a name with no row fails the test.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(50);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.tv_name).equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private Activity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Taps a settings row and builds the screen it starts. */
    private <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        // Reading the next started activity also takes it out of the record, so each open sees
        // only the activity its own tap started.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building the screen from the started intent keeps any extras the settings row put in it.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private void startPlayService() {
        // Only create and bind run, so the service waits for a queue before it plays anything.
        controller = Robolectric.buildService(PlayService.class).create();
        service = ((PlayService.LocalBinder) controller.get().onBind(new Intent(app, PlayService.class))).getService();
    }

    private Music storedSong(String title, Music.MusicType type) {
        String path = new File(app.getFilesDir(), title + ".mp3").getPath();
        // Built like a local song but with the given type, so a VIDEO row reaches the video path.
        Music music = new Music(type, null, title, 0, 0, 1000, path, title + ".mp3", 0, 0, 0, null, false, 0);
        DaoManager.getInstance().getDaoSession().getMusicDao().insert(music);
        // A 1000 ms duration with no preparation delay, so preparation completes as soon as the
        // looper idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return music;
    }

    private void onMobileData() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network, so the wifi-only checks see mobile data rather than wifi or
        // no network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void settingsScreenClearsTheCacheAndOpensItsRows() throws IOException {
        // 3 * 1024 * 1024 bytes is shown as "3.00M", so the label counts units of 1024 * 1024
        // bytes with two decimals.
        File cached = new File(app.getCacheDir(), "images/cover.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        Activity settings = settings();
        assertEquals("3.00M", text(settings.getWindow().getDecorView(), R.id.memory_size));

        // Clearing goes through a confirm dialog; the tap on OK deletes the file, resets the label
        // and closes the dialog without any idle call.
        settings.findViewById(R.id.setting_cache).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        assertFalse(cached.exists());
        assertEquals("0.00M", text(settings.getWindow().getDecorView(), R.id.memory_size));
        assertFalse(confirm.isShowing());

        settings.findViewById(R.id.setting_rescan).performClick();
        assertEquals(LocalScanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.setting_privacy).performClick();
        assertEquals("https://policy.example/privacy-policy/", shadowOf(app).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.setting_facebook).performClick();
        assertEquals("https://www.facebook.com/", shadowOf(app).getNextStartedActivity().getDataString());
        // The widget row shows an image on this screen rather than starting an activity, so the
        // check looks at the view after idle(0).
        settings.findViewById(R.id.setting_widget).performClick();
        idle(0);
        assertTrue(settings.findViewById(R.id.imageView).isShown());
    }

    @Test
    public void wifiSwitchesAreStoredAndTheDownloadOneShowsOnlyWithDownloads() {
        Activity settings = settings();
        // The download row is hidden while downloads are not enabled.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_wifi_download).getVisibility());
        CompoundButton videoWifi = settings.findViewById(R.id.sc_wifi_only);
        assertFalse(videoWifi.isChecked());
        videoWifi.performClick();
        // The click writes VIDEO_WIFI_ONLY at once.
        assertTrue(Prefs.get("VIDEO_WIFI_ONLY", false));

        // The screen is built again because it reads DOWN_ENABLE only when it is created.
        Prefs.putBoolean("DOWN_ENABLE", true);
        settings = settings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_wifi_download).getVisibility());
        CompoundButton downloadWifi = settings.findViewById(R.id.sc_wifi_download);
        // WIFI_DOWNLOAD_ONLY was never stored, yet the switch starts checked, so the setting
        // counts as on when unset.
        assertTrue(downloadWifi.isChecked());
        downloadWifi.performClick();
        assertFalse(Prefs.get("WIFI_DOWNLOAD_ONLY", true));
        // A change made elsewhere shows on the open screen.
        Prefs.putBoolean("VIDEO_WIFI_ONLY", false);
        assertFalse(((CompoundButton) settings.findViewById(R.id.sc_wifi_only)).isChecked());
    }

    @Test
    public void chosenLanguageChangesTheLocaleAndTheLanguageAskedOfTheServer() throws Exception {
        ChangeLanguageActivity languages = open(settings(), R.id.setting_language, ChangeLanguageActivity.class);
        idle(0);
        View french = row(languages, "français (France)");
        // Drains every start queued so far, so that the next read after the tap returns only the
        // service the language change started.
        while (shadowOf(app).getNextStartedService() != null) {
            // Services the app's start asked for.
        }
        // Choosing a row closes the screen and switches the locale at once, so TimeFormatUtils
        // already gives the French short name for Monday.
        french.performClick();
        assertTrue(languages.isFinishing());
        assertEquals("lun.", TimeFormatUtils.getDayName(Calendar.MONDAY));

        Intent reload = shadowOf(app).getNextStartedService();
        assertEquals(PreloadService.class.getName(), reload.getComponent().getClassName());
        // Taking the size before the preload starts means only requests made by this run are
        // searched.
        int before = server.requests.size();
        // The preload runs from the intent the tap started; its request goes out off the main
        // thread, so the loop polls the server log for up to 30 s without idling the looper.
        Robolectric.buildIntentService(PreloadService.class, reload).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 30_000;
        // The request expected carries l=FR for the chosen language.
        while (!server.requests.subList(before, server.requests.size()).contains("GET /sm/plist?version=32&l=FR")) {
            assertTrue("no plist request in French", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }

        // Reopened, the list shows the pick.
        languages = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        // The screen is rebuilt with no extras, so the checked box comes from the stored choice.
        assertTrue(((CompoundButton) row(languages, "français (France)").findViewById(R.id.check_box)).isChecked());
        assertFalse(((CompoundButton) row(languages, "English (United States)").findViewById(R.id.check_box)).isChecked());
        tapBack(languages);
    }

    @Test
    public void floatWindowSettingDecidesWhetherLeavingShowsTheFloatPlayer() {
        FloatWindowSettingsActivity floatSettings = open(settings(), R.id.setting_float_window, FloatWindowSettingsActivity.class);
        CompoundButton floatSwitch = floatSettings.findViewById(R.id.sc_float_window);
        // The floating-window setting is on by default.
        assertTrue(floatSwitch.isChecked());
        floatSwitch.performClick();
        assertFalse(Prefs.get("settings_float_window_key", true));

        startPlayService();
        service.setQueue(Collections.singletonList(storedSong("Alpha", Music.MusicType.LOCAL)));
        service.setWidgetStyle(WidgetStyle.FLOAT);
        idle(500);
        // With the setting off, a FLOAT request shows a dialog instead of the window.
        assertFalse(service.isFloatShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Turning the switch back on lets the next FLOAT request show the window.
        floatSwitch.performClick();
        service.setWidgetStyle(WidgetStyle.FLOAT);
        idle(500);
        assertTrue(service.isFloatShown());
        tapBack(floatSettings);
    }

    @Test
    public void videoOnMobileDataWaitsForTheWifiOnlyDialog() {
        // The pause needs both conditions: the wifi-only setting and an active mobile network.
        Prefs.putBoolean("VIDEO_WIFI_ONLY", true);
        onMobileData();
        startPlayService();
        Music video = storedSong("Clip", Music.MusicType.VIDEO);
        service.setQueue(Collections.singletonList(video));
        idle(0);
        // The video is not started: the service stays idle and the dialog explains the wifi-only
        // rule.
        assertTrue(service.isIdle());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.settings_wifi_only_tips), text(tip.getWindow().getDecorView(), R.id.tv_des));

        // OK turns the setting off, and the held video then starts, so the service leaves idle.
        tip.findViewById(R.id.tv_ok).performClick();
        idle(0);
        assertFalse(Prefs.get("VIDEO_WIFI_ONLY", true));
        assertFalse(service.isIdle());
    }

    @Test
    public void youtubePauseTipsShowUntilTheUserAsksNotToBeReminded() {
        startPlayService();
        DialogManager.getInstance().showYoutubePauseTips(service);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.youtube_pause_tips_des), text(tips.getWindow().getDecorView(), R.id.tv_des));
        // OK without the not-remind box only closes the dialog, so the tips appear again on the
        // next call.
        tips.findViewById(R.id.tv_ok).performClick();
        assertFalse(tips.isShowing());

        DialogManager.getInstance().showYoutubePauseTips(service);
        tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        ((CompoundButton) tips.findViewById(R.id.cb_not_remind)).setChecked(true);
        tips.findViewById(R.id.tv_ok).performClick();
        DialogManager.getInstance().showYoutubePauseTips(service);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs with the clock of a time zone where it is half past the given hour. */
    private static void atHour(int hour, Runnable run) {
        TimeZone saved = TimeZone.getDefault();
        // The UTC minute of the day; offset is then the gap up to hour:30, taken modulo 1440. At
        // 10:00 UTC, minuteOfDay is 600; for hour 8, 510 - 600 = -90, and (-90 % 1440 + 1440) %
        // 1440 = 1350, which gives GMT+22:30, where it is 08:30.
        long minuteOfDay = System.currentTimeMillis() / 60000 % 1440;
        long offset = ((hour * 60 + 30 - minuteOfDay) % 1440 + 1440) % 1440;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
        try {
            run.run();
        } finally {
            // Restoring the zone in finally keeps a failed check from leaving the changed zone for
            // later tests.
            TimeZone.setDefault(saved);
        }
    }

    /** Lets the notification alarm go off and returns what it posted under id. */
    private Notification notificationAlarm(int id) {
        // The alarm is set for now and then fired by hand through its PendingIntent instead of
        // waiting on the clock.
        AlarmScheduler.scheduleNotification(app, System.currentTimeMillis());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        try {
            shadowOf(alarms).getNextScheduledAlarm().operation.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        // idle(0) lets the alarm's intent be handled, so the notification is posted before it is
        // looked up.
        idle(0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    private String title(Notification notification) {
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return text(view, R.id.common_notify_title_txt);
    }

    @Test
    public void greetingNotificationFollowsTheHourAndOpensTheMainScreen() {
        // At 08:30 the greeting under id 2 uses notification_one, and a tap opens MainActivity
        // with come_from_notification naming the hour.
        atHour(8, () -> {
            Notification morning = notificationAlarm(2);
            assertEquals(app.getString(R.string.notification_one), title(morning));
            Intent tap = shadowOf(morning.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals("8点", tap.getStringExtra("come_from_notification"));
        });
        // At 18:30 the greeting uses notification_three, and its tap intent selects main tab 1.
        atHour(18, () -> {
            Notification evening = notificationAlarm(2);
            assertEquals(app.getString(R.string.notification_three), title(evening));
            assertEquals(1, shadowOf(evening.contentIntent).getSavedIntent().getIntExtra("main_tab_key", 0));
        });
    }

    @Test
    public void withoutANetworkTheAlarmPostsTheNoNetworkTip() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network means offline for the alarm.
        shadowOf(cm).setActiveNetworkInfo(null);
        Notification offline = notificationAlarm(7);
        assertEquals(app.getString(R.string.no_network_tips_notification), title(offline));
        // Offline, the alarm posts the tip under id 7 and no greeting under id 2.
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2));
        // The tap holds two intents: MainActivity first, then LocalMusicActivity.
        List<Intent> opens = Arrays.asList(shadowOf(offline.contentIntent).getSavedIntents());
        assertEquals(MainActivity.class.getName(), opens.get(0).getComponent().getClassName());
        assertEquals(LocalMusicActivity.class.getName(), opens.get(1).getComponent().getClassName());
    }
}
