/*
 * Gives code direct handles on the views of one inflated list layout. The constructor walks the
 * view tree once with mapBindings, casts the returned slots into final fields and ends with
 * invalidateAll, so a first binding pass is scheduled. The static id table decides which views get
 * a slot. bind() accepts only a root whose layout tag matches. The dirty flags are the only
 * mutable state, read and written under this object's lock.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.syrelia.playerfree.R;

/**
 * Binding for fragment_play_list: one list.
 */
public class FragmentPlayListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set, so hasPendingBindings is already true before the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    public final RecyclerView recyclerView;
    private final FrameLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The list takes slot 1 and the root always takes slot 0, so mapBindings is asked for 2
        // entries.
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    public FragmentPlayListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each slot holds the view found under its id, or null if the tree has none.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[1];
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

    public static FragmentPlayListBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_play_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPlayListBinding(bindingComponent, view);
    }
}
