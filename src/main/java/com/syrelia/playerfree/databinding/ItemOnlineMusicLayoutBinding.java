package com.syrelia.playerfree.databinding;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.item_online_music_layout, with a type label, a button and a RecyclerView.
 * The RelativeLayout root is kept private.
 */
public class ItemOnlineMusicLayoutBinding extends android.databinding.j {

    private static final android.databinding.j.b_2 sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final AppCompatButton itemRightImg;
    public final RecyclerView musicItemRecyclerView;
    public final TextView musicTypeTv;
    private long mDirtyFlags;
    private final RelativeLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 follow the root at 0, giving the array size of 4 in the constructor.
        sViewsWithIds.put(R.id.music_type_tv, 1);
        sViewsWithIds.put(R.id.item_right_img, 2);
        sViewsWithIds.put(R.id.music_item_recyclerView, 3);
    }

    public ItemOnlineMusicLayoutBinding(android.databinding.d_2 bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Every bit is set so that e() is true while the binding is being built. d() later narrows
        // this to 1.
        this.mDirtyFlags = -1L;
        Object[] bindings = a(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // The types in these casts must match the XML. A mismatch fails with ClassCastException at
        // construction.
        this.itemRightImg = (AppCompatButton) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // bind() needs the layout tag, and that tag on the slot-0 view is cleared here.
        this.rootLayout.setTag(null);
        this.musicItemRecyclerView = (RecyclerView) bindings[3];
        this.musicTypeTv = (TextView) bindings[1];
        a(root);
        d();
    }

    /**
     * Sets the flags to 1 under the lock. g() runs after the lock is released.
     */
    @Override
    public void d() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        g();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    // The layout has no variables, so binding only clears the dirty flags.
    @Override
    protected void c() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static ItemOnlineMusicLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.e.a());
    }

    public static ItemOnlineMusicLayoutBinding inflate(LayoutInflater inflater, android.databinding.d_2 bindingComponent) {
        // The view is inflated with no parent and is not attached, so the caller supplies
        // LayoutParams when adding it.
        return bind(inflater.inflate(R.layout.item_online_music_layout, null, false), bindingComponent);
    }

    public static ItemOnlineMusicLayoutBinding bind(View view, android.databinding.d_2 bindingComponent) {
        if ("layout/item_online_music_layout_0".equals(view.getTag())) {
            return new ItemOnlineMusicLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
