/*
 * Binds a top-level section row of the online screen and acts as the YouTube list view for its own
 * presenter. On each bind it builds a fresh presenter and repository, sets up a nested video list,
 * picks the last second-level type of the section and the first playlist of that type, and asks
 * the presenter to load it. Loaded videos arrive in appendVideos, which replaces the list, caches
 * it in Prefs and refreshes the adapter. When nothing comes back, showEmpty shows a refresh button
 * that reloads the same playlist. The other view callbacks are left empty.
 */
package com.syrelia.playerfree.onlinemusic.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.ItemOnlineMusicDailyLayoutBinding;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.net.model.YouTubeVideo;
import com.syrelia.playerfree.net.onlinemodel.OnlineMusicBean;
import com.syrelia.playerfree.net.onlinemodel.OnlineSecondType;
import com.syrelia.playerfree.net.onlinemodel.PlayListData;
import com.syrelia.playerfree.onlinemusic.OnlineSectionAdapter;
import com.syrelia.playerfree.onlinemusic.contract.YouTubeContract;
import com.syrelia.playerfree.onlinemusic.ytmodule.YouTubeListPresenterImpl;
import com.syrelia.playerfree.onlinemusic.ytmodule.YouTubeMusicRepositoryImpl;
import com.syrelia.playerfree.util.NavigationUtils;
import com.syrelia.playerfree.util.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Adapter ViewHolder for First-Level Data, Data bind as {@link OnlineMusicBean.OnlineTypeData}
 * <p>
 * {@link OnlineMusicBean.OnlineTypeData} + {@link ItemOnlineMusicDailyLayoutBinding}
 */

public class OnlineTypeViewHolder extends BaseViewHolder2<OnlineMusicBean.OnlineTypeData, ItemOnlineMusicDailyLayoutBinding> implements YouTubeContract.YouTubeView {
    /**
     * Replaced on every bind, so each bind starts its own load.
     */
    private YouTubeContract.YouTubePresenter presenter;
    /**
     * Shared with the nested adapter; appendVideos refills this same list in place.
     */
    private List<YouTubeVideo> videos = new ArrayList<>();
    /**
     * Created in setupRecycler, so it is null until the first bind.
     */
    private OnlineSectionAdapter adapter;
    private int spanCount;
    /**
     * The playlist chosen in bindPlaylist, reused by the refresh button to reload the same id.
     */
    private PlayListData playlist;
    /**
     * Read once in setupRecycler and passed to the adapter, so it must be set before bind to reach
     * it.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OnlineTypeViewHolder(ItemOnlineMusicDailyLayoutBinding binding) {
        super(binding);
    }

    @Override
    public void bind(OnlineMusicBean.OnlineTypeData onlineTypeData) {
        super.bind(onlineTypeData);

        // Given to the section adapter when it is built in setupRecycler, which is why it is set
        // before that call.
        spanCount = 5;

        YouTubeMusicRepositoryImpl repository = new YouTubeMusicRepositoryImpl(context);
        presenter = new YouTubeListPresenterImpl(context, this, repository, false);
        // The recycler and adapter are built before the load starts.
        setupRecycler();

        bindPlaylist();
    }

    private void bindPlaylist() {
        // Each check below ends the bind quietly: no title is set and no load starts.
        if (item == null)
            return;
        List<OnlineSecondType> types = item.getContents();
        if (types == null || types.size() <= 0)
            return;
        // The section's last second-level type is used, as in the click handler of the arrow.
        OnlineSecondType type = types.get(types.size() - 1);
        if (type == null || type.getPlayListData() == null || type.getPlayListData().size() <= 0)
            return;
        playlist = type.getPlayListData().get(0);
        if (type.getTitle() != null)
            binding.musicTypeTv.setText(type.getTitle());
        // An empty id is sent when the chosen playlist entry is null.
        presenter.loadPlaylist(playlist == null ? "" : playlist.getPlaylistId());
    }

    private void setupRecycler() {
        adapter = new OnlineSectionAdapter(spanCount);
        adapter.setListener(itemClickListener);
        adapter.setData(videos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);

        binding.musicItemRecyclerView.setLayoutManager(layoutManager);
        binding.musicItemRecyclerView.setAdapter(adapter);

        binding.musicTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the title acts like a tap on the arrow, but only while the arrow is
                // visible.
                if (binding.itemRightImg.getVisibility() == View.VISIBLE)
                    binding.itemRightImg.performClick();
            }
        });

        binding.itemRightImg.setVisibility(View.VISIBLE);
        binding.itemRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Opens the same last second-level type that bindPlaylist loads from, passing 0
                // and 1 as the extra arguments.
                if (item == null || item.getContents() == null || item.getContents().size() <= 0)
                    return;
                NavigationUtils.openYouTubeListWithUi(binding.getRoot().getContext(),
                        item.getContents().get(item.getContents().size() - 1), 0, 1);
                AnalyticsTracker.getInstance().trackEvent(context.getApplicationContext(), "首页Daily Songs", "点击入口", "see all点击次数");

            }
        });
    }

    /**
     * Progress, music lists, downloads and loading state are not shown in this row.
     */
    @Override
    public void setProgress(int visibility) {
    }

