/*
 * Holds typed references to the views of the alarm list screen, found once when the binding is
 * built over its inflated root. The layout declares no binding variables, so the cycle of
 * invalidateAll, requestRebind and executeBindings only sets and clears a flag. bind checks the
 * root's layout tag before wrapping a view.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.activity_alarm_add: the alarm list, its toolbar, the edit toggle and the
 * add button.
 */
public class ActivityAlarmAddBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    public final Toolbar toolbar;
    public final TextView alarmEditBtn;
    public final RecyclerView alarmRecycler;
    public final ImageView alarmAddBtn;
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.alarm_edit_btn, 2);
        sViewsWithIds.put(R.id.alarm_recycler, 3);
        sViewsWithIds.put(R.id.alarm_add_btn, 4);
    }

    public ActivityAlarmAddBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 5 is the slot count: the root plus the four views listed above.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.toolbar = (Toolbar) bindings[1];
        this.alarmEditBtn = (TextView) bindings[2];
        this.alarmRecycler = (RecyclerView) bindings[3];
        this.alarmAddBtn = (ImageView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag from the root after mapping, then setRootTag links this binding to
        // the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 marks a pending pass; hasPendingBindings reports true until executeBindings resets
            // the flags to 0.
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

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables, so a pass only clears the flags.
            mDirtyFlags = 0L;
        }
    }

    public static ActivityAlarmAddBinding bind(View view, DataBindingComponent bindingComponent) {
        // E.g. a view inflated from another layout, or one with no tag at all, fails here, and the
        // message shows the tag it had.
        if (!"layout/activity_alarm_add_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAlarmAddBinding(bindingComponent, view);
    }
}
