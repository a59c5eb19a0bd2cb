/*
 * Hosts a two-tab pager of local songs and artists, then reacts to the intent that starts or
 * re-delivers the activity by selecting a requested tab and logging a notification-click analytics
 * event. onCreate builds the pager in initViews before handleIntent runs, because handleIntent
 * checks the requested tab against the adapter's page count. onNewIntent passes later intents
 * through the same handling on the existing pager.
 */
package com.syrelia.playerfree.musicstore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.databinding.ActivityLocalMusicBinding;
import com.syrelia.playerfree.mainpage.PageEntry;
import com.syrelia.playerfree.musicstore.adapter.MainPagerAdapter;

import java.util.ArrayList;

public class LocalMusicActivity extends BaseActivity<ActivityLocalMusicBinding> {
    private MainPagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_music;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before handleIntent, which reads adapter; in the other order adapter would
        // still be null there.
        initViews();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    public void initViews() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ArrayList<PageEntry> pages = new ArrayList<>();
        pages.add(new PageEntry(getString(R.string.play_list_tab_local), new LocalSongsFragment()));
        pages.add(new PageEntry(getString(R.string.play_list_tab_artist), new ArtistFragment()));

        adapter = new MainPagerAdapter(getSupportFragmentManager(), pages);
        // A limit of 3 is more than the two pages, so both fragments stay alive when the user
        // switches tabs.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // -1 means no tab was requested. Only indexes from 0 to getCount() - 1 switch the page, so
        // with two pages a value of 5 is ignored.
        int requestTab = intent.getIntExtra("music_store_tab_key", -1);
        if (requestTab >= 0 && requestTab < adapter.getCount()) {
            binding.viewPager.setCurrentItem(requestTab);
        }

        String fromNotification = intent.getStringExtra("come_from_notification");
        // Logged only when the extra is non-empty, and that value becomes the event's label.
        if (!TextUtils.isEmpty(fromNotification)) {
            AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "\u63a8\u9001\u901a\u77e5\u70b9\u51fb", "\u70b9\u51fb\u5165\u53e3", fromNotification);
        }
    }
}
