/*
 * Binds the views of an ad row: a GradientLayout cover holding an image and a MediaView, two flag
 * images, title and body text, and a GradientButton for the action. The field names differ from
 * the ids, so sViewsWithIds together with the constructor's casts is the only map between them.
 * Unlike most bindings here, the root ConstraintLayout is public, so callers can reach the row
 * container directly.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.widget.GradientButton;
import com.syrelia.playerfree.widget.GradientLayout;

public class PlaylistItemAdsLayoutBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // music_lib_ads_action_text goes to slot 7, which the constructor casts to GradientButton
        // for actionButton. music_lib_ads_content_text goes to slot 6 for contentText.
        sViewsWithIds.put(R.id.cover_layout, 1);
        sViewsWithIds.put(R.id.music_lib_ads_cover_img, 2);
        sViewsWithIds.put(R.id.music_lib_ads_mediaview, 3);
        sViewsWithIds.put(R.id.music_lib_ads_flag_img, 4);
        sViewsWithIds.put(R.id.music_lib_ads_title_text, 5);
        sViewsWithIds.put(R.id.music_lib_ads_content_text, 6);
        sViewsWithIds.put(R.id.music_lib_ads_action_text, 7);
        sViewsWithIds.put(R.id.music_lib_ads_flag_img_fb, 8);
    }

    private long mDirtyFlags = -1;
    public final GradientButton actionButton;
    public final GradientLayout coverLayout;
    public final TextView contentText;
    public final ImageView coverImg;
    public final ImageView flagImg;
    public final ImageView flagImgFb;
    public final ConstraintLayout rootLayout;
    public final MediaView mediaView;
    public final TextView titleText;

    public PlaylistItemAdsLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots cover the eight ids and the root at slot 0.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.coverLayout = (GradientLayout) bindings[1];
        this.actionButton = (GradientButton) bindings[7];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root comes from slot 0. Its layout-name tag is cleared once bind has matched it.
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[6];
        this.coverImg = (ImageView) bindings[2];
        this.flagImg = (ImageView) bindings[4];
        // music_lib_ads_flag_img_fb at slot 8 feeds flagImgFb, which is separate from flagImg at
        // slot 4.
        this.flagImgFb = (ImageView) bindings[8];
        this.mediaView = (MediaView) bindings[3];
        this.titleText = (TextView) bindings[5];
        setRootTag(root);
        // Leaves the binding dirty with a rebind requested, as every binding here does at the end
        // of construction.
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
            // Only clears the pending state. No ad content is written here, so callers must fill
            // these views themselves.
            this.mDirtyFlags = 0;
        }
    }

    public static PlaylistItemAdsLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying the playlist_item_ads_layout name passes. Any other view throws
        // before construction.
        if ("layout/playlist_item_ads_layout_0".equals(view.getTag())) {
            return new PlaylistItemAdsLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
