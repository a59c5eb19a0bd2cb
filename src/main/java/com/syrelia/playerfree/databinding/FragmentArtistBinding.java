/*
 * Binds fragment_artist and nests an EmptyViewBinding for its included empty_view, so one object
 * covers both layouts. The include table has mapBindings build the child binding into slot 1, and
 * setContainedBinding makes it a child of this one. invalidateAll, hasPendingBindings and
 * executeBindings each handle this binding's own flag and then pass on to emptyLayout, so the two
 * are invalidated, checked and bound together.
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
 * Binding for R.layout.fragment_artist: the artist list, empty_view as emptyLayout and the loading
 * view.
 */
public class FragmentArtistBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final EmptyViewBinding emptyLayout;
    public final View loadingView;
    public final RecyclerView recyclerView;
    private final FrameLayout rootLayout;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The include found under slot 0, the root, is built from R.layout.empty_view and stored
        // at slot 1; the ids take slots 2 and 3, giving a size of 4.
        sIncludes.setIncludes(0, new String[]{"empty_view"}, new int[]{1}, new int[]{R.layout.empty_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.loading_view, 3);
    }

    public FragmentArtistBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.emptyLayout = (EmptyViewBinding) bindings[1];
        // Registering the child means its requestRebind goes through this binding instead of
        // scheduling a pass on its own.
        setContainedBinding(this.emptyLayout);
        this.loadingView = (View) bindings[3];
        this.recyclerView = (RecyclerView) bindings[2];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        emptyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With this binding's flag clear, a pending pass in the included empty view still counts,
        // so the answer covers both.
        return emptyLayout.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables, so a pass only clears the flags and runs the included bindings.
            mDirtyFlags = 0L;
        }
        executeBindingsOn(emptyLayout);
    }

    public static FragmentArtistBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_artist_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentArtistBinding(bindingComponent, view);
    }
}
