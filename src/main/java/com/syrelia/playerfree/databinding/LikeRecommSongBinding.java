/*
 * Binds a recommendation panel with a close icon, a header text, three song cards and a find-more
 * link, exposing each view as a field. The constructor fills seven slots from one mapBindings pass
 * and casts them. It then clears the root's marker tag and registers the binding on the root. The
 * dirty-flag word records whether a rebind is pending and is changed only under the instance lock.
 * bind is the entry point and checks the root tag before anything is built.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrelia.playerfree.R;

public class LikeRecommSongBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    public final ImageView closeImage;
    public final TextView downRecommText;
    public final TextView findMoreText;
    public final CardView hotSongCard;
    public final CardView newSongCard;
    public final ConstraintLayout rootLayout;
    public final CardView popSongCard;
    private long mDirtyFlags = -1L;

    static {
        // The three cards take slots 3, 4 and 5 and are cast to CardView, so the layout must use
        // that type for those ids.
        viewsWithIds.put(R.id.close_img, 1);
        viewsWithIds.put(R.id.down_recomm_text, 2);
        viewsWithIds.put(R.id.new_song_card, 3);
        viewsWithIds.put(R.id.hot_song_card, 4);
        viewsWithIds.put(R.id.pop_song_card, 5);
        viewsWithIds.put(R.id.find_more, 6);
    }

    public LikeRecommSongBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root in slot 0 and the six listed views in slots 1 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds);
        this.closeImage = (ImageView) bindings[1];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root frame is public and its marker tag is cleared once mapping has read it.
        this.rootLayout.setTag(null);
        this.downRecommText = (TextView) bindings[2];
        this.findMoreText = (TextView) bindings[6];
        this.hotSongCard = (CardView) bindings[4];
        this.newSongCard = (CardView) bindings[3];
        this.popSongCard = (CardView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the pending flag, then asks the library for a rebind outside the lock.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns false only after executeBindings has reset the flags to 0.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    /**
     * Rejects a view whose tag is not this layout's root marker.
     */
    public static LikeRecommSongBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/like_recomm_song_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LikeRecommSongBinding(bindingComponent, view);
    }

}
