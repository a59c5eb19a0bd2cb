/*
 * Edits one alarm passed in as a Parcelable and returns the edited object through the activity
 * result. initViews reads the alarm, fills the time wheel, ring, snooze, label, repeat and vibrate
 * rows from it, and registers this activity as their listener. The listener callbacks write
 * changes straight into that same alarm object. The ring row opens RingActivity with request code
 * 0, and onActivityResult copies that result into the alarm. Pressing the OK image copies the
 * selected weekdays, switches the alarm on and returns it with RESULT_OK.
 */
package com.syrelia.playerfree.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.alarm.bean.RingModel;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.dao.entity.AlarmClock;
import com.syrelia.playerfree.databinding.ActivityAlarmEditBinding;
import com.syrelia.playerfree.util.DialogManager;
import com.syrelia.playerfree.widget.alarm.AlarmWeek;
import com.syrelia.playerfree.widget.alarm.SnoozeLayout;
import com.syrelia.playerfree.widget.alarm.WheelPicker;

public class AlarmEditActivity extends BaseActivity<ActivityAlarmEditBinding> implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, AlarmWeek.OnSelectedChangeListener,
        SnoozeLayout.OnSnoozeChangeListener, WheelPicker.OnValueChangedListener {

    /**
     * One key serves both the incoming alarm and the result intent, so the caller reads the result
     * with the same key.
     */
    private static final String KEY_ALARM = "KEY_ALARM";

    private AlarmClock alarm;

    WheelPicker timePicker;

    /**
     * The caller receives the edited alarm in onActivityResult, under KEY_ALARM and with the
     * requestCode passed here.
     */
    public static void start(Activity activity, AlarmClock alarm, int requestCode) {
        Intent intent = new Intent(activity, AlarmEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ALARM, alarm);

        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        // Without an intent or extras there is no alarm to edit, so the screen closes before any
        // view is bound.
        if (intent == null) {
            finish();
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            finish();
            return;
        }

        alarm = bundle.getParcelable(KEY_ALARM);

        timePicker = new WheelPicker(binding.timePicker);
        // The wheel starts at the alarm's stored time; onValueChanged writes every later change
        // back into the alarm.
        timePicker.setValue(alarm.getHour(), alarm.getMinute());
        timePicker.setOnValueChangedListener(this);

        binding.ringItem.setName(getString(R.string.alarm_edit_ring));
        binding.snoozeItem.setName(getString(R.string.alarm_edit_snooze));
        binding.alarmEditLabel.setName(getString(R.string.alarm_edit_label));

        binding.repeatItem.setName(getString(R.string.alarm_edit_repeat));
        binding.repeatItem.showSwitch();

        binding.vibrateItem.setName(getString(R.string.alarm_vibrate));
        binding.vibrateItem.showSwitch();

        binding.ringItem.setOnClickListener(this);
        binding.snoozeItem.setOnClickListener(this);
        binding.alarmEditLabel.setOnClickListener(this);
        binding.repeatItem.setCheckedChangeListener(this);
        binding.weekView.setOnSelectedChangeListener(this);
        binding.snoozeLayout.setOnItemClickListener(this);
        binding.okImage.setOnClickListener(this);
        binding.vibrateItem.setOnClickListener(this);
        binding.repeatItem.setOnClickListener(this);

        binding.ringItem.setText(TextUtils.isEmpty(alarm.getRingName()) ? "" : alarm.getRingName());
        binding.snoozeItem.setValue(alarm.getNapInterval());
        binding.alarmEditLabel.setText(TextUtils.isEmpty(alarm.getLabel()) ? "" : alarm.getLabel());
        // Marks the days held in the alarm's weeks string; the same format is read back with
        // getWeeks when OK is pressed.
        binding.weekView.setSelect(alarm.getWeeks());

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Vibrate is written into the alarm only by this dedicated listener. Clicks on the row
        // just flip the switch and let this listener record the value.
        binding.vibrateItem.setCheck(alarm.getVibrate());
        binding.vibrateItem.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                alarm.setVibrate(checked);
            }
        });

    }

    /**
     * Keeps the repeat switch in line with the week view: on when any day is selected, off when
     * none is. The listener is detached around setCheck so the sync does not run onCheckedChanged.
     * That would select or clear every day and wipe a partial choice such as Monday and Friday
     * only.
     */
    @Override
    public void updateRepeatState() {
        binding.repeatItem.setCheckedChangeListener(null);
        if (binding.weekView.isNoneSelected()) {
            binding.repeatItem.setCheck(false);
        } else {
            binding.repeatItem.setCheck(true);
        }
        binding.repeatItem.setCheckedChangeListener(this);
    }

    /**
     * A repeat toggle by the user applies to the whole week: off clears every day, on selects
     * every day.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

        if (!checked) {
            binding.weekView.clearAll();
        } else {
            binding.weekView.selectAll();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.alarm_edit_menu, menu);
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alarm_edit_ring:
                RingActivity.start(this, 0, alarm.getRingUrl(), alarm.getRingPager());
                break;

            case R.id.alarm_edit_snooze:
                // Opens the snooze picker at the current interval, but only if it is not already
                // showing; the chosen value arrives in onSnoozeChanged.
                if (!binding.snoozeLayout.isShowing()) {
                    binding.snoozeLayout.show(alarm.getNapInterval());
                }
                break;

            case R.id.alarm_edit_label:
                // The dialog is prefilled with the current label; the result is cast to String and
                // stored in both the row and the alarm.
                DialogManager.showInputDialog(this, new DialogManager.ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        binding.alarmEditLabel.setText((String) result);
                        alarm.setLabel((String) result);
                    }
                }, null, alarm.getLabel());
                break;

            case R.id.alarm_edit_ok:
                // Weeks are read from the view only here, so day selections reach the alarm only
                // when OK is pressed. Saving always turns the alarm on.
                String weeks = binding.weekView.getWeeks();
                alarm.setWeeks(weeks);
                alarm.setOnOff(true);
                Intent intent = new Intent();
                intent.putExtra(KEY_ALARM, alarm);
                setResult(RESULT_OK, intent);

                // The result is set before leaving so the caller receives it. The analytics event
                // is logged afterwards, and only for alarms flagged as newly added.
                onBackPressed();
                showAddPrompt();
                break;

            case R.id.alarm_edit_vibrate:
                binding.vibrateItem.setCheck(!binding.vibrateItem.isChecked());
                break;

            case R.id.alarm_edit_repeat:
                // Toggling the switch here goes through onCheckedChanged, so every day is selected
                // or cleared.
                binding.repeatItem.setCheck(!binding.repeatItem.isChecked());
                break;
            default:
                break;
        }
    }

    private void showAddPrompt() {
        if (alarm.isAdd()) {
            AnalyticsTracker.getInstance().trackEvent(this, "音乐闹钟", "点击入口", "创建闹钟的次数");
        }
    }

    @Override
    public void onSnoozeChanged(int interval) {
        binding.snoozeItem.setValue(interval);
        alarm.setNapInterval(interval);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the snooze picker when the screen is torn down.
        binding.snoozeLayout.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        // Request code 0 matches the one the ring row passes to RingActivity.start. A null ring
        // leaves the alarm's ring fields unchanged. Otherwise name, URL, tab index, video, album,
        // cover, local and ring flags are copied together.
        if (requestCode == 0) {
            if (result == Activity.RESULT_OK) {
                RingModel ring = data.getParcelableExtra(RingActivity.KEY_RING_MODEL);
                if (ring != null) {
                    binding.ringItem.setText(ring.getName());
                    alarm.setRingName(ring.getName());
                    alarm.setRingUrl(ring.getUrl());
                    alarm.setRingPager(ring.getPager());
                    alarm.setIsVideo(ring.isVideo());
                    alarm.setAlbumId(ring.getAlbumId());
                    alarm.setCoverPath(ring.getCoverPath());
                    alarm.setIsLocal(ring.isLocal());
                    alarm.setIsRing(ring.isRing());
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            if (item.getItemId() == R.id.action_alarm_preview) {
                // Opens AlarmActivity with the alarm as currently edited, before OK is pressed.
                AlarmActivity.start(this, alarm, true);
                handled = true;
            } else {
                handled = super.onOptionsItemSelected(item);
            }
        }

        return handled;
    }

    /**
     * Called by the time wheel; hour and minute go straight into the alarm.
     */
    @Override
    public void onValueChanged(int hour, int minute) {
        alarm.setHour(hour);
        alarm.setMinute(minute);
    }

}
