/*
 * Wraps a layout whose only bound view is its root FrameLayout, giving ad code a typed container.
 * inflate builds the view with no parent and passes it to bind, which checks the layout tag before
 * the constructor maps the single slot.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.syrelia.playerfree.R;

public class RecomAdsLayoutBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Null because no inner view is bound. mapBindings then fills only slot 0, with the root.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1;
    public final FrameLayout frameLayout;

    public RecomAdsLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.frameLayout = (FrameLayout) bindings[0];
        // frameLayout is the root itself, so clearing its tag here removes the name that bind
        // checked. setRootTag then stores the binding on that same view.
        this.frameLayout.setTag(null);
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

    public static RecomAdsLayoutBinding inflate(LayoutInflater inflater) {
        // Uses the default component held by DataBindingUtil, which stays null unless one has been
        // set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static RecomAdsLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflating with a null parent and attachToRoot false leaves the root unattached, and its
        // XML layout parameters are not applied until a caller adds it to a container. The result
        // goes straight to bind, not through DataBindingUtil.
        return bind(inflater.inflate(R.layout.recom_ads_layout, null, false), bindingComponent);
    }

    public static RecomAdsLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/recom_ads_layout_0".equals(view.getTag())) {
            return new RecomAdsLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
