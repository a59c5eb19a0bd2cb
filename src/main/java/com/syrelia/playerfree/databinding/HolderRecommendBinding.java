/*
 * Binds a holder_recommend row and gives callers its icon ImageView and title TextView as fields.
 * The id table sends icon to slot 1 and title to slot 2 of the three-slot array that mapBindings
 * fills, with the root LinearLayout in slot 0. inflate goes through DataBindingUtil, while bind
 * calls the constructor directly. The constructor casts the slots, clears the root's layout tag
 * and requests a rebind that only clears the dirty flag.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for holder_recommend: one row with icon and title.
 */
public class HolderRecommendBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Begins with every bit set, so the binding counts as pending from construction.
     */
    private long mDirtyFlags = -1L;
    public final ImageView icon;
    private final LinearLayout rootLayout;
    public final TextView title;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.title, 2);
    }

    public HolderRecommendBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 3 must be at least one more than the highest table index, 2 here.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title = (TextView) bindings[2];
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

    public static HolderRecommendBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.holder_recommend, root, attachToRoot);
    }

    public static HolderRecommendBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout fails here with its own tag in the message, before any cast.
        if (!"layout/holder_recommend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HolderRecommendBinding(bindingComponent, view);
    }
}
