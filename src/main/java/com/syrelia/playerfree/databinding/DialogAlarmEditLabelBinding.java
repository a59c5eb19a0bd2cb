/*
 * Binds the label-editing dialog layout and exposes its text box and its cancel and confirm
 * buttons as fields. inflate creates the views and the binding in one call through
 * DataBindingUtil. bind wraps an existing tree after checking that its root carries this layout's
 * marker. The constructor maps four slots, clears the marker, stores the binding on the root and
 * queues a rebind. That rebind only clears the dirty flags because the layout has no variables.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.dialog_alarm_edit_label: the label box and the cancel and confirm buttons.
 */
public class DialogAlarmEditLabelBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final View cancelButton;
    public final View confirmButton;
    /**
     * The caller reads the label from this field; the binding itself never writes text into it.
     */
    public final EditText labelEdit;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // label_edit takes slot 1, ahead of the buttons in slots 2 and 3. With the root in slot 0,
        // the size passed below is 4.
        sViewsWithIds.put(R.id.label_edit, 1);
        sViewsWithIds.put(R.id.cancel_button, 2);
        sViewsWithIds.put(R.id.confirm_button, 3);
    }

    public DialogAlarmEditLabelBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument counts observed fields; it is 0 because nothing here is observable.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cancelButton = (View) bindings[2];
        this.confirmButton = (View) bindings[3];
        this.labelEdit = (EditText) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Lets the data binding runtime find this binding from the root view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // All reads and writes of mDirtyFlags happen under this lock.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Invoked by the runtime when a rebind is due. Afterwards hasPendingBindings returns false
     * until invalidateAll runs again.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables, so a pass only clears the flags.
            mDirtyFlags = 0L;
        }
    }

    public static DialogAlarmEditLabelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component registered with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogAlarmEditLabelBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // The cast relies on the generated mapper returning this class for this layout id; any
        // other class throws ClassCastException.
        return (DialogAlarmEditLabelBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_alarm_edit_label, root, attachToRoot, bindingComponent);
    }

    public static DialogAlarmEditLabelBinding bind(View view, DataBindingComponent bindingComponent) {
        // A tag other than this marker, including null, throws a RuntimeException that quotes the
        // tag found.
        if (!"layout/dialog_alarm_edit_label_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogAlarmEditLabelBinding(bindingComponent, view);
    }
}
