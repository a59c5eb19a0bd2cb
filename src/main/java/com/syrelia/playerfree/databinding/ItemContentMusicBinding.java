/*
 * Gives typed access to the views of the item_content_music layout and ties them to the data
 * binding runtime's rebind cycle. The constructor lets mapBindings fill a three-slot array from
 * the root, casts each slot into a field, then links the root to this binding and marks it dirty.
 * Since the layout has no variables, the dirty flag only records whether a requested pass has run.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for item_content_music: one content cell with image and name.
 */
public class ItemContentMusicBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives each child view that has an id its slot in the array mapBindings returns; slot 0 is
     * the root.
     */
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with all bits set; invalidateAll in the constructor sets it to 1 and each
     * executeBindings pass sets it to 0.
     */
    private long mDirtyFlags = -1L;
    public final ImageView musicImg;
    public final TextView musicNameTv;
    public final LinearLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.music_img, 1);
        sViewsWithIds.put(R.id.music_name_tv, 2);
    }

    public ItemContentMusicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 is the slot count: the root plus the two mapped children.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.musicImg = (ImageView) bindings[1];
        this.musicNameTv = (TextView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view, where DataBindingUtil.getBinding finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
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
        synchronized (this) {
            // No variables, so a pass only clears the flags.
            mDirtyFlags = 0L;
        }
    }

    public static ItemContentMusicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_content_music, root, attachToRoot);
    }

    /**
     * Any tag other than this layout's marker, null included, ends in a RuntimeException naming
     * the tag.
     */
    public static ItemContentMusicBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_content_music_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemContentMusicBinding(bindingComponent, view);
    }
}
