/*
 * Connects a toolbar with the binding of the online music fragment layout, which is included
 * straight under the root linear layout. The constructor reads the include from slot 1 and the
 * toolbar from slot 2 of the array mapBindings builds, then registers the include as contained.
 * Invalidation, the pending check and the rebind pass all go on to the included binding, so host
 * and fragment layout stay in step.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.syrelia.playerfree.R;

public class OnlineSecondListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long dirtyFlags = -1L;
    public final FragmentOnlineMusicBinding includeOnlineMusic;
    private final LinearLayout rootLayout;
    public final Toolbar toolbar;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include hangs off the root at index 0, and its binding is stored in slot 1.
        sIncludes.setIncludes(0, new String[]{"fragment_online_music"}, new int[]{1}, new int[]{R.layout.fragment_online_music});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
    }

    public OnlineSecondListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Three slots cover the root, the include and the toolbar at indexes 0 to 2.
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
            // One local field is declared in the super call, so the invalidate flag is the next
            // bit, value 2.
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
        // Checked only after this binding's own flag is found clear.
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

    public static OnlineSecondListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag string must match exactly; a null or different tag throws rather than
        // mis-casting views.
        if (!"layout/activity_online_sencond_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OnlineSecondListBinding(bindingComponent, view);
    }
}
