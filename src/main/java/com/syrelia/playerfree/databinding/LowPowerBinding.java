/*
 * Binds the views of the low power screen together with the binding of the lock layout included in
 * its root. The static tables place the include at slot 1 and four id-mapped views at slots 2 to
 * 5. The constructor reads these from the array mapBindings builds and registers the include as a
 * contained binding. Invalidation, the pending check and the rebind pass each forward to the
 * included binding, so the parent and its include refresh together.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

public class LowPowerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long dirtyFlags = -1L;
    public final ImageView ivBack;
    public final LockLayoutBinding lockLayout;
    public final FrameLayout playerContainer;
    public final RelativeLayout rootLayout;
    public final TextView tvArtist;
    public final TextView tvTitle;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Parent index 0 is the root, and the include named lock_layout is stored in slot 1 as a
        // LockLayoutBinding.
        sIncludes.setIncludes(0, new String[]{"lock_layout"}, new int[]{1}, new int[]{R.layout.lock_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_artist, 4);
        sViewsWithIds.put(R.id.player_container, 5);
    }

    public LowPowerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One local field is declared here, and invalidateAll sets the bit just above it, 1 << 1 =
        // 2.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivBack = (ImageView) bindings[2];
        this.lockLayout = (LockLayoutBinding) bindings[1];
        setContainedBinding(this.lockLayout);
        this.playerContainer = (FrameLayout) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvArtist = (TextView) bindings[4];
        this.tvTitle = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        // Invalidating the lock layout as well means a full refresh also reruns the included
        // bindings.
        this.lockLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding is clean; pending work in the lock layout still reports
        // true.
        return lockLayout.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The parent has no expressions of its own, so running the lock layout's pending bindings
        // is the only work in a pass.
        executeBindingsOn(this.lockLayout);
    }

    public static LowPowerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws RuntimeException before the constructor can cast
        // slots from a foreign layout.
        if (!"layout/activity_low_power_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LowPowerBinding(bindingComponent, view);
    }
}
