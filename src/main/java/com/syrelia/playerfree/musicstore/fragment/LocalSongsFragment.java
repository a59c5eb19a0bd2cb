/*
 * Lists the device's playable local songs in a recycler with a count header, marks the row of the
 * song that PlayService is playing, and offers actions for each song. Songs are loaded by
 * loadLocalSongs, which is reached from view creation and from EventBus events. It is also reached
 * from visibility and start checks that act on the needsRefresh flag, which is set while the page
 * was hidden. The fragment binds to PlayService in onCreate and registers as its listener once
 * connected, so playback callbacks feed refreshPlayingItem. onDestroy undoes the binding, the
 * listener, the EventBus registration and any pending load.
 */
package com.syrelia.playerfree.musicstore.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.ActionDialog;
import com.syrelia.playerfree.base.BaseFragment;
import com.syrelia.playerfree.databinding.FragmentSongsBinding;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.data.MenuItem2;
import com.syrelia.playerfree.common.MusicDeletedEvent;
import com.syrelia.playerfree.playback.PlayMode;
import com.syrelia.playerfree.musicstore.adapter.SongsAdapter;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.MusicHelper;
import com.syrelia.playerfree.util.ShareUtils;
import com.syrelia.playerfree.play.PlayActivity;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PlayServiceListener;

