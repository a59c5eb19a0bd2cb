/*
 * Lets the user pick songs from a source, which is either all playable music or the songs of one
 * play list, and adds the picked ones to a target play list. initData loads the target list into
 * the playList field. It fills selectedList from the source on an IO thread, then hands the list
 * to the adapter on the main thread. Taps on rows or on select-all flip each Music's isSelected
 * flag and keep the toolbar count and the select-all radio in step. The add button collects the
 * flagged songs, writes the new link rows and closes the screen with RESULT_OK.
 */
package com.syrelia.playerfree.musicstore.activity;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.dao.entity.PlayMusicTableDao;
import com.syrelia.playerfree.musicstore.adapter.PlayListHeaderAdapter;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.MusicHelper;

import rx.functions.Func1;
import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public class AddSelectedMusicActivity extends BaseSelectedMusicActivity<Music> implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener2 {

    /**
     * Target list that picked songs are linked to; it is set inside initData's stream and read by
     * deleteSelected, so it must be loaded before the add button is used.
     */
    private PlayList playList;
    private PlayListHeaderAdapter selectAdapter;

    @Override
    protected void initData() {
        // The two extras are read crosswise: "playListId" names the target list kept in playList,
        // while "selectPlayListId" names the source list whose songs are offered.
        final long selectPlayListId = getIntent().getLongExtra("playListId", 0L);
        final long playListId = getIntent().getLongExtra("selectPlayListId", -1);
        // A missing or -1 source id means the whole playable library is offered instead of one
        // list's songs.
        final boolean localMusic = playListId == -1;
        // Cleared first so a repeated initData does not stack songs on top of an earlier load.
        selectedList.clear();
        final PlayListDao playListDao = DaoManager.getInstance().getDaoSession().getPlayListDao();

        // The source list is looked up first, and the target list is loaded as a side step of the
        // same chain, so both queries run off the main thread.
        playListDao.queryBuilder().where(PlayListDao.Properties.PlayListId.eq(playListId)).rx().unique().map(new Func1<PlayList, PlayList>() {
            @Override
            public PlayList call(PlayList playList) {
                AddSelectedMusicActivity.this.playList = playListDao.queryBuilder().where(PlayListDao.Properties.PlayListId.eq(selectPlayListId)).unique();
                return playList;
            }
        }).flatMap(new Func1<PlayList, Observable<List<Music>>>() {
            @Override
            public Observable<List<Music>> call(PlayList playList) {
                // Local mode is tested first, so when no source list exists the possibly null play
                // list is not read; a RECENT_ADD source also offers the full library.
                if (localMusic || PlayList.PlayListType.RECENT_ADD == playList.getPlayListType()) {
                    return MusicHelper.observeAllPlayableMusic(getApplicationContext());
                } else {
                    List<Music> selectedMusic = playList.getMusics();
                    return Observable.<List<Music>>just(selectedMusic);
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<List<Music>>() {
            @Override
            public void onNext(List<Music> musics) {
                super.onNext(musics);
                selectedList.addAll(musics);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // An empty result leaves the adapter untouched.
                if (selectedList.size() > 0) {
                    selectAdapter.setData(selectedList);
                    selectAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure, the songs gathered so far are still shown through the normal
                // completion path.
                onCompleted();
            }
        });
    }

    @Override
    public void initViews() {
        selectAdapter = new PlayListHeaderAdapter();
        selectAdapter.setOnItemClickListener(this);
        binding.addMusicList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        binding.addMusicList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        binding.addMusicList.setAdapter(selectAdapter);
        binding.selectAll.setOnClickListener(this);
        // The title starts at zero selected and is rewritten on every toggle.
        setToolbarTitle(getString(R.string.play_list_song_selected, 0));
        // The shared delete button is reused as an add button, with its own icon and label.
        binding.deleteSelected.setOnClickListener(this);
        binding.deleteSelected.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_add_to_play_list, 0, 0);
        binding.deleteSelected.setText(R.string.common_add);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all:
                // The new state is the opposite of the radio's current check, so repeated taps
                // alternate between all selected and none.
                boolean selectAll = !binding.selectAllRadioB.isChecked();
                List<Music> localMusicList = selectAdapter.getData();
                if (null != localMusicList && localMusicList.size() > 0) {
                    for (Music musicData : localMusicList) {
                        musicData.isSelected = selectAll;
                    }
                    selectAdapter.notifyDataSetChanged();
                    setToolbarTitle(getString(R.string.play_list_song_selected, selectAll ? localMusicList.size() : 0));
                    binding.selectAllRadioB.setChecked(selectAll);
                }
                break;
            case R.id.delete_selected:
                deleteSelected();
                break;
        }
    }

    /**
     * Adds the flagged songs to playList, then closes the screen.
     */
    private void deleteSelected() {
        final List<Music> selected = new ArrayList<>();
        List<Music> all = selectAdapter.getData();
        if (null != all && all.size() > 0) {
            for (Music data : all) {
                if (data.isSelected) {
                    selected.add(data);
                }
            }
        }

        final PlayMusicTableDao playMusicTableDao = DaoManager.getInstance().getDaoSession().getPlayMusicTableDao();
        // The chain has no subscribeOn, so filtering, queries and inserts run on the calling
        // thread and finish before setResult and finish below.
        Observable.from(selected).onBackpressureBuffer().filter(new Func1<Music, Boolean>() {
            @Override
            public Boolean call(Music data) {
                List<PlayMusicTable> tables = playMusicTableDao.queryBuilder().where(PlayMusicTableDao.Properties.PlayListId.eq(playList.getPlayListId()), PlayMusicTableDao.Properties.MusicId.eq(data.getMusicId())).list();
                // Songs already linked to the target list are dropped, so adding one again does
                // not create a duplicate row.
                return tables == null || tables.size() <= 0;
            }
        }).map(new Func1<Music, Music>() {
            @Override
            public Music call(Music data) {
                // A list without a cover takes the cover of the first added song that has one;
                // later songs skip this because the path is then no longer empty.
                if (TextUtils.isEmpty(playList.getPicPath())) {
                    String iconPath = MusicHelper.getMusicCoverPath(getApplicationContext(), data);
                    if (!TextUtils.isEmpty(iconPath)) {
                        playList.setPicPath(iconPath);
                        playList.update();
                    }
                }
                return data;
            }
        }).flatMap(new Func1<Music, Observable<PlayMusicTable>>() {
            @Override
            public Observable<PlayMusicTable> call(Music data) {
                // New link row holding a null first value, the target list id, 0, the current time
                // and the song id.
                PlayMusicTable table = new PlayMusicTable(null, playList.getPlayListId(), 0L, System.currentTimeMillis(), data.getMusicId());
                return Observable.just(table);
            }
        }).buffer(100).map(new Func1<List<PlayMusicTable>, Void>() {
            @Override
            public Void call(List<PlayMusicTable> list) {
                if (list != null && list.size() > 0) {
                    DaoManager.getInstance().getDaoSession().getPlayMusicTableDao().insertInTx(list);
                }
                return null;
            }
        }).subscribe(new EventObserver<Void>("ADD_MUSIC_EVENT") {
            @Override
            public void onNext(Void aVoid) {
                super.onNext(aVoid);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // The toast depends on the picked count, so it also shows when every picked song
                // was already in the list and nothing was inserted.
                if (selected.size() > 0) {
                    Toast.makeText(getApplicationContext(), R.string.add_songs_success, Toast.LENGTH_SHORT).show();
                }
            }
        });
        setResult(RESULT_OK);
        finish();

    }

    @Override
    public void onItemClick(View v, int position) {
        // Toggles the tapped row, then recounts all rows so the toolbar count stays exact; the
        // select-all radio is checked only when every row is selected.
        selectAdapter.getItem(position).isSelected = !selectAdapter.getItem(position).isSelected;
        selectAdapter.notifyItemChanged(position);

        int count = 0;
        for (Music appModel : selectAdapter.getData()) {
            if (appModel.isSelected)
                count++;
        }
        selectAdapter.notifyDataSetChanged();
        setToolbarTitle(getString(R.string.play_list_song_selected, count));
        binding.selectAllRadioB.setChecked(count == selectAdapter.getItemCount());
    }
}
