/*
 * Binds a theme grid cell: a FrameLayout root with a preview image and a selection-flag image. The
 * inflate overloads delegate to DataBindingUtil with the theme_holder layout. bind verifies the
 * root tag, and the constructor casts slots 0 to 2 into the root and the two images.
 * executeBindings sets no view values, so the dirty flags only track a requested rebind.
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

import com.syrelia.playerfree.R;

public class ThemeHolderBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // preview_imgv at slot 1 becomes previewImgv, and select_flag at slot 2 becomes
        // selectFlag.
        sViewsWithIds.put(R.id.preview_imgv, 1);
        sViewsWithIds.put(R.id.select_flag, 2);
    }

    private long mDirtyFlags = -1;
    private final FrameLayout rootLayout;
    public final ImageView previewImgv;
    public final ImageView selectFlag;

    public ThemeHolderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots, with the root FrameLayout at 0.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the layout-name tag once it has served its check in bind.
        this.rootLayout.setTag(null);
        this.previewImgv = (ImageView) bindings[1];
        this.selectFlag = (ImageView) bindings[2];
        setRootTag(root);
        // Marks the binding dirty and requests the first pass.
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
            // Reset under the lock, so the next hasPendingBindings returns false.
            this.mDirtyFlags = 0;
        }
    }

    public static ThemeHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes the default component from DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ThemeHolderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil mapping theme_holder to this class. attachToRoot
        // decides whether the cell is added to root or only takes its layout parameters.
        return (ThemeHolderBinding) DataBindingUtil.inflate(inflater, R.layout.theme_holder, root, attachToRoot, bindingComponent);
    }

    public static ThemeHolderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root not tagged theme_holder makes this throw.
        if ("layout/theme_holder_0".equals(view.getTag())) {
            return new ThemeHolderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
