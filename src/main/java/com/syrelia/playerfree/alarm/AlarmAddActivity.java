/*
 * Shows the stored alarms in a list backed by the alarms field, which is handed to the adapter and
 * walked by the delete toggle. Adding and editing open AlarmEditActivity for a result and pass the
 * returned alarm to the presenter. Switching an alarm off or deleting it first cancels its two
 * scheduled requests, then passes the change on. The edit button toggles a delete mode that every
 * row follows and that stops a tap from opening the editor.
 */
package com.syrelia.playerfree.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.alarm.adapter.AlarmAdapter;
import com.syrelia.playerfree.alarm.bean.RingModel;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.dao.entity.AlarmClock;
import com.syrelia.playerfree.databinding.ActivityAlarmAddBinding;
import com.syrelia.playerfree.util.DialogManager;
import com.syrelia.playerfree.util.Prefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The alarm list: adds an alarm through AlarmEditActivity, edits one on a tap, switches one on or
 * off, and in delete mode removes one after the delete dialog. Every change goes through the
 * presenter, which stores it and reloads and reschedules the list.
 */
public class AlarmAddActivity extends BaseActivity<ActivityAlarmAddBinding> implements AlarmContract.AlarmView,
        View.OnClickListener, AlarmAdapter.OnSwitchListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener {

    /**
     * The request code tells onActivityResult whether the returned alarm is new or an edit.
     */
    private static final int REQUEST_ADD = 1;
    private static final int REQUEST_EDIT = 2;
    /**
     * The extra under which AlarmEditActivity returns the alarm.
     */
    private static final String KEY_ALARM = "KEY_ALARM";

    /**
     * Set by setPresenter from inside the presenter's constructor in onCreate; null until then.
     */
    private AlarmContract.AlarmPresenter presenter;
    private AlarmAdapter adapter;
    /**
     * Given to the adapter when it is built; the delete toggle walks this list to mark each row.
     */
    private final List<AlarmClock> alarms = new ArrayList<>();
    /**
     * Delete mode is applied to every row through setDeleting; while it is on, a tap on a row does
     * not open the editor.
     */
    private boolean deleting;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AlarmAddActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.music_alarm);
        }

        adapter = new AlarmAdapter(R.layout.alarm_item, alarms);
        adapter.setOnSwitchListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        binding.alarmRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.alarmRecycler.setAdapter(adapter);
        binding.alarmAddBtn.setOnClickListener(this);
        binding.alarmEditBtn.setOnClickListener(this);

        // The presenter hands itself over through setPresenter.
        new AlarmPresenterImpl(new AlarmDataSourceImpl(this), new RingDataSourceImpl(this), this);
        // Relies on the presenter's constructor having already called setPresenter; without that,
        // presenter is still null here.
        presenter.loadAlarms();
        presenter.prepareRingModel();
        // Opening the screen clears the notice of the drawer item and the quit-dialog shortcut.
        Prefs.putBoolean("QUIT_RECOMMEND_ALARM", false);

        // An intent from a notification carries its source, which is logged as an analytics event;
        // a missing or empty extra logs nothing.
        String fromNotification = getIntent().getStringExtra("come_from_notification");
        if (!TextUtils.isEmpty(fromNotification)) {
            AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "推送通知点击", "点击入口", fromNotification);
        }
    }

    @Override
    public void setPresenter(AlarmContract.AlarmPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The first row takes the "first" row type; every row follows the delete mode.
     */
    @Override
    public void showAlarms(List<AlarmClock> alarmClocks) {
        // Example: three alarms get the types 0, 1 and 1, and rows reloaded during delete mode
        // stay in it.
        for (int i = 0; i < alarmClocks.size(); i++) {
            alarmClocks.get(i).setItemType(i == 0 ? 0 : 1);
            alarmClocks.get(i).setDeleting(deleting);
        }
        adapter.replaceData(alarmClocks);
    }

    @Override
    public void onClick(View v) {
        // Opens the editor with a fresh alarm, which comes back in onActivityResult under
        // REQUEST_ADD.
        if (v.getId() == R.id.alarm_add_btn) {
            AlarmEditActivity.start(this, createAlarm(), REQUEST_ADD);
        } else if (v.getId() == R.id.alarm_edit_btn) {
            // Each press flips delete mode; the button then reads OK while deleting and Edit
            // otherwise.
            deleting = !deleting;
            binding.alarmEditBtn.setText(deleting ? R.string.ok : R.string.common_edit);
            for (AlarmClock alarm : alarms) {
                alarm.setDeleting(deleting);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A new alarm at the current time with the chosen ring, or else the default ring, a
     * 10-minute snooze and vibration.
     */
    private AlarmClock createAlarm() {
        // Takes the current hour and minute, so a press at 14:05 starts the new alarm at 14:05.
        Calendar calendar = Calendar.getInstance();
        AlarmClock alarm = new AlarmClock();
        alarm.setAdd(true);
        alarm.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        alarm.setMinute(calendar.get(Calendar.MINUTE));
        alarm.setNap(true);
        alarm.setNapInterval(10);
        alarm.setVibrate(true);
        RingModel ring = Prefs.getSelectedRing();
        // A selected ring wins and the default ring comes next; with neither, the ring fields stay
        // unset.
        if (ring == null) {
            ring = Prefs.getDefaultRing();
        }
        if (ring != null) {
            alarm.setRingName(ring.getName());
            alarm.setRingUrl(ring.getUrl());
            alarm.setRingPager(ring.getPager());
            alarm.setIsVideo(ring.isVideo());
            alarm.setCoverPath(ring.getCoverPath());
            alarm.setIsLocal(ring.isLocal());
            alarm.setAlbumId(ring.getAlbumId());
            alarm.setIsRing(ring.isRing());
        }
        return alarm;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // In delete mode a tap on a row is ignored.
        if (!deleting) {
            AlarmEditActivity.start(this, (AlarmClock) adapter.getItem(position), REQUEST_EDIT);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.alarm_item_del) {
            // Nothing is cancelled or removed until the dialog's callback runs, and then only for
            // the alarm it returns.
            DialogManager.showAlarmDialog(this, (AlarmClock) adapter.getItem(position), null, new DialogManager.ResultCallback() {
                @Override
                public void onResult(Object result) {
                    AlarmClock alarm = (AlarmClock) result;
                    // Cancels both request codes tied to the alarm, the hash of its id and the
                    // negative of that hash.
                    AlarmScheduler.getInstance().cancel(AlarmAddActivity.this, alarm.getId().hashCode());
                    AlarmScheduler.getInstance().cancel(AlarmAddActivity.this, -alarm.getId().hashCode());
                    presenter.removeAlarm(alarm);
                }
            });
        }
    }

    /**
     * An alarm switched off is cancelled here, since rescheduling skips it without cancelling.
     */
    @Override
    public void onSwitchChanged(boolean on, AlarmClock alarm) {
        // Changes the alarm in place, then hands it to the presenter to store it and reload the
        // list.
        alarm.setOnOff(on);
        if (!on) {
            AlarmScheduler.getInstance().cancel(this, alarm.getId().hashCode());
            AlarmScheduler.getInstance().cancel(this, -alarm.getId().hashCode());
        }
        presenter.updateAlarm(alarm);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, or no data, leaves the list unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        AlarmClock alarm = data.getParcelableExtra(KEY_ALARM);
        if (alarm == null) {
            return;
        }
        // The request code decides between adding a new alarm and updating an existing one; any
        // other code is ignored.
        if (requestCode == REQUEST_ADD) {
            presenter.addAlarm(alarm);
        } else if (requestCode == REQUEST_EDIT) {
            presenter.updateAlarm(alarm);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
