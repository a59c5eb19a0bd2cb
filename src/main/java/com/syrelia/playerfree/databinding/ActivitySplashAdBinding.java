/*
 * Holds typed references to the splash-with-ad layout: an ad container, a logo, a skip text, a
 * second image and a guideline. They are resolved by slot in the constructor. The class binds no
 * expressions, so its only state is one dirty flag that invalidateAll sets, hasPendingBindings
 * tests and executeBindings clears. bind checks for the activity_splash_ad tag before
 * constructing.
 */
package com.syrelia.playerfree.databinding;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivitySplashAdBinding extends android.databinding.ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
      null;
  private static final SparseIntArray sViewsWithIds;

  static {
    // Five ids in slots 1 to 5 plus slot 0 for rootLayout give the size 6 used by mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.syrelia.playerfree.R.id.ads_layout, 1);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.ivLogo, 2);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.tvMessenger, 3);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.skip_btn, 4);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.guideline4, 5);
  }
  // views
  
  public final FrameLayout adsLayout;
  public final Guideline guideline4;
  
  public final ImageView ivLogo;
  public final TextView skipBtn;
  /**
   * Typed as ImageView and read from slot 3, where tvMessenger was mapped.
   */
  public final ImageView tvMessenger;
  
  
  public final ConstraintLayout rootLayout;
  /**
   * -1 means every bit is set, so a rebind is pending from construction.
   */
  private long mDirtyFlags = -1L;

  public ActivitySplashAdBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The casts must match the view types in the layout; a mismatch throws ClassCastException
    // here.
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.adsLayout = (FrameLayout) bindings[1];
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.guideline4 = (Guideline) bindings[5];
    this.ivLogo = (ImageView) bindings[2];
    this.skipBtn = (TextView) bindings[4];
    this.tvMessenger = (ImageView) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // A nonzero value marks the binding pending until executeBindings resets it.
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
    // Swaps the flags to zero under the lock. Nothing else is bound.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  public static ActivitySplashAdBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // Only a root tagged for activity_splash_ad is accepted; otherwise a RuntimeException names
    // the tag that was found.
    if (!"layout/activity_splash_ad_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivitySplashAdBinding(bindingComponent, view);
  }
}
