/*
 * Binds the views of the activity_blur_image layout to typed public fields, so activity code can
 * reach the toolbar, the wallpaper button, the two crop image views, the mock overlays, the
 * progress widgets and the two seek bars without looking them up by id. bind checks the root's
 * layout tag and only then runs the constructor. The constructor lets mapBindings collect the
 * views into a 13-slot array and casts each slot into its field. executeBindings sets no view
 * values, so the dirty flags only record that a rebind was requested and clear that record when
 * the pass runs.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

public class ActivityBlurImageBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. For example, R.id.set_wallpaper goes to
     * slot 2, which the constructor casts to ImageButton. Slot 0 is kept for the root, so the
     * highest slot used, 12, gives an array size of 13.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.set_wallpaper, 2);
        sViewsWithIds.put(R.id.frameLayout2, 3);
        sViewsWithIds.put(R.id.cropImageView_normal, 4);
        sViewsWithIds.put(R.id.cropImageView, 5);
        sViewsWithIds.put(R.id.dark_mock, 6);
        sViewsWithIds.put(R.id.preview_mock, 7);
        sViewsWithIds.put(R.id.progress_bar_layout, 8);
        sViewsWithIds.put(R.id.progress_bar, 9);
        sViewsWithIds.put(R.id.tv_progress_status, 10);
        sViewsWithIds.put(R.id.transparency_seekbar, 11);
        sViewsWithIds.put(R.id.ambiguity_seekbar, 12);
    }

    /**
     * Starts at -1, with all bits set, and is guarded by this object's lock. Any nonzero value
     * means a rebind is pending, and the constructor's invalidateAll replaces it with 1 at once.
     */
    private long mDirtyFlags = -1;
    public final AppCompatSeekBar ambiguitySeekbar;
    public final ImageView cropImageView;
    public final ImageView cropImageViewNormal;
    public final View darkMock;
    public final ConstraintLayout frameLayout2;
    private final LinearLayout rootLayout;
    public final ImageView previewMock;
    public final ProgressBar progressBar;
    public final RelativeLayout progressBarLayout;
    public final ImageButton setWallpaper;
    public final Toolbar toolbar;
    public final AppCompatSeekBar transparencySeekbar;
    public final TextView tvProgressStatus;

    public ActivityBlurImageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree under root and fills the slots by id. If an id is absent from the
        // layout, its slot stays null and so does the matching field. A view of another type makes
        // its cast below throw ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.ambiguitySeekbar = (AppCompatSeekBar) bindings[12];
        this.cropImageView = (ImageView) bindings[5];
        this.cropImageViewNormal = (ImageView) bindings[4];
        this.darkMock = (View) bindings[6];
        this.frameLayout2 = (ConstraintLayout) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the plain tag that held the layout name checked in bind. The binding itself is
        // stored on the root by setRootTag below.
        this.rootLayout.setTag(null);
        this.previewMock = (ImageView) bindings[7];
        this.progressBar = (ProgressBar) bindings[9];
        this.progressBarLayout = (RelativeLayout) bindings[8];
        this.setWallpaper = (ImageButton) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        this.transparencySeekbar = (AppCompatSeekBar) bindings[11];
        this.tvProgressStatus = (TextView) bindings[10];
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so hasPendingBindings reports true
        // as soon as construction ends.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // The flag is written under the lock before the rebind is requested, so the scheduled pass
        // sees it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Reads and resets the flags in one locked step. A concurrent invalidateAll is
            // therefore either cleared by this pass or left set for the next one.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static ActivityBlurImageBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag compare is null-safe. A view with no tag fails the check, and the exception
        // message ends in null.
        if ("layout/activity_blur_image_0".equals(view.getTag())) {
            return new ActivityBlurImageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
