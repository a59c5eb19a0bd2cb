/*
 * Gives the like manager screen typed access to its toolbar, select-all row and check box,
 * selection text, list and two action buttons. The constructor fills these fields once from the
 * slot numbers in the id map and then marks the binding dirty. With no variables, a pass only
 * clears that mark.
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
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.activity_like_manager: the list with its select-all row, the selection info
 * and the two action buttons (delete_selected and add_playlist_btn).
 */
public class ActivityLikeManagerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final View firstActionButton;
    public final RecyclerView recyclerView;
    public final View secondActionButton;
    public final CheckBox selectAllCheckBox;
    public final View selectAllView;
    public final TextView selectedInfoText;
    public final Toolbar toolbar;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        // Seven ids take slots 1 to 7; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.select_all, 2);
        sViewsWithIds.put(R.id.select_all_check_box, 3);
        sViewsWithIds.put(R.id.selected_info_text, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        // The two action buttons are keyed by R.id.delete_selected and R.id.add_playlist_btn,
        // which the constructor stores as firstActionButton and secondActionButton.
        sViewsWithIds.put(R.id.delete_selected, 6);
        sViewsWithIds.put(R.id.add_playlist_btn, 7);
    }

    public ActivityLikeManagerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots cover the root and all seven ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.firstActionButton = (View) bindings[6];
        this.recyclerView = (RecyclerView) bindings[5];
        this.secondActionButton = (View) bindings[7];
        // Only selectAllCheckBox, recyclerView, selectedInfoText and toolbar are cast to specific
        // types; the other mapped views are plain View.
        this.selectAllCheckBox = (CheckBox) bindings[3];
        this.selectAllView = (View) bindings[2];
        this.selectedInfoText = (TextView) bindings[4];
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

    @Override
    public boolean hasPendingBindings() {
        // No included binding exists, so the answer rests solely on mDirtyFlags being nonzero.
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

    public static ActivityLikeManagerBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root with a null or different tag throws before any of the casts above could run.
        if (!"layout/activity_like_manager_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLikeManagerBinding(bindingComponent, view);
    }
}
