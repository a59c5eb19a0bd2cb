/*
 * Sleep timer screen whose radio buttons are made at runtime, one per MINUTES entry plus a custom
 * one, each tagged with its choice index, which is also its child position in the group. A click
 * cancels the shared TimerManager, starts it with a fixed length, or opens the timer dialog for a
 * custom one, passing the choice index as the stage. Each tick reports that stage back, so the
 * button that started a running timer stays checked. The activity listens from onCreate until
 * onDestroy.
 */
package com.syrelia.playerfree.timer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.databinding.ActivityTimerBinding;
import com.syrelia.playerfree.databinding.FragmentTimerBinding;
import com.syrelia.playerfree.timer.model.TimerConfig;
import com.syrelia.playerfree.util.DialogManager;
import com.syrelia.playerfree.util.Prefs;
import com.syrelia.playerfree.util.TimeUtils;

/**
 * Sleep timer screen: off, a fixed number of minutes, or a custom length from the timer dialog.
 * The choice that started the running timer stays checked and the time left is shown.
 */
public class TimerActivity extends BaseActivity<ActivityTimerBinding> implements TimerManager.TimerListener,
        View.OnClickListener {

    /**
     * Minutes of each choice; choice 0 turns the timer off and the choice after these is custom.
     */
    private static final int[] MINUTES = {0, 10, 20, 30, 60, 90};
    /**
     * This is 6, one past the last MINUTES index, so the loop below makes seven buttons and the
     * last one is custom.
     */
    private static final int CUSTOM = MINUTES.length;

    private FragmentTimerBinding content;

    public static void launch(Context context, Class<? extends Activity> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.timer_title);
        }

        // Inflates fragment_timer straight into the timerContent container.
        content = DataBindingUtil.inflate(getLayoutInflater(), R.layout.fragment_timer, binding.timerContent, true);
        for (int i = 0; i <= CUSTOM; i++) {
            RadioButton button = new RadioButton(this);
            if (i == 0) {
                button.setText(R.string.timer_off);
            } else if (i == CUSTOM) {
                button.setText(R.string.custom);
            } else {
                button.setText(getString(R.string.minutes, MINUTES[i]));
            }
            // onClick reads this tag back, and check uses the same number as the child position.
            button.setTag(i);
            button.setOnClickListener(this);
            content.timerOptions.addView(button);
        }

        TimerManager.getInstance().addListener(this);
        // With a timer already running, nothing is checked until its next tick, which is at most a
        // second away.
        showStopped();
        // Opening the screen clears the notice of the drawer item.
        Prefs.putBoolean("PREFS_KEY_TIMER_USED", true);
    }

    @Override
    public void onClick(View v) {
        int choice = (int) v.getTag();
        if (choice == 0) {
            TimerManager.getInstance().cancel();
        } else if (choice == CUSTOM) {
            DialogManager.showTimerDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This callback only restores the checked state: off when no timer runs,
                    // otherwise the running timer's choice at its next tick.
                    showStopped();
                }
            }, new DialogManager.ResultCallback() {
                @Override
                public void onResult(Object result) {
                    TimerConfig config = (TimerConfig) result;
                    // 60L makes the sum long before the millisecond multiply; 1 hour 30 minutes
                    // gives 90 minutes, 5,400,000 ms, started with stage CUSTOM.
                    TimerManager.getInstance().start((config.getHour() * 60L + config.getMinute()) * 60 * 1000, CUSTOM);
                }
            });
        } else {
            // 1000L keeps the product long; choice 4 gives 60 minutes, 3,600,000 ms.
            TimerManager.getInstance().start(MINUTES[choice] * 60 * 1000L, choice);
        }
    }

    /**
     * Checks "off" and clears the time left, unless a timer runs: its next tick shows it.
     */
    private void showStopped() {
        if (!TimerManager.getInstance().isRunning()) {
            content.timerCountdown.setText("");
            check(0);
        }
    }

    private void check(int choice) {
        content.timerOptions.check(content.timerOptions.getChildAt(choice).getId());
    }

    @Override
    public void onTimerTick(long millis, int stage) {
        long seconds = millis / 1000L;
        // Two padded fields, minutes then seconds, with the hours count times 60 added into the
        // minutes.
        content.timerCountdown.setText(TimeUtils.padTwoDigits(TimeUtils.toHours(seconds) * 60 + TimeUtils.toMinutes(seconds))
                + ":" + TimeUtils.padTwoDigits(TimeUtils.toSeconds(seconds)));
        check(stage);
    }

    @Override
    public void onTimerReset() {
        showStopped();
    }

    @Override
    public void onTimerFinished(int reason) {
        showStopped();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the singleton stops calling into, and holding on to, a destroyed screen.
        TimerManager.getInstance().removeListener(this);
    }
}
