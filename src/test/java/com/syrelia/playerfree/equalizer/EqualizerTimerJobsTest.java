/*
 * Robolectric tests for the equalizer screen and the sleep timer, both checked against a bound
 * PlayService. DeviceEqualizer answers Equalizer parameter queries, so the screen sees a level
 * range, band frequencies and two presets. The equalizer tests touch the screen's tabs, bars and
 * switches, then read the service's audio effects and the JSON stored under EQUALIZER_DATA. The
 * timer tests play a two-hour song, pick countdowns in TimerActivity and advance the main looper.
 * They then pass queued startService intents to the service by hand to see whether playback stops.
 */
package com.syrelia.playerfree.equalizer;

import static com.syrelia.playerfree.TestSupport.apart;
import static com.syrelia.playerfree.TestSupport.bindPlayService;
import static com.syrelia.playerfree.TestSupport.pressable;
import static com.syrelia.playerfree.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.equalizer.settings.EqualizerSettings;
import com.syrelia.playerfree.mainpage.MainActivity;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.timer.TimerActivity;
import com.syrelia.playerfree.timer.TimerManager;
import com.syrelia.playerfree.util.Prefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import stubserver.LocalServer;

/**
 * Equalizer and sleep timer jobs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerTimerJobsTest.DeviceEqualizer.class)
public class EqualizerTimerJobsTest {

    /**
     * Preset names that the fake equalizer reports. The screen puts a Custom tab before them, so
     * tab i (for i of 1 or more) is preset i−1.
     */
    private static final String[] PRESETS = {"Normal", "Rock"};

    private Application app;
    private PlayService service;

    /**
     * Robolectric's Equalizer has five bands but no presets and a 0..0 level range; this one
     * answers like a device: ±15 dB, two presets, 60 Hz to 14 kHz.
     */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * One center frequency per band, in millihertz as Equalizer reports them: 60000 is 60 Hz
         * and 14000000 is 14 kHz.
         */
        private static final int[] CENTER_MILLIHERTZ = {60000, 230000, 910000, 3600000, 14000000};

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // The request's first int is the parameter id and the second the band or preset index.
            // Both are read with absolute gets on a native-order duplicate, so the caller's buffer
            // is left untouched.
            ByteBuffer in = parameter.duplicate().order(ByteOrder.nativeOrder());
            ByteBuffer out = ByteBuffer.allocate(Equalizer.PARAM_STRING_SIZE_MAX).order(ByteOrder.nativeOrder());
            switch (in.getInt(0)) {
                case Equalizer.PARAM_LEVEL_RANGE:
                    // Range of −1500 to 1500 millibels, that is ±15 dB; the screen's band bars
                    // span it as 0 to 3000.
                    out.putShort((short) -1500).putShort((short) 1500);
                    break;
                case Equalizer.PARAM_CENTER_FREQ:
                    out.putInt(CENTER_MILLIHERTZ[in.getInt(4)]);
                    break;
                case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                    out.putShort((short) PRESETS.length);
                    break;
                case Equalizer.PARAM_GET_PRESET_NAME:
                    // The name bytes end with a zero byte, so the reader stops at the end of the
                    // name.
                    out.put(PRESETS[in.getInt(4)].getBytes(StandardCharsets.ISO_8859_1)).put((byte) 0);
                    break;
                case Equalizer.PARAM_BAND_LEVEL:
                case Equalizer.PARAM_CURRENT_PRESET:
                    // Every band level and the current preset read as 0 until the service sets
                    // them.
                    out.putShort((short) 0);
                    break;
                default:
                    return super.getDefaultParameter(parameter);
            }
            // flip sets the limit to the bytes written, so the caller reads only the answer.
            out.flip();
            return Optional.of(out);
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        LocalServer.shared();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // One process per test: the timer singleton would keep an earlier test's listeners.
        ReflectionHelpers.setStaticField(TimerManager.class, "instance", null);
        startPlayService();
    }

    /** A new PlayService, as after a restart of the app: it loads the stored equalizer settings. */
    private void startPlayService() {
        // Binding again replaces the service field, so later checks read the new instance.
        service = bindPlayService(app);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static ActivityController<EqualizerActivity> openEqualizer() {
        ActivityController<EqualizerActivity> controller = Robolectric.buildActivity(EqualizerActivity.class).setup();
        // The stored preset tab is selected 100 ms after the views are built.
        idle(200);
        return controller;
    }

    private static TabLayout tabs(Activity screen) {
        return screen.findViewById(R.id.preset_tab_layout);
    }

    /** Taps the preset tab where it shows. */
    private static void tapTab(Activity screen, int index) {
        // The tab's custom view sits inside the tab view, which takes the clicks, so the click
        // goes to its parent as a finger's tap would.
        pressable((View) tabs(screen).getTabAt(index).getCustomView().getParent()).performClick();
    }

    private static EqualizerSettings stored() {
        return new Gson().fromJson(Prefs.getString("EQUALIZER_DATA", ""), EqualizerSettings.class);
    }

    /** A finger on the right-hand side of a round seek bar: a quarter turn. */
    private static void touchQuarter(View circle) {
        // A down event at x = width and y = half the height touches the right edge's midpoint.
        // Against the effects' 0 to 1000 strength range, the test expects a quarter, 250.
        pressable(circle).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, circle.getWidth(), circle.getHeight() / 2f, 0));
    }

    @Test
    public void equalizerAppliesPresetsBassVirtualizerReverbVolumeAndTheMasterSwitch() {
        ActivityController<EqualizerActivity> controller = openEqualizer();
        EqualizerActivity screen = controller.get();
        List<String> tabNames = new ArrayList<>();
        for (int i = 0; i < tabs(screen).getTabCount(); i++) {
            tabNames.add(texts(tabs(screen).getTabAt(i).getCustomView()).get(0));
        }
        // Custom comes first, followed by the two presets from PRESETS.
        assertEquals(Arrays.asList("Custom", "Normal", "Rock"), tabNames);
        assertTrue(texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList("15", "-15")));
        // 3000 is the bar's full span: the ±1500 mB level range.
        assertEquals(3000, ((SeekBar) screen.findViewById(R.id.seekBar1)).getMax());

        tapTab(screen, 2);
        // Tab 2 is preset index 1, Rock.
        assertEquals(1, service.equalizer.getCurrentPreset());
        touchQuarter(screen.findViewById(R.id.bass_seek_bar));
        touchQuarter(screen.findViewById(R.id.virtualizer_seek_bar));
        assertEquals(250, service.bassBoost.getRoundedStrength());
        assertEquals(250, service.virtualizer.getRoundedStrength());
        pressable(screen.findViewById(R.id.rb_large_room)).performClick();
        assertEquals(PresetReverb.PRESET_LARGEROOM, service.presetReverb.getPreset());
        assertEquals(-1, ((RadioGroup) screen.findViewById(R.id.reverb_group1)).getCheckedRadioButtonId());
        // The bar's progress sets the music stream volume one to one, so 7 gives 7.
        pressable((SeekBar) screen.findViewById(R.id.volume_seek_bar)).setProgress(7);
        assertEquals(7, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        // Switching off shows the mask over the controls and disables both the equalizer and the
        // reverb.
        pressable(screen.findViewById(R.id.equalizer_switch)).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.disabled_mask).getVisibility());
        assertFalse(service.equalizer.getEnabled());
        assertFalse(service.presetReverb.getEnabled());

        // Settings are stored by the time the screen stops, so stored() reads the new values.
        controller.pause().stop();
        EqualizerSettings settings = stored();
        assertFalse(settings.isEqualizerEnabled());
        assertEquals(2, settings.getPresetPos());
        assertEquals(250, settings.getBassStrength());
        assertEquals(250, settings.getVirtualStrength());
        assertEquals(PresetReverb.PRESET_LARGEROOM, settings.getReverbPreset());
    }

    // The settings round trip: what the screen stored comes back after a restart of the service.
    @Test
    public void aBandChangeAndAPresetAreStoredAndComeBackOnReopening() {
        ActivityController<EqualizerActivity> controller = openEqualizer();
        tapTab(controller.get(), 1);
        // Dragging band 3 to +6 dB (bar position 2100 of 0..3000) switches to the custom tab.
        pressable((SeekBar) controller.get().findViewById(R.id.seekBar3)).setProgress(2100);
        assertEquals(0, tabs(controller.get()).getSelectedTabPosition());
        controller.pause().stop().destroy();
        assertEquals(0, stored().getPresetPos());
        // Bar 2100 minus the 1500 offset gives 600 mB, stored for band index 2 (seekBar3).
        assertEquals(600f, stored().getSeekbarpos()[2], 0f);

        // The new service loads the stored JSON and applies 600 to band 2 of the equalizer.
        startPlayService();
        assertEquals(600, service.equalizer.getBandLevel((short) 2));
        controller = openEqualizer();
        assertEquals(0, tabs(controller.get()).getSelectedTabPosition());
        assertEquals(2100, ((SeekBar) controller.get().findViewById(R.id.seekBar3)).getProgress());
        // The last preset, then the master switch off.
        tapTab(controller.get(), 2);
        pressable(controller.get().findViewById(R.id.equalizer_switch)).performClick();
        controller.pause().stop().destroy();

        startPlayService();
        // Tab 2 comes back as equalizer preset 1, and the switch stays off after the restart.
        assertEquals(1, service.equalizer.getCurrentPreset());
        assertFalse(service.equalizer.getEnabled());
        controller = openEqualizer();
        assertEquals(2, tabs(controller.get()).getSelectedTabPosition());
        assertFalse(((android.widget.Switch) controller.get().findViewById(R.id.equalizer_switch)).isChecked());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.disabled_mask).getVisibility());
    }

    // --- sleep timer ---

    private void playSong() {
        String path = new File(app.getFilesDir(), "night.mp3").getPath();
        // Two hours long, so the song cannot end on its own during the timer test's 70-minute
        // idle.
        Music song = new Music(Music.MusicType.LOCAL, null, "Night", 0, 0, 7_200_000, path, "night.mp3", 0, 0, 0, null, false, 0);
        DaoManager.getInstance().getDaoSession().getMusicDao().insert(song);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(7_200_000, 0));
        service.setQueue(Collections.singletonList(song));
        idle(100);
        // isPlaying2 is the service's playback check these tests use before and after the timer.
        assertTrue(service.isPlaying2());
    }

    /** Hands the service the commands sent to it with startService, as Android does. */
    private void deliverServiceCommands() {
        Intent command;
        // Robolectric's shadow queues startService intents without running the service. This loop
        // drains the queue, hands PlayService's intents to onStartCommand with flags 0 and start
        // id 1, and drops the others.
        while ((command = shadowOf(app).getNextStartedService()) != null) {
            if (PlayService.class.getName().equals(command.getComponent().getClassName())) {
                service.onStartCommand(command, 0, 1);
            }
        }
    }

    private static TextView drawerCountdown(MainActivity main) {
        RecyclerView menu = main.findViewById(R.id.rvMenu);
        // Adapter position 3 is the sleep timer row; the drawer test checks that it reads "Sleep
        // timer".
        return menu.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_countdown);
    }

    private static String countdown(Activity timer) {
        return ((TextView) timer.findViewById(R.id.timer_countdown)).getText().toString();
    }

    private static int checkedChoice(Activity timer) {
        RadioGroup options = timer.findViewById(R.id.timer_options);
        // The index of the checked button among the group's children, which uses the same order as
        // choice().
        return options.indexOfChild(options.findViewById(options.getCheckedRadioButtonId()));
    }

    private static View choice(Activity timer, int index) {
        return pressable(((RadioGroup) timer.findViewById(R.id.timer_options)).getChildAt(index));
    }

    /** Custom choice: turns the dialog's wheels (unless hour is negative) and confirms. */
    private static void customTimer(Activity timer, int hour, int minute) {
        // Child 6 is the custom choice; idle(0) runs the posted work that shows its dialog.
        choice(timer, 6).performClick();
        idle(0);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.picker_container);
        // A negative hour keeps the values the dialog opened with: 29:00 in the countdown test.
        if (hour >= 0) {
            ViewGroup wheels = (ViewGroup) ((ViewGroup) dialog).getChildAt(0);
            for (int i : new int[]{0, 2}) {
                ReflectionHelpers.callInstanceMethod(wheels.getChildAt(i), "setValueInternal",
                        ClassParameter.from(int.class, i == 0 ? hour : minute), ClassParameter.from(boolean.class, true));
            }
        }
        pressable(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button)).performClick();
    }

    private static TimerActivity openTimer() {
        return Robolectric.buildActivity(TimerActivity.class).setup().get();
    }

    @Test
    public void sleepTimerCountsDownOnTheDrawerRowAndStopsPlaybackAtItsEnd() {
        playSong();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.container)).openDrawer(Gravity.START, false);
        idle(500);
        RecyclerView menu = main.findViewById(R.id.rvMenu);
        View row = menu.findViewHolderForAdapterPosition(3).itemView;
        assertTrue(texts(row).contains("Sleep timer"));
        pressable(row).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TimerActivity.class.getName(), opened.getComponent().getClassName());
        TimerActivity timer = Robolectric.buildActivity(TimerActivity.class, opened).setup().get();

        // Zero hours and one minute gives "01:00" on both the screen and the drawer row.
        customTimer(timer, 0, 1);
        assertEquals("01:00", countdown(timer));
        assertEquals(6, checkedChoice(timer));
        assertEquals("01:00", drawerCountdown(main).getText().toString());
        // Icon, name over its countdown, then the new mark: no word over another view.
        idle(0);
        View timerRow = menu.findViewHolderForAdapterPosition(3).itemView;
        apart(timerRow.findViewById(R.id.iv), timerRow.findViewById(R.id.tv), timerRow.findViewById(R.id.tv_countdown),
                timerRow.findViewById(R.id.ivnew));
        idle(30_000);
        assertEquals("00:30", drawerCountdown(main).getText().toString());
        // At 30 s the timer is still running, so the commands sent so far leave playback on.
        deliverServiceCommands();
        assertTrue(service.isPlaying2());

        // Another 31 s passes the minute. The drawer shows the stopped message, the choice returns
        // to off, and the delivered command stops playback.
        idle(31_000);
        assertEquals("Playback stops when the timer ends", drawerCountdown(main).getText().toString());
        assertEquals(0, checkedChoice(timer));
        deliverServiceCommands();
        assertFalse(service.isPlaying2());
    }

    // The countdown: fixed choices, hours folded into minutes, the dialog's first value, off, and 0.
    @Test
    public void countdownChoicesOffAndACustomValueOfZero() {
        playSong();
        TimerActivity timer = openTimer();
        assertEquals(0, checkedChoice(timer));
        // No timer runs at first: off is checked and the countdown is empty.
        assertEquals("", countdown(timer));

        choice(timer, 1).performClick();
        assertEquals("10:00", countdown(timer));
        idle(1000);
        // One second of looper time takes 10:00 down to 09:59.
        assertEquals("09:59", countdown(timer));
        choice(timer, 5).performClick();
        // Choice 5 is 90 minutes.
        assertEquals("90:00", countdown(timer));
        assertEquals(5, checkedChoice(timer));
        customTimer(timer, -1, 0);
        assertEquals("29:00", countdown(timer));
        customTimer(timer, 1, 5);
        // One hour and five minutes folds into 65:00.
        assertEquals("65:00", countdown(timer));

        choice(timer, 0).performClick();
        assertEquals("", countdown(timer));
        assertFalse(TimerManager.getInstance().isRunning());
        // Off cancels the timer, so 70 minutes later the song is still playing.
        idle(70 * 60_000);
        deliverServiceCommands();
        assertTrue(service.isPlaying2());
        // A reopened screen shows a running timer's time left.
        choice(timer, 2).performClick();
        idle(5000);
        TimerActivity reopened = openTimer();
        idle(1000);
        // Choice 2 starts 20:00. After 5 s plus 1 s of looper time, the reopened screen shows
        // 19:54, the same as the first screen.
        assertTrue(countdown(reopened).startsWith("19:5"));
        assertEquals(countdown(timer), countdown(reopened));
        assertEquals(2, checkedChoice(reopened));

        // A custom zero leaves no timer running, puts the choice back to off, and stops playback
        // once the queued commands are delivered.
        customTimer(timer, 0, 0);
        assertFalse(TimerManager.getInstance().isRunning());
        assertEquals(0, checkedChoice(timer));
        deliverServiceCommands();
        assertFalse(service.isPlaying2());
    }
}
