/*
 * Wraps a view tree inflated from the select-all list layout, giving callers typed fields for the
 * toolbar, the select-all row, its check box, the list and the ok button, so none has to be looked
 * up by id. The constructor walks the tree once through mapBindings and then marks the binding
 * dirty. Because the layout declares no variables, the later rebind pass only resets the dirty
 * flags. bind() is the entry point for a view that is already inflated.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.activity_youtube_like_all: toolbar, the select-all row and its check box,
 * the list and the ok button.
 */
public class ActivityYoutubeLikeAllBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * -1 sets every bit, so a fresh binding reports pending work. The invalidateAll call in the
     * constructor then narrows the value to 1, which is the only bit this class uses.
     */
    private long mDirtyFlags = -1L;
    public final CheckBox checkBox;
    public final View okBtn;
    public final RecyclerView recyclerView;
    public final View selectAll;
    public final Toolbar toolbar;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        // Each id maps to a slot in the array that mapBindings returns, and slot 0 is kept for the
        // root. Five ids therefore need the 6 slots passed below; for example, R.id.check_box
        // lands in slot 3, which is read into checkBox.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.select_all, 2);
        sViewsWithIds.put(R.id.check_box, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.ok_btn, 5);
    }

    public ActivityYoutubeLikeAllBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.checkBox = (CheckBox) bindings[3];
        this.okBtn = (View) bindings[5];
        this.recyclerView = (RecyclerView) bindings[4];
        this.selectAll = (View) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's plain tag, which held the layout marker that bind() checks, so a
        // second bind() on the same view throws.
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

    public static ActivityYoutubeLikeAllBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, null included, means the view did not come from this layout, and the
        // casts in the constructor could fail.
        if (!"layout/activity_youtube_like_all_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityYoutubeLikeAllBinding(bindingComponent, view);
    }
}
