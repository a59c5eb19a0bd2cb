/*
 * Maps the empty_search_view layout onto two typed fields, the root FrameLayout and the
 * RecyclerView, in one mapBindings pass in the constructor. The layout has no variables, so the
 * dirty flag only records whether a rebind pass is still due. The constructor's invalidateAll sets
 * the flag and asks for a rebind, and executeBindings clears it. bind() checks an already inflated
 * view's tag before building an instance.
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
 * Binding for R.layout.empty_search_view: the container shown while no search runs, with the
 * search history list.
 */
public class EmptySearchViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final FrameLayout emptyContainer;
    public final RecyclerView recyclerView;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 of the bindings array receives the view whose id is recycler_view; slot 0 is kept
        // for the root, which is why the array size is 2.
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    public EmptySearchViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.emptyContainer = (FrameLayout) bindings[0];
        // Clears the layout tag that mapBindings read, so calling bind() again on this same view
        // fails its tag check.
        this.emptyContainer.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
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

    public static EmptySearchViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag also fails here, because equals is called on the literal and returns false
        // for null.
        if (!"layout/empty_search_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmptySearchViewBinding(bindingComponent, view);
    }
}
