/*
 * Gives typed access to the views of the lock screen settings layout, found once by walking the
 * inflated tree. The constructor fills an array through mapBindings using the id table, copies the
 * slots into fields, tags the root with this binding and marks everything dirty. The layout has no
 * binding expressions, so a rebind pass only takes and clears the dirty flag.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.syrelia.playerfree.R;

public class LockScreenSettingsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 1.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;
    public final SwitchCompat scLockScreen;
    public final Toolbar toolbar;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is kept for the root, so the ids here map to slots 1 and 2.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.sc_lock_screen, 2);
    }

    public LockScreenSettingsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The slot count 3 must be above the highest index used, here 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scLockScreen = (SwitchCompat) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static LockScreenSettingsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag also fails this equals check, so an untagged view or one from another layout
        // throws instead of being cast wrongly.
        if (!"layout/activity_lock_screen_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LockScreenSettingsBinding(bindingComponent, view);
    }
}
