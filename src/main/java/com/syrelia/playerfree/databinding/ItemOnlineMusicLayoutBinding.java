/*
 * Provides typed fields for the views of the item_online_music_layout layout, resolved once when
 * the binding is built. The constructor gives mapBindings() the static table, which puts three
 * view ids in slots 1 to 3 after the root in slot 0, then casts each slot to its field. Pending
 * work is tracked by a long guarded by synchronized (this): invalidateAll() sets it,
 * executeBindings() clears it and hasPendingBindings() reports it. inflate() inflates without a
 * parent and routes through bind(), which checks the root's tag.
 */
package com.syrelia.playerfree.databinding;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

public class ItemOnlineMusicLayoutBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots start at 1 because the mapped array keeps the root in slot 0.
     */
    private static final SparseIntArray sViewsWithIds;
    public final AppCompatButton itemRightImg;
    public final RecyclerView musicItemRecyclerView;
    public final TextView musicTypeTv;
    /**
     * Any nonzero value means a rebind is pending; accessed only under the instance lock.
     */
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.music_type_tv, 1);
        sViewsWithIds.put(R.id.item_right_img, 2);
        sViewsWithIds.put(R.id.music_item_recyclerView, 3);
    }

    public ItemOnlineMusicLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Every bit is set so that hasPendingBindings() is true while the binding is being built. invalidateAll() later narrows
        // this to 1.
        this.mDirtyFlags = -1L;
        // Array of 4 for three ids plus the root; R.id.item_right_img is slot 2, so itemRightImg
        // is bindings[2] cast to AppCompatButton.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.itemRightImg = (AppCompatButton) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind() matched before setRootTag(root) links this binding to
        // the root.
        this.rootLayout.setTag(null);
        this.musicItemRecyclerView = (RecyclerView) bindings[3];
        this.musicTypeTv = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to 1 under the lock. requestRebind() runs after the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Holds the same lock as invalidateAll() and executeBindings(), so it reads a completed value
     * of the flags.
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
    public static ItemOnlineMusicLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemOnlineMusicLayoutBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The null parent and false leave the view detached, with no LayoutParams built from its
        // root layout attributes; the caller must attach it.
        return bind(inflater.inflate(R.layout.item_online_music_layout, null, false), bindingComponent);
    }

    public static ItemOnlineMusicLayoutBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Putting the literal first means a null tag gives false and reaches the exception instead
        // of a NullPointerException.
        if ("layout/item_online_music_layout_0".equals(view.getTag())) {
            return new ItemOnlineMusicLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
