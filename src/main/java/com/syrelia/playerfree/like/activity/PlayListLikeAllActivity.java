/*
 * Lets the user pick tracks from a list passed in by intent and queue the chosen ones for
 * download. start packs the entities into the intent. onCreate sets up the DAOs, toolbar and list,
 * then loadIntentData filters out local and already-downloaded entries on an IO thread and fills
 * the adapter once the stream completes. Row taps and the select-all control toggle each entity's
 * selected flag, and that flag drives the title count, the checkbox and the OK button. OK runs
 * downloadSelected, which resolves each selected entity to a stored Music row, links it to the
 * download playlist, hands it to DownloadManager and closes the screen.
 */
package com.syrelia.playerfree.like.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.ads.AdFrequencyPolicy;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.databinding.ActivityYoutubeLikeAllBinding;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Album;
import com.syrelia.playerfree.dao.entity.AlbumDao;
import com.syrelia.playerfree.dao.entity.Artist;
import com.syrelia.playerfree.dao.entity.ArtistDao;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.MusicDao;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.dao.entity.PlayMusicTableDao;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.data.MusicEntity;
import com.syrelia.playerfree.like.DownloadManager;
import com.syrelia.playerfree.like.adapter.LikeSelectAdapter;
import com.syrelia.playerfree.musicstore.fragment.DividerItemDecoration2;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.NetworkUtils;
import com.syrelia.playerfree.util.Prefs;
import com.syrelia.playerfree.net.model.YouTubeVideo;

import rx.functions.Func1;
import rx.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for both kinds of click: onClick serves the OK and select-all
 * views, and onItemClick serves adapter rows.
 */
public class PlayListLikeAllActivity extends BaseActivity<ActivityYoutubeLikeAllBinding> implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener2 {

    private LikeSelectAdapter adapter;
    private MusicDao musicDao;
    private AlbumDao albumDao;
    private ArtistDao artistDao;
    /**
     * Download playlist, null until downloadSelected's filter first queries it; later items in
     * that pipeline refresh its musics instead of querying it again.
     */
    private PlayList playList;
    private PlayListDao playListDao;
    private PlayMusicTableDao playMusicTableDao;

    /**
     * Entities from the intent that passed the filter, appended batch by batch before the adapter
     * receives them.
     */
    protected List<MusicEntity> musicEntities = new ArrayList<>();

