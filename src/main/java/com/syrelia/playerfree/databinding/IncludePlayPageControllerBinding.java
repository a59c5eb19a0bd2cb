/*
 * Gives the play page's control bar typed fields for its nine id-bearing views. A static table
 * maps the nine layout ids to slots 1 to 9, mapBindings fills a ten-slot array from the tree, and
 * the constructor casts each slot into its field. bind checks that the view carries this layout's
 * tag before constructing. The rebind the constructor requests only clears the dirty flag.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for include_play_page_controller: the seek bar with its times and the mode, previous,
 * play, next and playing-list buttons.
 */
public class IncludePlayPageControllerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final ImageView ivMode;
    public final ImageView ivNext;
    public final ImageView ivPlay;
    public final ImageView ivPlaying;
    public final ImageView ivPrev;
    public final ProgressBar pbLoading;
    private final LinearLayout rootLayout;
    public final SeekBar seekBar;
    public final TextView tvCurrentTime;
    public final TextView tvDuration;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_current_time, 1);
        sViewsWithIds.put(R.id.seek_bar, 2);
        sViewsWithIds.put(R.id.tv_duration, 3);
        sViewsWithIds.put(R.id.iv_mode, 4);
        sViewsWithIds.put(R.id.iv_prev, 5);
        // Slots follow this table order, not the field order: ivPlay reads slot 6 and ivPlaying
        // reads slot 9 from iv_playing.
        sViewsWithIds.put(R.id.iv_play, 6);
        sViewsWithIds.put(R.id.pb_loading, 7);
        sViewsWithIds.put(R.id.iv_next, 8);
        sViewsWithIds.put(R.id.iv_playing, 9);
    }

    public IncludePlayPageControllerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root at 0 plus the nine ids, so a new id would need index 10 and a count
        // of 11.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.ivMode = (ImageView) bindings[4];
        this.ivNext = (ImageView) bindings[8];
        this.ivPlay = (ImageView) bindings[6];
        this.ivPlaying = (ImageView) bindings[9];
        this.ivPrev = (ImageView) bindings[5];
        this.pbLoading = (ProgressBar) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // seek_bar must be a SeekBar and pb_loading a ProgressBar in the layout, or construction
        // throws ClassCastException.
        this.seekBar = (SeekBar) bindings[2];
        this.tvCurrentTime = (TextView) bindings[1];
        this.tvDuration = (TextView) bindings[3];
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

    public static IncludePlayPageControllerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view still tagged as this layout's root passes; any other tag, null included,
        // throws here.
        if (!"layout/include_play_page_controller_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludePlayPageControllerBinding(bindingComponent, view);
    }
}
