/*
 * Binds one language row, made of a name text and a check box. These are cast from slots 1 and 2
 * of the mapBindings walk, with the root in slot 0. inflate() builds the row through
 * DataBindingUtil with the default component, and bind() wraps an existing view only if its layout
 * tag matches. The constructor ends by registering the binding on the root and marking a pass
 * pending. That pass only clears the flag.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;

/**
 * Binding for holder_change_languge: a language row with its name and check box.
 */
public class HolderChangeLanguageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Guarded by this object's lock; starts at -1 so a pending pass is reported at once.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;
    public final CheckBox checkBox;
    public final TextView tvName;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The text takes slot 1 and the check box slot 2, matching the count of 3 with the root.
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.check_box, 2);
    }

    public HolderChangeLanguageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Fields come from fixed slots, so assignment order does not matter; only the tag calls
        // need the mapping done first.
        this.checkBox = (CheckBox) bindings[2];
        this.tvName = (TextView) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No variables, so a pass only clears the flags.
            mDirtyFlags = 0L;
        }
    }

    public static HolderChangeLanguageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Passes the default component explicitly and casts the result to this binding type.
        return (HolderChangeLanguageBinding) DataBindingUtil.inflate(inflater, R.layout.holder_change_languge, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public static HolderChangeLanguageBinding bind(View view, DataBindingComponent bindingComponent) {
        // The layout name in this tag has to match the resource used by inflate() above.
        if (!"layout/holder_change_languge_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HolderChangeLanguageBinding(bindingComponent, view);
    }
}