    /**
     * Launches only for a non-empty list, so a null or empty list does nothing. The entries travel
     * as the extra_download_all parcelable list that loadIntentData reads back.
     */
    public static void start(Activity activity, ArrayList<? extends MusicEntity> downloads) {
        if (downloads != null && downloads.size() > 0) {
            Intent intent = new Intent(activity, PlayListLikeAllActivity.class);
            intent.putParcelableArrayListExtra("extra_download_all", downloads);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youtube_like_all;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDaos();
        // Order matters here. initToolbar installs the support action bar that initViews needs for
        // its title, and initViews creates the adapter that loadIntentData fills when its stream
        // completes.
        initToolbar();
        initViews();
        loadIntentData();
    }

    private void initDaos() {
        DaoSession session = DaoManager.getInstance().getDaoSession();
        musicDao = session.getMusicDao();
        albumDao = session.getAlbumDao();
        artistDao = session.getArtistDao();
        playListDao = session.getPlayListDao();
        playMusicTableDao = session.getPlayMusicTableDao();
    }

    /**
     * A missing extra closes the screen, while a missing intent just leaves the list empty.
     */
    protected void loadIntentData() {
        final Intent intent = getIntent();
        if (intent != null) {
            ArrayList downloads = intent.getParcelableArrayListExtra("extra_download_all");
            if (downloads == null) {
                finish();
            } else {
                // Filtering runs on the IO scheduler, and the surviving entities arrive on the
                // main thread in batches of up to 100. For example, 250 survivors arrive as lists
                // of 100, 100 and 50.
                Observable.from(downloads).onBackpressureBuffer()
                        .filter(new Func1<MusicEntity, Boolean>() {
                            @Override
                            public Boolean call(MusicEntity musicEntity) {
                                // Drops local entries and entries that isDownloaded reports as
                                // already on the device.
                                return musicEntity.getMusicType() != Music.MusicType.LOCAL
                                        && !musicEntity.isDownloaded(getApplicationContext());
                            }
                        })
                        .buffer(100)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .subscribe(new SimpleObserver<List<MusicEntity>>() {
                            @Override
                            public void onNext(List<MusicEntity> musicEntities) {
                                super.onNext(musicEntities);
                                // Empty batches are skipped; each non-empty one is appended to the
                                // activity's field, which the parameter name shadows here.
                                if (musicEntities != null && musicEntities.size() > 0) {
                                    PlayListLikeAllActivity.this.musicEntities.addAll(musicEntities);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                // The adapter gets data only at this point, so the list stays
                                // blank until every batch has arrived.
                                adapter.setData(musicEntities);
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
        }
    }

    public void initViews() {
        adapter = new LikeSelectAdapter();
        adapter.setOnItemClickListener(this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL));
        binding.recyclerView.setAdapter(adapter);
        binding.selectAll.setOnClickListener(this);
        // The screen starts with zero selected and OK disabled; onItemClick and onClick keep both
        // up to date.
        setActionBarTitle(getString(R.string.play_list_song_selected, 0));
        binding.okBtn.setOnClickListener(this);
        binding.okBtn.setEnabled(false);
    }

    @Override
    public void onItemClick(View view, int position) {
        ((MusicEntity) adapter.getItem(position)).setSelect(!((MusicEntity) adapter.getItem(position)).isSelected());
        adapter.notifyItemChanged(position);

        int count = 0;
        List<MusicEntity> downloads = adapter.getData();
        for (MusicEntity download : downloads) {
            count = download.isSelected() ? count + 1 : count;
        }

        adapter.notifyDataSetChanged();

        setActionBarTitle(getString(R.string.play_list_song_selected, count));
        binding.checkBox.setChecked(count == adapter.getItemCount());
        binding.okBtn.setEnabled(count > 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_btn:
                AdFrequencyPolicy.recordReward(getApplicationContext(), "reward_mutiple_rate");
                downloadSelected();
                break;
            case R.id.select_all:
                // The checkbox state before the tap sets the direction: unchecked selects every
                // row, checked clears every row. With 5 rows and the box unchecked, all 5 become
                // selected and the title shows 5. An empty list leaves everything unchanged.
                boolean checked = binding.checkBox.isChecked();
                List<MusicEntity> downloads = adapter.getData();
                if (downloads != null && downloads.size() > 0) {
                    for (MusicEntity download : downloads) {
                        download.setSelect(!checked);
                    }
                    adapter.notifyDataSetChanged();
                    setActionBarTitle(getString(R.string.play_list_song_selected, checked ? 0 : downloads.size()));
                    binding.checkBox.setChecked(!checked);
                    binding.okBtn.setEnabled(!checked);
                }
                break;
        }
    }

    private void downloadSelected() {
        int connectionType = NetworkUtils.getNetworkType(getApplicationContext());
        // When wifi-only downloading is set and the reported network type is 4, a dialog is shown
        // instead. Its confirm action stores false under WIFI_DOWNLOAD_ONLY and calls this method
        // again.
        if (AppSettings.isWifiDownloadOnly() && connectionType == 4) {
            DownloadManager.showWifiDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    /* Disable Wifi Only */
                    Prefs.putBoolean("WIFI_DOWNLOAD_ONLY", false);
                    downloadSelected();
                }
            });
        } else {
            // For each selected entity the pipeline resolves a stored Music, drops it if the
            // download playlist already holds it, and inserts a playlist link row. It then passes
            // batches of up to 100 to DownloadManager on the main thread, while the database steps
            // run on the IO scheduler.
            Observable.from(adapter.getData())
                    .onBackpressureBuffer()
                    .filter(new Func1<MusicEntity, Boolean>() {
                        @Override
                        public Boolean call(MusicEntity musicEntity) {
                            return musicEntity.isSelected();
                        }
                    })
                    .map(new Func1<MusicEntity, Music>() {
                        @Override
                        public Music call(MusicEntity musicEntity) {
                            // A Music passes straight through; a YouTubeVideo is looked up or
                            // stored through findOrCreateMusic so that it carries a database id.
                            if (musicEntity instanceof Music) {
                                return (Music) musicEntity;
                            } else if (musicEntity instanceof YouTubeVideo) {
                                return findOrCreateMusic((YouTubeVideo) musicEntity);
                            } else {
                                return null;
                            }
                        }
                    })
                    .filter(new Func1<Music, Boolean>() {
                        @Override
                        public Boolean call(Music music) {
                            // The playlist is queried once. Later items call resetMusics so that
                            // getMusics reloads and sees the link rows inserted for earlier items,
                            // which keeps the same music from being linked twice.
                            if (playList == null) {
                                playList = playListDao.queryBuilder()
                                        .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.DOWNLOAD.ordinal())).unique();
                            } else {
                                playList.resetMusics();
                            }
                            List<Music> musics = playList.getMusics();
                            return musics != null && !musics.contains(music);
                        }
                    }).map(new Func1<Music, Music>() {
                @Override
                public Music call(Music music) {

                    // Links the music to the playlist, stamped with the current time; the null
                    // first argument leaves the key for the DAO to assign.
                    PlayMusicTable playMusicTable = new PlayMusicTable(null,
                            playList.getPlayListId(), 0L,
                            System.currentTimeMillis(), music.getMusicId());
                    playMusicTableDao.insert(playMusicTable);
                    return music;
                }
            }).buffer(100)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new EventObserver<List<Music>>() {
                        @Override
                        public void onNext(List<Music> musics) {
                            super.onNext(musics);
                            // Each batch is queued one track at a time.
                            for (Music music : musics) {
                                DownloadManager.getInstance().download(music);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            // Shown once, after every batch has been handed to DownloadManager.
                            Toast.makeText(getApplicationContext(), R.string.download_add_to_download, Toast.LENGTH_SHORT).show();
                        }
                    });
            // The screen closes right after subscribing while the pipeline keeps running, which is
            // why the callbacks use the application context.
            finish();
        }
    }

