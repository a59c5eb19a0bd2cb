/*
 * Wraps the select screen's toolbar and list as final fields taken from fixed slots of the
 * mapBindings result, with the root in slot 0. Construction maps the views, drops the root's
 * layout tag, registers the binding on the root and marks it dirty. The flag is cleared on the
 * next pass, because no values flow into the views.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.syrelia.playerfree.R;

/**
 * Binding for fragment_playlist_select: a toolbar above a list.
 */
public class FragmentPlaylistSelectBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * All bits set at first; invalidateAll narrows it to 1, and executeBindings brings it to 0.
     */
    private long mDirtyFlags = -1L;
    public final RecyclerView recyclerView;
    private final LinearLayout rootLayout;
    public final Toolbar toolbar;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Toolbar is slot 1 and list is slot 2; with the root at 0 that makes the 3 entries passed
        // to mapBindings.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    public FragmentPlaylistSelectBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Cleared only after mapBindings has used it to find the root.
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings return true until the scheduled pass
            // runs.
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

    public static FragmentPlaylistSelectBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from this layout, so the constructor never maps a foreign
        // tree.
        if (!"layout/fragment_playlist_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPlaylistSelectBinding(bindingComponent, view);
    }
}
