/*
 * Settings screen that routes each row tap to another activity, to the widget fragment, to an
 * external page or to a clear-cache dialog. It also keeps two Wi-Fi switches in step with shared
 * preferences. Toggling a switch only writes its preference in onCheckedChanged. The preference
 * listener, registered in onCreate and removed in onDestroy, then re-reads the value through
 * AppSettings and sets the switch; for the download key it can also call DownloadManager. The
 * cache-size label is computed at creation and again after a successful clear.
 */
package com.syrelia.playerfree.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.databinding.ActivitySettingBinding;
import com.syrelia.playerfree.like.DownloadManager;
import com.syrelia.playerfree.musicstore.fragment.LocalScanActivity;
import com.syrelia.playerfree.settings.ChangeLanguageActivity;
import com.syrelia.playerfree.settings.FloatWindowSettingsActivity;
import com.syrelia.playerfree.settings.LockScreenSettingsActivity;
import com.syrelia.playerfree.simplecropview.ImageUriUtils;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.NavigationUtils;
import com.syrelia.playerfree.util.Prefs;

import java.io.IOException;
import java.text.DecimalFormat;

public class SettingActivity extends BaseActivity<ActivitySettingBinding> implements SharedPreferences.OnSharedPreferenceChangeListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fullScreen = false;
        super.onCreate(savedInstanceState);

        // Because the listener is registered on the app-wide preferences, a change to these keys
        // made anywhere in the app refreshes the switches.
        Prefs.getPreferences().registerOnSharedPreferenceChangeListener(this);
        bindListeners();

        updateCacheSize();
        ((ActivitySettingBinding) binding).toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void updateCacheSize() {
        // The cast applies to the byte count before dividing, so fractions are kept. Example:
        // 5,767,168 bytes / 1024 / 1024 = 5.5, shown as "5.50M" through the 0.00 pattern.
        float cacheSize = (float) ImageUriUtils.getDirSize(ImageUriUtils.getCacheDirectory(SettingActivity.this)) / 1024 / 1024;
        DecimalFormat df = new DecimalFormat("0.00");
        ((ActivitySettingBinding) binding).memorySize.setText(df.format(cacheSize) + "M");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }


    private void bindListeners() {
        ((ActivitySettingBinding) binding).musicLock.setOnClickListener(this);
        ((ActivitySettingBinding) binding).settingWidget.setOnClickListener(this);
        ((ActivitySettingBinding) binding).settingRescan.setOnClickListener(this);
        ((ActivitySettingBinding) binding).settingFloatWindow.setOnClickListener(this);
        ((ActivitySettingBinding) binding).settingLanguage.setOnClickListener(this);
        ((ActivitySettingBinding) binding).settingFacebook.setOnClickListener(this);
        ((ActivitySettingBinding) binding).settingPrivacy.setOnClickListener(this);
        ((ActivitySettingBinding) binding).settingCache.setOnClickListener(this);
        ((ActivitySettingBinding) binding).scWifiOnly.setChecked(AppSettings.isVideoWifiOnly());
        ((ActivitySettingBinding) binding).scWifiOnly.setOnCheckedChangeListener(this);
        // The download-only row is shown, set and given a listener only when downloads are
        // enabled; otherwise it keeps its layout visibility and has no listener.
        if (AppSettings.isDownloadEnabled()) {
            ((ActivitySettingBinding) binding).settingWifiDownload.setVisibility(View.VISIBLE);
            ((ActivitySettingBinding) binding).scWifiDownload.setChecked(AppSettings.isWifiDownloadOnly());
            ((ActivitySettingBinding) binding).scWifiDownload.setOnCheckedChangeListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_cache:
                // Skips building the dialog when the activity is finishing, because showing a
                // dialog on a finishing window can fail.
                if (!isFinishing()) {
                    final Dialog dialog = new Dialog(this);
                    ViewGroup dialogView = (ViewGroup) LayoutInflater.from(SettingActivity.this).inflate(R.layout.activity_wifi_tips, null);

                    TextView title = (TextView) dialogView.findViewById(R.id.tv_des);
                    title.setText(getResources().getString(R.string.clear_cache));

                    dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();

                        }
                    });

                    dialogView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The clear runs on the click thread. On IOException the trace is
                                // printed, the label is not refreshed, and the dialog still
                                // closes.
                                ImageUriUtils.clearCache(SettingActivity.this.getApplicationContext());
                                updateCacheSize();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });

                    dialog.setContentView(dialogView);
                    dialog.setCancelable(true);
                    dialog.show();

                    // The width is set after show, at 72% of the screen width truncated to an int;
                    // for example a 1080 px screen gives 777 px.
                    FrameLayout.LayoutParams p = new FrameLayout.LayoutParams((int)
                            (DisplayUtils.getScreenWidth() * 0.72), FrameLayout.LayoutParams.WRAP_CONTENT);
                    dialogView.setLayoutParams(p);


                }
                break;
            case R.id.music_lock:
                Intent lockIntent = new Intent(SettingActivity.this, LockScreenSettingsActivity.class);
                startActivity(lockIntent);
                break;
            case R.id.setting_widget:
                // The widget screen replaces the content of R.id.fragment. The back-stack entry
                // lets Back return to the settings list.
                replaceFragment(new WidgetFragment());
                break;
            case R.id.setting_rescan:
                Intent rescanIntent = new Intent(SettingActivity.this, LocalScanActivity.class);
                startActivity(rescanIntent);
                break;
            case R.id.setting_float_window:
                Intent intent = new Intent(SettingActivity.this, FloatWindowSettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_language:
                Intent languageIntent = new Intent(SettingActivity.this, ChangeLanguageActivity.class);
                startActivity(languageIntent);
                break;
            case R.id.setting_facebook:
                NavigationUtils.openFacebookPage(SettingActivity.this, "YOUR_FACEBOOK_PAGE_ID");
                break;
            case R.id.setting_privacy:
                Uri webpage = Uri.parse("https://policy.example/privacy-policy/");
                NavigationUtils.openUri(SettingActivity.this,webpage);
                break;
            default:
                break;
        }
    }


    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the commit go through even after state was saved, at the
        // cost that the change may be lost if the activity is restored.
        fragmentTransaction.replace(R.id.fragment, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so later preference changes no longer reach
        // this screen's binding.
        Prefs.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sc_wifi_only:
                // Only the preference is written here. The change comes back through
                // onSharedPreferenceChanged, which sets the switch again.
                Prefs.putBoolean("VIDEO_WIFI_ONLY", isChecked);
                break;
            case R.id.sc_wifi_download:
                Prefs.putBoolean("WIFI_DOWNLOAD_ONLY", isChecked);
                break;
            default:
                break;
        }


    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (key) {
            case "VIDEO_WIFI_ONLY":
                ((ActivitySettingBinding) binding).scWifiOnly.setChecked(AppSettings.isVideoWifiOnly());
                break;
            case "WIFI_DOWNLOAD_ONLY":
                // When wifi-only becomes true, DownloadManager is told pauseOnMobileData(false).
                // Turning it off makes no DownloadManager call.
                boolean wifiOnly = AppSettings.isWifiDownloadOnly();
                ((ActivitySettingBinding) binding).scWifiDownload.setChecked(wifiOnly);
                if (wifiOnly) {
                    DownloadManager.getInstance().pauseOnMobileData(false);
                }
                break;
            default:
                break;
        }

    }
}
