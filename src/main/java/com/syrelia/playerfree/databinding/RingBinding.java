/*
 * Gives access to the ring screen's views: a linear layout, a toolbar, a tab layout, a view pager
 * and a texture view, all in the tree under a root frame layout. mapBindings walks the inflated
 * tree once, and the constructor copies the six slots into fields before tagging the root and
 * marking itself dirty. There are no includes or expressions, so invalidation, the pending check
 * and the rebind pass touch only the dirty flag.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syrelia.playerfree.R;

public class RingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    public final TextureView alarmTexture;
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 1.
     */
    private long dirtyFlags = -1L;
    public final TabLayout ringTab;
    private final FrameLayout rootFrame;
    public final LinearLayout ringTop;
    public final ViewPager ringViewPager;
    public final Toolbar toolbar;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ring_top, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.ring_tab, 3);
        sViewsWithIds.put(R.id.ring_viewPager, 4);
        sViewsWithIds.put(R.id.alarm_texture, 5);
    }

    public RingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array size 6 covers the root at slot 0 and the five id-mapped views at slots 1 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.alarmTexture = (TextureView) bindings[5];
        this.rootFrame = (FrameLayout) bindings[0];
        // The root frame is reached through its binding tag, which is cleared once it is mapped.
        this.rootFrame.setTag(null);
        this.ringTab = (TabLayout) bindings[3];
        this.ringTop = (LinearLayout) bindings[1];
        this.ringViewPager = (ViewPager) bindings[4];
        this.toolbar = (Toolbar) bindings[2];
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

    public static RingBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or different tag throws RuntimeException instead of casting views from another
        // layout.
        if (!"layout/activity_ring_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RingBinding(bindingComponent, view);
    }
}
