/*
 * Binds one artist row. The static inflate() builds the row from the layout and returns the
 * binding that DataBindingUtil produces for it, while bind() wraps a view that already exists
 * after checking its layout tag. Both kinds of binding hold final view fields cast from slots 1 to
 * 5 of one mapBindings walk, with the root in slot 0. The constructor then clears the root's tag,
 * registers the binding on the root and schedules a pass that just resets the flag.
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
 * Binding for holder_artist: one artist row with cover, name, song count and playing mark.
 */
public class HolderArtistBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * -1 marks a fresh object as pending; reads and writes hold the lock.
     */
    private long mDirtyFlags = -1L;
    public final ImageView ivCover;
    public final ImageView ivPlaying;
    private final LinearLayout rootLayout;
    public final TextView tv;
    public final TextView tvCount;
    public final TextView tvName;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Five ids plus the root give the 6 slots asked for below; indexes must stay unique and
        // below that count.
        sViewsWithIds.put(R.id.iv_cover, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_count, 3);
        sViewsWithIds.put(R.id.iv_playing, 4);
        sViewsWithIds.put(R.id.tv, 5);
    }

    public HolderArtistBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivCover = (ImageView) bindings[1];
        this.ivPlaying = (ImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 5; a null value here means the tree has no view with that id.
        this.tv = (TextView) bindings[5];
        this.tvCount = (TextView) bindings[3];
        this.tvName = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Called outside the lock, after the flag is set.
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

    /**
     * The binding type is inferred from the return type. The row is added to root only when
     * attachToRoot is true; otherwise root is used only for layout parameters.
     */
    public static HolderArtistBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.holder_artist, root, attachToRoot);
    }

    public static HolderArtistBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose tag does not name this layout, including an untagged one.
        if (!"layout/holder_artist_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HolderArtistBinding(bindingComponent, view);
    }
}
