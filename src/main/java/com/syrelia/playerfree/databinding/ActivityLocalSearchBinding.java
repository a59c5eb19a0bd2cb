/*
 * Maps the local search screen, which includes three layouts that each have their own binding: the
 * search bar, an empty view and a loading layout. The constructor registers all three as children,
 * so invalidateAll, hasPendingBindings and executeBindings on this binding each reach them as
 * well. The play-all bar and button, the count text and the list are plain id-mapped fields.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.activity_local_search: search_toolbar_layout as searchBar, the play-all bar
 * and count, the result list, and empty_view and common_loading_layout as child bindings.
 */
public class ActivityLocalSearchBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final EmptyViewBinding emptyLayout;
    public final CommonLoadingLayoutBinding loadingLayout;
    public final View playAllBar;
    public final View playAllButton;
    public final RecyclerView recyclerView;
    public final SearchToolbarLayoutBinding searchBar;
    public final TextView songCountText;
    private final LinearLayout rootLayout;

    static {
        // Eight slots: the root at 0, the three includes at 1 to 3 in the order listed, then four
        // id views at 4 to 7; include index 0 places all three inside the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"search_toolbar_layout", "empty_view", "common_loading_layout"}, new int[]{1, 2, 3}, new int[]{R.layout.search_toolbar_layout, R.layout.empty_view, R.layout.common_loading_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.play_all_bar, 4);
        // R.id.iv_play_all is the view stored as playAllButton.
        sViewsWithIds.put(R.id.iv_play_all, 5);
        sViewsWithIds.put(R.id.song_count_text, 6);
        sViewsWithIds.put(R.id.recycler_view, 7);
    }

    public ActivityLocalSearchBinding(DataBindingComponent bindingComponent, View root) {
        // Three local fields; invalidateAll's flag 8 is 1 shifted left by 3, the bit just above
        // those three.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.emptyLayout = (EmptyViewBinding) bindings[2];
        setContainedBinding(this.emptyLayout);
        this.loadingLayout = (CommonLoadingLayoutBinding) bindings[3];
        // Each child is linked right after its cast so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.loadingLayout);
        this.playAllBar = (View) bindings[4];
        this.playAllButton = (View) bindings[5];
        this.recyclerView = (RecyclerView) bindings[7];
        this.searchBar = (SearchToolbarLayoutBinding) bindings[1];
        setContainedBinding(this.searchBar);
        this.songCountText = (TextView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        // Children are invalidated before requestRebind, so the single pass that follows rebinds
        // them too.
        searchBar.invalidateAll();
        emptyLayout.invalidateAll();
        loadingLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Short-circuits: the first child with pending work ends the check.
        return searchBar.hasPendingBindings() || emptyLayout.hasPendingBindings() || loadingLayout.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables, so a pass only clears the flags and runs the included bindings.
            mDirtyFlags = 0L;
        }
        // Runs the children in the order search bar, empty view, loading layout, after this
        // binding's own flag is cleared.
        executeBindingsOn(searchBar);
        executeBindingsOn(emptyLayout);
        executeBindingsOn(loadingLayout);
    }

    public static ActivityLocalSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_local_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLocalSearchBinding(bindingComponent, view);
    }
}
