/*
 * Exposes the alarm screen's eight views as final fields, filled from a nine-slot array that
 * mapBindings builds from the inflated fragment_alarm tree. The id table fixes each view's slot,
 * and the constructor casts that slot to the field's type. The root is then tagged with this
 * binding and a first pass is scheduled. There are no variables, so a pass only clears
 * mDirtyFlags.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.widget.alarm.AlarmAnimView;

/**
 * Binding for R.layout.fragment_alarm: the ringing alarm screen with its video and cover, the
 * three turning rings, the time, the snooze text and the animation view.
 */
public class FragmentAlarmBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final ImageView alarmCover;
    public final View alarmImg;
    public final View alarmMiddle;
    public final View alarmOuter;
    public final TextView alarmSnoozeTxt;
    public final TextView alarmTime;
    public final TextureView alarmVideo;
    public final AlarmAnimView animView;
    private final FrameLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow the table, from alarm_video at 1 through alarm_snooze_txt at 8, with the
        // root at 0, giving the array size of 9.
        sViewsWithIds.put(R.id.alarm_video, 1);
        sViewsWithIds.put(R.id.alarm_cover, 2);
        sViewsWithIds.put(R.id.anim_view, 3);
        sViewsWithIds.put(R.id.alarm_outer, 4);
        sViewsWithIds.put(R.id.alarm_middle, 5);
        sViewsWithIds.put(R.id.alarm_img, 6);
        sViewsWithIds.put(R.id.alarm_time, 7);
        sViewsWithIds.put(R.id.alarm_snooze_txt, 8);
    }

    public FragmentAlarmBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A missing id leaves its slot null, so the matching field is null and the constructor
        // goes on; the exception is the root, where setTag would throw NullPointerException.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.alarmCover = (ImageView) bindings[2];
        // The three ring views are cast to plain View, so any widget class in the layout is
        // accepted for them.
        this.alarmImg = (View) bindings[6];
        this.alarmMiddle = (View) bindings[5];
        this.alarmOuter = (View) bindings[4];
        this.alarmSnoozeTxt = (TextView) bindings[8];
        this.alarmTime = (TextView) bindings[7];
        // alarmVideo is a TextureView and animView the project's AlarmAnimView; a different class
        // in the layout for either makes its cast throw.
        this.alarmVideo = (TextureView) bindings[1];
        this.animView = (AlarmAnimView) bindings[3];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables, so a pass only clears the flags.
            mDirtyFlags = 0L;
        }
    }

    public static FragmentAlarmBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_alarm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAlarmBinding(bindingComponent, view);
    }
}
