/*
 * Shows a list of YouTube videos, taken from a playlist or a search, and turns taps into playback,
 * queueing, playlist, download and share actions. The host sets the presenter, playlist id or
 * search word, mode and UiCallback before the view is created. onViewCreated then binds
 * PlayService, builds the error view and the RecyclerView, starts loadData and may load an
 * interstitial ad. Results come back through the YouTubeView methods, which fill the adapter and
 * report to UiCallback. Item taps go to the presenter through notifyVideoAction, and the Music
 * objects it resolves come back in showMusics and onMusicDownloaded, to be handed to the bound
 * PlayService. The fragment also listens on EventBus for deleted music, and releases its service
 * binding, ads and pending load in onDestroyView and onDestroy.
 */
package com.syrelia.playerfree.onlinemusic.ytmodule;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.ads.AdEventsListenerHolder;
import com.syrelia.playerfree.ads.AdFrequencyPolicy;
import com.syrelia.playerfree.ads.InterstitialAd;
import com.syrelia.playerfree.ads.InterstitialAdHelper;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.base.ActionDialog;
import com.syrelia.playerfree.base.BaseFragment;
import com.syrelia.playerfree.base.recyclerview.ListLoadMoreView;
import com.syrelia.playerfree.common.MusicDeletedEvent;
import com.syrelia.playerfree.databinding.FragmentYtVideoListBinding;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.data.MenuItem2;
import com.syrelia.playerfree.data.MusicEntity;
import com.syrelia.playerfree.like.DownloadManager;
import com.syrelia.playerfree.like.activity.PlayListLikeAllActivity;
import com.syrelia.playerfree.musicstore.fragment.DividerItemDecoration2;
import com.syrelia.playerfree.musicstore.fragment.PlayListSelectFragment;
import com.syrelia.playerfree.util.DeviceUtils;
import com.syrelia.playerfree.util.NetworkUtils;
import com.syrelia.playerfree.util.NoNetworkTipCache;
import com.syrelia.playerfree.util.Prefs;
import com.syrelia.playerfree.util.ShareUtils;
import com.syrelia.playerfree.net.model.YouTubeVideo;
import com.syrelia.playerfree.net.model.YoutTubeVideoAd;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.onlinemusic.contract.YouTubeContract;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.search.YouTubeSearchActivity;
import com.syrelia.playerfree.service.PlayService;

import rx.Observable;
import rx.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as its own ServiceConnection, adapter click and load-more listener, and presenter view,
 * so every callback below runs against the same fields.
 */
