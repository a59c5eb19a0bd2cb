/*
 * Lists the artists that own at least one local or downloaded song, and runs playback actions on
 * them through a bound PlayService. The list loads when the view is created and again on each
 * EventBus EventObserver event; while the fragment is hidden an event only sets needsReload, and
 * the deferred load runs on the next onStart or when the fragment becomes visible. Once the
 * service connects, this fragment is registered as a playback listener, so song changes and stops
 * move the adapter's highlighted artist. A long press opens an action sheet to play, queue, add to
 * a playlist, edit or delete the artist's songs.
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

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.ActionDialog;
import com.syrelia.playerfree.base.BaseFragment;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.common.MusicDeletedEvent;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Artist;
import com.syrelia.playerfree.dao.entity.ArtistDao;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.data.MenuItem2;
import com.syrelia.playerfree.databinding.FragmentArtistBinding;
import com.syrelia.playerfree.musicstore.activity.ArtistEditActivity;
import com.syrelia.playerfree.musicstore.activity.LocalDetailActivity;
import com.syrelia.playerfree.musicstore.adapter.ArtistAdapter;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.playback.PlayMode;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PlayServiceListener;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.MusicHelper;

import rx.functions.Func1;
import rx.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ArtistFragment extends BaseFragment<FragmentArtistBinding>
        implements ServiceConnection, BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemClickListener2, PlayServiceListener {

    private ArtistAdapter artistAdapter;
    private DaoSession daoSession;
    /**
     * Null until onServiceConnected runs, so each use checks it first; a menu action picked before
     * the binding completes does nothing.
     */
    private PlayService playService;

    /**
     * Set when an event arrives while the fragment is hidden, and cleared at the start of
     * loadArtists, so a pending reload runs once.
     */
    private boolean needsReload = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // bindService returns before the connection exists; playService is only assigned later, in
        // onServiceConnected.
        bindPlayService();
        // Pairs with the unregister in onDestroy; onEvent is delivered only between the two calls.
        EventBus.getDefault().register(this);
    }

    private void bindPlayService() {
        Intent serviceIntent = new Intent(getContext(), PlayService.class);
        getContext().bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();

        // needsReload starts false, so the first start does not load twice on top of the load in
        // onViewCreated.
        if (needsReload)
            loadArtists();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible reloads only when an event was deferred; otherwise the current list is
        // kept.
        if (isVisibleToUser && needsReload)
            loadArtists();
    }

    @Subscribe
    public void onEvent(EventObserver event) {
        // Only visibility is checked; the event object itself is never read.
        if (getUserVisibleHint()) {
            loadArtists();
        } else {
            // 在不可见时只置一标志位 不加载
            needsReload = true;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_artist;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        artistAdapter = new ArtistAdapter();
        artistAdapter.setOnItemClickListener(this);
        // The fragment implements both listener interfaces, so the cast is needed to pick the
        // setOnItemClickListener overload that takes OnItemClickListener2.
        artistAdapter.setOnItemClickListener((BaseRecyclerAdapter.OnItemClickListener2) this);

        // The empty-state container gets 32dp side padding and 20dp bottom padding; its reload
        // button opens the local scan screen instead of re-running the query.
        binding.emptyLayout.emptyContainer.setPadding(DisplayUtils.dpToPx(32.0F), 0, DisplayUtils.dpToPx(32.0F), DisplayUtils.dpToPx(20.0F));
        binding.emptyLayout.reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocalScan();
            }
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The decoration adds an inset divider under each row and extra space above the first row.
        binding.recyclerView.addItemDecoration(new DividerItemDecoration2(getContext(), LinearLayoutManager.VERTICAL));
        binding.recyclerView.setAdapter(artistAdapter);

        // deleteArtist reads daoSession, so it must be set before any row can be long-pressed; it
        // is assigned here, once the list is built.
        daoSession = DaoManager.getInstance().getDaoSession();
        loadArtists();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getContext().unbindService(this);
        EventBus.getDefault().unregister(this);

        if (playService != null)
            playService.removeListener(this);
    }

    private void loadArtists() {
        // Cleared before the query starts, so an event that arrives while hidden during the load
        // sets it again for the next visible moment.
        needsReload = false;

        // The spinner is hidden only in onCompleted, which onError calls as well.
        binding.loadingView.setVisibility(View.VISIBLE);

        // The query and the filter below run on the io scheduler; the result is delivered on the
        // main thread, where the views are updated.
        DaoManager.getInstance()
                .getDaoSession().getArtistDao()
                .queryBuilder()
                .rx().list()
                .flatMap(new Func1<List<Artist>, Observable<List<Artist>>>() {
                    @Override
                    public Observable<List<Artist>> call(List<Artist> artists) {
                        // 只保留含有本地或已下载歌曲的艺人
                        List<Artist> downloadArtist = new ArrayList<Artist>();
                        // Example: an artist whose first two songs are remote and not downloaded
                        // and whose third is local is kept when the loop reaches the third song.
                        // The break stops at the first match, so each artist is added at most
                        // once. Artists with a null song list are dropped.
                        for (Artist artist : artists) {
                            List<Music> artistMusicList = artist.getMusicList();
                            if (artistMusicList != null) {
                                for (int i = 0; i < artistMusicList.size(); i++) {
                                    Music music = artistMusicList.get(i);
                                    if (music.getMusicType() == Music.MusicType.LOCAL
                                            || music.isDownloaded(getContext())) {
                                        downloadArtist.add(artist);
                                        break;
                                    }
                                }
                            }
                        }
                        return Observable.<List<Artist>>just(downloadArtist);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<Artist>>() {
                    @Override
                    public void onNext(List<Artist> artistList) {
                        super.onNext(artistList);
                        // A non-empty result hides the empty state and replaces the adapter data.
                        // A null or empty result shows the empty state and clears any rows left
                        // over from an earlier load.
                        if (artistList != null && artistList.size() > 0) {
                            binding.emptyLayout.emptyContainer.setVisibility(View.GONE);
                            artistAdapter.setData(artistList);
                            artistAdapter.notifyDataSetChanged();
                        } else {
                            binding.emptyLayout.emptyContainer.setVisibility(View.VISIBLE);
                            List<Artist> oldestartistList = artistAdapter.getData();
                            if (oldestartistList != null && oldestartistList.size() > 0) {
                                oldestartistList.clear();
                                artistAdapter.notifyDataSetChanged();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        binding.loadingView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Declared final so the menu callbacks, which run after this method returns, keep the
        // artist that was long-pressed.
        final Artist artist = artistAdapter.getItem(position);

        ActionDialog actionDialog = new ActionDialog();
        ArrayList<MenuItem2> array = new ArrayList<MenuItem2>();
        array.add(new MenuItem2(R.string.common_play,R.mipmap.ic_dialog_play){
            @Override
            public void run() {
                if (playService != null) {
                    // The whole song list of the artist is queued, including songs that are
                    // neither local nor downloaded; the filter in loadArtists only chooses which
                    // artists are shown.
                    playService.setQueue(artist.getMusicList());
                }
            }
        });

        array.add(new MenuItem2(R.string.next_song,R.mipmap.ic_dialog_next_play){
            @Override
            public void run() {
                if (playService != null) {
                    playService.insertMusicsAfterCurrent(artist.getMusicList());
                }
            }
        });

        array.add(new MenuItem2(R.string.add_play_list,R.mipmap.ic_dialog_add_to_playlist){
            @Override
            public void run() {
                PlayListSelectFragment.startWithMusicList(getActivity(), (ArrayList<Music>) artist.getMusicList());
            }
        });

        array.add(new MenuItem2(R.string.common_edit,R.mipmap.ic_dialog_edit){
            @Override
            public void run() {
                Intent intent = new Intent(getContext(), ArtistEditActivity.class);
                // The edit screen and the detail screen both receive the artist under the same
                // "PLAY_LIST_DATA" key.
                intent.putExtra("PLAY_LIST_DATA", artist);
                startActivity(intent);
            }
        });

        array.add(new MenuItem2(R.string.delete,R.mipmap.ic_dialog_delete){
            @Override
            public void run() {
                // Deletion runs only from the positive button; cancel just dismisses the dialog.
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
                                deleteArtist(artist);
                            }
                        })
                        .show();
            }
        });

        actionDialog.show(getString(R.string.bottom_sheet_artist_title, artist.getArtist()), array, getFragmentManager());
    }

    private void deleteArtist(final Artist artist) {

        // A null artist is ignored and nothing is posted.
        if (artist != null) {

            final ArtistDao artistDao = daoSession.getArtistDao();

            // Each song passes through two stages in order. First it is removed from the play
            // queue and its record is deleted through MusicHelper.deleteMusic. Then its file is
            // deleted. The Boolean results are not read in this subscriber.
            Observable.from(artist.getMusicList())
                    .onBackpressureBuffer()
                    .map(new Func1<Music, Music>() {
                        @Override
                        public Music call(Music music) {
                            // When the service is not bound yet, the queue is left as it is and
                            // only the song data is deleted.
                            if (playService != null) playService.removeFromQueue(music);
                            MusicHelper.deleteMusic(music);
                            return music;
                        }
                    })
                    .map(new Func1<Music, Boolean>() {
                        @Override
                        public Boolean call(Music music) {
                            return MusicHelper.deleteMusicFile(getContext(), music);
                        }
                    })
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new EventObserver<Boolean>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            // The artist row, the adapter entry and the MusicDeletedEvent post happen
                            // only in onCompleted, after the song list has been handled.
                            artistDao.delete(artist);
                            artistAdapter.removeArtist(artist);
                            artistAdapter.notifyDataSetChanged();
                            // Posted after the database row and the adapter entry are removed, so
                            // subscribers see the artist already gone.
                            EventBus.getDefault().post(new MusicDeletedEvent());
                        }
                    });
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast to PlayService.LocalBinder requires the in-process binder of the service bound
        // in bindPlayService.
        playService = ((PlayService.LocalBinder) binder).getService();

        if (playService != null) {
            playService.addListener(this);
            // Calls onMusicChanged directly so the highlight matches the song already current at
            // connect time, rather than waiting for the next change.
            onMusicChanged(playService.getCurrentMusic());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(getContext(), LocalDetailActivity.class);
        intent.putExtra("PLAY_LIST_DATA", artistAdapter.getItem(position));
        startActivity(intent);

        AnalyticsTracker.getInstance().trackEvent(getContext(), "歌曲项", "点击入口", "艺人页面点击次数");
    }

    private void openLocalScan() {
        startActivity(new Intent(getActivity(), LocalScanActivity.class));
    }

    @Override
    public void onMusicChanged(Music music) {
        if (playService != null && music != null) {
            // The flag passed to setEditMode is whether the service is playing or preparing; the
            // artist of the current song becomes the selected id. A null song leaves the adapter
            // untouched.
            artistAdapter.setEditMode(playService.isPlaying2() || playService.isPreparing2());
            artistAdapter.setSelectedId(music.getArtistId());
            artistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayListChanged() {
        if (playService != null) {
            // The current song is re-read from the service and goes through the highlight logic in
            // onMusicChanged; onPrepared does the same.
            onMusicChanged(playService.getCurrentMusic());
        }
    }

    @Override
    public void onPrepared() {
        if (playService != null) {
            onMusicChanged(playService.getCurrentMusic());
        }
    }

    /**
     * This and the other empty PlayServiceListener callbacks leave the list as it is.
     */
    @Override
    public void onBufferingUpdate(int mode) {

    }

    @Override
    public void onProgressUpdate(int progress) {

    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onPlayPaused() {

    }

    @Override
    public void onVideoStopped() {

    }

    @Override
    public void onPlayModeChanged(PlayMode state) {

    }

    @Override
    public void onPlaybackStopped() {
        if (playService != null) {
            artistAdapter.setEditMode(playService.isPlaying2() || playService.isPreparing2());
            // After playback stops, the selected id is set to Long.MIN_VALUE instead of a song's
            // artist id, and the edit mode is recomputed from the service state.
            artistAdapter.setSelectedId(Long.MIN_VALUE);
            artistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayerInfo(MediaPlayer mp, int what, int extra) {

    }

    @Override
    public void onPlayCompleted() {

    }
}
