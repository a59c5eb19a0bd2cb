/*
 * Holds typed references to the views of the item_online_music_recommendation layout, found once
 * by the constructor. The static table assigns four view ids slots 1 to 4; mapBindings() returns
 * an array of five with the root in slot 0, and each slot is cast to its field. A lock-guarded
 * long of dirty flags is set by invalidateAll(), cleared by executeBindings() and read by
 * hasPendingBindings(). inflate() inflates without a parent and passes the root to bind(), which
 * checks its tag.
 */
package com.syrelia.playerfree.databinding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrelia.playerfree.R;

public class ItemOnlineMusicRecommendationBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot 0 is the root, so the four ids take slots 1 to 4.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView flagIv;
    public final ImageView imageBack;
    public final ImageView musicImg;
    public final ConstraintLayout rootLayout;
    public final TextView musicNameTv;
    /**
     * Nonzero means a rebind is pending; guarded by synchronized (this).
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_back, 1);
        sViewsWithIds.put(R.id.music_img, 2);
        sViewsWithIds.put(R.id.music_name_tv, 3);
        sViewsWithIds.put(R.id.flag_iv, 4);
    }

    public ItemOnlineMusicRecommendationBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Starting at -1 marks every bit dirty, so hasPendingBindings() is true at once.
        this.mDirtyFlags = -1L;
        // Size 5 is four ids plus the root; R.id.flag_iv is slot 4, so flagIv is bindings[4].
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.flagIv = (ImageView) bindings[4];
        this.imageBack = (ImageView) bindings[1];
        this.musicImg = (ImageView) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag bind() checked so that setRootTag(root) can attach this binding to the
        // root.
        this.rootLayout.setTag(null);
        this.musicNameTv = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to 1 under the lock and calls requestRebind() outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Reads under the same lock the writers use, so the long is not seen partway through a write.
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
     * Uses the default component from android.databinding.DataBindingUtil.
     */
    public static ItemOnlineMusicRecommendationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemOnlineMusicRecommendationBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // With a null parent the view is returned unattached and without LayoutParams from its
        // root layout attributes.
        return bind(inflater.inflate(R.layout.item_online_music_recommendation, null, false), bindingComponent);
    }

    public static ItemOnlineMusicRecommendationBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag compares false without a NullPointerException and leads to the exception,
        // which reports the tag found.
        if ("layout/item_online_music_recommendation_0".equals(view.getTag())) {
            return new ItemOnlineMusicRecommendationBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
