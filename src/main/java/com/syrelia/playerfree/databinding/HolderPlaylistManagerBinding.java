/*
 * Exposes the cover, title, artist and drag-handle views of a holder_playlist_manager row as
 * public fields. A static table sends four layout ids to slots 1 to 4, mapBindings fills a
 * five-slot array from the tree, and the constructor casts each slot into its field. Rows come
 * from inflate through DataBindingUtil or from bind on a view tagged with this layout. The only
 * binding work left after that is clearing the dirty flag.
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
 * Binding for holder_playlist_manager: one song row with cover, title, artist and drag handle.
 */
public class HolderPlaylistManagerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final ImageView ivCover;
    public final ImageView ivDrag;
    private final LinearLayout rootLayout;
    public final TextView tvArtist;
    public final TextView tvTitle;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow this table; if an id listed here has no matching view in the layout,
        // its slot stays null and so does its field.
        sViewsWithIds.put(R.id.iv_cover, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_artist, 3);
        sViewsWithIds.put(R.id.iv_drag, 4);
    }

    public HolderPlaylistManagerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivCover = (ImageView) bindings[1];
        this.ivDrag = (ImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvArtist = (TextView) bindings[3];
        this.tvTitle = (TextView) bindings[2];
        setRootTag(root);
        // Sets the dirty flag and schedules executeBindings, which only zeroes it, so
        // hasPendingBindings turns false after that pass.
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

    public static HolderPlaylistManagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.holder_playlist_manager, root, attachToRoot);
    }

    public static HolderPlaylistManagerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view not tagged as a holder_playlist_manager root before the constructor
        // casts anything.
        if (!"layout/holder_playlist_manager_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HolderPlaylistManagerBinding(bindingComponent, view);
    }
}
