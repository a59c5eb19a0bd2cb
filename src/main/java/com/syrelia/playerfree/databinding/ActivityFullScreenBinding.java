/*
 * Maps the full-screen player layout, whose root contains one included controller layout with its
 * own binding. Construction registers that child, so invalidation, pending checks and binding
 * passes on this binding each reach the controller too. The video container and cover image are
 * plain id-mapped fields.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.activity_full_screen: the video container, the cover shown while no video
 * plays, and layout_fullscreen_controller as the child binding layoutControls.
 */
public class ActivityFullScreenBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final ImageView ivCover;
    public final LayoutFullscreenControllerBinding layoutControls;
    public final FrameLayout videoContainer;
    private final FrameLayout rootLayout;

    static {
        // Four slots: the root at 0, the controller include at 1, then the two id views at 2 and
        // 3; setIncludes with index 0 places the include inside the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"layout_fullscreen_controller"}, new int[]{1}, new int[]{R.layout.layout_fullscreen_controller});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_container, 2);
        sViewsWithIds.put(R.id.iv_cover, 3);
    }

    public ActivityFullScreenBinding(DataBindingComponent bindingComponent, View root) {
        // The local field count is 1; invalidateAll's flag value 2 is 1 shifted left by this
        // count.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivCover = (ImageView) bindings[3];
        this.layoutControls = (LayoutFullscreenControllerBinding) bindings[1];
        // Links the controller's binding to this one so that its rebind requests go through this
        // binding.
        setContainedBinding(this.layoutControls);
        this.videoContainer = (FrameLayout) bindings[2];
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
        // The child is invalidated before requestRebind, so the pass that follows finds it dirty
        // and rebinds it too.
        layoutControls.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Once this binding's own flag is clear, pending work in the controller still counts.
        return layoutControls.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables, so a pass only clears the flags and runs the included bindings.
            mDirtyFlags = 0L;
        }
        executeBindingsOn(layoutControls);
    }

    public static ActivityFullScreenBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_full_screen_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFullScreenBinding(bindingComponent, view);
    }
}
