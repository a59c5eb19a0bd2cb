/*
 * A single instance, bound to the application context, drives the lock-screen page's clock, date
 * and battery texts and turns the unlock and camera gestures into listener calls. attachView wires
 * the page's controls and fills in the time once. onUserPresent registers one receiver for time
 * and battery broadcasts, and onScreenLocked or a null listener unregisters it; the receiving flag
 * keeps register and unregister paired. Page and listener are shared state: updates return early
 * while no page is attached, and gesture callbacks do nothing while no listener is set.
 */
package com.syrelia.playerfree.locker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.locker.launch.TimeFormatter;
import com.syrelia.playerfree.locker.view.HorizontalSlideUnlockView;
import com.syrelia.playerfree.util.TimeFormatUtils;

import java.util.Calendar;

/**
 * Runs the lock screen's player page: clock, date and battery texts, the slide-to-unlock track and
 * the camera shortcut. The texts follow time and battery broadcasts while the user is present and
 * stop following them while the screen is locked.
 */
public class LockerServiceManager {

    /**
     * The lock screen that shows the attached page.
     */
    public interface LockerServiceListener {
        void onUnlockStart();

        void onUnlockCancel();

        /**
         * Switches the pager's swiping off while the unlock handle is dragged, and back on after.
         */
        void setPagingEnabled(boolean enable);

        void onCameraClick();

        /**
         * The handle reached the end of the track: the lock screen closes.
         */
        void closeView2();
    }

    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static LockerServiceManager instance;

    private final Context context;
    private LockerServiceListener listener;
    private ConstraintLayout page;
    /**
     * True while timeReceiver is registered; it blocks a second registration and an unregister of
     * a receiver that is not registered, which Context.unregisterReceiver rejects with
     * IllegalArgumentException.
     */
    private boolean receiving = false;

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // One receiver serves both: battery broadcasts carry the level extras, while any other
            // action (tick, time or zone change) redraws the clock and date from the current time.
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                updateBattery(intent);
            } else {
                updateTime();
            }
        }
    };

    private LockerServiceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LockerServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockerServiceManager(context);
        }
        return instance;
    }

    /**
     * A null listener also lets go of the attached page.
     */
    public void setListener(LockerServiceListener listener) {
        this.listener = listener;
        // With no listener the page is released too, so onUserPresent does nothing until
        // attachView is called again.
        if (listener == null) {
            stopReceiving();
            page = null;
        }
    }

    /**
     * Replaces any earlier page; no receiver is registered here, so the battery texts stay unset
     * until onUserPresent.
     */
    public void attachView(ConstraintLayout view) {
        page = view;
        HorizontalSlideUnlockView unlockView = (HorizontalSlideUnlockView) view.findViewById(R.id.horizontalSlideUnlockView2);
        unlockView.setOnUnlockListener(new HorizontalSlideUnlockView.OnUnlockListener() {
            @Override
            public void onUnlockStart() {
                // Each callback first switches the pager's swiping and then tells the listener;
                // both steps are skipped if the listener was cleared after the page was attached.
                if (listener != null) {
                    listener.setPagingEnabled(false);
                    listener.onUnlockStart();
                }
            }

            @Override
            public void onUnlockCancel() {
                if (listener != null) {
                    listener.setPagingEnabled(true);
                    listener.onUnlockCancel();
                }
            }

            @Override
            public void onUnlock() {
                // A completed slide ends with closeView2 instead of onUnlockCancel, with paging
                // restored first.
                if (listener != null) {
                    listener.setPagingEnabled(true);
                    listener.closeView2();
                }
            }
        });
        view.findViewById(R.id.locker_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCameraClick();
                }
            }
        });
        // Fills in the clock and date at once instead of waiting for the next minute tick.
        updateTime();
    }

    public void onScreenLocked() {
        stopReceiving();
    }

    /**
     * Brings the texts up to date and follows the broadcasts again.
     */
    public void onUserPresent() {
        // Does nothing without a page, and a second call while already receiving skips a duplicate
        // registration.
        if (page == null || receiving) {
            return;
        }
        updateTime();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // The battery broadcast is sticky, so the battery texts are filled at once.
        context.registerReceiver(timeReceiver, filter);
        receiving = true;
    }

    /**
     * Shared by onScreenLocked and setListener(null).
     */
    private void stopReceiving() {
        if (receiving) {
            context.unregisterReceiver(timeReceiver);
            receiving = false;
        }
    }

    private void updateTime() {
        if (page == null) {
            return;
        }
        ((TextView) page.findViewById(R.id.screen_lock_date_clock_text))
                .setText(TimeFormatter.formatTime(context, System.currentTimeMillis()));
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); the value is passed to
        // TimeFormatUtils.getDayName, and its result is joined to the formatted date with a space.
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        ((TextView) page.findViewById(R.id.screen_lock_date_month_of_day_text))
                .setText(TimeFormatUtils.getDayName(dayOfWeek) + " " + TimeFormatter.formatDate(context));
    }

    private void updateBattery(Intent intent) {
        if (page == null) {
            return;
        }
        // Missing extras fall back to level 0 and scale 100.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // Status FULL also counts as charging. The percentage below is level*100/scale in integer
        // math, so level 45 with scale 50 shows 90%; a scale of 0 or less shows the raw level.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        ((TextView) page.findViewById(R.id.battery_Format_tv)).setText((scale > 0 ? level * 100 / scale : level) + "%");
        TextView chargeText = (TextView) page.findViewById(R.id.screen_lock_charge_textview);
        // The text is set again on every broadcast; only its visibility follows the charging
        // state.
        chargeText.setText(R.string.locker_charging);
        chargeText.setVisibility(charging ? View.VISIBLE : View.GONE);
    }
}
