/*
 * Exposes the crop screen's views as typed fields, filled once in the constructor from fixed slot
 * numbers. The constructor then marks the binding dirty and requests a rebind, and each later pass
 * only clears that mark.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.simplecropview.CropView;

/**
 * Binding for R.layout.activity_crop_image: the crop view above a cancel and a done button.
 */
public class ActivityCropImageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 holds the root, as
     * the rootLayout cast shows, so the ids start at 1.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with all bits set, but the constructor's own invalidateAll call replaces it with 1
     * before any pass runs.
     */
    private long mDirtyFlags = -1L;
    public final Button cropCancel;
    public final Button cropDone;
    public final CropView cropView;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.crop_view, 1);
        sViewsWithIds.put(R.id.crop_cancel, 2);
        sViewsWithIds.put(R.id.crop_done, 3);
    }

    public ActivityCropImageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The four slots are the root plus the three ids above, so every index cast below stays in
        // range; a view of another type at one of these ids fails its cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cropCancel = (Button) bindings[2];
        this.cropDone = (Button) bindings[3];
        this.cropView = (CropView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Value 1 is the only flag, since the super constructor is told there are 0 local fields.
     */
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

    public static ActivityCropImageBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag, or one naming another layout, is rejected here before the constructor casts
        // anything.
        if (!"layout/activity_crop_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCropImageBinding(bindingComponent, view);
    }
}
