/*
 * Shows the online music home screen, a list of category sections, and handles the play and
 * download actions for YouTube videos listed inside those sections. onViewCreated builds the
 * adapter, the YouTube helpers and an OnlineMusicPresenter, then reloadData asks the presenter for
 * sections, which come back through showTypes on success or loadCategory on failure. Video clicks
 * go through performAction to the YouTube presenter with an action code, and the resolved Music
 * returns through onMusicDownloaded, which dispatches on that same code. PlayService is bound in
 * onCreate and unbound in onDestroy, and every use of it depends on the connection having arrived.
 */
package com.syrelia.playerfree.onlinemusic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.ads.AdFrequencyPolicy;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.ActionDialog;
import com.syrelia.playerfree.base.BaseFragment;
import com.syrelia.playerfree.common.MusicDeletedEvent;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.data.MenuItem2;
import com.syrelia.playerfree.databinding.FragmentOnlineMusicBinding;
import com.syrelia.playerfree.like.DownloadManager;
import com.syrelia.playerfree.musicstore.fragment.PlayListSelectFragment;
import com.syrelia.playerfree.net.model.YouTubeVideo;
import com.syrelia.playerfree.net.onlinemodel.OnlineMusicBean;
import com.syrelia.playerfree.onlinemusic.contract.OnlineMusicContract;
import com.syrelia.playerfree.onlinemusic.contract.YouTubeContract;
import com.syrelia.playerfree.onlinemusic.holder.OnlineTypeViewHolder;
import com.syrelia.playerfree.onlinemusic.ytmodule.YouTubeListPresenterImpl;
import com.syrelia.playerfree.onlinemusic.ytmodule.YouTubeMusicRepositoryImpl;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.util.DeviceUtils;
import com.syrelia.playerfree.util.NoNetworkTipCache;
import com.syrelia.playerfree.util.Prefs;
import com.syrelia.playerfree.util.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OnlineMusicFragment extends BaseFragment<FragmentOnlineMusicBinding> implements ServiceConnection,
        OnlineMusicContract.OnlineMusicView, YouTubeContract.YouTubeView, OnlineTypeViewHolder.ItemClickListener {

    /**
     * Set only in onServiceConnected and cleared in onDestroy, so it is null before the connection
     * and after teardown.
     */
    private PlayService playService;
    private OnlineMusicAdapter adapter;

    private OnlineMusicContract.OnlineMusicPresenter presenter;
    /**
     * ytHelper and videoLoader are created once per fragment instance; the null checks in
     * onViewCreated keep them across view re-creation, while the adapter and presenter are rebuilt
     * each time.
     */
    private YouTubeMusicRepositoryImpl ytHelper;
    private YouTubeContract.YouTubePresenter videoLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding starts here and is released in onDestroy. playService stays null until
        // onServiceConnected runs, which is why the callbacks below check it before use.
        bindPlayService();
        // This registration lasts until onDestroy, so MusicDeletedEvent events can arrive before
        // onViewCreated has built the adapter.
        EventBus.getDefault().register(this);
    }

    public static OnlineMusicFragment newInstance() {
        return new OnlineMusicFragment();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills in the error layout's text, image and reload handler; whether it is visible is
        // decided later by reloadData, showTypes and loadCategory.
        showErrorView();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new OnlineMusicAdapter();
        adapter.setListener(this);

        if (ytHelper == null) {
            ytHelper = new YouTubeMusicRepositoryImpl(getContext().getApplicationContext());
        }

        if (videoLoader == null) {
            // The application context is passed so these helpers do not hold the fragment's
            // activity.
            videoLoader = new YouTubeListPresenterImpl(getContext().getApplicationContext(), this, ytHelper, false);
        }
        binding.recyclerView.setAdapter(adapter);

        // A new presenter is built on every view creation, which replaces any presenter handed in
        // earlier through setPresenter.
        presenter = new OnlineMusicPresenter(getContext(), this);
        reloadData();
    }

    private void bindPlayService() {
        Intent intent = new Intent(getContext(), PlayService.class);
        // The bind goes through the activity, and onDestroy unbinds through the activity too; the
        // unbind must use the same context that bound.
        getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    private void reloadData() {
        // Before onViewCreated there is no presenter, so a reload does nothing. Results reach the
        // view through the main-thread scheduler after this method returns, so showing the spinner
        // here cannot hide a result that has already arrived.
        if (presenter != null) {
            presenter.refresh();
            binding.errorLayout.emptyContainer.setVisibility(View.GONE);
            binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void showErrorView() {
        binding.errorLayout.reloadButton.setText(R.string.common_reload);
        binding.errorLayout.emptyText.setText(R.string.online_config_load_error);
        binding.errorLayout.emptySubText.setVisibility(View.GONE);
        binding.errorLayout.errorImage.setImageResource(R.mipmap.img_network_error);
        binding.errorLayout.errorImage.setBackground(null);
        binding.errorLayout.reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        // The no-network tip appears only when downloads are enabled; otherwise it keeps its
        // layout default.
        if (AppSettings.isDownloadEnabled()) {
            binding.errorLayout.noNetworkTip.setText(NoNetworkTipCache.getInstance().getNoNetworkTip(getContext().getApplicationContext(), "R.drawable.icon_no_network_download"));
            binding.errorLayout.noNetworkTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_online_music;
    }

    @Override
    public void setPresenter(OnlineMusicContract.OnlineMusicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTypes(List<OnlineMusicBean.OnlineTypeData> types) {
        // Replaces all sections and hides both the spinner and the error layout.
        adapter.setData(types);
        adapter.notifyDataSetChanged();
        binding.errorLayout.emptyContainer.setVisibility(View.GONE);
        binding.loadingLayout.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void loadCategory(String text) {
        // The message argument is not displayed; the error layout keeps the text that
        // showErrorView set.
        binding.errorLayout.emptyContainer.setVisibility(View.VISIBLE);
        binding.loadingLayout.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast to LocalBinder only works for a service running in this process.
        playService = ((PlayService.LocalBinder) iBinder).getService();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void onVideoListClick(List<YouTubeVideo> videos, View view, int index) {
        // Video list taps are ignored until the service connection has arrived.
        if (playService != null) {
            playVideos(videos, index);
        }

    }

    @Override
    public void onVideoClick(final YouTubeVideo video, View view, final int index) {
        // A negative index is dropped before either button id is checked.
        if (index < 0) {
            return;
        }

        // The menu button opens an action sheet. The download button runs the download steps at
        // once, without a sheet.
        if (view.getId() == R.id.yt_item_menu) {
            ActionDialog dialog = new ActionDialog();
            final ArrayList<MenuItem2> menuItems = new ArrayList<>();
            // Action code 1 is handled by onMusicDownloaded as inserting the track after the
            // current one.
            menuItems.add(new MenuItem2(R.string.next_song, R.mipmap.ic_dialog_next_play) {
                @Override
                public void run() {
                    if (playService == null) {
                        return;
                    }
                    performAction(video, 1);
                }
            });
            menuItems.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
                @Override
                public void run() {
                    // Action code 3 opens the playlist picker for the resolved track.
                    performAction(video, 3);
                }
            });

            if (AppSettings.isDownloadEnabled()) {
                menuItems.add(new MenuItem2(R.string.common_download, R.mipmap.ic_dialog_download) {

                    @Override
                    public void run() {
                        // The menu path and the direct button both record with recordReward and
                        // the same key.
                        AdFrequencyPolicy.recordReward(getContext().getApplicationContext(), "reward_one_rate");
                        // Action code 4 adds the resolved track to the download playlist.
                        performAction(video, 4);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("" + "点击入口", "单曲喜欢（线上歌单）");
                        params.put("day", DeviceUtils.getInstallDayLabel(getContext()));
                        AnalyticsTracker.getInstance().trackEvent(getContext(), "喜欢", params);

                        // During the first three install days a second attribution event is sent,
                        // and the day count is formatted into its name; for example, day 2 and day
                        // 3 produce different event names.
                        int installDays = DeviceUtils.getInstallDays(getContext());
                        if (installDays <= 3) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("点击入口", getString(R.string.download_single_online, installDays));
                            AppsFlyerLib.getInstance().trackEvent(getContext(), getString(R.string.download_single_online, installDays), map);
                        }
                    }
                });
            }

            menuItems.add(new MenuItem2(R.string.share, R.mipmap.ic_dialog_share) {
                @Override
                public void run() {
                    // The share text is a string resource formatted with a store listing link
                    // built from this app's package name.
                    ShareUtils.share(getActivity(), getString(R.string.share_content, "https://play.google.com/store/apps/details?id=" + getContext().getPackageName()));
                }
            });

            dialog.show(getString(R.string.bottom_sheet_song_title, video.getTitle()), menuItems, getFragmentManager());
        } else if (view.getId() == R.id.down_item_btn) {
            AdFrequencyPolicy.recordReward(getContext().getApplicationContext(), "reward_one_rate");
            performAction(video, 4);
            HashMap<String, Object> params = new HashMap<>();
            // This entry value differs from the one on the menu path, so analytics can tell the
            // two download paths apart.
            params.put("" + "点击入口", "YT搜索喜欢次数");
            params.put("day", DeviceUtils.getInstallDayLabel(getContext()));
            AnalyticsTracker.getInstance().trackEvent(getContext(), "喜欢", params);

            int installDays = DeviceUtils.getInstallDays(getContext());
            if (installDays <= 3) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("点击入口", getString(R.string.download_single_online, installDays));
                AppsFlyerLib.getInstance().trackEvent(getContext(), getString(R.string.download_single_online, installDays), map);
            }
        }
    }

    private void performAction(YouTubeVideo video, int action) {
        // If videoLoader is null the action is dropped silently, so no callback follows.
        if (videoLoader != null) {
            videoLoader.playVideo(video, action);
        }
    }

    @Override
    public void appendVideos(List<YouTubeVideo> videos) {

    }

    /**
     * A null list skips queuing, but the recommendation flag below is still cleared.
     */
    public void playVideos(List<YouTubeVideo> videos, int index) {
        if (videoLoader != null) {
            if (videos != null) {
                videoLoader.addVideos(index, videos);
            }
        }

        // once online music has been played, the recommendation flag is cleared
        if (Prefs.getBoolean("QUIT_RECOMMEND_ONLINE_MUSIC", true)) {
            // The flag defaults to true when it is absent, so the write happens at most once while
            // the flag stays false.
            Prefs.putBoolean("QUIT_RECOMMEND_ONLINE_MUSIC", false);
        }
    }

    @Override
    public void showVideos(List<YouTubeVideo> videos, boolean autoLoadNext) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showMusics(int index, final List<Music> musics) {
        // An empty list returns before the player screen opens.
        if (musics.size() == 0) {
            return;
        }

        // The player screen opens at once, and the queue is replaced 300 ms later on the UI
        // thread; if the service is still not connected then, the queue is left unchanged.
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playService != null) {
                    playService.setQueueAt(musics, index);
                }
            }
        }, 300);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            PlayActivity.start2(activity);
        }
    }

    @Override
    public void onMusicDownloaded(final Music music, int action) {
        // Codes match the performAction callers: 1 is the "next song" menu item, 3 is add to
        // playlist and 4 is download. Code 0 opens the player and inserts the track before the
        // current one after 300 ms.
        switch (action) {
            case 0:
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    PlayActivity.start2(activity);
                }
                binding.getRoot().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (playService != null) {
                            playService.insertMusicBeforeCurrent(music);
                        }
                    }
                }, 300);
                break;
            case 3:
                PlayListSelectFragment.startWithSingleMusic(getActivity(), music);
                break;
            case 1:
                playService.insertMusicAfterCurrent(music);
                break;
            case 4:
                DownloadManager.getInstance().addToDownloadPlaylist(getActivity(), music);
                break;
            default:
                break;
        }
    }

    @Override
    public void showError() {

    }

    @Override
    public void setProgress(int progress) {

    }

    @Override
    public void setLoading(boolean pullToRefresh) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service is unbound before the field is cleared, so no callback that runs later on
        // the main thread sees a stale reference.
        getActivity().unbindService(this);
        playService = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MusicDeletedEvent event) {
        // The adapter is null until the view exists. Only the section at index 1 is redrawn, and
        // only when there are at least two sections.
        if (adapter != null) {
            List<OnlineMusicBean.OnlineTypeData> types = adapter.getData();
            if (types != null && types.size() > 1) {
                adapter.notifyItemChanged(1);
            }
        }
    }
}
