/*
 * Gives a song row from holder_playlist_detail typed fields for its cover, title, artist, video
 * mark, playing indicator and menu icon. The id table sends six layout ids to slots 1 to 6 of the
 * array that mapBindings fills. The constructor casts each slot into a field whose name does not
 * always match its id. inflate goes through DataBindingUtil, bind calls the constructor after its
 * tag check, and the rebind the constructor requests only clears the dirty flag.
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
 * Binding for holder_playlist_detail: one song row. The song adapters read the same views by id
 * (ivCover, tvName, tvAuthor, ivMenu, iv_video, iv_anim), so the fields keep those ids.
 */
public class HolderPlaylistDetailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final ImageView ivCover;
    public final ImageView ivMore;
    public final ImageView ivPlaying;
    public final ImageView ivVideo;
    private final LinearLayout rootLayout;
    public final TextView tvArtist;
    public final TextView tvTitle;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivCover, 1);
        // Field names differ from several ids: tvName lands in tvTitle, tvAuthor in tvArtist,
        // iv_anim in ivPlaying and ivMenu in ivMore.
        sViewsWithIds.put(R.id.tvName, 2);
        sViewsWithIds.put(R.id.tvAuthor, 3);
        sViewsWithIds.put(R.id.iv_video, 4);
        sViewsWithIds.put(R.id.iv_anim, 5);
        sViewsWithIds.put(R.id.ivMenu, 6);
    }

    public HolderPlaylistDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0 plus the six ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ivCover = (ImageView) bindings[1];
        // ivMenu must be an ImageView in the layout, or this cast throws when the row is created.
        this.ivMore = (ImageView) bindings[6];
        this.ivPlaying = (ImageView) bindings[5];
        this.ivVideo = (ImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvArtist = (TextView) bindings[3];
        this.tvTitle = (TextView) bindings[2];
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

    public static HolderPlaylistDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.holder_playlist_detail, root, attachToRoot);
    }

    /**
     * Only a view still carrying this layout's tag passes, and the constructor clears that tag, so
     * binding the same root twice throws.
     */
    public static HolderPlaylistDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/holder_playlist_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HolderPlaylistDetailBinding(bindingComponent, view);
    }
}
