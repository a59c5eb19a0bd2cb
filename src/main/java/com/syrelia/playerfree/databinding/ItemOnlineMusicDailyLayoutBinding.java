/*
 * Wraps the views of the item_online_music_daily_layout layout in typed public fields. A static
 * table gives six view ids slots 1 to 6; mapBindings() returns an array of seven with the root in
 * slot 0, and the constructor casts each slot into its field. A lock-guarded long of dirty flags
 * is set by invalidateAll(), cleared by executeBindings() and tested by hasPendingBindings().
 * inflate() inflates the layout with no parent and passes the result to bind(), which checks the
 * root's tag before constructing the binding.
 */
package com.syrelia.playerfree.databinding;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

public class ItemOnlineMusicDailyLayoutBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array from mapBindings(); slot 0 belongs to the root,
     * so numbering starts at 1.
     */
    private static final SparseIntArray sViewsWithIds;
    public final AppCompatButton itemRightImg;
    public final RecyclerView musicItemRecyclerView;
    public final TextView musicTypeTv;
    /**
     * Any nonzero value means a rebind is pending; guarded by the instance lock.
     */
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;
    public final ImageView refreshImg;
    public final FrameLayout refreshLayout;
    public final ProgressBar refreshProgress;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh_layout, 1);
        sViewsWithIds.put(R.id.refresh_img, 2);
        sViewsWithIds.put(R.id.refresh_progress, 3);
        sViewsWithIds.put(R.id.music_type_tv, 4);
        sViewsWithIds.put(R.id.item_right_img, 5);
        sViewsWithIds.put(R.id.music_item_recyclerView, 6);
    }

    public ItemOnlineMusicDailyLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Every bit is set so that hasPendingBindings() reports pending work during construction. invalidateAll() then resets
        // the flags to 1.
        this.mDirtyFlags = -1L;
        // Example: R.id.refresh_layout is slot 1, so refreshLayout is bindings[1], and
        // R.id.item_right_img is slot 5, so itemRightImg is bindings[5] cast to AppCompatButton.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.itemRightImg = (AppCompatButton) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag on the root, which bind() relied on, before setRootTag(root)
        // attaches this binding.
        this.rootLayout.setTag(null);
        this.musicItemRecyclerView = (RecyclerView) bindings[6];
        this.musicTypeTv = (TextView) bindings[4];
        this.refreshImg = (ImageView) bindings[2];
        this.refreshLayout = (FrameLayout) bindings[1];
        this.refreshProgress = (ProgressBar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks the binding dirty inside the lock. requestRebind() is called once the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Takes the same lock as invalidateAll() and executeBindings(), so the answer reflects a
     * completed write of the flags.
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
    public static ItemOnlineMusicDailyLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemOnlineMusicDailyLayoutBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The null parent means the root's layout attributes produce no LayoutParams and the view
        // stays detached; the caller has to add it to a parent.
        return bind(inflater.inflate(R.layout.item_online_music_daily_layout, null, false), bindingComponent);
    }

    public static ItemOnlineMusicDailyLayoutBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // An untagged view compares false without a NullPointerException and leads to the
        // exception, whose message includes the tag actually found.
        if ("layout/item_online_music_daily_layout_0".equals(view.getTag())) {
            return new ItemOnlineMusicDailyLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