public class YtVideoListFragment extends BaseFragment<FragmentYtVideoListBinding> implements
        ServiceConnection,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        YouTubeContract.YouTubeView {
    private static final String KEY_UI_TYPE = "KEY_UI_TYPE";

    /**
     * Presenter that performs loads and video actions; each call to it is guarded by a null check,
     * so with no presenter set, loads and taps do nothing.
     */
    private YouTubeContract.YouTubePresenter listener;
    private YtVideoAdapter adapter;
    /**
     * Backing list handed to the adapter when it is constructed in setupRecyclerView.
     */
    private List<YouTubeVideo> videoList = new ArrayList<>();
    /**
     * Computed once in setupRecyclerView from playlistId; true means search results, which enables
     * ads and load-more and changes menu and tap behaviour.
     */
    private boolean noPlaylistId;
    private PlayService playService;
    private String playlistId;
    private String searchWord;
    private int uiType;
    /**
     * Pending delayed load from loadData, kept so a second request is not started while it is
     * active and so onDestroy can cancel it.
     */
    private Subscription loadDisposable;
    private UiCallback uiCallback;
    /**
     * Decides which presenter load loadData issues; it defaults to loading by playlist id.
     */
    private Mode mode = Mode.MODE_PLAYLIST_ID;
    private InterstitialAd interstitialAd;

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public YtVideoListFragment() {
        // Required empty public constructor
    }

    /**
     * Stores uiType in the arguments Bundle so that onCreate can read it back, including after the
     * system recreates the fragment.
     */
    public static YtVideoListFragment newInstance(int uiType) {
        YtVideoListFragment fragment = new YtVideoListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_UI_TYPE, uiType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            uiType = getArguments().getInt(KEY_UI_TYPE);
        }
        // The service is bound in onViewCreated and unbound in onDestroyView. playService stays
        // null until onServiceConnected runs.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yt_video_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The service is bound before loadData so that it has a chance to connect before results
        // arrive; callbacks that need it still check for null, because the connection is
        // asynchronous.
        bindPlayService();

        setupErrorView();
        setupRecyclerView();
        loadData();
        showInterstitialAd();
    }

    /**
     * Loads an interstitial only when AdFrequencyPolicy agrees, using an opportunity count and a
     * rate read from preferences; the ad releases itself and clears the field when it is closed.
     */
    private void showInterstitialAd() {
        int innerAdOpportunity = 0;
        float innerAdRate = 0.0F;
        Activity activity = getActivity();
        // getActivity() is dereferenced without a null check, so this must run while the fragment
        // is attached, as it does from onViewCreated.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // The stored value is "count,rate". With the default "0,0.2", innerAdOpportunity is 0 and
        // innerAdRate is 0.2F. A value such as "3" has one part, so both stay 0. A part that is
        // not a number makes valueOf throw NumberFormatException.
        String string = Prefs.getString("list_back_inner_times_rate", "0,0.2");
        String[] splits = string.split(",");
        if (splits.length == 2) {
            innerAdOpportunity = Integer.valueOf(splits[0]);
            innerAdRate = Float.valueOf(splits[1]);
        }
        if (AdFrequencyPolicy.shouldShow(innerAdRate, innerAdOpportunity)) {
            interstitialAd = InterstitialAdHelper.create(getContext().getApplicationContext(), R.array.list_back_intervatial_ad_ids);
            interstitialAd.setCallback(new AdEventsListenerHolder.ActionCallback() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The null check protects against a second close after the field has already
                    // been cleared.
                    if (interstitialAd != null) {
                        interstitialAd.release();
                        interstitialAd.setCallback(null);
                        interstitialAd = null;
                    }
                }
            });
            interstitialAd.load();
        }
    }

    /**
     * Requires playlistId to be set before the view is created, because noPlaylistId is fixed here
     * and is not recomputed when setPlaylistId is called later.
     */
    private void setupRecyclerView() {
        adapter = new YtVideoAdapter(videoList, uiType);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        noPlaylistId = TextUtils.isEmpty(this.playlistId);
        adapter.setAdsEnabled(noPlaylistId);
        adapter.bindToRecyclerView(binding.recyclerView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration2(getContext(), LinearLayoutManager.VERTICAL));
        binding.recyclerView.setAdapter(adapter);
        // Load-more is wired only for search results; onLoadMoreRequested then asks the host
        // search activity for the next page.
        if(noPlaylistId) {
            adapter.disableLoadMoreIfNotFullPage();
            adapter.setLoadMoreView(new ListLoadMoreView());
            adapter.setOnLoadMoreListener(this, binding.recyclerView);
        }
    }

    protected void setupErrorView() {
        binding.errorLayout.reloadButton.setText(R.string.common_reload);
        binding.errorLayout.errorImage.setBackground(null);
        binding.errorLayout.errorImage.setImageResource(R.mipmap.img_network_error);
        binding.errorLayout.emptyText.setText(R.string.online_config_load_error);
        binding.errorLayout.emptySubText.setVisibility(View.GONE);
        // The reload button repeats loadData, which shows the loading view again and hides this
        // error container.
        binding.errorLayout.reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        // The no-network tip is shown only when downloads are enabled in AppSettings.
        if (AppSettings.isDownloadEnabled()) {
            binding.errorLayout.noNetworkTip.setText(NoNetworkTipCache.getInstance()
                    .getNoNetworkTip(getContext().getApplicationContext(), "R.drawable.icon_no_network_download"));
            binding.errorLayout.noNetworkTip.setVisibility(View.VISIBLE);
        }

    }

    protected void showEmptyView(boolean show) {
        binding.errorLayout.emptyContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setListener(YouTubeContract.YouTubePresenter listener) {
        this.listener = listener;
    }

    /**
     * Replaces the adapter data when isLoadMoreFinished is true and appends it when false. list
     * must not be null, because it is dereferenced after the adapter block.
     */
    @Override
    public void showVideos(List<YouTubeVideo> list, boolean isLoadMoreFinished) {
        if (adapter != null) {
            if (isLoadMoreFinished) {
                adapter.replaceData(list);
            } else {
                adapter.addData(list);
            }
            adapter.notifyDataSetChanged();
        }
        // For a non-empty batch, the first video is reported as selected and the presenter is told
        // to stop.
        if(!list.isEmpty()) {
            if(uiCallback != null) {
                uiCallback.onVideoSelected(list.get(0));
            }
            if(listener != null) {
                listener.stop();
            }
        }

        binding.loadingLayout.loadingView.setVisibility(View.GONE);
        // The empty view follows the incoming batch, not the adapter. An appended empty page of 0
        // items shows it even if earlier rows remain, while onLoadingChanged below reports true
        // only when the adapter holds no rows at all.
        showEmptyView(list.size() <= 0);
        if (uiCallback != null) {
            uiCallback.onLoadingChanged(adapter != null && adapter.getData().size() <= 0);
        }
    }

    /**
     * Unlike showVideos, this always replaces the adapter data, tolerates a null list and, for a
     * non-empty batch, asks the presenter to refresh instead of to stop.
     */
    @Override
    public void appendVideos(List<YouTubeVideo> list) {
        if (null != list) {
            if (adapter != null) {
                adapter.replaceData(list);
                adapter.notifyDataSetChanged();
            }
            if(!list.isEmpty()) {
                if(uiCallback != null) {
                    uiCallback.onVideoSelected(list.get(0));
                }
                if(listener != null) {
                    listener.refresh();
                }
            }
            binding.loadingLayout.loadingView.setVisibility(View.GONE);
            showEmptyView(list.size() <= 0);
        }
        // Runs even for a null list, so the host still learns whether the adapter is empty.
        if (uiCallback != null) {
            uiCallback.onLoadingChanged(adapter != null && adapter.getData().size() <= 0);
        }
    }

    @Override
    public void showEmpty() {
        binding.loadingLayout.loadingView.setVisibility(View.GONE);
        showEmptyView(true);
        if (uiCallback != null) {
            uiCallback.onLoadingChanged(adapter != null && adapter.getData().size() <= 0);
        }
    }

    @Override
    public void showMusics(final int position, final List<Music> musics) {
        if (musics.size() == 0) {
            return;
        }
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playService != null) {
                    playService.setQueueAt(musics, position);
                }
            }
        }, 300);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            PlayActivity.start2(activity);
        }

    }

    // action: 0 play now, 1 play next, 3 add to playlist, 4 download
    @Override
    public void onMusicDownloaded(final Music music, int action) {
        // Action 0 opens the player first and inserts the track before the current one 300 ms
        // later. Action 1 inserts after the current track at once, and only when the service is
        // bound. Any code not listed, such as 2, is ignored.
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
            case 1:
                if (playService != null) {
                    playService.insertMusicAfterCurrent(music);
                }
                break;
            case 3:
                PlayListSelectFragment.startWithSingleMusic(getActivity(), music);
                break;
            case 4:
                DownloadManager.getInstance().addToDownloadPlaylist(getActivity(), music);
                break;
        }
    }

    /**
     * Reports to the host through onEmptyResult and changes no view of its own.
     */
    @Override
    public void showContent() {
        if (uiCallback != null) {
            uiCallback.onEmptyResult();
        }
    }

    @Override
    public void setProgress(int progress) {
        if (uiCallback != null) {
            uiCallback.onPageChanged(progress);
        }
    }

    /**
     * The adapter is used without a null check, so this and the load-more callbacks below must
     * arrive only after setupRecyclerView has run.
     */
    @Override
    public void setLoading(boolean isLoading) {
        adapter.setEnableLoadMore(isLoading);
    }

    @Override
    public void showError() {
        // Ends load-more on the adapter so that no further page is requested.
        adapter.loadMoreEnd();
    }

    @Override
    public boolean isActive() {
        // Reports whether the adapter is currently running a load-more request.
        return adapter.isLoading();
    }

    @Override
    public void hideLoading() {
        adapter.loadMoreComplete();
    }

    @Override
    public void showRetry() {
        // Clears the backing list without notifying the adapter; onNetworkError's
        // notifyDataSetChanged is what redraws the rows.
        videoList.clear();
    }

    @Override
    public void onNetworkError() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Hands every adapter entry and the start index to the presenter. The preference flag starts
     * true, is set to false the first time this runs and then stays false.
     */
    public void onPlayAllFrom(final int position) {
        final List<YouTubeVideo> articleList = adapter.getData();
        if (listener != null && articleList != null) {
            listener.addVideos(position, articleList);
        }

        if (Prefs.getBoolean("QUIT_RECOMMEND_ONLINE_MUSIC", true)) {
            Prefs.putBoolean("QUIT_RECOMMEND_ONLINE_MUSIC", false);
        }
    }

    /**
     * Drops YoutTubeVideoAd entries so that only real videos reach the like-all screen, which
     * opens only when a presenter is set. The analytics event below is sent either way.
     */
    public void likeAll() {
        final List<YouTubeVideo> videos = adapter.getData();
        if (listener != null && videos != null) {
            ArrayList<YouTubeVideo> filterVideo = new ArrayList<>();
            for (YouTubeVideo video :
                    videos) {
                if (!(video instanceof YoutTubeVideoAd)) {
                    filterVideo.add(video);
                }
            }

            PlayListLikeAllActivity.start(getActivity(), filterVideo);


        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("\u70b9\u51fb\u5165\u53e3", "\u6279\u91cf\u559c\u6b22\uff08\u7ebf\u4e0a\u6b4c\u5355\uff09");
        map.put("day", DeviceUtils.getInstallDayLabel(getContext()));
        AnalyticsTracker.getInstance().trackEvent(getContext(), "\u559c\u6b22", map);
        // The install-day event is sent only for installs up to 3 days old; at day 2, for example,
        // it is tracked under the download_batch_online text formatted with 2.
        int days = DeviceUtils.getInstallDays(getContext());
        if(days <= 3) {
            HashMap<String, Object> installDayParams = new HashMap<>();
            installDayParams.put("\u70b9\u51fb\u5165\u53e3", getString(R.string.download_batch_online, days));
            AppsFlyerLib.getInstance().trackEvent(getContext(), getString(R.string.download_batch_online, days), installDayParams);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The cast requires a YouTubeSearchActivity host; load-more is wired only when
        // noPlaylistId is true, so this path runs only for search results.
        if(noPlaylistId) {
            ((YouTubeSearchActivity)getActivity()).search(false);
        }
    }

    /**
     * Shows the loading view and, when a presenter is set, schedules one load. It waits 2000 ms
     * when no network is available and 0 ms otherwise, and runs on the io scheduler with the
     * result observed on the main thread.
     */
    public void loadData() {
        if (listener != null) {
            binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);
            binding.errorLayout.emptyContainer.setVisibility(View.GONE);
            // A new load starts only if none exists or the previous subscription reports itself
            // unsubscribed, so repeated taps on reload do not queue several requests.
            if (loadDisposable == null || loadDisposable.isUnsubscribed()) {
                // wait a little before loading when the network is not available
                loadDisposable = Observable.just("")
                        .delay(NetworkUtils.isNetworkAvailable(getContext()) ? 0 : 2000, TimeUnit.MILLISECONDS)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new SimpleObserver<String>() {
                            @Override
                            public void onCompleted() {
                                // The work is done in onCompleted, after the single dummy item, so
                                // the chosen load runs on the main thread once the delay has
                                // passed.
                                super.onCompleted();
                                switch (mode) {
                                    case MODE_PLAYLIST_ID:
                                        listener.loadPlaylist(playlistId);
                                        break;
                                    case MODE_SEARCH_WORD:
                                        listener.loadVideos(searchWord, 20L, true);
                                        break;
                                }
                            }
                        });
            }
        }
    }

    public void showLoading() {
        binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public void setSearchWord(String keyword) {
        this.searchWord = keyword;
    }

    public void setUiCallback(UiCallback uiCallback) {
        this.uiCallback = uiCallback;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        if(playService != null) {
            Object item = this.adapter.getItem(position);
            if(item instanceof MusicEntity) {
                if(noPlaylistId) {
                    notifyVideoAction((YouTubeVideo) item, 0);
                } else {
                    // The adapter position is converted with getVideoPosition before being used as an
                    // index into the adapter data.
                    onPlayAllFrom(this.adapter.getVideoPosition(position));
                }
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        if (position >= 0) {
            final YouTubeVideo video = (YouTubeVideo) this.adapter.getItem(position);
            // The menu offers play next, add to playlist, share and, for playlists with downloads
            // enabled, download. Each entry passes the action codes that onMusicDownloaded later
            // switches on.
            if (view.getId() == R.id.yt_item_menu) {
                ActionDialog actionDialog = new ActionDialog();
                ArrayList<MenuItem2> menuItemList = new ArrayList<>();
                menuItemList.add(new MenuItem2(R.string.next_song, R.mipmap.ic_dialog_next_play) {
                    @Override
                    public void run() {
                        if (playService != null) {
                            notifyVideoAction(video, 1);
                        }
                    }
                });
                menuItemList.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
                    @Override
                    public void run() {
                        notifyVideoAction(video, 3);
                    }
                });
                if (AppSettings.isDownloadEnabled() && !noPlaylistId) {
                    menuItemList.add(new MenuItem2(R.string.common_download, R.mipmap.ic_dialog_download) {
                        @Override
                        public void run() {
                            // Records a reward against the "reward_one_rate" key before requesting
                            // the download with action 4.
                            AdFrequencyPolicy.recordReward(getContext().getApplicationContext(),
                                    "reward_one_rate");
                            notifyVideoAction(video, 4);
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("\u70b9\u51fb\u5165\u53e3", "\u5355\u66f2\u559c\u6b22\uff08\u7ebf\u4e0a\u6b4c\u5355\uff09");
                            map.put("day", DeviceUtils.getInstallDayLabel(getContext()));
                            AnalyticsTracker.getInstance().trackEvent(getContext(), "\u559c\u6b22", map);
                            int days = DeviceUtils.getInstallDays(getContext());
                            if(days <= 3) {
                                HashMap<String, Object> installDayParams = new HashMap<>();
                                installDayParams.put("\u70b9\u51fb\u5165\u53e3", getString(R.string.download_single_online, days));
                                AppsFlyerLib.getInstance().trackEvent(getContext(), getString(R.string.download_single_online, days), installDayParams);
                            }
                        }
                    });
                }
                menuItemList.add(new MenuItem2(R.string.share, R.mipmap.ic_dialog_share) {
                    @Override
                    public void run() {
                        ShareUtils.shareText(getActivity(), getString(R.string.share_content, "https://play.google.com/store/apps/details?id=" + getContext().getPackageName()));
                    }
                });
                actionDialog.show(getString(R.string.bottom_sheet_song_title,
                        video.getTitle()), menuItemList, getFragmentManager());

            } else if(view.getId() == R.id.yt_item_download) {
                AdFrequencyPolicy.recordReward(getContext().getApplicationContext(),
                        "reward_one_rate");
                notifyVideoAction(video, 4);
                HashMap<String, Object> map = new HashMap<>();
                map.put("\u70b9\u51fb\u5165\u53e3", "YT\u641c\u7d22\u559c\u6b22\u6b21\u6570");
                map.put("day", DeviceUtils.getInstallDayLabel(getContext()));
                AnalyticsTracker.getInstance().trackEvent(getContext(), "\u559c\u6b22", map);
                int days = DeviceUtils.getInstallDays(getContext());
                if(days <= 3) {
                    HashMap<String, Object> installDayParams = new HashMap<>();
                    installDayParams.put("\u70b9\u51fb\u5165\u53e3", getString(noPlaylistId ? R.string.download_yt_search : R.string.download_single_online, days));
                    AppsFlyerLib.getInstance().trackEvent(getContext(), getString(noPlaylistId ?  R.string.download_yt_search : R.string.download_single_online, days), installDayParams);
                }
            }
        }
    }

    /**
     * Every tap path sends its action through here, so with no presenter set, taps do nothing.
     */
    private void notifyVideoAction(YouTubeVideo video, int action) {
        if(listener != null) {
            listener.playVideo(video, action);
        }
    }

    private void bindPlayService() {
        Intent intent = new Intent(getContext(), PlayService.class);
        // BIND_AUTO_CREATE starts PlayService if it is not running; the binding is made on the
        // activity, which is why onDestroyView unbinds there.
        getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast requires PlayService to return its LocalBinder, meaning the service runs in the
        // same process.
        playService = ((PlayService.LocalBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unbindService(this);
        if(listener != null) {
            listener.loadNext();
        }
        if(interstitialAd != null && interstitialAd.showing) {
            interstitialAd.dismiss();
        }
        if(playService != null) {
            playService = null;
        }
        if(uiCallback != null) {
            uiCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // The four application-wide native ads are each dismissed and detached from their
        // callbacks, but only when currently showing.
        if (null != FreeMusicPlusApplication.playlistItemNativeAd && FreeMusicPlusApplication.playlistItemNativeAd.showing) {
            FreeMusicPlusApplication.playlistItemNativeAd.dismiss();
            FreeMusicPlusApplication.playlistItemNativeAd.setCallback(null);
        }

        if (null != FreeMusicPlusApplication.playlistSecondNativeAd && FreeMusicPlusApplication.playlistSecondNativeAd.showing) {
            FreeMusicPlusApplication.playlistSecondNativeAd.dismiss();
            FreeMusicPlusApplication.playlistSecondNativeAd.setCallback(null);
        }

        if (null != FreeMusicPlusApplication.playlistThirdNativeAd && FreeMusicPlusApplication.playlistThirdNativeAd.showing) {
            FreeMusicPlusApplication.playlistThirdNativeAd.dismiss();
            FreeMusicPlusApplication.playlistThirdNativeAd.setCallback(null);
        }

        if (null != FreeMusicPlusApplication.playlistFourthNativeAd && FreeMusicPlusApplication.playlistFourthNativeAd.showing) {
            FreeMusicPlusApplication.playlistFourthNativeAd.dismiss();
            FreeMusicPlusApplication.playlistFourthNativeAd.setCallback(null);
        }

        if (loadDisposable != null) {
            loadDisposable.unsubscribe();
        }

    }



    /**
     * With no thread mode given, EventBus runs this on the posting thread; rows are rebound so
     * that a deleted track no longer shows its old state.
     */
    @Subscribe
    public void onEvent(MusicDeletedEvent event) {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Implemented by the host. onPageChanged comes from setProgress, onVideoSelected gets the
     * first video of a non-empty batch, onLoadingChanged is true when the adapter holds no rows,
     * and onEmptyResult comes from showContent.
     */
    interface UiCallback {
        void onPageChanged(int progress);
        void onVideoSelected(YouTubeVideo video);
        void onLoadingChanged(boolean loading);
        void onEmptyResult();
    }

    /**
     * Chooses between loadPlaylist with playlistId and loadVideos with searchWord in loadData.
     */
    public enum Mode {
        MODE_PLAYLIST_ID,
        MODE_SEARCH_WORD
    }
}
