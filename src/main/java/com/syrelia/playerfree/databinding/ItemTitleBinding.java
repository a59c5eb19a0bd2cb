/*
 * Binds a header row layout holding a title text and a clear icon, exposing both as fields. The
 * constructor maps three slots, with slot 0 being the root. It then clears the root's marker tag
 * and registers the binding on the view. inflate and bind are the two ways to obtain an instance.
 * The pending-rebind flag is kept under the instance lock and cleared by executeBindings.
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

public class ItemTitleBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    public final ImageView clearImage;
    private final RelativeLayout rootLayout;
    public final TextView titleText;
    private long mDirtyFlags = -1L;

    static {
        // Only two ids are listed, so the title takes slot 1 and the clear icon slot 2.
        viewsWithIds.put(R.id.tv_title, 1);
        viewsWithIds.put(R.id.iv_clear, 2);
    }

    public ItemTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root plus the two listed views.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.clearImage = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the marker tag that bind checked, once mapping no longer needs it.
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The assignment is locked, while requestRebind is called after the lock is released.
            mDirtyFlags = 0x1L;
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
        // The old flags are read and reset in one locked step, so a concurrent invalidateAll is
        // not lost between the read and the reset.
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    public static ItemTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil.inflate returns the binding registered for R.layout.item_title, so the cast
     * matches.
     */
    public static ItemTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemTitleBinding) DataBindingUtil.inflate(inflater, R.layout.item_title, root, attachToRoot, bindingComponent);
    }

    /**
     * A view with a null or mismatched tag throws here instead of producing a binding with wrong
     * casts.
     */
    public static ItemTitleBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTitleBinding(bindingComponent, view);
    }

}
