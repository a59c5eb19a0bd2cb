/*
 * Gives the playlist edit screen its views as typed fields, taken from fixed slots that the static
 * map assigns by id. Construction marks the binding dirty and requests a rebind. The layout has no
 * variables, so a pass only clears the flag, after which hasPendingBindings turns false.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.activity_edit_playlist: the toolbar, the name and picture rows and the
 * views that show the current name and picture.
 */
public class ActivityEditPlaylistBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final View editName;
    public final View editPic;
    public final TextView nameText;
    public final ImageView picImage;
    public final Toolbar toolbar;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        // Five ids take slots 1 to 5 in the order put here; the constructor casts by these
        // numbers, so changing one means changing its cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.edit_name, 2);
        sViewsWithIds.put(R.id.name_text, 3);
        sViewsWithIds.put(R.id.edit_pic, 4);
        sViewsWithIds.put(R.id.pic_image, 5);
    }

    public ActivityEditPlaylistBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 and the five mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // editName and editPic are plain View, so their casts accept whatever view type the layout
        // uses for these rows.
        this.editName = (View) bindings[2];
        this.editPic = (View) bindings[4];
        this.nameText = (TextView) bindings[3];
        this.picImage = (ImageView) bindings[5];
        this.toolbar = (Toolbar) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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

    /**
     * With no included bindings, only this binding's own flag decides the answer; it is true from
     * construction until the first pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables, so a pass only clears the flags.
            mDirtyFlags = 0L;
        }
    }

    public static ActivityEditPlaylistBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag is exactly this layout's marker is accepted; a null or any other
        // tag throws before construction.
        if (!"layout/activity_edit_playlist_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEditPlaylistBinding(bindingComponent, view);
    }
}
