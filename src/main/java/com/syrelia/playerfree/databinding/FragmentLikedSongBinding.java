/*
 * Binds fragment_liked_song together with two nested bindings, LikeRecommSongBinding for
 * like_recomm_song and CommonLoadingLayoutBinding for common_loading_layout, plus typed fields for
 * the song list and its controls. mapBindings fills a nine-slot array in which the includes take
 * slots 1 and 2 and the id table takes the rest. Both children are registered with
 * setContainedBinding. Each lifecycle method handles this binding's flag and then the children, in
 * the same order: header before loading.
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
 * Binding for fragment_liked_song: the recommend header (like_recomm_song) and the loading view
 * (common_loading_layout) as child bindings, the song list and its controls.
 */
public class FragmentLikedSongBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final View emptyView;
    public final LikeRecommSongBinding headerLayout;
    public final View importYoutubePlaylist;
    public final ImageView ivManager;
    public final ImageView ivPlayAll;
    public final CommonLoadingLayoutBinding loadingLayout;
    public final RecyclerView recyclerView;
    private final LinearLayout rootLayout;
    public final TextView tvSongCount;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Both includes are found under the root at slot 0; like_recomm_song goes to slot 1 and
        // common_loading_layout to slot 2, matching the casts in the constructor.
        sIncludes.setIncludes(0, new String[]{"like_recomm_song", "common_loading_layout"}, new int[]{1, 2}, new int[]{R.layout.like_recomm_song, R.layout.common_loading_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_play_all, 3);
        sViewsWithIds.put(R.id.tv_song_count, 4);
        sViewsWithIds.put(R.id.import_youtube_playlist, 5);
        sViewsWithIds.put(R.id.iv_manager, 6);
        sViewsWithIds.put(R.id.recycler_view, 7);
        // The ids fill slots 3 to 8, so with the root and the two includes the array holds 9
        // entries.
        sViewsWithIds.put(R.id.empty_view, 8);
    }

    public FragmentLikedSongBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // emptyView and importYoutubePlaylist are plain View, so the layout may use any widget
        // class for them.
        this.emptyView = (View) bindings[8];
        this.headerLayout = (LikeRecommSongBinding) bindings[1];
        setContainedBinding(this.headerLayout);
        this.importYoutubePlaylist = (View) bindings[5];
        this.ivManager = (ImageView) bindings[6];
        this.ivPlayAll = (ImageView) bindings[3];
        this.loadingLayout = (CommonLoadingLayoutBinding) bindings[2];
        setContainedBinding(this.loadingLayout);
        this.recyclerView = (RecyclerView) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvSongCount = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4L is non-zero, so hasPendingBindings answers true at once without asking the
            // children.
            mDirtyFlags = 4L;
        }
        headerLayout.invalidateAll();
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
        // The || stops at the header: if the header is pending, the loading layout is not asked.
        return headerLayout.hasPendingBindings() || loadingLayout.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables, so a pass only clears the flags and runs the included bindings.
            mDirtyFlags = 0L;
        }
        // Runs after this binding's flag is cleared, so each child's pending work is done in this
        // same pass.
        executeBindingsOn(headerLayout);
        executeBindingsOn(loadingLayout);
    }

    public static FragmentLikedSongBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_liked_song_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLikedSongBinding(bindingComponent, view);
    }
}
