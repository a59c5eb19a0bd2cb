/*
 * Wraps the views of the language picker screen, a toolbar and the list, in typed fields filled
 * once when the binding is built. The layout has no binding variables, so the rebind cycle only
 * toggles a dirty flag, and bind refuses roots not tagged with this layout.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import com.syrelia.playerfree.R;

/**
 * Binding for R.layout.activity_change_language: a toolbar over the list of languages.
 */
public class ActivityChangeLanguageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts at -1, so a pass counts as pending even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        // The list lands in slot 2 and the toolbar in slot 1 of the mapped array; slot 0 is the
        // root.
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    public ActivityChangeLanguageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: root, toolbar and list.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.recyclerView = (RecyclerView) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Asks the framework to schedule executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag, the initial -1 included, counts as pending.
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

    public static ActivityChangeLanguageBinding bind(View view, DataBindingComponent bindingComponent) {
        // E.g. a root inflated from activity_alarm carries a different tag and throws here.
        if (!"layout/activity_change_language_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityChangeLanguageBinding(bindingComponent, view);
    }
}
