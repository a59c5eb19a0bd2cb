/*
 * Binds fragment_online_music with two nested bindings, an EmptyViewBinding as errorLayout and a
 * CommonLoadingLayoutBinding as loadingLayout, around a single RecyclerView. The four-slot array
 * from mapBindings holds the root, the two includes and the list. Both children are registered
 * with setContainedBinding. Each lifecycle method handles this binding's flag and then goes to
 * errorLayout before loadingLayout.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.syrelia.playerfree.R;

/**
 * Binding for fragment_online_music: a list with the error view (empty_view) and the loading view
 * (common_loading_layout) as child bindings.
 */
public class FragmentOnlineMusicBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final EmptyViewBinding errorLayout;
    public final CommonLoadingLayoutBinding loadingLayout;
    public final RecyclerView recyclerView;
    private final FrameLayout rootLayout;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Both includes are found under the root; empty_view lands at slot 1 and
        // common_loading_layout at slot 2, and recycler_view takes slot 3, for a size of 4.
        sIncludes.setIncludes(0, new String[]{"empty_view", "common_loading_layout"}, new int[]{1, 2}, new int[]{R.layout.empty_view, R.layout.common_loading_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    public FragmentOnlineMusicBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // The error view reuses the empty_view layout, so it has EmptyViewBinding's fields, such
        // as reloadButton and noNetworkTip.
        this.errorLayout = (EmptyViewBinding) bindings[1];
        setContainedBinding(this.errorLayout);
        this.loadingLayout = (CommonLoadingLayoutBinding) bindings[2];
        setContainedBinding(this.loadingLayout);
        this.recyclerView = (RecyclerView) bindings[3];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        // The children are invalidated before this binding's own request, so the pass that follows
        // finds all three flags set.
        errorLayout.invalidateAll();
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
        // If errorLayout is pending, loadingLayout is not asked, since || stops at the first true.
        return errorLayout.hasPendingBindings() || loadingLayout.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables, so a pass only clears the flags and runs the included bindings.
            mDirtyFlags = 0L;
        }
        executeBindingsOn(errorLayout);
        executeBindingsOn(loadingLayout);
    }

    public static FragmentOnlineMusicBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_online_music_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentOnlineMusicBinding(bindingComponent, view);
    }
}
