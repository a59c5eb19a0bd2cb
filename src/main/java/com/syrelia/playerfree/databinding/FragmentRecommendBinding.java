/*
 * Binds the recommend screen: the note layer, the gift card and the card's parts become final
 * fields, cast from the slots of one mapBindings walk. The constructor then clears the root's
 * layout tag, stores the binding on the root and calls invalidateAll to set the flag and request a
 * pass. A pass resets the flag. Callers reach the fields only after bind() or the constructor has
 * finished, and any id missing from the tree leaves its field null.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for fragment_recommend: the layer of floating notes and the gift card with its cover,
 * song title and buttons.
 */
public class FragmentRecommendBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Guarded by this object's lock; -1 makes a fresh object report pending work.
     */
    private long mDirtyFlags = -1L;
    public final LinearLayout emptyLayout;
    public final Button giftAgainBtn;
    public final CardView giftCard;
    public final ImageView giftClose;
    public final ImageView giftCover;
    public final FrameLayout noteLayout;
    public final Button playAddBtn;
    private final FrameLayout rootLayout;
    public final LinearLayout songLayout;
    public final TextView songTitle;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indexes 1 to 9 plus the root at 0 give the 10 passed to mapBindings; field order does
        // not follow these numbers, for example emptyLayout comes from slot 6.
        sViewsWithIds.put(R.id.note_layout, 1);
        sViewsWithIds.put(R.id.gift_card, 2);
        sViewsWithIds.put(R.id.gift_close, 3);
        sViewsWithIds.put(R.id.song_layout, 4);
        sViewsWithIds.put(R.id.gift_cover, 5);
        sViewsWithIds.put(R.id.empty_layout, 6);
        sViewsWithIds.put(R.id.song_title, 7);
        sViewsWithIds.put(R.id.play_add_btn, 8);
        sViewsWithIds.put(R.id.gift_again_btn, 9);
    }

    public FragmentRecommendBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Any slot whose id is absent from the tree stays null, and so does its field.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.emptyLayout = (LinearLayout) bindings[6];
        this.giftAgainBtn = (Button) bindings[9];
        this.giftCard = (CardView) bindings[2];
        this.giftClose = (ImageView) bindings[3];
        this.giftCover = (ImageView) bindings[5];
        this.noteLayout = (FrameLayout) bindings[1];
        this.playAddBtn = (Button) bindings[8];
        this.rootLayout = (FrameLayout) bindings[0];
        // The tag must survive until mapping ends, so this line cannot move above the mapBindings
        // call.
        this.rootLayout.setTag(null);
        this.songLayout = (LinearLayout) bindings[4];
        this.songTitle = (TextView) bindings[7];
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
            // Only its own flag is checked, because this layout has no included bindings to ask.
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

    public static FragmentRecommendBinding bind(View view, DataBindingComponent bindingComponent) {
        // The expected tag ends in _0, the suffix this check requires on the layout's root view.
        if (!"layout/fragment_recommend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRecommendBinding(bindingComponent, view);
    }
}
