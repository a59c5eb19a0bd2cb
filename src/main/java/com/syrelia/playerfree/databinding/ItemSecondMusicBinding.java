/*
 * Binds one list-item layout holding a cover image, a title, three preview lines, a go-to button
 * and a divider line, exposing each as a final field. Construction maps the view tree once into
 * eight slots and casts them. Static inflate overloads create the view and its binding together,
 * while bind wraps a view that was already inflated. The dirty flag follows the same cycle in
 * every instance: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears
 * it, all under the instance lock.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrelia.playerfree.R;

public class ItemSecondMusicBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    public final ImageView coverImage;
    public final ImageView gotoButton;
    public final View line;
    public final TextView previewFirst;
    public final TextView previewSecond;
    public final TextView previewThird;
    public final TextView title;
    private long mDirtyFlags = -1L;
    public final ConstraintLayout rootLayout;

    static {
        // Slots 1 to 7 are keyed by view id; slot 0 is kept for the root, which is found by its
        // tag rather than listed here.
        viewsWithIds.put(R.id.cover_img, 1);
        viewsWithIds.put(R.id.title, 2);
        viewsWithIds.put(R.id.preview_first, 3);
        viewsWithIds.put(R.id.preview_second, 4);
        viewsWithIds.put(R.id.preview_third, 5);
        viewsWithIds.put(R.id.goto_btn, 6);
        viewsWithIds.put(R.id.line, 7);
    }

    public ItemSecondMusicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots, 0 to 7, match the seven table entries plus the root; a smaller count would
        // leave no room for the highest index, 7, used by the line view.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds);
        this.coverImage = (ImageView) bindings[1];
        this.gotoButton = (ImageView) bindings[6];
        this.line = (View) bindings[7];
        this.previewFirst = (TextView) bindings[3];
        this.previewSecond = (TextView) bindings[4];
        this.previewThird = (TextView) bindings[5];
        this.title = (TextView) bindings[2];
        // The root's layout marker tag is cleared once mapping has used it.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // After this call hasPendingBindings returns true (flags equal 1) until executeBindings
        // resets them to 0.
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
     * Uses the application-wide default binding component, so callers that need no custom
     * component can skip that argument.
     */
    public static ItemSecondMusicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil.inflate builds the binding registered for R.layout.item_second_music, which
     * is why the cast holds; with attachToRoot true the new view is also added to root.
     */
    public static ItemSecondMusicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemSecondMusicBinding) DataBindingUtil.inflate(inflater, R.layout.item_second_music, root, attachToRoot, bindingComponent);
    }

    /**
     * Only a view tagged as the root of this layout is accepted; any other tag, including none,
     * throws before a binding is built.
     */
    public static ItemSecondMusicBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_second_music_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSecondMusicBinding(bindingComponent, view);
    }

}
