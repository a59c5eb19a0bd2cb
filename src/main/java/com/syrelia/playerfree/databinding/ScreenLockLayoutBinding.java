/*
 * Binds the lock-screen host layout: a RelativeLayout root, a background ImageView and a
 * ScreenLockViewPager. These take slots 0, 1 and 2 of a three-entry array, and the flag methods
 * only mark and clear a requested rebind.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.locker.view.ScreenLockViewPager;

public class ScreenLockLayoutBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.screen_lock_main_bg, 1);
        sViewsWithIds.put(R.id.screen_lock_viewpager, 2);
    }

    private long mDirtyFlags = -1;
    /**
     * Public here, so callers can use the root as a RelativeLayout without casting the View that
     * getRoot returns.
     */
    public final RelativeLayout rootLayout;
    public final ImageView screenLockMainBg;
    public final ScreenLockViewPager screenLockViewpager;

    public ScreenLockLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, screen_lock_main_bg at 1 and screen_lock_viewpager at 2. If
        // the pager in the layout is not a ScreenLockViewPager, the cast below throws.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.screenLockMainBg = (ImageView) bindings[1];
        this.screenLockViewpager = (ScreenLockViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The binding is marked dirty before requestRebind, so the scheduled pass finds work
            // to clear.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The swap to zero happens under the lock. After it, hasPendingBindings returns false
            // until the next invalidateAll.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ScreenLockLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root tagged with any other layout name makes this throw instead of building the
        // binding.
        if ("layout/screen_lock_layout_0".equals(view.getTag())) {
            return new ScreenLockLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
