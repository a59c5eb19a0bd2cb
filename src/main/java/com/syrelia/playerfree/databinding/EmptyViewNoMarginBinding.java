/*
 * Binds the empty_view_no_margin layout with no ids mapped, so the only view it captures is the
 * root LinearLayout in slot 0, kept private. The constructor maps the root, tags it with this
 * binding and marks it dirty. executeBindings then only clears the flag, since there is nothing to
 * set.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.empty_view_no_margin. SearchActivity inflates it without binding and finds
 * its views by id, so none is bound here.
 */
public class EmptyViewNoMarginBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        // A null map means mapBindings records no view by id, which is why the array passed to it
        // has a single slot.
        sViewsWithIds = null;
    }

    public EmptyViewNoMarginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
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

    public static EmptyViewNoMarginBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check makes this throw for any view not inflated from this layout, including one
        // whose tag is null.
        if (!"layout/empty_view_no_margin_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmptyViewNoMarginBinding(bindingComponent, view);
    }
}
