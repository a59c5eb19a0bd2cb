/*
 * Builds a two-page pager from the alarm passed in the start intent and shows it over the lock
 * screen, with the screen kept on. onCreate enables the scheduler and onDestroy disables it, so
 * the flag lasts as long as this activity.
 */
package com.syrelia.playerfree.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.alarm.adapter.TabPagerAdapter;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.dao.entity.AlarmClock;
import com.syrelia.playerfree.databinding.ActivityAlarmBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹铃页面: the ringing alarm over the lock screen. Page 1 is AlarmFragment; swiping to the empty
 * background page 0 dismisses the alarm. While this screen exists the scheduler is enabled, so a
 * further alarm goes to AlarmFragment through EventBus instead of opening a second screen.
 */
public class AlarmActivity extends BaseActivity<ActivityAlarmBinding> {

    private static final String KEY_ALARM = "KEY_ALARM";
    private static final String KEY_SNOOZE_DISABLED = "KEY_SNOOZE_DISABLED";

    /**
     * snoozeDisabled is true for a preview, so snoozing sets no new alarm.
     */
    public static void start(Context context, AlarmClock alarmClock, boolean snoozeDisabled) {
        Intent intent = new Intent(context, AlarmActivity.class);
        intent.putExtra(KEY_ALARM, alarmClock);
        intent.putExtra(KEY_SNOOZE_DISABLED, snoozeDisabled);
        // Starting from a context that is not an Activity, such as a receiver or service, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the window show above the keyguard, dismiss it, wake the display and
        // keep it lit while the alarm rings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AlarmScheduler.getInstance().setEnabled(true);

        AlarmClock alarmClock = getIntent().getParcelableExtra(KEY_ALARM);
        // A missing extra counts as a real alarm, so snoozing sets a new alarm by default.
        boolean snoozeDisabled = getIntent().getBooleanExtra(KEY_SNOOZE_DISABLED, false);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(AlarmBgFragment.create());
        fragments.add(AlarmFragment.newInstance(alarmClock, snoozeDisabled));
        // The order of the pages matters: index 0 is the dismiss page and index 1 is the alarm.
        binding.alarmViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, null));
        // Opens on the alarm page, so the background page lies to its left and is reached with a
        // swipe.
        binding.alarmViewPager.setCurrentItem(1);
        binding.alarmViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only landing on page 0 finishes; moving back to page 1 does nothing.
                if (position == 0) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disabling in onDestroy lets a later alarm open a new screen of its own again.
        AlarmScheduler.getInstance().setEnabled(false);
    }
}
