/*
 * Gives the float window settings screen typed access to its toolbar and switch, both mapped once
 * in the constructor. The binding holds no variables, so after the constructor's invalidateAll a
 * single pass just zeroes the flag.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.activity_float_window_settings: a toolbar and the float window switch.
 */
public class ActivityFloatWindowSettingsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;
    public final SwitchCompat scFloatWindow;
    public final Toolbar toolbar;

    static {
        sIncludes = null;
        // The toolbar gets slot 1 and the switch slot 2; slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.sc_float_window, 2);
    }

    public ActivityFloatWindowSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots are the root and the two ids, matching the highest index cast below.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // A view at R.id.sc_float_window that is not a SwitchCompat fails this cast with
        // ClassCastException.
        this.scFloatWindow = (SwitchCompat) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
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
        // The check runs under the same lock invalidateAll uses, so it sees a flag set there from
        // another thread.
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

    public static ActivityFloatWindowSettingsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses any view whose tag is not this layout's marker, including one with a null tag.
        if (!"layout/activity_float_window_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFloatWindowSettingsBinding(bindingComponent, view);
    }
}
