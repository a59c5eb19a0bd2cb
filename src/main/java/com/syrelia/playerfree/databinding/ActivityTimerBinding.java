/*
 * Maps the timer screen's root frame, an inner frame, the toolbar and the content frame to typed
 * fields by slot. It carries no bound expressions, only a dirty flag: invalidateAll sets it,
 * hasPendingBindings tests it, executeBindings clears it. bind verifies the activity_timer tag
 * first.
 */
package com.syrelia.playerfree.databinding;

import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class ActivityTimerBinding extends android.databinding.ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
      null;
  private static final SparseIntArray sViewsWithIds;

  static {
    // Three ids in slots 1 to 3 plus slot 0 for rootLayout give the mapBindings size of 4.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.syrelia.playerfree.R.id.common_activity_layout, 1);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.toolbar, 2);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.timer_content, 3);
  }
  // views
  
  public final FrameLayout commonActivityLayout;
  
  public final Toolbar toolbar;
  public final FrameLayout timerContent;

  private final FrameLayout rootLayout;
  /**
   * -1 sets all bits, so the binding is pending until it is first executed.
   */
  private long mDirtyFlags = -1L;

  public ActivityTimerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // toolbar comes from slot 2, not 1, because common_activity_layout was put at 1 first.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.commonActivityLayout = (FrameLayout) bindings[1];
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.timerContent = (FrameLayout) bindings[3];
    this.toolbar = (Toolbar) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // One bit is enough, since only zero versus nonzero is ever tested.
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
    // Resets the flags under the lock; no views change.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  public static ActivityTimerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // A mismatched or absent tag throws RuntimeException.
    if (!"layout/activity_timer_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityTimerBinding(bindingComponent, view);
  }
}
