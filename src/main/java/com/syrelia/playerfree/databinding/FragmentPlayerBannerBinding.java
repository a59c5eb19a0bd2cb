/*
 * Holds final references to the views of the play bar layout, filled once in the constructor from
 * the slots that mapBindings returns for the ids in the static table. After mapping, the
 * constructor clears the root's layout tag, registers this binding on the root and calls
 * invalidateAll, which sets the dirty flag and schedules a pass. A pass only clears that flag.
 * bind() first checks the root's layout tag and throws if it does not match.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for fragment_player_banner: the play bar with cover, title, artist, play and list
 * buttons and a progress bar.
 */
public class FragmentPlayerBannerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Read and written only under this object's lock; a value of zero means no pass is pending.
     */
    private long mDirtyFlags = -1L;
    public final ImageView ivCover;
    public final ImageView ivPlay;
    public final FrameLayout ivPlayContainer;
    public final ImageView ivPlayList;
    public final LinearLayout playBanner;
    public final ProgressBar progressBar;
    private final LinearLayout rootLayout;
    public final TextView tvArtist;
    public final TextView tvTitle;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Eight ids take slots 1 to 8 and the root takes slot 0, which is why the constructor asks
        // for 9 entries; a new id needs the next index and a larger count.
        sViewsWithIds.put(R.id.play_banner, 1);
        sViewsWithIds.put(R.id.iv_cover, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_artist, 4);
        sViewsWithIds.put(R.id.iv_play_container, 5);
        sViewsWithIds.put(R.id.iv_play, 6);
        sViewsWithIds.put(R.id.iv_play_list, 7);
        sViewsWithIds.put(R.id.progress_bar, 8);
    }

    public FragmentPlayerBannerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // A view of another type under that id fails this cast with ClassCastException.
        this.ivCover = (ImageView) bindings[2];
        this.ivPlay = (ImageView) bindings[6];
        this.ivPlayContainer = (FrameLayout) bindings[5];
        this.ivPlayList = (ImageView) bindings[7];
        this.playBanner = (LinearLayout) bindings[1];
        this.progressBar = (ProgressBar) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        // Runs after mapping, which needs the tag; setRootTag then stores this binding on the root
        // so it can be found from the view later.
        this.rootLayout.setTag(null);
        this.tvArtist = (TextView) bindings[4];
        this.tvTitle = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Called after the lock is released, so scheduling the pass never happens while this
        // monitor is held.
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

    public static FragmentPlayerBannerBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag also fails this equals check, so a view without a layout tag throws, and the
        // message prints it as null.
        if (!"layout/fragment_player_banner_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPlayerBannerBinding(bindingComponent, view);
    }
}
