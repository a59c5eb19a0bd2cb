/*
 * Exposes the views of the item_online_music_daliy layout as typed fields built once at
 * construction. The constructor feeds the static id-to-slot table to mapBindings(), which returns
 * the root in slot 0 and the five mapped views in slots 1 to 5, and then casts each into place.
 * Dirty state is one long guarded by synchronized (this): invalidateAll() sets it to 1,
 * executeBindings() resets it to 0 and hasPendingBindings() tests it. Inflation goes through
 * android.databinding.DataBindingUtil with the caller's parent and attach flag, while bind() wraps
 * an existing view only if its tag names this layout.
 */
package com.syrelia.playerfree.databinding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrelia.playerfree.R;

public class ItemOnlineMusicDaliyBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot numbers begin at 1 because slot 0 is the root; the highest is 5, giving an array of 6.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageButton downItemBtn;
    public final TextView musicNameTv;
    public final TextView numberText;
    public final ConstraintLayout rootLayout;
    public final TextView tvArtist;
    public final ImageButton ytItemMenu;
    /**
     * Nonzero means a rebind is pending; read and written only while holding the instance lock.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.number_text, 1);
        sViewsWithIds.put(R.id.music_name_tv, 2);
        sViewsWithIds.put(R.id.tv_artist, 3);
        sViewsWithIds.put(R.id.down_item_btn, 4);
        sViewsWithIds.put(R.id.yt_item_menu, 5);
    }

    public ItemOnlineMusicDaliyBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits are set, so hasPendingBindings() is true from the start. invalidateAll() at the end sets the flags to 1.
        this.mDirtyFlags = -1L;

        // Example: R.id.number_text is slot 1, so numberText is bindings[1], and R.id.yt_item_menu
        // is slot 5, so ytItemMenu is bindings[5] cast to ImageButton.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.downItemBtn = (ImageButton) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that bind() checked, so setRootTag(root) can then attach this binding to
        // the root.
        this.rootLayout.setTag(null);
        this.musicNameTv = (TextView) bindings[2];
        this.numberText = (TextView) bindings[1];
        this.tvArtist = (TextView) bindings[3];
        this.ytItemMenu = (ImageButton) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to 1 while holding the lock. requestRebind() is called after it is released.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Uses the same lock as the writers of the flags, so it sees the latest completed write.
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
     * The three-argument form uses the component returned by android.databinding.DataBindingUtil.getDefaultComponent(). root and
     * attachToRoot pass through unchanged.
     */
    public static ItemOnlineMusicDaliyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * Unlike the parentless inflate() in the other item bindings here, this passes root and
     * attachToRoot on, so a non-null root supplies LayoutParams from the root element's layout
     * attributes.
     */
    public static ItemOnlineMusicDaliyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil choosing the binding class from
        // R.layout.item_online_music_daliy.
        return (ItemOnlineMusicDaliyBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_online_music_daliy, root, attachToRoot, bindingComponent);
    }

    public static ItemOnlineMusicDaliyBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // With the literal first, a null tag yields false and reaches the exception instead of a
        // NullPointerException.
        if ("layout/item_online_music_daliy_0".equals(view.getTag())) {
            return new ItemOnlineMusicDaliyBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
