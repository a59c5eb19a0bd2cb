/*
 * Holds typed references to the player controls of the locker_page_controller layout: the title
 * and time labels, the seek bar, the previous, play and next images, and the progress spinner with
 * its frame. ScreenLockMainViewBinding keeps one of these for its included layout. It forwards
 * invalidateAll, hasPendingBindings and executeBindings to this object, so the state here also
 * feeds the parent's pending state.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrelia.playerfree.R;

public class LockerPageControllerBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // sb_progress at slot 3 becomes the SeekBar and progress at slot 7 becomes the
        // ProgressBar. The two similarly named widgets are not interchangeable.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_current_time, 2);
        sViewsWithIds.put(R.id.sb_progress, 3);
        sViewsWithIds.put(R.id.tv_total_time, 4);
        sViewsWithIds.put(R.id.iv_prev, 5);
        sViewsWithIds.put(R.id.play_btn, 6);
        sViewsWithIds.put(R.id.progress, 7);
        sViewsWithIds.put(R.id.iv_play, 8);
        sViewsWithIds.put(R.id.iv_next, 9);
    }

    private long mDirtyFlags = -1;
    public final ImageView ivNext;
    public final ImageView ivPlay;
    public final ImageView ivPrev;
    private final LinearLayout rootLayout;
    public final FrameLayout playBtn;
    public final ProgressBar progress;
    public final SeekBar sbProgress;
    public final TextView tvCurrentTime;
    public final TextView tvTitle;
    public final TextView tvTotalTime;

    public LockerPageControllerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the nine id entries plus the root LinearLayout at slot 0.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.ivNext = (ImageView) bindings[9];
        this.ivPlay = (ImageView) bindings[8];
        this.ivPrev = (ImageView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playBtn = (FrameLayout) bindings[6];
        this.progress = (ProgressBar) bindings[7];
        this.sbProgress = (SeekBar) bindings[3];
        this.tvCurrentTime = (TextView) bindings[2];
        this.tvTitle = (TextView) bindings[1];
        this.tvTotalTime = (TextView) bindings[4];
        setRootTag(root);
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
            // Nonzero only between invalidateAll and the next executeBindings. The parent binding
            // uses this answer when it reports its own pending state.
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
            // Resetting to zero is the whole pass, since no view values are set. The parent
            // reaches this through executeBindingsOn.
            this.mDirtyFlags = 0;
        }
    }

    public static LockerPageControllerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with the locker_page_controller layout name. Any other view
        // throws.
        if ("layout/locker_page_controller_0".equals(view.getTag())) {
            return new LockerPageControllerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
