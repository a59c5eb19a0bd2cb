/*
 * Holds typed references to the views of the item_second_ads layout, which include a MediaView,
 * gradient widgets and plain View elements. The constructor maps the tree once with the static
 * id-to-slot table; mapBindings() returns the root in slot 0 and ten views in slots 1 to 10, and
 * each slot is cast to its field. A long of dirty flags guarded by synchronized (this) is set by
 * invalidateAll(), cleared by executeBindings() and read by hasPendingBindings(). The only factory
 * is bind(), which builds the binding from a view whose tag names this layout.
 */
package com.syrelia.playerfree.databinding;

import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.widget.GradientButton;
import com.syrelia.playerfree.widget.GradientLayout;

public class ItemSecondAdsBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots start at 1 because the root is slot 0; the highest is 10, so the array has 11 entries.
     */
    private static final SparseIntArray sViewsWithIds;
    public final View coverMock;
    public final GradientLayout imgLayout;
    public final View line;
    public final GradientButton musicLibAdsActionBtn;
    public final TextView musicLibAdsContentText;
    public final ImageView musicLibAdsCoverImg;
    /**
     * Nonzero means a rebind is pending; accessed only while holding the instance lock.
     */
    private long mDirtyFlags;
    public final ImageView musicLibAdsFlagImg;
    public final ImageView musicLibAdsFlagImgFb;
    public final MediaView musicLibAdsMediaview;
    public final TextView musicLibAdsTitleText;
    public final ConstraintLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_layout, 1);
        sViewsWithIds.put(R.id.cover_mock, 2);
        sViewsWithIds.put(R.id.music_lib_ads_cover_img, 3);
        sViewsWithIds.put(R.id.music_lib_ads_mediaview, 4);
        sViewsWithIds.put(R.id.music_lib_ads_flag_img, 5);
        sViewsWithIds.put(R.id.music_lib_ads_title_text, 6);
        sViewsWithIds.put(R.id.music_lib_ads_content_text, 7);
        sViewsWithIds.put(R.id.music_lib_ads_action_text, 8);
        sViewsWithIds.put(R.id.line, 9);
        sViewsWithIds.put(R.id.music_lib_ads_flag_img_fb, 10);
    }

    public ItemSecondAdsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Every bit is set so that hasPendingBindings() is true until the first executeBindings() clears the flags.
        this.mDirtyFlags = -1L;
        // Example: R.id.music_lib_ads_action_text is slot 8, so musicLibAdsActionBtn is
        // bindings[8] cast to GradientButton, and coverMock and line are slots 2 and 9 kept as
        // plain View.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.coverMock = (View) bindings[2];
        this.imgLayout = (GradientLayout) bindings[1];
        this.line = (View) bindings[9];
        this.musicLibAdsActionBtn = (GradientButton) bindings[8];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the layout tag that bind() checked before setRootTag(root) attaches this binding
        // to the root.
        this.rootLayout.setTag(null);
        this.musicLibAdsContentText = (TextView) bindings[7];
        this.musicLibAdsCoverImg = (ImageView) bindings[3];
        this.musicLibAdsFlagImg = (ImageView) bindings[5];
        this.musicLibAdsFlagImgFb = (ImageView) bindings[10];
        this.musicLibAdsMediaview = (MediaView) bindings[4];
        this.musicLibAdsTitleText = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to 1 inside the lock and calls requestRebind() outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Reads under the lock the writers use, so the flags are not seen partway through a write.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    // The layout has no variables, so binding only clears the dirty flags.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * No inflate() is offered here, so the caller inflates the layout itself and passes the tagged
     * root to this method.
     */
    public static ItemSecondAdsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // With the literal first, a null tag gives false and leads to the exception, whose message
        // includes the tag actually found.
        if ("layout/item_second_ads_0".equals(view.getTag())) {
            return new ItemSecondAdsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
