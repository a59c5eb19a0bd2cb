/*
 * Gives typed access to the search screen's toolbar, its search box, and the clear and search
 * buttons, all found in a single pass over the view tree. Construction marks the binding dirty and
 * asks for a rebind. With no variables to bind, that pass only resets the flags.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.activity_youtube_search: toolbar, search box with its clear and search
 * buttons, and the R.id.youtube_fragment container (not bound).
 */
public class ActivityYoutubeSearchBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit 1 is the only flag used. Any nonzero value means a rebind is due, which
     * hasPendingBindings reports.
     */
    private long mDirtyFlags = -1L;
    public final View editClose;
    public final EditText searchEdit;
    public final View searchItemBtn;
    public final Toolbar toolbar;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        // Slots 1 to 4 go to these ids and slot 0 goes to the root, so the array passed below has
        // 5 entries. A view whose id is not listed here gets no slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.search_edit, 2);
        sViewsWithIds.put(R.id.edit_close, 3);
        sViewsWithIds.put(R.id.search_item_btn, 4);
    }

    public ActivityYoutubeSearchBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the number of observed fields. Nothing here is observable, so no change
        // listeners are registered.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.editClose = (View) bindings[3];
        this.searchEdit = (EditText) bindings[2];
        this.searchItemBtn = (View) bindings[4];
        this.toolbar = (Toolbar) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the data binding runtime can find it from that
        // view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every access to mDirtyFlags is held under this lock, which keeps invalidateAll,
        // hasPendingBindings and executeBindings consistent if they run on different threads.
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

    public static ActivityYoutubeSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // The marker ends in _0 because the root takes slot 0. A mismatch throws before any cast
        // is attempted.
        if (!"layout/activity_youtube_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityYoutubeSearchBinding(bindingComponent, view);
    }
}
