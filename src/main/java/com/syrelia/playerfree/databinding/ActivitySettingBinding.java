/*
 * Exposes the settings screen's rows, switches and cache-size label as typed fields, resolved once
 * from the root view through an id-to-slot map. The binding has no expressions, so its lifecycle
 * methods only manage one dirty flag: invalidateAll sets it and requests a rebind,
 * hasPendingBindings tests it, and executeBindings clears it. bind accepts only a root whose tag
 * names the setting layout.
 */
package com.syrelia.playerfree.databinding;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivitySettingBinding extends android.databinding.ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
      null;
  private static final SparseIntArray sViewsWithIds;

  static {
    // Fourteen ids take slots 1 to 14, and slot 0 is kept for rootLayout, hence the 15 passed to
    // mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.syrelia.playerfree.R.id.toolbar, 1);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.music_lock, 2);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.setting_widget, 3);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.setting_rescan, 4);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.setting_float_window, 5);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.setting_wifi_download, 6);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.sc_wifi_download, 7);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.setting_wifi_mode, 8);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.sc_wifi_only, 9);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.setting_cache, 10);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.memory_size, 11);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.setting_language, 12);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.setting_facebook, 13);
    sViewsWithIds.put(com.syrelia.playerfree.R.id.setting_privacy, 14);
  }
  // views
  
  public final TextView memorySize;
  
  public final LinearLayout musicLock;
  
  public final SwitchCompat scWifiDownload;
  
  public final SwitchCompat scWifiOnly;
  
  public final LinearLayout settingCache;
  
  public final LinearLayout settingFacebook;
  
  public final LinearLayout settingFloatWindow;
  
  public final LinearLayout settingLanguage;
  
  public final LinearLayout settingPrivacy;
  
  public final LinearLayout settingRescan;
  
  public final LinearLayout settingWidget;
  
  public final LinearLayout settingWifiDownload;
  
  public final LinearLayout settingWifiMode;
  
  public final Toolbar toolbar;

  private final LinearLayout rootLayout;
  /**
   * Starts at -1, all bits set, so the binding counts as pending before its first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public ActivitySettingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // Fields are assigned in name order, not slot order, so each index must be read from the
    // static map; for example, memory_size was put at 11, so memorySize reads bindings[11].
    final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.memorySize = (TextView) bindings[11];
    this.musicLock = (LinearLayout) bindings[2];
    // Both switches are SwitchCompat, at slots 7 and 9. A layout change that alters their type or
    // id makes these casts fail at construction.
    this.scWifiDownload = (SwitchCompat) bindings[7];
    this.scWifiOnly = (SwitchCompat) bindings[9];
    this.settingCache = (LinearLayout) bindings[10];
    this.settingFacebook = (LinearLayout) bindings[13];
    this.settingFloatWindow = (LinearLayout) bindings[5];
    this.settingLanguage = (LinearLayout) bindings[12];
    this.settingPrivacy = (LinearLayout) bindings[14];
    this.settingRescan = (LinearLayout) bindings[4];
    this.settingWidget = (LinearLayout) bindings[3];
    this.settingWifiDownload = (LinearLayout) bindings[6];
    this.settingWifiMode = (LinearLayout) bindings[8];
    this.toolbar = (Toolbar) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets a single bit. hasPendingBindings only tests for nonzero, and requestRebind schedules
      // the later executeBindings.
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
    // The flags are read and zeroed under the lock so that an invalidateAll running at the same
    // time is not lost. No views are updated here.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  public static ActivitySettingBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // Guards against binding a view from another layout; any other tag, including null, throws
    // RuntimeException.
    if (!"layout/activity_setting_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivitySettingBinding(bindingComponent, view);
  }
}
