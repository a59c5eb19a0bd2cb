/*
 * Shows the user's downloaded songs, keeps the highlighted row in step with a bound PlayService,
 * and offers per-song actions, a YouTube playlist import and a header of recommended online
 * categories. Songs come from MusicHelper.observeDownloadedMusic: loadLocalSongs gathers every
 * emission into localSongs and fills the adapter when the stream completes or fails. Bus events
 * reload the list at once while the fragment is visible; otherwise they set needsRefresh, which
 * setUserVisibleHint and onStart consume later. The service is bound in onCreate and unbound in
 * onDestroy, and the service's playback callbacks drive updateSongState. Import steps resume
 * through onActivityResult, which either restarts YouTubeImporter or clears its importing flag.
 */
package com.syrelia.playerfree.like.fragment;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.file.downloader.util.FileNameUtils;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.ActionDialog;
import com.syrelia.playerfree.base.BaseFragment;
import com.syrelia.playerfree.data.MenuItem2;
import com.syrelia.playerfree.databinding.FragmentLikedSongBinding;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.common.MusicDeletedEvent;
import com.syrelia.playerfree.like.DownloadManager;
import com.syrelia.playerfree.like.activity.LikeManagerActivity;
import com.syrelia.playerfree.musicstore.adapter.SongsAdapter;
import com.syrelia.playerfree.musicstore.fragment.DividerItemDecoration2;
import com.syrelia.playerfree.musicstore.fragment.PlayListSelectFragment;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.onlinemusic.ytmodule.YouTubeImporter;
import com.syrelia.playerfree.onlinemusic.ytmodule.YoutubeConnector;
import com.syrelia.playerfree.playback.PlayMode;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PlayServiceListener;
import com.syrelia.playerfree.util.Logger;
import com.syrelia.playerfree.util.MusicHelper;
import com.syrelia.playerfree.util.NavigationUtils;
import com.syrelia.playerfree.util.Prefs;
import com.syrelia.playerfree.net.onlinemodel.OnlineMusicBean;
import com.syrelia.playerfree.net.onlinemodel.OnlineSecondType;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own ServiceConnection, click listener, adapter item listener and playback listener,
 * so all of these callbacks share the fields below.
 */
