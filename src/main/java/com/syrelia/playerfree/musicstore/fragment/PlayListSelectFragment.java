/*
 * Lets the user pick a playlist, or create one, to receive a list of songs passed in through the
 * intent. The static start methods pack the songs as a parcelable list. onCreate unpacks them,
 * loads the custom, YouTube and favorite playlists from the greenDAO session in list order, and
 * fills a RecyclerView. Tapping a row, or creating a new playlist, runs addMusicToPlayList. That
 * method saves each song, skips songs already linked, may set the playlist cover, flags some songs
 * for caching, and inserts link rows in batches. The screen closes as soon as that chain is
 * started.
 */
package com.syrelia.playerfree.musicstore.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.base.BaseDialog;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.dao.entity.PlayMusicTableDao;
import com.syrelia.playerfree.databinding.FragmentPlaylistSelectBinding;
import com.syrelia.playerfree.dialog.AddPlaylistDialog;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.play.adapter.PlayListAdapter;
import com.syrelia.playerfree.util.MusicHelper;

import org.greenrobot.greendao.query.WhereCondition;

import rx.functions.Func1;
import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public class PlayListSelectFragment extends BaseActivity<FragmentPlaylistSelectBinding> implements BaseRecyclerAdapter.OnItemClickListener2 {

    private ArrayList<Music> musicList;

    private PlayListAdapter playListAdapter;

    /**
     * The intent extra key used by both startWithMusicList and onCreate; both sides must use the
     * same key or the song list won't arrive.
     */
    private static String musicExtraKey = "MUSIC_KEY";

    public static void startWithSingleMusic(Activity act, Music music) {
        ArrayList<Music> musicList = new ArrayList<>();
        musicList.add(music);
        startWithMusicList(act, musicList);
    }

    public static void startWithMusicList(Activity act, ArrayList<Music> musicList) {
        Intent intent = new Intent(act, PlayListSelectFragment.class);
        // With SINGLE_TOP, if this activity is already at the top of the task, the intent goes to
        // that instance and no new one is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putParcelableArrayListExtra(musicExtraKey, musicList);
        act.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is null when the activity is started without the extra; onItemClick checks for null
        // or empty before adding anything.
        musicList = getIntent().getParcelableArrayListExtra(musicExtraKey);

        loadPlayLists();

        AnalyticsTracker.getInstance().trackEvent(getApplicationContext(), "\u6dfb\u52a0\u5230\u6b4c\u5355",
                "\u70b9\u51fb\u5165\u53e3", "\u6dfb\u52a0\u5230\u6b4c\u5355\u7684\u6b21\u6570");

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(R.string.add_play_list);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.play_list_selected, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Home returns true and stops there. The add action leaves result false, so
        // super.onOptionsItemSelected still gets the item after the dialog opens.
        if ((android.R.id.home == item.getItemId())) {
            onBackPressed();
            result = true;
        } else if (item.getItemId() == R.id.action_playlist_selected_add) {
            showCreatePlayListDialog();
        }

        if (!result) {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * The click listener is attached before the query. Rows arrive later from a background query
     * and are appended in ascending PlayListOrder.
     */
    public void loadPlayLists() {
        playListAdapter = new PlayListAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL));
        binding.recyclerView.setAdapter(playListAdapter);
        playListAdapter.setOnItemClickListener(this);

        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        // PlayListType is compared as the enum ordinal, so each condition matches stored rows by
        // constant position. Reordering the enum would change which rows match.
        WhereCondition customCondition = PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.CUSTOM
                .ordinal());
        WhereCondition youtubeCondition = PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.YOUTUBE
                .ordinal());
        WhereCondition favoriteCondition = PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.FAVORITE
                .ordinal());
        // whereOr accepts any of the three types and leaves out all other types. rx().list() runs
        // the query on the IO scheduler, and the result comes back on the main thread.
        daoSession.getPlayListDao().queryBuilder().orderAsc(PlayListDao.Properties.PlayListOrder).whereOr
                (customCondition,
                        youtubeCondition, favoriteCondition).rx().list().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new
                                                                                                               SimpleObserver<List<PlayList>>() {
            @Override
            public void onNext(List<PlayList> list) {
                super.onNext(list);
                // addItems appends; the adapter was created empty just above, so the list holds
                // only this query's rows.
                playListAdapter.addItems(list);
                playListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_playlist_select;
    }

    @Override
    public void onItemClick(View view, int position) {
        // A tap does nothing when no songs were passed in. position indexes the adapter's data
        // list.
        if (musicList != null && musicList.size() > 0) {
            addMusicToPlayList((PlayList) playListAdapter.getData().get(position));
        }
    }

    private void addMusicToPlayList(final PlayList playList) {
        final PlayMusicTableDao playMusicTableDao = DaoManager.getInstance().getDaoSession().getPlayMusicTableDao();
        // Every step up to buffer runs on the IO thread chosen by subscribeOn, so the DAO reads
        // and updates inside do not run on the UI thread.
        Observable.from(musicList).onBackpressureBuffer().map(new Func1<Music, Music>() {

            @Override
            public Music call(Music music) {
                // Runs before the duplicate lookup below, which matches rows by
                // music.getMusicId().
                MusicHelper.saveMusicIfAbsent(music);
                return music;
            }
        }).filter(new Func1<Music, Boolean>() {
            @Override
            public Boolean call(Music music) {
                List<PlayMusicTable> list = playMusicTableDao.queryBuilder().where
                        (PlayMusicTableDao.Properties.PlayListId.eq(playList.getPlayListId()),
                                PlayMusicTableDao.Properties.MusicId.eq(music.getMusicId())).list();
                // A song passes only if no PlayMusicTable row already links it to this playlist. A
                // song linked in an earlier run is therefore not added again.
                return list == null || list.size() <= 0;
            }
        }).map(new Func1<Music, Music>() {
            @Override
            public Music call(Music music) {
                // A non-favorite playlist without a cover takes the first song that has a
                // non-empty cover path. After setPicPath this check fails for every later song.
                if (playList.getPlayListType() != PlayList.PlayListType.FAVORITE &&
                        TextUtils.isEmpty(playList.getPicPath())) {
                    String coverPath = MusicHelper.getMusicCoverPath(getApplicationContext(), music);
                    if (!TextUtils.isEmpty(coverPath)) {
                        playList.setPicPath(coverPath);
                        // update() saves the new cover to the database right away, still on the IO
                        // thread.
                        playList.update();
                    }
                }
                return music;
            }
        }).flatMap(new Func1<Music, Observable<PlayMusicTable>>() {
            @Override
            public Observable<PlayMusicTable> call(Music music) {
                // Non-local songs added to favorite or custom lists are flagged setNeedCache(true)
                // and saved through a session from getDaoSession(false).
                if (music.getMusicType() != Music.MusicType.LOCAL &&
                        (playList.getPlayListType() == PlayList.PlayListType.FAVORITE ||
                                playList.getPlayListType() == PlayList.PlayListType.CUSTOM)) {
                    music.setNeedCache(true);
                    DaoSession daoSession = DaoManager.getInstance().getDaoSession(false);
                    music.__setDaoSession(daoSession);
                    music.update();
                }
                // Each song that passes the filter becomes one PlayMusicTable built from the
                // playlist id, the current time in milliseconds and the song id.
                return Observable.just(new PlayMusicTable(null, playList.getPlayListId(), 0L, System
                        .currentTimeMillis(), music.getMusicId()));
            }
        }).buffer(100).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EventObserver<List<PlayMusicTable>>() {
            @Override
            public void onNext(List<PlayMusicTable> list) {
                super.onNext(list);
                DaoSession daoSession = DaoManager.getInstance().getDaoSession();
                // buffer(100) groups the link rows into lists of up to 100. For example, 250 new
                // songs arrive as lists of 100, 100 and 50, and each list is inserted in one
                // transaction on the main thread.
                daoSession.getPlayMusicTableDao().insertInTx(list);
            }
        });
        // The chain is not tied to this activity, so it keeps running after the screen closes.
        onBackPressed();
    }

    /**
     * 显示创建歌单的dialog.
     */
    public void showCreatePlayListDialog() {
        // The dialog is not shown once the activity is finishing.
        if (!isFinishing()) {
            new AddPlaylistDialog(this).setInputCallback(new BaseDialog.InputCallback() {
                @Override
                public void onInput(Object obj) {
                    Context context = getApplicationContext();
                    // Falls back to the application singleton for the toasts when
                    // getApplicationContext() returns null.
                    if (context == null) {
                        context = FreeMusicPlusApplication.getInstance();
                    }

                    // String.valueOf turns a null input into the text "null", which passes the
                    // emptiness check below.
                    String playListName = String.valueOf(obj);
                    if (TextUtils.isEmpty(playListName)) {
                        Toast.makeText(context, R.string.play_list_name_null,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    WhereCondition customCondition = PlayListDao.Properties.PlayListType
                            .eq(PlayList.PlayListType.CUSTOM.ordinal());
                    WhereCondition favoriteCondition = PlayListDao.Properties.PlayListType
                            .eq(PlayList.PlayListType.FAVORITE.ordinal());
                    // Name clashes are checked only against custom and favorite playlists, so a
                    // YouTube playlist with the same name does not block creation. unique()
                    // returns null when nothing matches.
                    PlayList playList = DaoManager.getInstance().getDaoSession().getPlayListDao().queryBuilder().whereOr
                            (customCondition, favoriteCondition).where(PlayListDao.Properties
                            .PlayListName.eq(playListName)).unique();
                    if (playList != null) {
                        Toast.makeText(context, context.getString(R.string
                                .play_list_already_existed, playListName), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    // New playlists are CUSTOM with an empty cover path, so addMusicToPlayList can
                    // fill the cover from the first song that has one.
                    playList = new PlayList(null, playListName, System.currentTimeMillis(), "",
                            PlayList.PlayListType.CUSTOM, 0L);
                    Toast.makeText(context, playListName, Toast.LENGTH_SHORT).show();
                    // insert returns the new row id. It is copied back so the link rows built in
                    // addMusicToPlayList refer to this playlist.
                    playList.setPlayListId(DaoManager.getInstance().getDaoSession().getPlayListDao().insert(playList));
                    playListAdapter.addItem(playList);
                    playListAdapter.notifyDataSetChanged();
                    // Adds the pending songs straight to the new playlist; addMusicToPlayList also
                    // closes this screen.
                    addMusicToPlayList(playList);
                }
            }).setCancelable(true).show();
        }
    }
}
