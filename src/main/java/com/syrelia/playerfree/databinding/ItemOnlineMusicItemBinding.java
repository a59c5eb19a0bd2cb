/*
 * Binds the item_online_music_item layout to typed view fields, looked up once in the constructor.
 * The static table assigns three view ids slots 1 to 3, mapBindings() places the root in slot 0,
 * and each slot is cast to its field. A long of dirty flags under the instance lock is set by
 * invalidateAll(), cleared by executeBindings() and read by hasPendingBindings(). inflate()
 * inflates the layout without a parent and passes the view to bind(), which rejects any root not
 * tagged for this layout.
 */
package com.syrelia.playerfree.databinding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrelia.playerfree.R;

public class ItemOnlineMusicItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot 0 is the root, so the ids start at slot 1.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView imageBack;
    public final ImageView musicImg;
    public final ConstraintLayout rootLayout;
    public final TextView musicNameTv;
    /**
     * Nonzero while a rebind is pending; guarded by synchronized (this).
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_back, 1);
        sViewsWithIds.put(R.id.music_img, 2);
        sViewsWithIds.put(R.id.music_name_tv, 3);
    }

    public ItemOnlineMusicItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // With every bit set, hasPendingBindings() reports pending work until executeBindings() clears the flags.
        this.mDirtyFlags = -1L;
        // Size 4 is three mapped ids plus the root; R.id.image_back is slot 1, so imageBack is
        // bindings[1].
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imageBack = (ImageView) bindings[1];
        this.musicImg = (ImageView) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Drops the layout tag that bind() checked before setRootTag(root) attaches this binding
        // to the root.
        this.rootLayout.setTag(null);
        this.musicNameTv = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Writes 1 to the flags under the lock. requestRebind() then runs without the lock held.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Reads under the lock the writers use, so the long is never seen half-written.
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
     * Supplies the default component from android.databinding.DataBindingUtil.
     */
    public static ItemOnlineMusicItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemOnlineMusicItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // With a null parent and false, the view is not attached and its root layout attributes
        // give no LayoutParams; bind() throws if the expected tag is absent.
        return bind(inflater.inflate(R.layout.item_online_music_item, null, false), bindingComponent);
    }

    public static ItemOnlineMusicItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag makes equals() false, so an untagged view ends in the exception rather than a
        // NullPointerException.
        if ("layout/item_online_music_item_0".equals(view.getTag())) {
            return new ItemOnlineMusicItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
