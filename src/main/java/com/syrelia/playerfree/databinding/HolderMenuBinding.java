/*
 * Binds a holder_menu item: a FrameLayout root holding an item layout with an icon and a text
 * view, exposed as public fields. inflate routes the layout id through DataBindingUtil, and bind
 * calls the constructor after checking the view's layout tag. The constructor fills a four-slot
 * array from the id table and casts each slot. No variables are declared, so the rebind pass the
 * constructor requests only clears the dirty flag.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for holder_menu: one category item with icon and title.
 */
public class HolderMenuBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final ImageView ivIcon;
    public final LinearLayout layoutItem;
    private final FrameLayout rootLayout;
    public final TextView tv;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // layout_item takes slot 1 and the icon and text take 2 and 3, while slot 0 stays for the
        // FrameLayout root, which gives the count of 4 below.
        sViewsWithIds.put(R.id.layout_item, 1);
        sViewsWithIds.put(R.id.iv_icon, 2);
        sViewsWithIds.put(R.id.tv, 3);
    }

    public HolderMenuBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivIcon = (ImageView) bindings[2];
        this.layoutItem = (LinearLayout) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's layout tag now that mapping has read it, so a later bind on this same
        // view fails its tag check.
        this.rootLayout.setTag(null);
        this.tv = (TextView) bindings[3];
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

    public static HolderMenuBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.holder_menu, root, attachToRoot);
    }

    public static HolderMenuBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/holder_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HolderMenuBinding(bindingComponent, view);
    }
}
