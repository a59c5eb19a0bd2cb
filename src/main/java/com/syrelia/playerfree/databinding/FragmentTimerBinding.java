/*
 * Binds the timer screen's countdown text and group of choices. These are cast from slots 1 and 2
 * of one mapBindings walk over the tree, and the root sits in slot 0. Afterwards the constructor
 * clears the root's layout tag, registers the binding on the root and schedules a pass. No values
 * are pushed into the views, so each pass just resets the dirty flag.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for fragment_timer: the countdown text and the group of timer choices.
 */
public class FragmentTimerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Declared ahead of the flag, but like every final field here it is assigned in the
     * constructor from its slot.
     */
    public final TextView timerCountdown;
    public final RadioGroup timerOptions;
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Two ids plus the root give the 3 entries asked for below.
        sViewsWithIds.put(R.id.timer_countdown, 1);
        sViewsWithIds.put(R.id.timer_options, 2);
    }

    public FragmentTimerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // The cast throws ClassCastException if a different view type carries that id.
        this.timerCountdown = (TextView) bindings[1];
        this.timerOptions = (RadioGroup) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is enough to report a pending pass; requestRebind below schedules that pass.
            mDirtyFlags = 1L;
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
            // No variables, so a pass only clears the flags.
            mDirtyFlags = 0L;
        }
    }

    public static FragmentTimerBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_timer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTimerBinding(bindingComponent, view);
    }
}
