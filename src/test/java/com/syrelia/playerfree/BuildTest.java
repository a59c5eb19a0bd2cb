/*
 * Checks two kinds of generated resource code under Robolectric's Application. Inflating a layout
 * through its binding class must give fields that are the same view objects the ids find. The
 * AdsResources constants must resolve to the same strings, ids, layouts and arrays as the app's
 * own R.
 */
package com.syrelia.playerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;

import com.music.android.lib.ads.AdsResources;
import com.syrelia.playerfree.databinding.ItemMenuBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void layoutInflatesThroughDataBindingIntoItsBindingClass() {
        Application app = RuntimeEnvironment.getApplication();
        // Inflated with no parent and not attached, so getRoot() is the layout's own top view.
        ItemMenuBinding binding = ItemMenuBinding.inflate(LayoutInflater.from(app), null, false);

        // assertSame requires the binding field to be the very view object found by id, not an
        // equal copy.
        assertSame(binding.tv, binding.getRoot().findViewById(R.id.tv));
        assertSame(binding.ivNew, binding.getRoot().findViewById(R.id.ivnew));
        assertSame(binding.tvCountdown, binding.getRoot().findViewById(R.id.tv_countdown));
        // The test expects the inflated root to carry no tag.
        assertNull(binding.getRoot().getTag());
    }

    @Test
    public void resourcesKeepTheNumbersThatAdsResourcesHolds() {
        Application app = RuntimeEnvironment.getApplication();
        // app_name is compared by its text, while the id and layout constants below must match R
        // as numbers.
        assertEquals(app.getString(R.string.app_name), app.getString(AdsResources.Strings.app_name));
        assertEquals("Play", app.getString(AdsResources.Strings.exo_controls_play_description));
        assertEquals(R.id.music_lib_ads_title_text, AdsResources.Ids.music_lib_ads_title_text);
        assertEquals(R.layout.screen_full_view, AdsResources.Layouts.screen_full_view);
        // The array of native ad ids is expected to hold no entries.
        assertEquals(0, app.getResources().getStringArray(AdsResources.Arrays2.select_app_native_ad_ids).length);
    }
}
