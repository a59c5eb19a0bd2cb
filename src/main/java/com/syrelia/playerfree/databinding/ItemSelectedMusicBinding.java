/*
 * Binds a selectable music-row layout with a check box, cover image, song name, author text and
 * sort handle, exposing each as a field. The constructor maps six slots from the root view, with
 * slot 0 holding the root itself, and casts each one. Static inflate overloads build a fresh row,
 * and bind attaches to an existing one after a tag check. A locked dirty-flag word, set by
 * invalidateAll and cleared by executeBindings, tells the library whether a rebind is still owed.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

public class ItemSelectedMusicBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    private final LinearLayout rootLayout;
    public final ImageView musicImage;
    public final TextView musicNameText;
    public final CheckBox selectedMusicRadioButton;
    public final ImageView sortButton;
    public final TextView authorText;

    static {
        // The check box takes slot 1, so bindings[1] is cast to CheckBox in the constructor; each
        // id here must match the view type it is cast to, or the cast throws.
        viewsWithIds.put(R.id.selected_music_RadioB, 1);
        viewsWithIds.put(R.id.music_img, 2);
        viewsWithIds.put(R.id.music_name_tv, 3);
        viewsWithIds.put(R.id.tvAuthor, 4);
        viewsWithIds.put(R.id.sort_btn, 5);
    }

    /**
     * Instance initializers run right after the super call, so this -1 is in place before the
     * constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;
    public ItemSelectedMusicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots cover the five listed ids (1 to 5) plus the root in slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's marker tag has served its purpose once mapBindings has run, so it is cleared.
        this.rootLayout.setTag(null);
        this.musicImage = (ImageView) bindings[2];
        this.musicNameText = (TextView) bindings[3];
        this.selectedMusicRadioButton = (CheckBox) bindings[1];
        this.sortButton = (ImageView) bindings[5];
        this.authorText = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setting the flags to 1 under the lock makes any concurrent hasPendingBindings call see
        // the pending state before requestRebind is issued.
        synchronized (this) {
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
        // The flags are swapped to 0 under the lock, so after this hasPendingBindings returns
        // false until the next invalidateAll.
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    public static ItemSelectedMusicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The returned binding is the one DataBindingUtil builds for R.layout.item_selected_music;
     * passing attachToRoot false leaves the new row unattached, as adapters usually need.
     */
    public static ItemSelectedMusicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemSelectedMusicBinding) DataBindingUtil.inflate(inflater, R.layout.item_selected_music, root, attachToRoot, bindingComponent);
    }

    /**
     * Rejects any view whose tag is not this layout's root marker, including a view with no tag.
     */
    public static ItemSelectedMusicBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_selected_music_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSelectedMusicBinding(bindingComponent, view);
    }

}
