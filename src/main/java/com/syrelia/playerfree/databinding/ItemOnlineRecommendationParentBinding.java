/*
 * Gives typed access to the pager and indicator of the item_online_recommendation_parent layout,
 * resolved once at construction. The static table puts the two view ids in slots 1 and 2,
 * mapBindings() returns the root in slot 0, and each slot is cast to its field. A long of dirty
 * flags under the instance lock is set by invalidateAll() and cleared by executeBindings(). Only
 * bind() is offered for building it, and it accepts a view only if its tag names this layout.
 */
package com.syrelia.playerfree.databinding;

import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.widget.CircleIndicator;

public class ItemOnlineRecommendationParentBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots start at 1 because the root occupies slot 0.
     */
    private static final SparseIntArray sViewsWithIds;
    public final CircleIndicator indicator;
    public final FrameLayout rootLayout;
    public final ViewPager recommentVp;
    /**
     * Nonzero means a rebind is pending; only touched under synchronized (this).
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recomment_vp, 1);
        sViewsWithIds.put(R.id.indicator, 2);
    }

    public ItemOnlineRecommendationParentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Every bit is set so hasPendingBindings() reports pending work until invalidateAll() at
        // the end narrows the flags to 1.
        this.mDirtyFlags = -1L;
        // Array of 3 for two ids plus the root; R.id.recomment_vp is slot 1, so recommentVp is
        // bindings[1].
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.indicator = (CircleIndicator) bindings[2];
        this.rootLayout = (FrameLayout) bindings[0];
        // Removes the layout tag that bind() checked before setRootTag(root) attaches this
        // binding.
        this.rootLayout.setTag(null);
        this.recommentVp = (ViewPager) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to 1 in the lock, then calls requestRebind() outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Uses the lock the writers use, so it sees the latest completed write to the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    // The layout has no variables, so binding only clears the dirty flags.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static ItemOnlineRecommendationParentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // With the literal first, a null tag gives false and reaches the exception rather than a
        // NullPointerException.
        if ("layout/item_online_recommendation_parent_0".equals(view.getTag())) {
            return new ItemOnlineRecommendationParentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
