/*
 * Binds fragment_liking with a nested CommonLoadingLayoutBinding for its included
 * common_loading_layout. It also holds typed fields for the song list, the count text, two image
 * buttons and two plain views. One mapBindings call fills an eight-slot array, with the include at
 * slot 1 and the id table at slots 2 to 7. The child is registered with setContainedBinding.
 * invalidateAll, hasPendingBindings and executeBindings each handle this binding's flag first and
 * then pass on to loadingLayout.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for fragment_liking: the song list and its controls, with the loading view
 * (common_loading_layout) as a child binding.
 */
public class FragmentLikingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final View emptyView;
    public final View importYoutubePlaylist;
    public final ImageView ivDownload;
    public final ImageView ivManager;
    public final CommonLoadingLayoutBinding loadingLayout;
    public final RecyclerView recyclerView;
    private final LinearLayout rootLayout;
    public final TextView tvSongCount;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The include is found under the root at slot 0, and its binding is placed at slot 1,
        // which the constructor casts to CommonLoadingLayoutBinding.
        sIncludes.setIncludes(0, new String[]{"common_loading_layout"}, new int[]{1}, new int[]{R.layout.common_loading_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_download, 2);
        sViewsWithIds.put(R.id.tv_song_count, 3);
        sViewsWithIds.put(R.id.import_youtube_playlist, 4);
        sViewsWithIds.put(R.id.iv_manager, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
        sViewsWithIds.put(R.id.empty_view, 7);
    }

    public FragmentLikingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.emptyView = (View) bindings[7];
        this.importYoutubePlaylist = (View) bindings[4];
        this.ivDownload = (ImageView) bindings[2];
        this.ivManager = (ImageView) bindings[5];
        this.loadingLayout = (CommonLoadingLayoutBinding) bindings[1];
        // Without this registration the child would schedule its own rebinds instead of going
        // through this binding.
        setContainedBinding(this.loadingLayout);
        this.recyclerView = (RecyclerView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvSongCount = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        // Invalidates the child too, so after this call both flags are set and the next pass
        // rebinds both.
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
        // Only reached when this binding's flag is 0; the child's state alone then decides the
        // answer.
        return loadingLayout.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables, so a pass only clears the flags and runs the included bindings.
            mDirtyFlags = 0L;
        }
        // Finishes the child's pending work in the same frame as this binding's own.
        executeBindingsOn(loadingLayout);
    }

    public static FragmentLikingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_liking_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLikingBinding(bindingComponent, view);
    }
}