    /**
     * Returns the stored Music for a video, matched by its video id in the Path column, and
     * creates it if absent. The method is synchronized on the activity, so concurrent calls here
     * cannot both miss the lookup and insert the same video twice.
     */
    public synchronized Music findOrCreateMusic(YouTubeVideo youTubeVideo) {
        Music music = musicDao.queryBuilder()
                .where(MusicDao.Properties.Path.eq(youTubeVideo.getVideoId()))
                .unique();
        if (music == null) {
            music = new Music();
            music.setMusicType(Music.MusicType.VIDEO);
            music.setTitle(youTubeVideo.getTitle());
            music.setDuration(youTubeVideo.getDuration());
            music.setPath(youTubeVideo.getVideoId());
            String artistName = youTubeVideo.getArtistName();
            // The artist is reused by name and the album by cover path, or each is inserted first,
            // because the music row needs their generated ids.
            Artist artist = artistDao.queryBuilder()
                    .where(ArtistDao.Properties.Artist.eq(artistName))
                    .unique();
            if (artist == null) {
                artist = new Artist();
                artist.setAvatarPath(youTubeVideo.getLargeThumbnailUrl());
                artist.setArtist(artistName);

                long artistId = artistDao.insert(artist);
                artist.setArtistId(artistId);
            }
            music.setArtistId(artist.getArtistId());
            Album album = albumDao.queryBuilder()
                    .where(AlbumDao.Properties.CoverPath.eq(youTubeVideo.getCoverPath()))
                    .unique();
            if (album == null) {
                album = new Album();
                album.setCoverPath(youTubeVideo.getCoverPath());
                album.setAlbum("unknown");

                long albumId = albumDao.insert(album);
                album.setAlbumId(albumId);
            }
            music.setAlbumId(album.getAlbumId());

            // insert returns the new row id, which is copied back so callers get a usable
            // getMusicId.
            long musicId = musicDao.insert(music);
            music.setMusicId(musicId);
        }
        return music;
    }

    protected void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        // When no support action bar is installed this is null, and the title is simply dropped.
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    private void initToolbar() {
        setSupportActionBar(binding.toolbar);
        // The navigation icon behaves like the back key.
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
