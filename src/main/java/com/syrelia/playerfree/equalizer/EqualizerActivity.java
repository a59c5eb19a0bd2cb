/*
 * Hosts the equalizer screen by placing an EqualizerFragment in the R.id.parent container,
 * clearing two stored notice flags and logging an analytics event whenever the activity is
 * created.
 */
package com.syrelia.playerfree.equalizer;

import android.os.Bundle;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.databinding.ActivityEqualizerBinding;
import com.syrelia.playerfree.util.Prefs;

public class EqualizerActivity extends BaseActivity<ActivityEqualizerBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing fragment and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.parent, EqualizerFragment.newInstance()).commit();
        }
        Prefs.putBoolean("QUIT_RECOMMEND_EQUALIZER", false);
        Prefs.putBoolean("Equalizer_NOTICE", false);

        // There is no saved-state check here, so the event also fires when the activity is
        // recreated, for example after rotation.
        AnalyticsTracker.getInstance().trackEvent(this.getApplicationContext(), "均衡器", "点击入口", "均衡器使用次数");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_equalizer;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
