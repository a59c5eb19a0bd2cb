/*
 * Gives typed access to the item_keyword_parent layout: a LinearLayout root kept private and a
 * TagFlowLayout child exposed to callers. mapBindings fills a two-slot array, with slot 0 the root
 * and slot 1 the child found by its id. The constructor then ties the binding to the root and
 * marks it dirty; with no variables, the flag only records whether a requested pass has run.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.widget.TagFlowLayout;

/**
 * Binding for item_keyword_parent: the hot-word tag layout.
 */
public class ItemKeywordParentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;
    public final TagFlowLayout tagFlowLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The flow layout goes to slot 1; slot 0 is kept for the root.
        sViewsWithIds.put(R.id.tag_flow_layout, 1);
    }

    public ItemKeywordParentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; the child was matched by its id.
        this.rootLayout.setTag(null);
        this.tagFlowLayout = (TagFlowLayout) bindings[1];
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

    /**
     * attachToRoot works as in LayoutInflater: true adds the inflated view to root.
     */
    public static ItemKeywordParentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_keyword_parent, root, attachToRoot);
    }

    /**
     * Rejects any view not tagged with this layout's marker by throwing a RuntimeException.
     */
    public static ItemKeywordParentBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_keyword_parent_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemKeywordParentBinding(bindingComponent, view);
    }
}
