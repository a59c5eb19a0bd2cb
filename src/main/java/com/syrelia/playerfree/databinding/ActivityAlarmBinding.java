/*
 * Gives typed access to the pager of the alarm screen, found once when the binding is built over
 * the inflated root. With no binding variables in the layout, invalidateAll, requestRebind and
 * executeBindings only set and clear a dirty flag.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.activity_alarm: the pager of the alarm screen.
 */
public class ActivityAlarmBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public final ViewPager alarmViewPager;
    private long mDirtyFlags = -1L;
    private final FrameLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The pager takes slot 1 of the array from mapBindings; slot 0 is the root.
        sViewsWithIds.put(R.id.alarm_view_pager, 1);
    }

    public ActivityAlarmBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 passed up means the binding observes no fields.
        super(bindingComponent, root, 0);
        // Two slots: the root and the pager.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.alarmViewPager = (ViewPager) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks a pass as pending until executeBindings sets the flags back to 0.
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

    public static ActivityAlarmBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root whose tag is not this layout's, a null tag included, is rejected before a
        // binding is built.
        if (!"layout/activity_alarm_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAlarmBinding(bindingComponent, view);
    }
}
