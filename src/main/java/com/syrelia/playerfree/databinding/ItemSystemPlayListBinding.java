/*
 * Binds a playlist row layout with a flag image, title, animation image and count text, giving
 * each a typed field. One pass of mapBindings over the root fills five slots that the constructor
 * casts in turn. inflate creates a row with its binding, and bind wraps an inflated one. The
 * rebind state lives in one dirty-flag word: invalidateAll sets it to 1 and requests a rebind, and
 * executeBindings sets it back to 0.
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
import android.widget.TextView;

import com.syrelia.playerfree.R;

public class ItemSystemPlayListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    public final ImageView animImage;
    public final ImageView flagImage;
    private final FrameLayout rootLayout;
    public final TextView countText;
    public final TextView titleText;
    private long mDirtyFlags = -1L;

    static {
        // Ids map to slots 1 to 4, in the order the views are listed here; slot 0 is reserved for
        // the root.
        viewsWithIds.put(R.id.iv_flag, 1);
        viewsWithIds.put(R.id.tv_title, 2);
        viewsWithIds.put(R.id.iv_anim, 3);
        viewsWithIds.put(R.id.tv_count, 4);
    }

    public ItemSystemPlayListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A count of 5 is the highest index, 4 (the count text), plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds);
        this.animImage = (ImageView) bindings[3];
        this.flagImage = (ImageView) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        // The root is kept in a private field so its marker tag can be cleared; callers reach the
        // root through the base class instead.
        this.rootLayout.setTag(null);
        this.countText = (TextView) bindings[4];
        this.titleText = (TextView) bindings[2];
        setRootTag(root);
        // Leaves one pending rebind, so hasPendingBindings is true straight after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any non-zero bit counts as pending, so the starting value -1 and the value 1 set by
        // invalidateAll both report true.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    /**
     * Forwards to the four-argument overload with the default binding component.
     */
    public static ItemSystemPlayListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSystemPlayListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemSystemPlayListBinding) DataBindingUtil.inflate(inflater, R.layout.item_system_play_list, root, attachToRoot, bindingComponent);
    }

    /**
     * Fails fast with a RuntimeException if the view was not inflated from this layout's root.
     */
    public static ItemSystemPlayListBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_system_play_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSystemPlayListBinding(bindingComponent, view);
    }

}
