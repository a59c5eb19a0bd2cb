/*
 * Binds a list row that holds one frame container meant for an ad, exposing it as adsContainer. A
 * row is either created with inflate, which goes through DataBindingUtil, or attached to an
 * already inflated view with bind. Either way the constructor fills two slots, root and container,
 * and schedules a rebind that only clears the flags.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.ads_empty_layout: a list row whose ads_container receives an ad view.
 */
public class AdsEmptyLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set so that hasPendingBindings is true from the start. invalidateAll
     * in the constructor then replaces the value with 1.
     */
    private long mDirtyFlags = -1L;
    public final FrameLayout adsContainer;
    private final FrameLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 becomes adsContainer and slot 0 is the root frame, so mapBindings below is told
        // there are 2 slots.
        sViewsWithIds.put(R.id.ads_container, 1);
    }

    public AdsEmptyLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.adsContainer = (FrameLayout) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        // Removes the layout marker from the root's plain tag. After this, bind() on the same view
        // fails its check.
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

    /**
     * Uses the app-wide default component, as registered with DataBindingUtil, for any binding
     * adapters.
     */
    public static AdsEmptyLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static AdsEmptyLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and picks the binding class from the layout id. The
        // cast succeeds only while that id maps to this class; otherwise it throws
        // ClassCastException.
        return (AdsEmptyLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.ads_empty_layout, root, attachToRoot, bindingComponent);
    }

    public static AdsEmptyLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root that carries this layout's marker; any other tag, null included,
        // throws.
        if (!"layout/ads_empty_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdsEmptyLayoutBinding(bindingComponent, view);
    }
}
