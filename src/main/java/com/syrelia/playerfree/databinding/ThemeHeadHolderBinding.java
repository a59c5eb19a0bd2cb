/*
 * Binds a theme header row: a RelativeLayout root with a preview image and a head text. The
 * inflate overloads go through DataBindingUtil.inflate, which selects the binding for the
 * theme_head_holder layout, and the result is cast to this type. bind checks the tag and runs the
 * constructor, which maps three slots.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

public class ThemeHeadHolderBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * preview_imgv goes to slot 1 and head_text to slot 2. ThemeHolderBinding also uses
     * preview_imgv at slot 1, but in its own layout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.preview_imgv, 1);
        sViewsWithIds.put(R.id.head_text, 2);
    }

    private long mDirtyFlags = -1;
    public final TextView headText;
    private final RelativeLayout rootLayout;
    public final ImageView previewImgv;

    public ThemeHeadHolderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0 and the two ids.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.headText = (TextView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.previewImgv = (ImageView) bindings[1];
        setRootTag(root);
        // Leaves a rebind pending, so hasPendingBindings is true right after construction.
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
            this.mDirtyFlags = 0;
        }
    }

    public static ThemeHeadHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Fills in the default component from DataBindingUtil, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ThemeHeadHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With attachToRoot true the new view is added to root. With false, root only supplies
        // layout parameters. The cast holds only when DataBindingUtil returns this class for
        // theme_head_holder.
        return (ThemeHeadHolderBinding) DataBindingUtil.inflate(inflater, R.layout.theme_head_holder, root, attachToRoot, bindingComponent);
    }

    public static ThemeHeadHolderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any root not tagged theme_head_holder.
        if ("layout/theme_head_holder_0".equals(view.getTag())) {
            return new ThemeHeadHolderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
