/*
 * Gives typed access to the views of the item_online_music_circle_item layout. The constructor
 * maps the view tree once through mapBindings() using the static id-to-slot table and stores each
 * slot in a final field. Dirty state lives in one long guarded by the instance lock:
 * invalidateAll() sets it, executeBindings() clears it, and hasPendingBindings() reads it.
 * inflate() inflates the layout without a parent and hands the view to bind(), which only accepts
 * a root tagged for this layout.
 */
package com.syrelia.playerfree.databinding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrelia.playerfree.R;

public class ItemOnlineMusicCircleItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot 0 is reserved for the root, so the three ids take slots 1 to 3.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView imageBack;
    public final ImageView musicImg;
    public final ConstraintLayout rootLayout;
    public final TextView musicNameTv;
    /**
     * Nonzero while a rebind is pending; read and written only inside synchronized (this).
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_back, 1);
        sViewsWithIds.put(R.id.music_img, 2);
        sViewsWithIds.put(R.id.music_name_tv, 3);
    }

    public ItemOnlineMusicCircleItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits are set here, so hasPendingBindings() is true before anything else runs.
        this.mDirtyFlags = -1L;
        // Size 4 is the three mapped ids plus the root; for example R.id.music_img is slot 2, so
        // musicImg comes from bindings[2].
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imageBack = (ImageView) bindings[1];
        this.musicImg = (ImageView) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Removes the layout tag that bind() checked, so the root can then be tagged with this
        // binding by setRootTag(root).
        this.rootLayout.setTag(null);
        this.musicNameTv = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to exactly 1 under the lock and calls requestRebind() outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock that invalidateAll() and executeBindings() write under,
     * so the 64-bit value is not seen partway through a write.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    // The layout has no variables, so binding only clears the dirty flags.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Delegates with the component from android.databinding.DataBindingUtil.getDefaultComponent().
     */
    public static ItemOnlineMusicCircleItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemOnlineMusicCircleItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with a null parent and false means no LayoutParams are built from the root's
        // layout attributes and the view is not attached; bind() then throws if the inflated root
        // lacks the expected tag.
        return bind(inflater.inflate(R.layout.item_online_music_circle_item, null, false), bindingComponent);
    }

    public static ItemOnlineMusicCircleItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag makes equals() return false, so an untagged view reaches the exception rather
        // than a NullPointerException.
        if ("layout/item_online_music_circle_item_0".equals(view.getTag())) {
            return new ItemOnlineMusicCircleItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
