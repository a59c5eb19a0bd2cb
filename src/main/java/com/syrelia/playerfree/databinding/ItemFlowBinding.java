/*
 * Gives typed access to the item_flow layout, whose root view is itself the only mapped TextView.
 * mapBindings fills a one-slot array and the root is cast into tagView. The binding is then tied
 * to the root and marked dirty; with no variables, the flag only records whether a requested pass
 * has run.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for item_flow: a single tag text, which is the root.
 */
public class ItemFlowBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final TextView tagView;

    static {
        sIncludes = null;
        // Null because the root is the only view referenced, so no child slots are needed.
        sViewsWithIds = null;
    }

    public ItemFlowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tagView = (TextView) bindings[0];
        // Clears the tag mapBindings read from the root; setRootTag then stores this binding on
        // it.
        this.tagView.setTag(null);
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

    public static ItemFlowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_flow, root, attachToRoot);
    }

    /**
     * A view without the item_flow marker tag, null included, is rejected with a RuntimeException.
     */
    public static ItemFlowBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_flow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFlowBinding(bindingComponent, view);
    }
}