public class LikedSongFragment extends BaseFragment<FragmentLikedSongBinding> implements ServiceConnection, View.OnClickListener
        , BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, PlayServiceListener {

    /**
     * Stays null until onServiceConnected runs, so every use of it first checks for null.
     */
    private PlayService playService;

    /**
     * Holds the one load in progress; it is unsubscribed before each new load and in onDestroy so
     * that callbacks from an older load cannot write into localSongs.
     */
    private Subscription subscription;

    /**
     * One list instance is reused: each load clears it, onNext appends to it, and it is then
     * passed to replaceData.
     */
    private List<Music> localSongs;
    private SongsAdapter songsAdapter;
    private CardView importCard;
    /**
     * Set when a bus event arrives while the fragment is hidden; loadLocalSongs clears it.
     */
    private boolean needsRefresh = false;

    /**
     * Filled by loadOnlineTypes. A type that is never found stays null, which hides the header or
     * makes its card click do nothing.
     */
    private OnlineSecondType newSongType, hotSongType, popSongType;
    /**
     * Built once per fragment with the application context, so it outlives view recreation along
     * with its importing state.
     */
    private YouTubeImporter youTubeHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_liked_song;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound here and unbound in onDestroy. Bus registration follows the same pairing.
        bindPlayService();
        EventBus.getDefault().register(this);
    }

    private void bindPlayService() {
        Intent serviceIntent = new Intent(getContext(), PlayService.class);
        getContext().bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
    }

    @Subscribe
    public void onEvent(EventObserver event) {
        // Reloads right away while the fragment is marked visible; otherwise the reload waits
        // until the fragment is shown or started again.
        if (getUserVisibleHint()) {
            loadLocalSongs();
        } else {
            needsRefresh = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is only acted on when the fragment becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            if (needsRefresh) {
                loadLocalSongs();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Catches a refresh that was deferred while another screen covered this one.
        if (needsRefresh) {
            loadLocalSongs();
        }
    }

    /**
     * Needs at least two top-level types. From the first it takes entries 0 and 1 as hot and new;
     * from the second it takes entry 0 as pop. For example, with types [A, B], A holding [h, n]
     * and B holding [p], the result is hot=h, new=n, pop=p. If A has fewer than two entries, hot
     * and new keep their earlier values, because nothing here resets them.
     */
    private void loadOnlineTypes() {
        List<OnlineMusicBean.OnlineTypeData> types = Prefs.getOnlineTypes();
        if (null != types && types.size() > 1) {
            OnlineMusicBean.OnlineTypeData firstTypeData = types.get(0);
            OnlineMusicBean.OnlineTypeData secondTypeData = types.get(1);
            if (null != firstTypeData) {
                List<OnlineSecondType> secondTypes = firstTypeData.getContents();
                if (null != secondTypes && secondTypes.size() > 1) {
                    hotSongType = secondTypes.get(0);
                    newSongType = secondTypes.get(1);
                }
            }
            if (null != secondTypeData) {
                List<OnlineSecondType> secondTypes = secondTypeData.getContents();
                if (null != secondTypes && secondTypes.size() > 0) {
                    popSongType = secondTypes.get(0);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter, import card and listeners are created only on the first view creation for
        // this fragment instance.
        if (null == songsAdapter) {
            songsAdapter = new SongsAdapter(R.layout.holder_playlist_detail, null);

            // Inflated without a parent because the adapter attaches it, as a header, only when
            // the list has songs.
            importCard = (CardView) LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.holder_import_youtube, null, false);
            importCard.setOnClickListener(this);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            binding.recyclerView.addItemDecoration(new DividerItemDecoration2(getContext(), LinearLayoutManager.VERTICAL));
            binding.recyclerView.setAdapter(songsAdapter);
            songsAdapter.bindToRecyclerView(binding.recyclerView);
            binding.ivPlayAll.setOnClickListener(this);

            binding.ivManager.setOnClickListener(this);
            binding.importYoutubePlaylist.setOnClickListener(this);
            // Shows a count of 0 until the first load completes.
            binding.tvSongCount.setText(getString(R.string.play_list_local_songs_count, 0));

            songsAdapter.setOnItemClickListener(this);
            songsAdapter.setOnItemChildClickListener(this);
        }
        // Runs on every view creation, whether or not a refresh was pending.
        loadLocalSongs();

        if (null == youTubeHelper) {
            youTubeHelper = new YouTubeImporter(getContext().getApplicationContext());
        }
        loadOnlineTypes();

        // hot and new are always assigned together, so a non-null newSongType means hotSongType is
        // set too; the header therefore needs all three categories.
        if (newSongType != null && popSongType != null) {
            binding.headerLayout.rootLayout.setVisibility(View.VISIBLE);
        } else {
            binding.headerLayout.rootLayout.setVisibility(View.GONE);
        }

        binding.headerLayout.findMoreText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        binding.headerLayout.closeImage.setOnClickListener(this);
        binding.headerLayout.newSongCard.setOnClickListener(this);
        binding.headerLayout.hotSongCard.setOnClickListener(this);
        binding.headerLayout.popSongCard.setOnClickListener(this);
        binding.headerLayout.findMoreText.setOnClickListener(this);
    }

    private void openLikeManager() {
        Intent intent = new Intent(getActivity(), LikeManagerActivity.class);
        // Passes the string "downloaded" under this key for the opened activity to read.
        intent.putExtra("extra_download_manager", "downloaded");
        startActivity(intent);
    }

    /**
     * The song leaves the play queue before its record and file are removed. The callback reloads
     * the list and posts a MusicDeletedEvent whatever Boolean comes back.
     */
    private void deleteSong(Music song) {
        if (null != song) {
            if (playService != null) playService.removeFromQueue(song);
            // Deleting the record and the file runs on the io scheduler; the reload and the bus
            // post run on the main thread, because they touch views.
            Observable.just(song).map(new Func1<Music, Boolean>() {
                @Override
                public Boolean call(Music music) {
                    MusicHelper.removeDownloadedMusic(music);
                    return MusicHelper.deleteMusicFile(LikedSongFragment.this.getContext(), music);
                }
            }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EventObserver<Boolean>() {
                @Override
                public void onNext(Boolean deleted) {
                    super.onNext(deleted);
                    loadLocalSongs();
                    EventBus.getDefault().post(new MusicDeletedEvent());
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops a pending load so that its callbacks do not reach views after destroy.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        getContext().unbindService(this);

        if (null != playService) {
            // Detaches the listener so the service no longer calls back into this destroyed
            // fragment.
            playService.removeListener(this);
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Casting to LocalBinder only works because this fragment binds to PlayService, which runs
        // in the same process.
        playService = ((PlayService.LocalBinder) service).getService();
        if (null != playService) {
            playService.addListener(this);

            // Playback may already be running when the binding completes, so the highlight is
            // synced at once instead of waiting for the next callback.
            updateSongState(playService.getCurrentMusic());
        }
    }

    /**
     * Nothing is cleared here, so playService keeps its last reference.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // result of the Google account picker
            case 1000: {
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        GoogleAccountCredential credential = youTubeHelper.getCredential();
                        credential.setSelectedAccountName(accountName);
                        // The account is set on the credential before startImport is called again,
                        // so the restarted import sees the chosen account.
                        youTubeHelper.setImportReady(true);
                        Logger.debug(YoutubeConnector.class.getSimpleName(), "setSelectedAccountName  " + credential.getSelectedAccountName());
                        youTubeHelper.startImport(this);
                    }
                } else {
                    youTubeHelper.setImporting(false);
                }
                break;
            }
            // Codes 1001 and 1002 are handled the same way. Success restarts the import. Any other
            // result clears the importing flag, which lets the import entry in onClick start
            // again.
            case 1001: {
                if (resultCode == Activity.RESULT_OK) {
                    youTubeHelper.startImport(this);
                } else {
                    youTubeHelper.setImporting(false);
                }
                break;
            }
            case 1002: {
                if (resultCode == Activity.RESULT_OK) {
                    youTubeHelper.startImport(this);
                } else {
                    youTubeHelper.setImporting(false);
                }
                break;
            }
        }
    }

    private void loadLocalSongs() {

        // The loading view stays up and the empty view stays hidden until onCompleted decides
        // which one to show.
        binding.loadingLayout.loadingView.setVisibility(View.VISIBLE);
        binding.emptyView.setVisibility(View.GONE);

        // Drops callbacks from an earlier load before the shared list is cleared, so stale
        // emissions cannot mix into the new result.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (localSongs == null) {
            localSongs = new ArrayList<>();
        } else {
            localSongs.clear();
        }

        subscription = MusicHelper.observeDownloadedMusic(getContext()).subscribe(new SimpleObserver<List<Music>>() {
            @Override
            public void onNext(List<Music> songs) {
                super.onNext(songs);
                // Null or empty emissions are skipped; several emissions add up into one list.
                if (null != songs && songs.size() > 0) {
                    localSongs.addAll(songs);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                binding.tvSongCount.setText(getString(R.string.play_list_local_songs_count, localSongs.size()));
                if (localSongs.size() > 0) {
                    // Removing the card before setting it keeps it from being added twice across
                    // reloads. The card is shown only when at least one song exists.
                    songsAdapter.removeHeaderView(importCard);
                    songsAdapter.setHeaderView(importCard);
                } else {
                    songsAdapter.removeAllHeaderView();
                }
                songsAdapter.replaceData(localSongs);
                binding.loadingLayout.loadingView.setVisibility(View.GONE);
                // The empty view appears only when no songs arrived.
                binding.emptyView.setVisibility(localSongs.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // A failure is treated as completion, so any songs received before the error are
                // still shown and the loading view is hidden.
                onCompleted();
            }
        });

        // Cleared when the load is subscribed, not when it completes.
        needsRefresh = false;
    }

    @Override
    public void onMusicChanged(Music song) {
        // Each of these three callbacks recomputes the highlight from the service's current song.
        updateSongState(song);
    }

    @Override
    public void onVideoStopped() {
        if (null != playService) {
            updateSongState(playService.getCurrentMusic());
        }
    }

    @Override
    public void onPlayListChanged() {
        if (null != playService) {
            updateSongState(playService.getCurrentMusic());
        }
    }

    /**
     * The progress, buffering, prepare, pause, start, mode, info and completion callbacks need no
     * list update.
     */
    @Override
    public void onProgressUpdate(int progress) {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPlayPaused() {

    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onPlayModeChanged(PlayMode eventType) {

    }

    @Override
    public void onPlaybackStopped() {
        // Resets the adapter's playback state to id -1 with both flags false, then redraws every
        // row.
        songsAdapter.setPlaybackState(-1L, false, false);
        songsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayerInfo(MediaPlayer mediaPlayer, int what, int extra) {

    }

    @Override
    public void onPlayCompleted() {

    }

    private void updateSongState(Music currentSong) {
        // A null service or song leaves the previous highlight unchanged.
        if (null != playService && null != currentSong) {
            Long songId = currentSong.getMusicId();
            if (songId == null) {
                // songs without a database id are identified by a hash derived from their path
                songId = Long.valueOf(FileNameUtils.getFileName(currentSong.getPath()).hashCode());
            }

            // A row is highlighted as current only when the song was queued from the playlist
            // DownloadManager last recorded. It counts as playing while the song is still preparing.
            songsAdapter.setPlaybackState(songId, currentSong.playListId == DownloadManager.getInstance().getLastPlayListId(), playService.isPlaying2() || playService.isPreparing2());
            // Redraws every row, because neither the previously highlighted row nor the new one is
            // tracked.
            songsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Both actions use the song captured when the menu opened.
        final Music music = (Music) adapter.getData().get(position);
        // Each MenuItem2 subclass overrides run, which holds what that menu choice does.
        final ActionDialog dialog = new ActionDialog();

        ArrayList<MenuItem2> menuList = new ArrayList<>();
        menuList.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
            @Override
            public void run() {
                PlayListSelectFragment.startWithSingleMusic(getActivity(), music);
            }
        });
        menuList.add(new MenuItem2(R.string.delete, R.mipmap.ic_dialog_delete) {
            @Override
            public void run() {
                // Deletion needs a confirmation. Only the positive button calls deleteSong; cancel
                // just dismisses the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.play_music_delete_title)
                        .setMessage(R.string.play_music_delete_content)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSong(music);
                    }
                }).show();
            }
        });

        // The sheet title is formatted with the chosen song's title.
        dialog.show(getString(R.string.bottom_sheet_song_title, music.getTitle()), menuList, getFragmentManager());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        playSongAt(position);
    }

    /**
     * Does nothing while the service is unbound or the list is empty. Otherwise the whole adapter
     * list becomes the queue, starting at position, and play-all passes 0.
     */
    private void playSongAt(int position) {
        if (null != playService) {
            List<Music> queues = songsAdapter.getData();
            if (queues.size() > 0) {
                // The player screen is opened before the queue is set.
                PlayActivity.start2(getActivity());

                playService.setQueueAt(queues, position);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Activity activity;

        switch (v.getId()) {
            case R.id.import_youtube_playlist:
            case R.id.holder_import_youtube_root:
                // The isImporting guard stops a second import from starting while one is running;
                // onActivityResult clears the flag when a step is cancelled.
                if (!youTubeHelper.isImporting()) {
                    youTubeHelper.setImporting(true);
                    youTubeHelper.setImportReady(false);
                    youTubeHelper.startImport(this);
                    // Records the analytics event only when a new import actually starts.
                    AnalyticsTracker.getInstance().trackEvent(getActivity(), "导入YouTube歌单", "点击入口", "喜欢中心导入");
                }
                break;

            case R.id.find_more:
                activity = getActivity();
                // Finishes the host activity to leave this screen, and skips the call if the
                // activity is gone or already finishing.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                break;

            case R.id.iv_manager:
                openLikeManager();
                break;

            case R.id.iv_play_all:
                playSongAt(0);
                break;
            case R.id.hot_song_card:
                // The event is recorded before the null check, so a click counts even when the
                // category is missing.
                AnalyticsTracker.getInstance().trackEvent(getActivity(), "喜欢中心歌单推荐", "点击入口", "喜欢中心歌单推荐点击次数");
                if (hotSongType != null) {
                    NavigationUtils.openYouTubeList(getActivity(), hotSongType, 0);
                }
                break;
            case R.id.new_song_card:
                AnalyticsTracker.getInstance().trackEvent(getActivity(), "喜欢中心歌单推荐", "点击入口", "喜欢中心歌单推荐点击次数");
                if (newSongType != null) {
                    NavigationUtils.openYouTubeList(getActivity(), newSongType, 0);
                }
                break;
            case R.id.pop_song_card:
                AnalyticsTracker.getInstance().trackEvent(getActivity(), "喜欢中心歌单推荐", "点击入口", "喜欢中心歌单推荐点击次数");
                if (popSongType != null) {
                    NavigationUtils.openYouTubeList(getActivity(), popSongType, 0);
                }
                break;
            case R.id.close_img:
                // Hides the header only for the current view; the next onViewCreated sets its
                // visibility again from the stored types.
                binding.headerLayout.rootLayout.setVisibility(View.GONE);
                break;
        }
    }
}
