/*
 * Shows the sub-playlists of one online category, passed in the intent as an OnlineSecondType, as
 * a vertical list. initIntent must run before initView, because initView reads both the title and
 * the category. When the app-wide secondTypeNativeAd is already loaded, an ad row is placed into
 * the list. A load callback adds the row if the ad loads later. Tapping a row opens the YouTube
 * list for that row's position and sends an analytics event. onDestroy removes the load callback
 * so the shared ad stops calling back into a finished screen.
 */
package com.syrelia.playerfree.onlinemusic.ytmodule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.ads.AdEventsListenerHolder;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.databinding.OnlineSecondListBinding;
import com.syrelia.playerfree.mainpage.SpacingItemDecoration;
import com.syrelia.playerfree.net.onlinemodel.AdPlayListData;
import com.syrelia.playerfree.net.onlinemodel.OnlineSecondType;
import com.syrelia.playerfree.net.onlinemodel.PlayListData;
import com.syrelia.playerfree.onlinemusic.OnlinePlayListAdapter;
import com.syrelia.playerfree.util.NavigationUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineSecondListActivity extends BaseActivity<OnlineSecondListBinding> implements BaseRecyclerAdapter.OnItemClickListener2 {

    /**
     * Category from the intent. initView swaps in an empty instance when it is missing, so later
     * getPlayListData calls always have a receiver.
     */
    private OnlineSecondType secondType;
    private String title;
    private OnlinePlayListAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_sencond_list;
    }


    /**
     * A missing extra leaves the field null. A null title gives an empty toolbar title, and a null
     * category is replaced in initView.
     */
    private void initIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra("KEY_TITLE_CONTENT_ACTIVITY");
        secondType = intent.getParcelableExtra("KEY_LIST_CONTENT_ACTIVITY");
    }

    private void initView() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Without this fallback, secondType.getPlayListData() below and in the ad callback would
        // throw on a launch with no parcelable extra.
        if (secondType == null) {
            secondType = new OnlineSecondType();
        }
        adapter = new OnlinePlayListAdapter();
        adapter.setOnItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,
                false);
        binding.includeOnlineMusic.recyclerView.setLayoutManager(manager);
        // getDimension returns the 8dp resource in pixels, and it is cut to an int for the
        // decoration.
        binding.includeOnlineMusic.recyclerView.addItemDecoration(new SpacingItemDecoration(1, 1,
                (int) getResources().getDimension(R.dimen.common_size_8dp)));
        binding.includeOnlineMusic.recyclerView.setAdapter(adapter);
        List<PlayListData> data = secondType.getPlayListData();
        // An ad entry goes in as the third item
        if (FreeMusicPlusApplication.secondTypeNativeAd != null && FreeMusicPlusApplication.secondTypeNativeAd.isLoaded()
                && data != null && data.size() > 0) {
            // With five playlists, the ad becomes index 2, and the original third playlist moves
            // to index 3 and shifts every later row down by one.
            data.add(2, new AdPlayListData(true));
        }
        updateList(data);
        if (FreeMusicPlusApplication.secondTypeNativeAd != null) {
            // The ad object is app-wide, so this callback is the only link from its late load back
            // to this screen. It re-reads the category's list, adds the ad row and refreshes the
            // adapter.
            FreeMusicPlusApplication.secondTypeNativeAd.setCallback(new AdEventsListenerHolder.ActionCallback() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    List<PlayListData> data = secondType.getPlayListData();
                    if (data != null && data.size() > 0) {
                        data.add(2, new AdPlayListData(true));
                    }
                    updateList(data);
                }
            });
        }
    }

    /**
     * Hands the list to the adapter and redraws every row; nothing here computes which rows
     * changed.
     */
    private void updateList(List<PlayListData> data) {
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The next screen gets the whole category and the tapped index, so it picks the playlist
        // from the same list the adapter shows, ad row included.
        NavigationUtils.openYouTubeList(this, secondType, position);
        // Ad rows are AdPlayListData placed in a List<PlayListData>, so the cast holds for every
        // row.
        PlayListData data = (PlayListData) adapter.getItem(position);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("二级歌单名称", title);
        paramsMap.put("二级歌单子歌单", data.getTitle());
        // Sends the category title together with the tapped sub-playlist's title as event
        // parameters.
        AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "YouTube二级歌单", paramsMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad is shown only when it has loaded. The callback is cleared so a later
        // onAdLoaded no longer touches this activity's adapter.
        if (FreeMusicPlusApplication.secondTypeNativeAd != null && FreeMusicPlusApplication.secondTypeNativeAd.isLoaded()) {
            FreeMusicPlusApplication.secondTypeNativeAd.show();
        }
        if (FreeMusicPlusApplication.secondTypeNativeAd != null) {
            FreeMusicPlusApplication.secondTypeNativeAd.setCallback(null);
        }
    }
}
