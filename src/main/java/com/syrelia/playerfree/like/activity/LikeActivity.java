/*
 * Hosts a two-page pager of song lists under fixed tabs, with a search button and a toolbar back
 * arrow. onCreate builds the views first and then applies the launching intent, and onNewIntent
 * applies later intents the same way, so an extra can choose the visible page and log an analytics
 * event. When the screen is finished while the application reports at most one activity,
 * MainActivity is started.
 */
package com.syrelia.playerfree.like.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.databinding.ActivityLikeBinding;
import com.syrelia.playerfree.like.adapter.LikePagerAdapter;
import com.syrelia.playerfree.like.fragment.LikedSongFragment;
import com.syrelia.playerfree.like.fragment.LocalSearchActivity;
import com.syrelia.playerfree.like.fragment.LikeFragment;
import com.syrelia.playerfree.mainpage.MainActivity;
import com.syrelia.playerfree.mainpage.PageEntry;

import java.util.ArrayList;
import java.util.List;

public class LikeActivity extends BaseActivity<ActivityLikeBinding> {

    /**
     * Views must exist before handleIntent runs, because it moves binding.viewPager.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        handleIntent(getIntent());
    }
    /**
     * An intent delivered to an already running instance gets the same handling as the one the
     * activity was created with.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
    /**
     * Only the values "downloaded" (page 0) and "downloading" (page 1) switch pages; any other
     * value, or no extra, leaves the current page. Only the "downloading" path logs the fixed
     * notification-click event. A non-empty "come_from_notification" extra is logged too, with its
     * own value as the label, so one intent can record two events.
     */
    private void handleIntent(Intent intent) {
        if (null != intent) {
            String extraToOpen = intent.getStringExtra("extra_download_activity");
            if (TextUtils.equals(extraToOpen, "downloaded")) {
                binding.viewPager.setCurrentItem(0);
            } else if (TextUtils.equals(extraToOpen, "downloading")) {
                binding.viewPager.setCurrentItem(1);
                AnalyticsTracker.getInstance().trackEvent(this.getApplicationContext(), "推送通知点击", "点击入口",
                        "喜欢通知点击");
            }

            String fromNew = intent.getStringExtra("come_from_notification");
            if (!TextUtils.isEmpty(fromNew)) {
                AnalyticsTracker.getInstance().trackEvent(this.getApplicationContext(), "推送通知点击", "点击入口",
                        fromNew);
            }
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_like;
    }

    private void initViews() {
        binding.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), LocalSearchActivity.class));
            }
        });

        // Page order fixes the indexes used by handleIntent and by the tab icons: index 0 is
        // LikedSongFragment and index 1 is LikeFragment.
        List<PageEntry> pages = new ArrayList<>();
        pages.add(new PageEntry(getString(R.string.download_tab_downloaded), new LikedSongFragment()));
        pages.add(new PageEntry(getString(R.string.download_tab_downloading), new LikeFragment()));

        LikePagerAdapter mPagerAdapter = new LikePagerAdapter(getSupportFragmentManager(), pages);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setAdapter(mPagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        binding.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        binding.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // setupWithViewPager creates the tabs from the adapter, so icons can only be set after
        // that call; getTabAt returns null for an index with no tab.
        binding.tabLayout.getTabAt(0)
                                   .setIcon(R.drawable.liked_selector);
        binding.tabLayout.getTabAt(1)
                                   .setIcon(R.drawable.liking_selector);
        setSupportActionBar(binding.toolbar);
        // getSupportActionBar can return null, hence the check before configuring it.
        ActionBar ab = getSupportActionBar();
        if (null != ab) {
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Only the toolbar home item is consumed here, by acting as back; every other item falls
     * through to the superclass result.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean intercept = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                intercept = true;
                break;
            default:
                break;
        }
        if (!intercept) {
            return super.onOptionsItemSelected(item);
        }
        return intercept;
    }

    /**
     * super.finish runs first, then the count check decides whether to start MainActivity, so
     * leaving this screen when it is the only activity lands on the main screen instead of
     * exiting.
     */
    @Override public void finish() {
        super.finish();
        FreeMusicPlusApplication application = FreeMusicPlusApplication.getInstance();
        if (application.getActivityCount() <= 1) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
