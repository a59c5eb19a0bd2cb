/*
 * Binds a search bar layout: a Toolbar, an EditText, a close icon and a search button, under a
 * public RelativeLayout root. bind accepts only the search_toolbar_layout root, the constructor
 * maps and casts five slots, and the flag methods just mark and clear a requested rebind.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrelia.playerfree.R;

public class SearchToolbarLayoutBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.search_et, 2);
        sViewsWithIds.put(R.id.edit_close, 3);
        sViewsWithIds.put(R.id.search_item_btn, 4);
    }

    private long mDirtyFlags = -1;
    public final ImageView editClose;
    public final EditText searchEt;
    public final ImageView searchItemBtn;
    public final RelativeLayout rootLayout;
    public final Toolbar toolbar;

    public SearchToolbarLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus four ids. search_et at slot 2 must be an EditText in the
        // layout, or the cast throws.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.editClose = (ImageView) bindings[3];
        this.searchEt = (EditText) bindings[2];
        this.searchItemBtn = (ImageView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag that bind matched. The binding is attached to the root by setRootTag
        // instead.
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass clears the flags.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clearing the flags is the entire pass, because nothing in this layout is set from
            // data.
            this.mDirtyFlags = 0;
        }
    }

    public static SearchToolbarLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root not tagged with the search_toolbar_layout name.
        if ("layout/search_toolbar_layout_0".equals(view.getTag())) {
            return new SearchToolbarLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
