/*
 * Binds the timer dialog layout, handing out an empty frame for a picker plus the cancel and
 * confirm buttons. Either inflate builds the tree and the binding together, or bind wraps an
 * already inflated tree once its root tag is checked. The constructor maps four slots and queues a
 * rebind. Because the layout binds no variables, that rebind only clears the flags.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.dialog_custom_timer: the container the wheel picker fills and the cancel
 * and confirm buttons.
 */
public class DialogCustomTimerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * -1 sets all bits so that the binding starts out pending. invalidateAll in the constructor
     * then resets the value to 1.
     */
    private long mDirtyFlags = -1L;
    public final View cancelButton;
    public final View confirmButton;
    /**
     * An empty FrameLayout; child views are added by the caller, not by this binding.
     */
    public final FrameLayout pickerContainer;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The container takes slot 1 and the buttons take slots 2 and 3. Together with root slot
        // 0, this gives the size 4 below.
        sViewsWithIds.put(R.id.picker_container, 1);
        sViewsWithIds.put(R.id.cancel_button, 2);
        sViewsWithIds.put(R.id.confirm_button, 3);
    }

    public DialogCustomTimerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cancelButton = (View) bindings[2];
        this.confirmButton = (View) bindings[3];
        this.pickerContainer = (FrameLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the layout marker from the root, so bind() on the same view afterwards fails.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Queues a rebind through the runtime, which later calls executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Only this binding's own flags count, since sIncludes is null and there are no nested
        // bindings.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables, so a pass only clears the flags.
            mDirtyFlags = 0L;
        }
    }

    /**
     * Delegates with the default component from DataBindingUtil.
     */
    public static DialogCustomTimerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot false, root only supplies layout params and the new tree is not added to
     * it.
     */
    public static DialogCustomTimerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (DialogCustomTimerBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_custom_timer, root, attachToRoot, bindingComponent);
    }

    public static DialogCustomTimerBinding bind(View view, DataBindingComponent bindingComponent) {
        // The _0 marker belongs to the root. A mismatch throws before any cast is attempted.
        if (!"layout/dialog_custom_timer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogCustomTimerBinding(bindingComponent, view);
    }
}
