/*
 * Gives typed access to a toolbar and a RecyclerView in the select-playlist layout, found by id in
 * the constructor. No expressions are bound, so mDirtyFlags only marks a pending rebind.
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, and bind
 * validates the root tag before constructing.
 */
package com.syrelia.playerfree.databinding;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class ActivitySelectPlayListBinding extends android.databinding.ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
      null;
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 is the view cast to rootLayout, so two ids plus that slot give the size 3 used by
    // mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.syrelia.playerfree.R.id.toolbar, 1);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.recyclerView, 2);
  }
  // views
  
  public final RecyclerView recyclerView;
  
  public final Toolbar toolbar;

  private final LinearLayout rootLayout;
  /**
   * -1 sets every bit, so a rebind is pending from construction until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public ActivitySelectPlayListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the tag on the view in slot 0 once the views have been mapped.
    this.rootLayout.setTag(null);
    this.recyclerView = (RecyclerView) bindings[2];
    this.toolbar = (Toolbar) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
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
    // The copy and reset happen atomically with invalidateAll's write. Nothing else runs, because
    // the layout has no bound expressions.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  public static ActivitySelectPlayListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // A missing or different tag throws RuntimeException instead of returning a binding with wrong
    // view casts.
    if (!"layout/activity_select_play_list_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivitySelectPlayListBinding(bindingComponent, view);
  }
}
