/*
 * Shows one video's detail page. The FeedItem from the launching intent plays in the top player
 * under a detail controller, and a two-page ViewPager holds a details fragment and a hot-comments
 * fragment. Each fragment is handed this activity through attachActivity. The activity's public
 * methods expose the FeedItem, set the page's result, switch to the comments tab and open a video
 * full-screen. Back presses go to the VideoViewManager first, and each pause releases its current
 * player.
 */
package com.fennolix.feed.full.aty;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.fennolix.VPFeed;
import com.fennolix.data.model.FeedItem;
import com.fennolix.feed.FeedResources;
import com.fennolix.feed.full.FragmentTabAdapter;
import com.fennolix.feed.full.detail.HotCommentFragment;
import com.fennolix.feed.full.detail.VideoDetailFragment;
import com.solrilia.videoplayer.controller.DetailVideoController;
import com.solrilia.videoplayer.player.IjkVideoView;
import com.solrilia.videoplayer.player.VideoViewManager;

import java.util.Arrays;

/**
 * Detail page of the video in the intent's "feedItem" extra: its player on top, then two tabs,
 * the video's details with related videos and its hot comments. The extra "tocomment" opens the
 * comments tab.
 */
public class VPVideoDetailActivity extends AppCompatActivity implements VideoClickListener {

    private FeedItem feedItem;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(FeedResources.LayoutRes.vp_activity_video_detail);
        // The extra must be present: without it feedItem is null and the getSrc call below throws.
        feedItem = (FeedItem) getIntent().getSerializableExtra("feedItem");

        DetailVideoController controller = new DetailVideoController(this);
        // The controller carries the FeedItem under this tag key, so it can reach the video
        // without a reference to the activity.
        controller.setTag(FeedResources.TagResources.vp_controller_feedItem, feedItem);
        IjkVideoView videoView = findViewById(FeedResources.IdResources.vp_videoView_detail);
        videoView.addToVideoViewManager().setUrl(feedItem.getSrc()).setVideoController(controller);
        videoView.setBlackStatusView(true);
        // Loads the thumbnail into the controller's thumb view with the placeholder, a cross-fade
        // and no transformation.
        VPFeed.getVpLoadImage().loadImage(getApplicationContext(), feedItem.getThumbnail(),
                FeedResources.DrawableRes.vp_placeholder, true, null, controller.getThumb());

        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        tabAdapter.setTitles(new String[]{getString(FeedResources.TagResources.vp_tab_detail),
                getString(FeedResources.TagResources.vp_tab_hot_comment)});
        // The order must match the titles above. openComments relies on the hot comments fragment
        // being at index 1.
        tabAdapter.addFragments(Arrays.asList(new VideoDetailFragment().attachActivity(this),
                new HotCommentFragment().attachActivity(this)));
        viewPager = findViewById(FeedResources.IdResources.vp_pager_detail);
        viewPager.setAdapter(tabAdapter);
        ((TabLayout) findViewById(FeedResources.IdResources.vp_tabs_detail)).setupWithViewPager(viewPager);
        // Runs after setAdapter, since the pager can only switch pages once it has its two pages.
        if (getIntent().getBooleanExtra("tocomment", false)) {
            openComments();
        }
    }

    public FeedItem getFeedItem() {
        return feedItem;
    }

    /**
     * ids: the related videos' ids, each followed by a comma; handed back as the page's result.
     */
    public void setRelatedVideoIds(String ids) {
        // Each call replaces the previous result, so the caller receives the ids from the last
        // call.
        setResult(RESULT_OK, new Intent().putExtra("related_video_ids", ids));
    }

    public void openComments() {
        // Index 1 is the HotCommentFragment, by the order in which onCreate added the fragments.
        viewPager.setCurrentItem(1);
    }

    /**
     * A tapped related video opens in the full-screen feed.
     */
    @Override
    public void onVideoClick(FeedItem item) {
        VPFullActivity.start(this, item);
    }

    @Override
    public void onBackPressed() {
        // A true return means the manager handled the press, and the activity stays open.
        if (!VideoViewManager.instance().onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when onVideoClick puts the full-screen feed on top, so
        // this page's player is released before another screen takes over.
        VideoViewManager.instance().releaseCurrent();
    }
}
