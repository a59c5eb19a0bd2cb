/*
 * Binds the main lock-screen page and nests a LockerPageControllerBinding for the included player
 * controls. The clock and date texts, battery views, cover, ad containers, slide-unlock view,
 * camera view and guidelines therefore sit beside the child binding in one object. The include
 * fills slot 1 with a binding rather than a view, and setContainedBinding links that child to this
 * parent. Each flag method also acts on the child: invalidateAll marks both, hasPendingBindings
 * reports true if either is dirty, and executeBindings clears this object's flags and then runs
 * the child's pass.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.locker.view.CameraImageView;
import com.syrelia.playerfree.locker.view.HorizontalSlideUnlockView;

public class ScreenLockMainViewBinding extends ViewDataBinding {

    /**
     * Sized 20 to match the bindings array. Only index 0, the root, lists an include.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(20);
    private static final SparseIntArray sViewsWithIds;

    static {
        // the root layout includes locker_page_controller at binding index 1
        sIncludes.setIncludes(0, new String[]{"locker_page_controller"}, new int[]{1}, new int[]{R.layout.locker_page_controller});
        // Ids take slots 2 to 19, after the include's slot 1, so the array needs 20 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_name, 2);
        sViewsWithIds.put(R.id.background, 3);
        sViewsWithIds.put(R.id.screen_lock_date_clock_text, 4);
        sViewsWithIds.put(R.id.screen_lock_date_month_of_day_text, 5);
        sViewsWithIds.put(R.id.battery_state, 6);
        sViewsWithIds.put(R.id.screen_lock_charge_textview, 7);
        sViewsWithIds.put(R.id.battery_Format_tv, 8);
        sViewsWithIds.put(R.id.play_view, 9);
        sViewsWithIds.put(R.id.iv_cover, 10);
        sViewsWithIds.put(R.id.lock_ads_container, 11);
        sViewsWithIds.put(R.id.lock_cover_ads_container, 12);
        sViewsWithIds.put(R.id.horizontalSlideUnlockView2, 13);
        sViewsWithIds.put(R.id.locker_camera, 14);
        sViewsWithIds.put(R.id.ads_container, 15);
        sViewsWithIds.put(R.id.guideline5, 16);
        sViewsWithIds.put(R.id.guideline6, 17);
        sViewsWithIds.put(R.id.guideline7, 18);
        sViewsWithIds.put(R.id.guideline8, 19);
    }

    public final FrameLayout adsContainer;
    public final TextView appName;
    public final TextView background;
    public final TextView batteryFormatTv;
    public final ImageView batteryState;
    /**
     * Guarded by this object's lock and covers only this binding. The child keeps its state in its
     * own flags.
     */
    private long mDirtyFlags = -1;
    public final Guideline guideline5;
    public final Guideline guideline6;
    public final Guideline guideline7;
    public final Guideline guideline8;
    public final HorizontalSlideUnlockView horizontalSlideUnlockView;
    public final ImageView ivCover;
    public final LockerPageControllerBinding lockerPageController;
    public final FrameLayout lockAdsContainer;
    public final FrameLayout lockCoverAdsContainer;
    public final CameraImageView lockerCamera;
    private final ConstraintLayout rootLayout;
    public final FrameLayout playView;
    public final TextView screenLockChargeTextview;
    public final TextView screenLockDateClockText;
    public final TextView screenLockDateMonthOfDayText;

    public ScreenLockMainViewBinding(DataBindingComponent bindingComponent, View root) {
        // Passes 1 as the local field count, where every other binding here passes 0.
        super(bindingComponent, root, 1);
        // Besides the views, mapBindings builds the included layout's binding and stores it at
        // slot 1.
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.adsContainer = (FrameLayout) bindings[15];
        this.appName = (TextView) bindings[2];
        this.background = (TextView) bindings[3];
        this.batteryFormatTv = (TextView) bindings[8];
        this.batteryState = (ImageView) bindings[6];
        // Slot 1 holds a binding object, not a view, which is why it is cast to
        // LockerPageControllerBinding.
        this.lockerPageController = (LockerPageControllerBinding) bindings[1];
        // Records this object as the child's containing binding, so rebind requests from the child
        // are routed through this parent.
        setContainedBinding(this.lockerPageController);
        this.guideline5 = (Guideline) bindings[16];
        this.guideline6 = (Guideline) bindings[17];
        this.guideline7 = (Guideline) bindings[18];
        this.guideline8 = (Guideline) bindings[19];
        this.horizontalSlideUnlockView = (HorizontalSlideUnlockView) bindings[13];
        this.ivCover = (ImageView) bindings[10];
        this.lockAdsContainer = (FrameLayout) bindings[11];
        this.lockCoverAdsContainer = (FrameLayout) bindings[12];
        this.lockerCamera = (CameraImageView) bindings[14];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playView = (FrameLayout) bindings[9];
        this.screenLockChargeTextview = (TextView) bindings[7];
        this.screenLockDateClockText = (TextView) bindings[4];
        this.screenLockDateMonthOfDayText = (TextView) bindings[5];
        setRootTag(root);
        // Runs only after every field is set, because invalidateAll dereferences
        // lockerPageController.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set to 2 rather than the 1 the other bindings use. hasPendingBindings only tests for
            // nonzero, so the exact value does not change its answer.
            this.mDirtyFlags = 2;
        }
        // Marks the child dirty as well, so one call invalidates both bindings.
        this.lockerPageController.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding is clean, and the child is asked outside the lock. For
        // example, after a pass both flags are zero and this returns false. A later invalidateAll
        // on the child alone makes it return true.
        if (!this.lockerPageController.hasPendingBindings()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Clears its own flags first, then runs the child's pass, so one pass on this parent also
        // settles the included controls.
        executeBindingsOn(this.lockerPageController);
    }

    public static ScreenLockMainViewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the tag in bind. The caller
        // must add the returned root to a container.
        return bind(inflater.inflate(R.layout.screen_lock_main_view, null, false), bindingComponent);
    }

    public static ScreenLockMainViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with the screen_lock_main_view name is accepted. Any other view
        // throws.
        if ("layout/screen_lock_main_view_0".equals(view.getTag())) {
            return new ScreenLockMainViewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
