/*
 * Shows the videos of one YouTube playlist, picked by index from an OnlineSecondType passed in the
 * intent. initData finds the playlist id and title and takes the shared search interstitial.
 * initViews then puts a YtVideoListFragment in playlist-id mode and wires a
 * YouTubeListPresenterImpl as its listener. It also sets up the toolbar, the header buttons and
 * the collapsing-header fade. The fragment reports back through UiCallback: header images on
 * selection, the song count, the loading state and empty results. The back key can show the
 * interstitial before the screen closes, and onDestroy detaches both callbacks.
 */
package com.syrelia.playerfree.onlinemusic.ytmodule;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.ads.AdEventsListenerHolder;
import com.syrelia.playerfree.ads.AdManager2;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.databinding.ActivityYouTubeListBinding;
import com.syrelia.playerfree.transform.BlurTransformation;
import com.syrelia.playerfree.util.DeviceUtils;
import com.syrelia.playerfree.util.WindowUtils;
import com.syrelia.playerfree.net.model.YouTubeVideo;
import com.syrelia.playerfree.net.onlinemodel.OnlineSecondType;
import com.syrelia.playerfree.net.onlinemodel.PlayListData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class YouTubeListActivity extends BaseActivity<ActivityYouTubeListBinding> implements
        View.OnClickListener, YtVideoListFragment.UiCallback {

    /**
     * Category from the intent; the playlist shown is the entry at position in its list.
     */
    private OnlineSecondType playList;
    private YtVideoListFragment youTubeFragment;
    private String playlistId;
    private String playlistTitle;
    private YouTubeListPresenterImpl playlistController;
    /**
     * Index into the category's list, or -1 when the intent carries none.
     */
    private int position;
    /**
     * Entry chosen by position; it stays null when position is out of range, and it is also passed
     * to createPlayList.
     */
    private PlayListData currentVideo;
    /**
     * App-wide interstitial shared with the search screens; it is only read here and released in
     * onDestroy.
     */
    private AdManager2 interstitialAd;
    /**
     * Layout variant from the intent: 0 uses cover rows and 1 uses numbered rows with a
     * day-of-month badge. The presenter is told whether it is 0.
     */
    private int uiType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initViews reads playlistId, playlistTitle and uiType, which initData
        // fills in.
        initData();
        initViews();
        initViews();
        // Entry analytics event; the day parameter is the label DeviceUtils derives from the
        // install date.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("点击入口", "进入线上歌单的次数");
        paramsMap.put("day", DeviceUtils.getInstallDayLabel(getApplicationContext()));
        AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "进入线上歌单", paramsMap);
    }

    private void initData() {
        Intent intent = getIntent();
        playList = intent.getParcelableExtra("KEY_LIST_CONTENT_ACTIVITY");
        position = intent.getIntExtra("KEY_LIST_POSITION_ACTIVITY", -1);
        uiType = intent.getIntExtra("KEY_UI_TYPE", 0);
        ArrayList<PlayListData> playListData = playList.getPlayListData();
        // The entry is taken only for an index inside the list. For example, position 3 with three
        // entries is rejected, leaving playlistId and playlistTitle null, and the title falls back
        // to "YouTube".
        if (playListData != null && playListData.size() > 0 && position != -1 && position < playListData
                .size()) {
            currentVideo = playListData.get(position);
            playlistId = currentVideo.getPlaylistId();
            playlistTitle = currentVideo.getTitle();
        }
        interstitialAd = FreeMusicPlusApplication.searchInterstitialAd;
    }

    private void initViews() {
        // The fragment is created once and reused. commitAllowingStateLoss does not throw if the
        // activity state was already saved.
        if (youTubeFragment == null) {
            youTubeFragment = YtVideoListFragment.newInstance(uiType);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.youtube_fragment, youTubeFragment).commitAllowingStateLoss();
        youTubeFragment.setUiCallback(this);
        // The same title goes to both the toolbar and the expanded header, so each shows "YouTube"
        // when no playlist title was found.
        String title = TextUtils.isEmpty(playlistTitle) ? "YouTube" : playlistTitle;
        setupToolbar(binding.toolbar, title);
        binding.includeListTitle.titleText.setText(title);
        // Mode and playlist id are set on the fragment before the presenter that drives its
        // loading is attached.
        youTubeFragment.setMode(YtVideoListFragment.Mode.MODE_PLAYLIST_ID);
        youTubeFragment.setPlaylistId(playlistId);
        updateButtons();
        YouTubeMusicRepositoryImpl repo = new YouTubeMusicRepositoryImpl(getApplicationContext());
        // The fragment acts as the presenter's view; the last argument is true only for the
        // cover-row layout (uiType 0).
        playlistController = new YouTubeListPresenterImpl(getApplicationContext(), youTubeFragment, repo,
                uiType == 0);
        youTubeFragment.setListener(playlistController);
        binding.includeListTitle.addFavoriteButton.setVisibility(View.VISIBLE);
        binding.includeListTitle.favoriteText.setVisibility(View.VISIBLE);

        binding.floatingBar.setOnClickListener(this);
        binding.floatingDownload.setOnClickListener(this);
        binding.includeListTitle.favoriteText.setOnClickListener(this);
        binding.includeListTitle.addFavoriteButton.setOnClickListener(this);
        binding.includeListTitle.favoriteText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // Fades the header against the toolbar as the app bar collapses. With a scroll range of
        // 300 and an offset of -150, the fraction is 0.5. The title colour gets 0.5 with white,
        // and the blurred image and header get alpha 0.5. When fully collapsed, the header alpha
        // reaches 0.
        binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                binding.toolbar.setTitleTextColor(
                        WindowUtils.adjustColorAlpha(Color.WHITE, Math.abs(verticalOffset * 1.0f) / appBarLayout
                                .getTotalScrollRange()));
                float alpha = 1 - Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                binding.blurImage.setAlpha(alpha);
                binding.includeListTitle.rootLayout.setAlpha(alpha);
            }
        });
    }

    private void setupToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(title);
    }

    private void updateButtons() {
        // The download button depends on the app setting, while play-all and the toolbar are
        // always shown.
        binding.floatingDownload.setVisibility(AppSettings.isDownloadEnabled() ? View.VISIBLE : View.GONE);
        binding.floatingBar.setVisibility(View.VISIBLE);
        binding.toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_you_tube_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.floating_download:
                // The download button calls likeAll on the fragment.
                youTubeFragment.likeAll();
                break;
            case R.id.floating_bar:
                // Plays the whole list from its first item and logs a play-all analytics event.
                youTubeFragment.onPlayAllFrom(0);
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("点击入口", "点击批量播放总次数");
                paramsMap.put("day", DeviceUtils.getInstallDayLabel(getApplicationContext()));
                AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "进入线上歌单", paramsMap);
                break;
            case R.id.add_favorite:
            // The icon and the text label share one handler that asks the presenter to create a
            // playlist from the category and the chosen entry.
            case R.id.favarite_text:
                if (playlistController != null) {
                    // binding.includeListTitle.progressBar is made visible before createPlayList runs.
                    // onEmptyResult hides it again.
                    binding.includeListTitle.progressBar.setVisibility(View.VISIBLE);
                    playlistController.createPlayList(playList, currentVideo);
                }
                break;
        }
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
    public void onVideoSelected(YouTubeVideo video) {
        // Header images follow the list size. With more than one entry, the selected video's
        // thumbnail is blurred into the background and its cover fills the cover view. Otherwise
        // the category image is used for both. Both loads skip the memory cache but use the disk
        // cache.
        if (playList != null) {
            List<PlayListData> playListData = playList.getPlayListData();
            if (playListData != null && playListData.size() > 1) {
                Glide.with(binding.blurImage).load(video.getThumbnailUrl()).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                        .apply(new RequestOptions().priority(Priority.LOW).skipMemoryCache(true).format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                .transform(new BlurTransformation(getApplicationContext(), 50, 4))).into(binding.blurImage);
                Glide.with(binding.includeListTitle.coverImage).load(video.getCoverPath()).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                        .apply(new RequestOptions().priority(Priority.LOW).skipMemoryCache(true).format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565).placeholder(R.mipmap.secound_default_img)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).into(binding.includeListTitle.coverImage);
            } else {
                Glide.with(binding.blurImage).load(playList.getImg()).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                        .apply(new RequestOptions().priority(Priority.LOW).skipMemoryCache(true).format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                .transform(new BlurTransformation(getApplicationContext(), 50, 4))).into(binding.blurImage);
                Glide.with(binding.includeListTitle.coverImage).load(playList.getImg()).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                        .apply(new RequestOptions().priority(Priority.LOW).skipMemoryCache(true).format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565).placeholder(R.mipmap.secound_default_img)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).into(binding.includeListTitle.coverImage);
            }
            // The numbered layout shows the current day of the month in the header badge, for
            // example "7" on the 7th. The other layout hides it.
            if (uiType == 1) {
                binding.includeListTitle.stubNumText.setVisibility(View.VISIBLE);
                binding.includeListTitle.stubNumText.setText(String.format("%d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
            } else {
                binding.includeListTitle.stubNumText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageChanged(int count) {
        // Count comes from the fragment each time it reports a page and is formatted with the
        // play_list_count string.
        binding.includeListTitle.songsCountText.setText(getString(R.string.play_list_count, count));
    }

    @Override
    public void onEmptyResult() {
        // Hides the spinner that the favorite click showed.
        binding.includeListTitle.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        // Play-all and download stay disabled while the fragment is loading.
        binding.floatingBar.setEnabled(!loading);
        binding.floatingDownload.setEnabled(!loading);
    }

    @Override
    public void onBackPressed() {
        // The ad is considered only if it exists, is loaded and its ready field is false.
        // Math.random() < 0.3 then picks about three presses in ten. On the others, back works as
        // usual.
        boolean show = interstitialAd != null && interstitialAd.isLoaded() && !interstitialAd.ready;
        if (show) {
            boolean nextTime = Math.random() < 0.3;
            if (!nextTime) {
                super.onBackPressed();
                return;
            }
            // When the ad is shown, the screen is not closed right away; it finishes when the ad
            // reports closed.
            interstitialAd.setCallback(new AdEventsListenerHolder.ActionCallback() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    YouTubeListActivity.this.finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        // Callbacks are cleared before super.onDestroy so the fragment and the shared ad no longer
        // reach this activity after it ends.
        if (youTubeFragment != null) {
            youTubeFragment.setUiCallback(null);
        }
        if (interstitialAd != null) {
            interstitialAd.setCallback(null);
            interstitialAd = null;
        }
        super.onDestroy();
    }
}
