/*
 * Binds alarm clock rows for a multi-type list: item type 0 uses the first-item layout and type 1
 * the regular one, chosen by each AlarmClock's getItemType. Each row shows the zero-padded time,
 * repeat text, ring name and label, plus an on/off switch that reports to OnSwitchListener. Delete
 * controls appear in deleting mode, and their taps go through the adapter's item-child-click
 * listener.
 */
package com.syrelia.playerfree.alarm.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.dao.entity.AlarmClock;

import java.util.List;

public class AlarmAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Receives switch toggles together with the row's alarm, and may be null.
     */
    public OnSwitchListener onSwitchListener;


    public AlarmAdapter(int layoutResId, List data) {
        super(data);
        addItemType(0, R.layout.alarm_item_first);
        addItemType(1, R.layout.alarm_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be an AlarmClock, or this cast throws.
        AlarmClock alarm = (AlarmClock) item;
        bindAlarm(helper, alarm);
    }

    protected void bindAlarm(final BaseViewHolder helper, final AlarmClock alarm) {
        if (alarm == null) {
            // A null item leaves the recycled view showing its previous contents.
            return;
        }

        final View root = helper.getView(R.id.alarm_item_root);

        // Hours and minutes are padded to two digits, e.g. 7 and 5 give 07:05.
        String hourText = alarm.getHour() < 10 ? ("0" + alarm.getHour()) : ("" + alarm.getHour());
        String minuteText = alarm.getMinute() < 10 ? ("0" + alarm.getMinute()) : ("" + alarm.getMinute());
        String alarmTimeText = hourText + ":" + minuteText;
        helper.setText(R.id.alarm_item_time, alarmTimeText);

        String repeat = alarm.getRepeat();
        helper.setText(R.id.alarm_item_repeat, TextUtils.isEmpty(repeat) ? "" : repeat);

        String ringName = alarm.getRingName();
        helper.setText(R.id.alarm_item_song_name, TextUtils.isEmpty(ringName) ? "" : ringName);

        String label = alarm.getLabel();
        Context context = FreeMusicPlusApplication.getInstance();
        // A missing label falls back to the default alarm label string.
        helper.setText(R.id.alarm_item_name, TextUtils.isEmpty(label) ?
                context.getString(R.string.alarm_default_label) : label);

        SwitchCompat alarmSwitch = helper.getView(R.id.alarm_item_switch);
        // Detaches the old listener first so that setChecked on a recycled view doesn't report a
        // toggle for the previous alarm.
        alarmSwitch.setOnCheckedChangeListener(null);
        alarmSwitch.setChecked(alarm.isOnOff());
        alarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onSwitchListener != null) {
                    onSwitchListener.onSwitchChanged(isChecked, alarm);
                }
                // Off alarms are dimmed to 40% opacity and on alarms are fully opaque; the same
                // rule is applied at bind time below.
                root.setAlpha(isChecked ? 1.0f : 0.4f);
            }
        });
        root.setAlpha(alarm.isOnOff() ? 1.0f : 0.4f);

        ImageView deleteImg = helper.getView(R.id.alarm_item_del);
        // The delete icon and its mask both follow the deleting flag, and the row background is
        // dropped while deleting.
        deleteImg.setVisibility(alarm.isDeleting() ? View.VISIBLE : View.GONE);

        helper.getView(R.id.alarm_item_del_mask).setVisibility(alarm.isDeleting() ? View.VISIBLE : View.GONE);

        if (alarm.isDeleting()) {
            root.setBackground(null);
        } else {
            root.setBackgroundResource(R.mipmap.alarm_item_bg);
        }

        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current adapter position at tap time, not the position
                // captured at bind time.
                OnItemChildClickListener onItemChildClickListener = getOnItemChildClickListener();
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(AlarmAdapter.this,
                            v, helper.getAdapterPosition());
                }
            }
        });


        ImageView line = helper.getView(R.id.alarm_item_line);
        // The last row gets the end variant of the dotted-line image; the first or regular form is
        // still chosen by item type.
        if (helper.getAdapterPosition() == mData.size() - 1) {
            line.setImageResource(alarm.getItemType() == 0 ? R.mipmap.dotted_line_first_last : R.mipmap.dotted_line_normal_last);
        } else {
            line.setImageResource(alarm.getItemType() == 0 ? R.mipmap.dotted_line_first : R.mipmap.dotted_line_normal);
        }
    }


    public interface OnSwitchListener {
        void onSwitchChanged(boolean on, AlarmClock alarm);
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }
}
