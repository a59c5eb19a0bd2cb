/*
 * Settings screen with one switch for the lock-screen player. The switch starts from
 * AppSettings.isSafeLockEnabled, the listener is attached after that, and each later toggle is
 * written at once to Prefs, so leaving the screen needs no save.
 */
package com.syrelia.playerfree.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.databinding.LockScreenSettingsBinding;
import com.syrelia.playerfree.util.Prefs;

/**
 * Switches the lock-screen player on or off (settings_safe_lock_key).
 */
public class LockScreenSettingsActivity extends BaseActivity<LockScreenSettingsBinding>
        implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so it is already in place while the base class's onCreate
        // runs.
        fullScreen = false;
        super.onCreate(savedInstanceState);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow does what the system back key does.
                onBackPressed();
            }
        });
        // Checked before the listener is attached, so the initial state is not written back.
        binding.scLockScreen.setChecked(AppSettings.isSafeLockEnabled());
        binding.scLockScreen.setOnCheckedChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_screen_settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Prefs.putBoolean("settings_safe_lock_key", isChecked);
    }
}
