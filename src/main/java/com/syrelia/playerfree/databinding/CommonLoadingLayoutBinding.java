/*
 * Binds a loading overlay whose root frame is exposed directly as loadingView, so callers can show
 * or hide the whole overlay through one field. Construction maps the tree, clears the root's
 * marker and queues a rebind. Because there are no variables, that rebind only resets the flags.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.common_loading_layout: a container holding a progress bar.
 */
public class CommonLoadingLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * -1 means every bit is set and the binding counts as pending. The constructor's invalidateAll
     * turns this into 1.
     */
    private long mDirtyFlags = -1L;
    public final FrameLayout loadingView;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress, 1);
    }

    public CommonLoadingLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        // Unlike most bindings here, the root is public: slot 0, the root frame, becomes
        // loadingView.
        this.loadingView = (FrameLayout) bindings[0];
        // Clears the layout marker that bind() checks, so binding the same view twice throws.
        this.loadingView.setTag(null);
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

    public static CommonLoadingLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The _0 suffix is the slot of the root. Any other tag throws instead of risking a bad
        // cast.
        if (!"layout/common_loading_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommonLoadingLayoutBinding(bindingComponent, view);
    }
}
