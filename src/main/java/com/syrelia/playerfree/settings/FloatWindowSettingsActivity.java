/*
 * Settings screen with one switch for the floating player. onCreate sets the switch from
 * AppSettings.isFloatWindowEnabled and only then registers this activity as its listener, and from
 * then on each toggle is written straight to Prefs, with no separate save step.
 */
package com.syrelia.playerfree.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.databinding.ActivityFloatWindowSettingsBinding;
import com.syrelia.playerfree.util.Prefs;

/**
 * Switches the floating player on or off (settings_float_window_key).
 */
public class FloatWindowSettingsActivity extends BaseActivity<ActivityFloatWindowSettingsBinding>
        implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value already holds while the base class's
        // onCreate runs.
        fullScreen = false;
        super.onCreate(savedInstanceState);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon behaves like the system back key.
                onBackPressed();
            }
        });
        // Checked before the listener is attached, so the initial state is not written back.
        binding.scFloatWindow.setChecked(AppSettings.isFloatWindowEnabled());
        binding.scFloatWindow.setOnCheckedChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_float_window_settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Prefs.putBoolean("settings_float_window_key", isChecked);
    }
}
