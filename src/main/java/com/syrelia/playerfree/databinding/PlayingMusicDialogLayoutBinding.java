/*
 * Exposes the views of the playing-music dialog layout as typed fields: the content frame, the
 * play list panel with its header row and playing label, the shuffle, add and clear icons, the
 * RecyclerView and the empty view. Construction maps ten slots from the root and casts each one.
 * After that, the flag methods only record and clear a requested rebind, because executeBindings
 * writes no view state.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

public class PlayingMusicDialogLayoutBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.play_list, 2);
        // R.id.toolbar maps to slot 3 and is cast to LinearLayout here, while
        // ActivityBlurImageBinding casts the same id to Toolbar. Each binding's casts follow its
        // own layout.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.tv_playing, 4);
        sViewsWithIds.put(R.id.iv_shuffle, 5);
        sViewsWithIds.put(R.id.iv_add_list, 6);
        sViewsWithIds.put(R.id.iv_clear, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
        sViewsWithIds.put(R.id.empty_view, 9);
    }

    private long mDirtyFlags = -1;
    public final FrameLayout content;
    public final LinearLayout emptyView;
    public final ImageView ivAddList;
    public final ImageView ivClear;
    public final ImageView ivShuffle;
    private final LinearLayout rootLayout;
    public final LinearLayout playList;
    public final RecyclerView recyclerView;
    public final LinearLayout toolbar;
    public final TextView tvPlaying;

    public PlayingMusicDialogLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The slot count of 10 equals the nine ids plus the root. Moving an id to a slot above 9
        // without raising this count would write past the end of the array.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.content = (FrameLayout) bindings[1];
        this.emptyView = (LinearLayout) bindings[9];
        this.ivAddList = (ImageView) bindings[6];
        this.ivClear = (ImageView) bindings[7];
        this.ivShuffle = (ImageView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playList = (LinearLayout) bindings[2];
        this.recyclerView = (RecyclerView) bindings[8];
        this.toolbar = (LinearLayout) bindings[3];
        this.tvPlaying = (TextView) bindings[4];
        setRootTag(root);
        // Sets the flags to 1 and requests a rebind, so a pass is pending as soon as the
        // constructor returns.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static PlayingMusicDialogLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag is the playing_music_dialog_layout name. Otherwise it
        // throws a RuntimeException that shows the tag it found.
        if ("layout/playing_music_dialog_layout_0".equals(view.getTag())) {
            return new PlayingMusicDialogLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
