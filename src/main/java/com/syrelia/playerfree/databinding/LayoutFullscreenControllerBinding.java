/*
 * Binds the full-screen player controller overlay and exposes its 21 child views as typed fields,
 * with the root frame as a 22nd. That overlay has a top bar (back, title, share, add-to-list), a
 * bottom bar (current time, seek bar, total time, an extra icon), a thin bottom progress bar, a
 * replay panel and a center panel (previous, play, next, loading spinner). The constructor maps 22
 * slots from the root in one pass and casts each to its field. Flag handling matches the other
 * bindings: invalidateAll marks a rebind pending, hasPendingBindings reports it and
 * executeBindings clears it. Instances are obtained with bind after the root tag is checked.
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

public class LayoutFullscreenControllerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    public final LinearLayout bottomContainer;
    public final ProgressBar bottomProgress;
    public final ImageView addListImage;
    public final ImageView backImage;
    public final TextView currentTimeText;
    public final ImageView favoritesImage;
    public final LinearLayout centerContainer;
    public final LinearLayout completeContainer;
    public final ImageView lockImage;
    public final ImageView nextImage;
    public final ImageView playImage;
    public final ImageView prevImage;
    public final ProgressBar progressBar;
    public final ImageView replayImage;
    public final View statusHolder;
    public final ImageView shareImage;
    public final LinearLayout topContainer;
    public final TextView titleText;
    public final TextView totalTimeText;
    public final ImageView youtubeImage;
    public final SeekBar seekBar;
    public final FrameLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        // Slots follow the layout's view order: the top bar and its children take 1 to 6, the
        // bottom bar and its children 7 to 11, and so on to the spinner at 21.
        viewsWithIds.put(R.id.top_container, 1);
        viewsWithIds.put(R.id.status_holder, 2);
        viewsWithIds.put(R.id.iv_back, 3);
        viewsWithIds.put(R.id.tv_title, 4);
        viewsWithIds.put(R.id.iv_share, 5);
        viewsWithIds.put(R.id.iv_add_list, 6);
        viewsWithIds.put(R.id.bottom_container, 7);
        viewsWithIds.put(R.id.tv_current_time, 8);
        viewsWithIds.put(R.id.sb_progress, 9);
        viewsWithIds.put(R.id.tv_total_time, 10);
        viewsWithIds.put(R.id.iv_youtube, 11);
        viewsWithIds.put(R.id.bottom_progress, 12);
        viewsWithIds.put(R.id.complete_container, 13);
        viewsWithIds.put(R.id.iv_replay, 14);
        viewsWithIds.put(R.id.iv_favorites, 15);
        viewsWithIds.put(R.id.iv_lock, 16);
        viewsWithIds.put(R.id.center_container, 17);
        viewsWithIds.put(R.id.iv_prev, 18);
        viewsWithIds.put(R.id.iv_play, 19);
        viewsWithIds.put(R.id.iv_next, 20);
        viewsWithIds.put(R.id.progress, 21);
    }

    public LayoutFullscreenControllerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 22 slots: slot 0 is the root, then 21 ids from the table; the seek bar, for example,
        // maps through R.id.sb_progress to slot 9 and is cast to SeekBar.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, includedLayouts, viewsWithIds);
        // Each cast trusts the table; if a view in the layout changed type, the matching line here
        // would throw ClassCastException during construction.
        this.bottomContainer = (LinearLayout) bindings[7];
        this.bottomProgress = (ProgressBar) bindings[12];
        this.addListImage = (ImageView) bindings[6];
        this.backImage = (ImageView) bindings[3];
        this.currentTimeText = (TextView) bindings[8];
        this.favoritesImage = (ImageView) bindings[15];
        this.centerContainer = (LinearLayout) bindings[17];
        this.completeContainer = (LinearLayout) bindings[13];
        this.lockImage = (ImageView) bindings[16];
        this.nextImage = (ImageView) bindings[20];
        this.playImage = (ImageView) bindings[19];
        this.prevImage = (ImageView) bindings[18];
        // The loading spinner in the center panel (slot 21) is a different view from
        // bottomProgress (slot 12).
        this.progressBar = (ProgressBar) bindings[21];
        this.replayImage = (ImageView) bindings[14];
        this.statusHolder = (View) bindings[2];
        this.shareImage = (ImageView) bindings[5];
        this.topContainer = (LinearLayout) bindings[1];
        this.titleText = (TextView) bindings[4];
        this.totalTimeText = (TextView) bindings[10];
        this.youtubeImage = (ImageView) bindings[11];
        this.seekBar = (SeekBar) bindings[9];
        // The root is public here, so callers can reach the outer frame directly; its marker tag
        // is cleared on the next line.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Attaches the binding to the root view so it can be retrieved from that view.
        setRootTag(root);
        // Sets the flags to 1 and requests a rebind, overwriting the initial value of -1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first executeBindings, and again after each
            // invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        // Reads and resets the flags under the lock.
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    /**
     * The overlay's root must carry its layout marker tag; otherwise, or when the tag is null, a
     * RuntimeException names the tag found.
     */
    public static LayoutFullscreenControllerBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_fullscreen_controller_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutFullscreenControllerBinding(bindingComponent, view);
    }

}
