/*
 * Binds a holder_search_record row: the keyword TextView and the delete view are exposed as
 * fields, and the root LinearLayout is kept private. The id table maps keyword_text and iv_remove
 * to slots 1 and 2. The constructor casts them from the array that mapBindings fills, clears the
 * root's layout tag and requests a rebind. Rows come from inflate or from bind on a view tagged
 * with this layout.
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
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for holder_search_record: one saved keyword with its delete view.
 */
public class HolderSearchRecordBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final View deleteView;
    public final TextView keywordText;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.keyword_text, 1);
        // iv_remove fills deleteView, so code looking for a field named after the id finds it
        // under that name.
        sViewsWithIds.put(R.id.iv_remove, 2);
    }

    public HolderSearchRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // The cast is to plain View, so any view type at iv_remove fits without a
        // ClassCastException.
        this.deleteView = (View) bindings[2];
        this.keywordText = (TextView) bindings[1];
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

    public static HolderSearchRecordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.holder_search_record, root, attachToRoot);
    }

    public static HolderSearchRecordBinding bind(View view, DataBindingComponent bindingComponent) {
        // Calling bind on a root this class has already bound fails, because the constructor has
        // cleared the tag checked here.
        if (!"layout/holder_search_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HolderSearchRecordBinding(bindingComponent, view);
    }
}
