/*
 * Binds a playlist header layout with cover art, a hot flag and count, a title, an
 * add-to-favorites button with its label, a song count, a progress bar and one more text view.
 * Each view is exposed as a typed field. Construction maps ten slots from the root in one pass and
 * casts them, then clears the root's marker tag. Rebind state is a single locked flag word that
 * invalidateAll sets and executeBindings clears. bind validates the root tag before building the
 * object.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrelia.playerfree.R;

public class ListTitleContentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    public final ImageButton addFavoriteButton;
    public final ImageView coverImage;
    public final TextView favoriteText;
    public final TextView hotCountText;
    public final ImageView hotFlagImage;
    public final ProgressBar progressBar;
    public final ConstraintLayout rootLayout;
    public final TextView songsCountText;
    public final TextView stubNumText;
    public final TextView titleText;
    private long mDirtyFlags = -1L;

    static {
        // Nine ids take slots 1 to 9; the favorite label's id is used exactly as it is spelled in
        // the resources.
        viewsWithIds.put(R.id.cover_img, 1);
        viewsWithIds.put(R.id.stub_num, 2);
        viewsWithIds.put(R.id.hot_flag, 3);
        viewsWithIds.put(R.id.hot_count, 4);
        viewsWithIds.put(R.id.title, 5);
        viewsWithIds.put(R.id.add_favorite, 6);
        viewsWithIds.put(R.id.favarite_text, 7);
        viewsWithIds.put(R.id.songs_count, 8);
        viewsWithIds.put(R.id.progress_bar, 9);
    }

    public ListTitleContentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root at 0 plus the nine listed views; the progress bar takes the last
        // one, index 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includedLayouts, viewsWithIds);
        // The favorite control is cast to ImageButton, so the layout must declare that type for
        // R.id.add_favorite.
        this.addFavoriteButton = (ImageButton) bindings[6];
        this.coverImage = (ImageView) bindings[1];
        this.favoriteText = (TextView) bindings[7];
        this.hotCountText = (TextView) bindings[4];
        this.hotFlagImage = (ImageView) bindings[3];
        this.progressBar = (ProgressBar) bindings[9];
        this.songsCountText = (TextView) bindings[8];
        this.stubNumText = (TextView) bindings[2];
        this.titleText = (TextView) bindings[5];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's marker tag after bind has checked it and mapping has used it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the binding with one pending rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag value is set under the lock so that hasPendingBindings, which reads under
            // the same lock, sees it.
            mDirtyFlags = 0x1L;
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
            // After the reset the binding reports nothing pending until invalidateAll runs again.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    /**
     * Throws a RuntimeException showing the tag found when the view is not this layout's root,
     * including when the tag is null.
     */
    public static ListTitleContentBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/list_title_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListTitleContentBinding(bindingComponent, view);
    }

}
