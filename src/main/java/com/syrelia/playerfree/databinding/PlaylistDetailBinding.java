/*
 * Ties together the views of the playlist detail screen: a collapsing app bar with a backdrop and
 * toolbar, a recycler view and two floating buttons. It also holds two included layouts, a list
 * title inside the collapsing toolbar and an empty view inside the content frame. The constructor
 * pulls these from the array mapBindings fills and registers both includes as contained.
 * Invalidation, the pending check and the rebind pass visit the title include first, then the
 * empty view include.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syrelia.playerfree.R;

public class PlaylistDetailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public final AppBarLayout appbar;
    public final ImageView backdrop;
    public final View backdropMock;
    public final CollapsingToolbarLayout collapsingToolbar;
    /**
     * Private and used only as the parent that holds the empty view include.
     */
    private final FrameLayout contentContainer;
    private long dirtyFlags = -1L;
    public final FloatingActionButton floatingBar;
    public final FloatingActionButton floatingDownload;
    public final EmptyViewBinding includeEmptyView;
    public final ListTitleContentBinding includeListTitle;
    public final CoordinatorLayout rootContainer;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // Each include names its parent slot: the title goes in slot 3 under the collapsing
        // toolbar at slot 1, and the empty view goes in slot 4 under the content frame at slot 2.
        sIncludes.setIncludes(1, new String[]{"list_title_content"}, new int[]{3}, new int[]{R.layout.list_title_content});
        sIncludes.setIncludes(2, new String[]{"empty_view"}, new int[]{4}, new int[]{R.layout.empty_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 5);
        sViewsWithIds.put(R.id.backdrop, 6);
        sViewsWithIds.put(R.id.backdrop_mock, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
        sViewsWithIds.put(R.id.floating_download, 10);
        sViewsWithIds.put(R.id.floating_bar, 11);
    }

    public PlaylistDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // With two local fields, invalidateAll uses flag value 4, the bit above them.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.appbar = (AppBarLayout) bindings[5];
        this.backdrop = (ImageView) bindings[6];
        this.backdropMock = (View) bindings[7];
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[1];
        // The collapsing toolbar, the root and the content frame are reached through binding tags,
        // which are cleared here and below once mapped.
        this.collapsingToolbar.setTag(null);
        this.includeEmptyView = (EmptyViewBinding) bindings[4];
        setContainedBinding(this.includeEmptyView);
        this.floatingBar = (FloatingActionButton) bindings[11];
        this.floatingDownload = (FloatingActionButton) bindings[10];
        this.rootContainer = (CoordinatorLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.contentContainer = (FrameLayout) bindings[2];
        this.contentContainer.setTag(null);
        this.recyclerView = (RecyclerView) bindings[9];
        this.includeListTitle = (ListTitleContentBinding) bindings[3];
        setContainedBinding(this.includeListTitle);
        this.toolbar = (Toolbar) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        this.includeListTitle.invalidateAll();
        this.includeEmptyView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Short-circuits, so if the title include is pending, the empty view is not asked.
        return includeListTitle.hasPendingBindings() ||
                includeEmptyView.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The title include runs before the empty view include, and both run after this binding's
        // flags are cleared.
        executeBindingsOn(this.includeListTitle);
        executeBindingsOn(this.includeEmptyView);
    }

    public static PlaylistDetailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, null included, throws rather than casting views from a different layout.
        if (!"layout/activity_playlist_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PlaylistDetailBinding(bindingComponent, view);
    }
}