import com.file.downloader.util.FileNameUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LocalSongsFragment extends BaseFragment<FragmentSongsBinding>
        implements ServiceConnection, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, PlayServiceListener {
    /**
     * Assigned in onServiceConnected and null until then, so each use in this class checks it
     * first.
     */
    private PlayService playService;
    /**
     * One list instance is reused across loads: loadLocalSongs clears and refills it, and the same
     * instance is handed to the adapter.
     */
    private ArrayList<Music> localMusics;
    private SongsAdapter adapter;
    private View headerView;
    private TextView countView;
    /**
     * Set when an event arrives while the page is hidden; every loadLocalSongs call clears it.
     */
    private boolean needsRefresh = false;
    /**
     * The current load, kept so a newer load or onDestroy can cancel it.
     */
    private Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding here and unbinding in onDestroy keeps the service connection for the fragment's
        // whole life, not only while its view exists.
        bindPlayService();
        EventBus.getDefault().register(this);
    }

    private void bindPlayService() {
        Intent intent = new Intent(getContext(), PlayService.class);
        getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * An EventObserver event triggers a reload at once if the page is visible; otherwise the
     * reload is deferred through needsRefresh to the next setUserVisibleHint(true) or onStart.
     */
    @Subscribe
    public void onEvent(EventObserver eventObserver) {
        if (getUserVisibleHint()) {
            loadLocalSongs();
        } else {
            needsRefresh = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (needsRefresh) {
                loadLocalSongs();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers a fragment that returns to the foreground with a refresh pending but without a
        // visibility change.
        if (needsRefresh) {
            loadLocalSongs();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_songs;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Setup runs only while adapter is null, so on later calls only the reload at the end
        // runs.
        if (adapter == null) {
            adapter = new SongsAdapter(R.layout.holder_playlist_detail, null);

            headerView = View.inflate(getContext(), R.layout.header_songs, null);
            adapter.setHeaderView(headerView);

            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            binding.recyclerView.addItemDecoration(new DividerItemDecoration2(getContext(), LinearLayoutManager.VERTICAL));
            binding.recyclerView.setAdapter(adapter);
            adapter.bindToRecyclerView(binding.recyclerView);
            //set empty view
            ViewGroup emptyViewRoot = (ViewGroup) getLayoutInflater().inflate(R.layout.empty_view, null);
            // Padding of 32 dp on each side and 20 dp at the bottom is converted to pixels for the
            // current screen density.
            emptyViewRoot.setPadding(DisplayUtils.dpToPx(32), 0, DisplayUtils.dpToPx(32), DisplayUtils.dpToPx(20));
            emptyViewRoot.setVisibility(View.VISIBLE);
            adapter.setEmptyView(emptyViewRoot);
            // The empty view stays off until the first load completes, when loadLocalSongs enables
            // it in onCompleted, so it does not show while songs are still loading.
            adapter.isUseEmpty(false);
            emptyViewRoot.findViewById(R.id.scan_audio_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLocalScan();
                }
            });
            headerView.findViewById(R.id.local_scan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLocalScan();
                }
            });
            countView = (TextView) headerView.findViewById(R.id.tv_count);
            // Shows a count of 0 until the first load completes.
            countView.setText(getString(R.string.play_list_local_songs_count, 0));
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
        }
        loadLocalSongs();
    }

    private void deleteMusic(Music music) {
        if (music != null) {
            // The song leaves the play queue right away on the calling thread, before the storage
            // work starts.
            if (playService != null) playService.removeFromQueue(music);
            // On an io thread, MusicHelper.deleteMusic runs first, then the file deletion, whose
            // boolean is the result delivered on the main thread.
            Observable.just(music).map(new Func1<Music, Music>() {
                @Override
                public Music call(Music music) {
                    MusicHelper.deleteMusic(music);
                    return music;
                }
            }).map(new Func1<Music, Boolean>() {
                @Override
                public Boolean call(Music music) {
                    return MusicHelper.deleteMusicFile(getContext(), music);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EventObserver<Boolean>() {
                        @Override
                        public void onNext(Boolean result) {
                            super.onNext(result);
                            // Reloads whatever the delete result was, then posts a MusicDeletedEvent
                            // event for other subscribers.
                            loadLocalSongs();

                            EventBus.getDefault().post(new MusicDeletedEvent());
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in onCreate; the listener is removed only if the service had
        // connected.
        getContext().unbindService(this);
        if (playService != null) {
            playService.removeListener(this);
        }
        EventBus.getDefault().unregister(this);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        PlayService.LocalBinder binder = (PlayService.LocalBinder) iBinder;
        playService = binder.getService();
        if (playService != null) {
            // Registers for playback callbacks, then marks the current song at once, because no
            // change callback has fired for it yet.
            playService.addListener(this);
            refreshPlayingItem(playService.getCurrentMusic());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    /**
     * Reuses localMusics and cancels any previous load, so a superseded load stops adding to the
     * list. Every onNext batch is appended, and only onCompleted updates the header count, hands
     * the list to the adapter and enables the empty view. For example, batches of 3 and 2 songs
     * show a count of 5 at completion. needsRefresh is cleared as soon as the load starts, not
     * when it finishes.
     */
    private void loadLocalSongs() {
        if (localMusics == null) {
            localMusics = new ArrayList<>();
        } else {
            localMusics.clear();
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = MusicHelper.observeAllPlayableMusic(getContext()).subscribe(new SimpleObserver<List<Music>>() {
            @Override
            public void onNext(List<Music> musics) {
                super.onNext(musics);
                // Null or empty batches are skipped, so songs added by earlier batches are kept.
                if (musics != null && musics.size() > 0) {
                    localMusics.addAll(musics);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                countView.setText(getString(R.string.play_list_local_songs_count, localMusics.size()));
                adapter.replaceData(localMusics);
                adapter.isUseEmpty(true);
            }
        });
        needsRefresh = false;
    }

    private void openLocalScan() {
        startActivity(new Intent(getActivity(), LocalScanActivity.class));
    }

    @Override
    public void onMusicChanged(Music music) {
        refreshPlayingItem(music);
    }

    @Override
    public void onPrepared() {
        if (playService != null) {
            // Reads the current song from the service again, as onPlayListChanged does, because
            // these callbacks carry no song.
            refreshPlayingItem(playService.getCurrentMusic());
        }
    }

    /**
     * The start, pause, completion, buffering, mode, progress, player-info and video-stop
     * callbacks leave this list unchanged and do nothing.
     */
    @Override
    public void onPlayStarted() {
    }

    @Override
    public void onPlayPaused() {
    }

    @Override
    public void onPlayCompleted() {
    }

    @Override
    public void onPlaybackStopped() {
        // Sets the adapter's playback state to id -1 with both flags false, then redraws every
        // row.
        adapter.setPlaybackState(-1, false, false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayListChanged() {
        if (playService != null) {
            refreshPlayingItem(playService.getCurrentMusic());
        }
    }

    @Override
    public void onBufferingUpdate(int playMode) {

    }

    @Override
    public void onPlayModeChanged(PlayMode musicAvailable) {
    }

    @Override
    public void onProgressUpdate(int progress) {
    }

    @Override
    public void onPlayerInfo(MediaPlayer mp, int what, int extra) {
    }

    @Override
    public void onVideoStopped() {
    }

    /**
     * Returns early before the service connects or when there is no song. The row key is the
     * song's music id, or the hashCode of the file name taken from its path when that id is null.
     * The second flag is whether playListId equals -2, and the third is true while the service is
     * playing or preparing.
     */
    private void refreshPlayingItem(Music music) {
        if (playService == null || music == null) {
            return;
        }
        Long localId = music.getMusicId();
        adapter.setPlaybackState(localId != null ? localId.longValue() : FileNameUtils.getFileName(music.getPath()).hashCode(),
                music.playListId == -2L,
                playService.isPlaying2() || playService.isPreparing2());
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the action menu for the song at the given position.
     */
    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
        // Every menu action uses the song captured here.
        final Music music = (Music) adapter.getData().get(position);
        // Menu order is play next, add to playlist, share, delete.
        final ActionDialog actionMenuDialog = new ActionDialog();
        ArrayList<MenuItem2> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem2(R.string.next_song, R.mipmap.ic_dialog_next_play) {
            @Override
            public void run() {
                // Play next does nothing before the service connects.
                if (playService != null) {
                    playService.insertMusicAfterCurrent(music);
                }
            }
        });

        menuItems.add(new MenuItem2(R.string.add_play_list, R.mipmap.ic_dialog_add_to_playlist) {
            @Override
            public void run() {
                PlayListSelectFragment.startWithSingleMusic(getActivity(), music);
            }
        });

        menuItems.add(new MenuItem2(R.string.share, R.mipmap.ic_dialog_share) {
            @Override
            public void run() {
                // Shares a text containing the store page link built from this app's package name.
                ShareUtils.shareText(getActivity(), getString(R.string.share_content, "https://play.google.com/store/apps/details?id=" + getContext().getPackageName()));
            }
        });
        menuItems.add(new MenuItem2(R.string.delete, R.mipmap.ic_dialog_delete) {
            @Override
            public void run() {
                // Delete asks for confirmation first: only the positive button calls deleteMusic,
                // and cancel just dismisses the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.play_music_delete_title)
                        .setMessage(R.string.play_music_delete_content)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteMusic(music);
                            }
                        })
                        .show();
            }
        });
        actionMenuDialog.show(getString(R.string.bottom_sheet_song_title, music.getTitle()), menuItems, getFragmentManager());
    }

    /**
     * Opens the player screen, then replaces the play queue with every song in the fragment's
     * adapter field (not the listener argument), starting at the tapped position. It then logs an
     * analytics event, and does nothing before the service connects.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (playService != null) {
            PlayActivity.start2(getActivity());
            playService.setQueueAt(this.adapter.getData(), position);
            com.syrelia.playerfree.analytics.AnalyticsTracker.getInstance().trackEvent(getContext(),"歌曲项", "点击入口", "歌曲页面点击播放次数");

        }
    }
}