    @Override
    public void showMusics(int size, List<Music> musics) {
    }

    @Override
    public void onMusicDownloaded(Music music, int i) {
    }

    @Override
    public void setLoading(boolean pullToRefresh) {
    }

    /**
     * Only clears the refresh UI; the list is filled through appendVideos.
     */
    @Override
    public void showVideos(List<YouTubeVideo> videoData, boolean addData) {
        binding.refreshLayout.setVisibility(View.GONE);
        binding.refreshImg.setVisibility(View.GONE);
        binding.refreshProgress.setVisibility(View.GONE);
        binding.refreshImg.setOnClickListener(null);
    }

    /**
     * Replaces rather than appends: the shared list is cleared and refilled, so a later result
     * overwrites the earlier one instead of adding to it.
     */
    @Override
    public void appendVideos(List<YouTubeVideo> videoData) {
        if (videos == null) {
            videos = new ArrayList<>();

        } else {
            videos.clear();
        }
        videos.addAll(videoData);
        // The replaced list is saved to Prefs on every load.
        Prefs.saveCachedVideos(videos);
        if (adapter != null) {
            adapter.setData(videos);
            adapter.notifyDataSetChanged();
        }

        binding.refreshLayout.setVisibility(View.GONE);
        binding.refreshImg.setVisibility(View.GONE);
        binding.refreshProgress.setVisibility(View.GONE);
        binding.refreshImg.setOnClickListener(null);
    }

    /**
     * Shows the refresh area. If the spinner is up from a retry, the switch back to the refresh
     * button waits 1000 ms, so the spinner stays visible for at least that long.
     */
    @Override
    public void showEmpty() {

        binding.refreshLayout.setVisibility(View.VISIBLE);

        if (binding.refreshProgress.getVisibility() == View.VISIBLE)
            binding.refreshImg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.refreshImg.setVisibility(View.VISIBLE);
                    binding.refreshProgress.setVisibility(View.GONE);
                }
            }, 1000);
        else {
            binding.refreshImg.setVisibility(View.VISIBLE);
            binding.refreshProgress.setVisibility(View.GONE);
        }

        // A retry reloads the same playlist id and swaps the button for the spinner until the next
        // callback hides them.
        binding.refreshImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.loadPlaylist(playlist == null ? "" : playlist.getPlaylistId());
                }
                binding.refreshImg.setVisibility(View.GONE);
                binding.refreshProgress.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void showContent() {
    }

    @Override
    public void showError() {

    }

    @Override
    public boolean isActive() {
        // Returns false whatever the state of the row.
        return false;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showRetry() {
    }

    @Override
    public void onNetworkError() {
    }

    /**
     * Clicks from the section rows: one video with its view and position, or a whole video list.
     */
    public interface ItemClickListener {
        void onVideoClick(YouTubeVideo video, View view, int position);

        void onVideoListClick(List<YouTubeVideo> video, View view, int position);
    }
}
