/*
 * Wraps the views of the item_play_list layout, whose root is a CardView, in typed fields set once
 * by the constructor. The static table gives six view ids slots 1 to 6; mapBindings() returns an
 * array of seven with the root in slot 0, and each slot is cast to its field. Dirty state is a
 * long guarded by synchronized (this), set by invalidateAll(), cleared by executeBindings() and
 * tested by hasPendingBindings(). inflate() delegates to android.databinding.DataBindingUtil with
 * the caller's parent and attach flag, and bind() wraps an existing view only if its tag names
 * this layout.
 */
package com.syrelia.playerfree.databinding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrelia.playerfree.R;

public class ItemPlayListBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot 0 is the root, so ids are numbered from 1; the highest is 6, giving an array of 7.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView ivAnim;
    public final ImageView ivCover;
    public final ImageView ivFavoritesFlag;
    public final ImageButton ivPlayListMenu;
    public final TextView tvCount;
    public final TextView tvName;
    /**
     * Nonzero while a rebind is pending; read and written only under the instance lock.
     */
    private long mDirtyFlags;
    private final CardView rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_cover, 1);
        sViewsWithIds.put(R.id.iv_favorites_flag, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_count, 4);
        sViewsWithIds.put(R.id.iv_anim, 5);
        sViewsWithIds.put(R.id.iv_play_list_menu, 6);
    }

    public ItemPlayListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits are set so that hasPendingBindings() is true during construction. invalidateAll() at the end sets the flags
        // to 1.
        this.mDirtyFlags = -1L;
        // Example: R.id.iv_anim is slot 5, so ivAnim is bindings[5], and R.id.iv_play_list_menu is
        // slot 6, so ivPlayListMenu is bindings[6] cast to ImageButton.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ivAnim = (ImageView) bindings[5];
        this.ivCover = (ImageView) bindings[1];
        this.ivFavoritesFlag = (ImageView) bindings[2];
        this.ivPlayListMenu = (ImageButton) bindings[6];
        this.rootLayout = (CardView) bindings[0];
        // Clears the tag that bind() matched before setRootTag(root) links this binding to the
        // root.
        this.rootLayout.setTag(null);
        this.tvCount = (TextView) bindings[4];
        this.tvName = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks the binding dirty under the lock. requestRebind() is called after the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Takes the same lock as invalidateAll() and executeBindings(), so the 64-bit flags are read
     * whole.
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
     * Uses the default component; root and attachToRoot are passed on unchanged.
     */
    public static ItemPlayListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * root and attachToRoot are passed unchanged to android.databinding.DataBindingUtil.inflate() together with the
     * layout id.
     */
    public static ItemPlayListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The cast holds because DataBindingUtil picks the binding class from
        // R.layout.item_play_list.
        return (ItemPlayListBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_play_list, root, attachToRoot, bindingComponent);
    }

    public static ItemPlayListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag makes equals() false, so an untagged view reaches the exception instead of a
        // NullPointerException.
        if ("layout/item_play_list_0".equals(view.getTag())) {
            return new ItemPlayListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
