/*
 * Wraps an inflated holder_import_youtube view tree so callers reach its card root and action
 * button as typed fields instead of looking them up. inflate hands the layout id to
 * DataBindingUtil, while bind accepts an already-inflated view only if its tag names this layout.
 * The constructor maps the tree, clears the root's layout tag and marks the binding dirty. The
 * rebind pass that follows only resets the flag, since the layout binds no variables.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syrelia.playerfree.R;

/**
 * Binding for holder_import_youtube: the import card and its action button.
 */
public class HolderImportYoutubeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final Button actionButton;
    private final CardView holderImportYoutubeRoot;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Index 1 must stay below the count of 2 passed to mapBindings below, because slot 0 is
        // left for the root.
        sViewsWithIds.put(R.id.action_button, 1);
    }

    public HolderImportYoutubeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.actionButton = (Button) bindings[1];
        this.holderImportYoutubeRoot = (CardView) bindings[0];
        // Clears the layout tag once mapping has read it, so the check in bind no longer matches
        // this view.
        this.holderImportYoutubeRoot.setTag(null);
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

    public static HolderImportYoutubeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.holder_import_youtube, root, attachToRoot);
    }

    public static HolderImportYoutubeBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/holder_import_youtube_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HolderImportYoutubeBinding(bindingComponent, view);
    }
}
