/*
 * Collects the views of the playback screen: title and artist text, back, fullscreen, low power,
 * favorites, download, equalizer and menu buttons, ad containers, the album cover and four
 * constraint guidelines. It also holds the binding of the playback controller layout included
 * inside the percent layout. The constructor reads 22 slots from the array mapBindings fills,
 * registers the controller include as contained and marks itself dirty. Invalidation, the pending
 * check and each rebind pass forward to the controller binding, so the controller refreshes with
 * the screen.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.widget.RippleView;

public class PlayBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public final FrameLayout adFrameLayout;
    public final ImageView albumCoverView;
    /**
     * Starts with every bit set, so the binding counts as pending before the constructor finishes;
     * invalidateAll then narrows it to value 2.
     */
    private long dirtyFlags = -1L;
    public final IncludePlayPageControllerBinding includePlayController;
    public final Guideline guideline5;
    public final Guideline guideline6;
    public final Guideline guideline7;
    public final Guideline guideline8;
    public final ImageView ivBack;
    public final ImageView ivDownload;
    public final RippleView ivDownloadContainer;
    public final ImageView ivEqualizer;
    public final ImageView ivFavorites;
    public final ImageView ivFullscreen;
    public final ImageView ivLowPower;
    public final ImageView ivMenu;
    public final TextView musicFromFlag;
    public final LinearLayout openYoutube;
    public final PercentRelativeLayout playRoot;
    public final FrameLayout playBannerAdContainer;
    public final ConstraintLayout rootConstraint;
    public final TextView tvArtist;
    public final TextView tvTitle;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        // Index 1 is the percent layout holding the include, and the controller binding is stored
        // in slot 2.
        sIncludes.setIncludes(1, new String[]{"include_play_page_controller"}, new int[]{2}, new int[]{R.layout.include_play_page_controller});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_artist, 5);
        sViewsWithIds.put(R.id.iv_fullscreen, 6);
        sViewsWithIds.put(R.id.music_from_flag, 7);
        sViewsWithIds.put(R.id.ad_frameLayout, 8);
        sViewsWithIds.put(R.id.iv_low_power, 9);
        sViewsWithIds.put(R.id.iv_favorites, 10);
        sViewsWithIds.put(R.id.iv_download_container, 11);
        sViewsWithIds.put(R.id.iv_download, 12);
        sViewsWithIds.put(R.id.iv_equalizer, 13);
        sViewsWithIds.put(R.id.iv_menu, 14);
        sViewsWithIds.put(R.id.play_banner_ad_container, 15);
        sViewsWithIds.put(R.id.open_youtube, 16);
        sViewsWithIds.put(R.id.album_cover_view, 17);
        sViewsWithIds.put(R.id.guideline5, 18);
        sViewsWithIds.put(R.id.guideline6, 19);
        sViewsWithIds.put(R.id.guideline7, 20);
        sViewsWithIds.put(R.id.guideline8, 21);
    }

    public PlayBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // mapBindings needs a slot count above the highest index used, 21 for guideline8, which
        // gives 22.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.adFrameLayout = (FrameLayout) bindings[8];
        this.albumCoverView = (ImageView) bindings[17];
        this.includePlayController = (IncludePlayPageControllerBinding) bindings[2];
        // Registering the include as contained routes its rebind requests through this binding, so
        // both run in one pass.
        setContainedBinding(this.includePlayController);
        this.guideline5 = (Guideline) bindings[18];
        this.guideline6 = (Guideline) bindings[19];
        this.guideline7 = (Guideline) bindings[20];
        this.guideline8 = (Guideline) bindings[21];
        this.ivBack = (ImageView) bindings[3];
        this.ivDownload = (ImageView) bindings[12];
        this.ivDownloadContainer = (RippleView) bindings[11];
        this.ivEqualizer = (ImageView) bindings[13];
        this.ivFavorites = (ImageView) bindings[10];
        this.ivFullscreen = (ImageView) bindings[6];
        this.ivLowPower = (ImageView) bindings[9];
        this.ivMenu = (ImageView) bindings[14];
        this.playRoot = (PercentRelativeLayout) bindings[1];
        // The percent layout and the root constraint layout are found through binding tags, not
        // ids, and those tags are cleared once they are mapped.
        this.playRoot.setTag(null);
        this.rootConstraint = (ConstraintLayout) bindings[0];
        this.rootConstraint.setTag(null);
        this.musicFromFlag = (TextView) bindings[7];
        this.openYoutube = (LinearLayout) bindings[16];
        this.playBannerAdContainer = (FrameLayout) bindings[15];
        this.tvArtist = (TextView) bindings[5];
        this.tvTitle = (TextView) bindings[4];
        // Stores this binding on the root view so it can be looked up from the view later; it
        // comes after the slot casts, so a lookup always finds a complete binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        // Invalidating the controller too means a full refresh of the screen also reruns the
        // controller's bindings.
        this.includePlayController.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return includePlayController.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The parent has no expressions, so running the controller's pending bindings is the only
        // work in a pass.
        executeBindingsOn(this.includePlayController);
    }

    public static PlayBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or mismatched tag throws instead of building a binding over the wrong layout.
        if (!"layout/activity_play_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlayBinding(bindingComponent, view);
    }
}
