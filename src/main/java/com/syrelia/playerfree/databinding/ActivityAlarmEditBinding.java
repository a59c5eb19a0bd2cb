/*
 * Gives the alarm-edit screen typed fields for its toolbar, time picker, week view, snooze layout
 * and setting rows, so callers need not look each view up. The constructor asks the data binding
 * library to walk the root view once. That fills a 13-slot array whose slot numbers come from the
 * viewsWithIds table or from marker tags on the views, and each slot is then cast to its field. A
 * dirty-flag word, read and written under the object's lock, records whether a rebind is pending.
 * invalidateAll sets it, hasPendingBindings reports it and executeBindings clears it. Instances
 * come from bind, which first checks the root view's layout tag.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.widget.alarm.AlarmEditItem;
import com.syrelia.playerfree.widget.alarm.AlarmWeek;
import com.syrelia.playerfree.widget.alarm.SnoozeLayout;

public class ActivityAlarmEditBinding extends ViewDataBinding {

    /**
     * The layout has no included sub-layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps a view id to its slot in the bindings array; the static block fills it once, before any
     * constructor can use it.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    public final AlarmEditItem alarmEditLabel;
    public final AlarmEditItem repeatItem;
    private final FrameLayout rootLayout;
    public final AlarmEditItem ringItem;
    private final FrameLayout contentLayout;
    public final AlarmEditItem snoozeItem;
    public final SnoozeLayout snoozeLayout;
    public final View timePicker;
    public final Toolbar toolbar;
    public final FrameLayout toolbarLayout;
    public final AlarmEditItem vibrateItem;
    public final AlarmWeek weekView;
    public final ImageView okImage;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 1 before the
     * instance is returned.
     */
    private long mDirtyFlags = -1L;

    static {
        viewsWithIds.put(R.id.alarm_edit_time_picker, 2);
        viewsWithIds.put(R.id.toolbar_layout, 3);
        viewsWithIds.put(R.id.toolbar, 4);
        viewsWithIds.put(R.id.alarm_edit_ring, 5);
        viewsWithIds.put(R.id.alarm_edit_snooze, 6);
        viewsWithIds.put(R.id.alarm_edit_label, 7);
        viewsWithIds.put(R.id.alarm_edit_vibrate, 8);
        viewsWithIds.put(R.id.alarm_edit_repeat, 9);
        viewsWithIds.put(R.id.alarm_edit_week, 10);
        viewsWithIds.put(R.id.alarm_edit_ok, 11);
        viewsWithIds.put(R.id.alarm_edit_snooze_layout, 12);
    }

    public ActivityAlarmEditBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root and slot 1 the content frame; slots 2 to 12 come from the table, so
        // R.id.alarm_edit_week lands in slot 10 and is cast to AlarmWeek below. An id missing from
        // the inflated layout leaves its slot null.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, includedLayouts, viewsWithIds);
        this.alarmEditLabel = (AlarmEditItem) bindings[7];
        this.repeatItem = (AlarmEditItem) bindings[9];
        this.ringItem = (AlarmEditItem) bindings[5];
        this.snoozeItem = (AlarmEditItem) bindings[6];
        this.snoozeLayout = (SnoozeLayout) bindings[12];
        this.timePicker = (View) bindings[2];
        this.vibrateItem = (AlarmEditItem) bindings[8];
        this.weekView = (AlarmWeek) bindings[10];
        this.okImage = (ImageView) bindings[11];
        // The two frames have no entry in the table, so mapBindings finds them through their
        // marker tags; once read, those tags are cleared with setTag(null).
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (FrameLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[4];
        this.toolbarLayout = (FrameLayout) bindings[3];
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags may be touched from more than one thread, so each write is locked, while
        // requestRebind runs after the lock is released.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    /**
     * A root whose tag is null or names another layout fails the equals test and throws; a null
     * tag shows up as "null" in the message.
     */
    public static ActivityAlarmEditBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_alarm_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAlarmEditBinding(bindingComponent, view);
    }

}
