/*
 * Holds typed references to the equalizer screen's controls, found in one mapBindings pass over
 * the inflated fragment_equalizer tree and stored in final fields for the fragment to wire up. The
 * static id table decides which view lands in which slot of a 24-entry array, and the constructor
 * casts each slot to its field's type. The layout binds no variables, so invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear mDirtyFlags. bind() checks the
 * root's layout tag before building an instance.
 */
package com.syrelia.playerfree.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.db.chart.view.LineChartView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.widget.CircleSeekBar;

/**
 * Binding for R.layout.fragment_equalizer: the on/off switch and the mask over the disabled
 * controls, the preset tabs, the band chart with its level texts, the five band seek bars, the
 * bass and virtualizer dials, the volume bar and the two reverb groups.
 */
public class EqualizerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    public final View back;
    public final CircleSeekBar bassSeekBar;
    public final LineChartView chartView;
    public final View disabledMask;
    public final Switch equalizerSwitch;
    public final TextView maxLevelText;
    public final TextView minLevelText;
    public final TabLayout presetTabLayout;
    public final RadioButton rbLargeCenterHall;
    public final RadioButton rbLargeRoom;
    public final RadioButton rbMediumCenterHall;
    public final RadioButton rbMediumRoom;
    public final RadioButton rbShutDown;
    public final RadioButton rbSmallRoom;
    public final RadioGroup reverbGroup1;
    public final RadioGroup reverbGroup2;
    public final SeekBar seekBar1;
    public final SeekBar seekBar2;
    public final SeekBar seekBar3;
    public final SeekBar seekBar4;
    public final SeekBar seekBar5;
    public final CircleSeekBar virtualizerSeekBar;
    public final SeekBar volumeSeekBar;
    private final LinearLayout rootLayout;

    static {
        sIncludes = null;
        // Maps 23 view ids to slots 1 to 23; slot 0 is reserved for the root, which gives the
        // array size of 24 used in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.equalizer_switch, 2);
        sViewsWithIds.put(R.id.preset_tab_layout, 3);
        sViewsWithIds.put(R.id.max_level_text, 4);
        sViewsWithIds.put(R.id.chart_view, 5);
        sViewsWithIds.put(R.id.min_level_text, 6);
        // The five band bars take consecutive slots 7 to 11, in the same order as the fields
        // seekBar1 to seekBar5.
        sViewsWithIds.put(R.id.seekBar1, 7);
        sViewsWithIds.put(R.id.seekBar2, 8);
        sViewsWithIds.put(R.id.seekBar3, 9);
        sViewsWithIds.put(R.id.seekBar4, 10);
        sViewsWithIds.put(R.id.seekBar5, 11);
        sViewsWithIds.put(R.id.bass_seek_bar, 12);
        sViewsWithIds.put(R.id.virtualizer_seek_bar, 13);
        sViewsWithIds.put(R.id.volume_seek_bar, 14);
        // In slot order the radio buttons follow their groups: slots 16 to 18 come after
        // reverb_group1 at 15, and slots 20 to 22 after reverb_group2 at 19.
        sViewsWithIds.put(R.id.reverb_group1, 15);
        sViewsWithIds.put(R.id.rb_shut_down, 16);
        sViewsWithIds.put(R.id.rb_medium_room, 17);
        sViewsWithIds.put(R.id.rb_medium_center_hall, 18);
        sViewsWithIds.put(R.id.reverb_group2, 19);
        sViewsWithIds.put(R.id.rb_small_room, 20);
        sViewsWithIds.put(R.id.rb_large_room, 21);
        sViewsWithIds.put(R.id.rb_large_center_hall, 22);
        sViewsWithIds.put(R.id.disabled_mask, 23);
    }

    public EqualizerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 24 covers indexes 0 through 23, the highest being disabled_mask.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        // back and disabledMask are typed as plain View, so the cast succeeds whatever widget
        // class the layout uses for them.
        this.back = (View) bindings[1];
        // The two dials are the project's CircleSeekBar, not the platform SeekBar used for the
        // bands and volume; if the layout uses another class for either, the cast throws
        // ClassCastException.
        this.bassSeekBar = (CircleSeekBar) bindings[12];
        this.chartView = (LineChartView) bindings[5];
        this.disabledMask = (View) bindings[23];
        this.equalizerSwitch = (Switch) bindings[2];
        this.maxLevelText = (TextView) bindings[4];
        this.minLevelText = (TextView) bindings[6];
        this.presetTabLayout = (TabLayout) bindings[3];
        this.rbLargeCenterHall = (RadioButton) bindings[22];
        this.rbLargeRoom = (RadioButton) bindings[21];
        this.rbMediumCenterHall = (RadioButton) bindings[18];
        this.rbMediumRoom = (RadioButton) bindings[17];
        this.rbShutDown = (RadioButton) bindings[16];
        this.rbSmallRoom = (RadioButton) bindings[20];
        this.reverbGroup1 = (RadioGroup) bindings[15];
        this.reverbGroup2 = (RadioGroup) bindings[19];
        this.seekBar1 = (SeekBar) bindings[7];
        this.seekBar2 = (SeekBar) bindings[8];
        this.seekBar3 = (SeekBar) bindings[9];
        this.seekBar4 = (SeekBar) bindings[10];
        this.seekBar5 = (SeekBar) bindings[11];
        this.virtualizerSeekBar = (CircleSeekBar) bindings[13];
        this.volumeSeekBar = (SeekBar) bindings[14];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root's plain tag removes the layout string that bind() compares, so bind()
        // on the same root again throws.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the flag non-zero before requestRebind, so hasPendingBindings reports true
            // until the scheduled pass clears it.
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

    public static EqualizerBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_equalizer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EqualizerBinding(bindingComponent, view);
    }
}
