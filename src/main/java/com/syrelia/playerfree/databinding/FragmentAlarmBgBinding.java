/*
 * Wraps the fragment_alarm_bg layout with no ids or includes mapped, so mapBindings captures only
 * the root FrameLayout in slot 0. Construction tags the root with this binding and schedules one
 * pass, which only resets mDirtyFlags to 0.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.fragment_alarm_bg. AlarmBgFragment reads no view of it, so the layout binds
 * no views.
 */
public class FragmentAlarmBgBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * -1L sets all bits; the constructor's invalidateAll narrows it to 1L, and either value keeps
     * hasPendingBindings true.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public FragmentAlarmBgBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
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
            // Any non-zero flag counts as pending; there is no child binding to ask.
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

    public static FragmentAlarmBgBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag string ends in _0, the slot the root takes in the bindings array.
        if (!"layout/fragment_alarm_bg_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAlarmBgBinding(bindingComponent, view);
    }
}
