/*
 * Wraps a toolbar and the binding of the online music fragment layout, which is included directly
 * in the root linear layout. The constructor takes the include from slot 1 and the toolbar from
 * slot 2 of the array mapBindings returns, and registers the include as contained. Each lifecycle
 * method forwards to the included binding, so the embedded layout is invalidated, checked and
 * rebound with its host.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.syrelia.playerfree.R;

public class OnlineMusicContentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long dirtyFlags = -1L;
    public final FragmentOnlineMusicBinding includeOnlineMusic;
    private final LinearLayout rootLayout;
    public final Toolbar toolbar;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Parent index 0 is the root itself, and the included fragment layout's binding lands in
        // slot 1.
        sIncludes.setIncludes(0, new String[]{"fragment_online_music"}, new int[]{1}, new int[]{R.layout.fragment_online_music});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
    }

    public OnlineMusicContentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.includeOnlineMusic = (FragmentOnlineMusicBinding) bindings[1];
        setContainedBinding(this.includeOnlineMusic);
        this.toolbar = (Toolbar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag value 2 sits one bit above the single local field declared in the super call.
            dirtyFlags = 2L;
        }
        this.includeOnlineMusic.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding is clean; pending work in the include still reports true.
        return includeOnlineMusic.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.includeOnlineMusic);
    }

    public static OnlineMusicContentBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, null included, throws RuntimeException before the constructor can cast
        // slots from a foreign layout.
        if (!"layout/activity_online_music_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OnlineMusicContentBinding(bindingComponent, view);
    }
}
