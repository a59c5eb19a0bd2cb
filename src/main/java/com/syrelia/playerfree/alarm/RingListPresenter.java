package com.syrelia.playerfree.alarm;

import com.syrelia.playerfree.alarm.bean.RingModel;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.MusicComparator;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presenter for the ring list screen. It registers itself with the view in the constructor, so the
 * view has a presenter before any load method runs.
 */
public class RingListPresenter implements RingContract.RingPresenter {

    private RingContract.RingDataSource dataSource;

    private RingContract.RingView view;

    /**
     * Stays true until loadRingList delivers a list to an attached view. The last callback of that
     * chain then uses it to call the view once with nulls.
     */
    private boolean dataPending = true;


    public RingListPresenter(RingContract.RingView view, RingContract.RingDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
        this.view.setPresenter(this);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Loads the ringtones from the data source and passes them to the view. Results that arrive
     * after the view is gone are dropped.
     */
    @Override
    public void release() {
        d.e_2<List<RingModel>> ringModelsObservable = dataSource.getRingModels();

       ringModelsObservable
                .b(d.g.a_2.c())
                .a(d.a.b.a_2.a())
                .b(new d.k<List<RingModel>>() {
                    @Override
                    public void n_() {
                    }

                    @Override
                    public void a(Throwable e) {
                    }

                    @Override
                    public void a(List<RingModel> ringModels) {
                        if (view != null) {
                            view.showRingList(ringModels);
                        }
                    }
                });
    }

    @Override
    public void loadRingList() {

        d.e_2<List<RingModel>> musics = DaoManager.getInstance().getDaoSession()
                .getMusicDao()
                .queryBuilder()
                .rx()
                .oneByOne()
                .e()
                .a(new d.c.e() {
                    @Override
                    public Object call(Object object) {
                        return isPlayable((Music) object);
                    }

                    // A track qualifies when it is local, or when its download exists for this
                    // app.
                    public Boolean isPlayable(Music music) {
                        return music.getMusicType() == Music.MusicType.LOCAL || music.isDownloaded(FreeMusicPlusApplication.getInstance());
                    }
                })
                .a(100)
                .c(new d.c.e() {
                    @Override
                    public Object call(Object object) {
                        return toRingModels((List<Music>) object);
                    }

                    public List<RingModel> toRingModels(List<Music> musicList) {

                        // Sorts the incoming list in place with MusicComparator before mapping, so
                        // the ring order follows that comparator.
                        Collections.sort(musicList, new MusicComparator());

                        List<RingModel> ringModels = new ArrayList<>();

                        for (Music music : musicList) {
                            RingModel ringModel = new RingModel();
                            ringModel.setName(music.getTitle());
                            ringModel.setArtistName(music.getArtistName());
                            ringModel.setUrl(music.getMusicPlayPath(FreeMusicPlusApplication.getInstance()));
                            // Pager 0 marks rings built from music. RingDataSourceImpl marks
                            // system ringtones with 1.
                            ringModel.setPager(0);
                            ringModel.setVideo(music.getMusicType() == Music.MusicType.VIDEO);
                            ringModel.setCoverPath(music.getCoverPath());
                            ringModel.setAlbumId(music.getAlbumId());
                            ringModel.setLocal(music.getMusicType() == Music.MusicType.LOCAL);

                            ringModels.add(ringModel);
                        }

                        return ringModels;
                    }
                });


        musics
                .b(d.g.a_2.c())
                .a(d.a.b.a_2.a())
                .a(new SimpleObserver<List<RingModel>>() {
                    @Override
                    public void a(List<RingModel> ringModels) {
                        super.a(ringModels);
                        if (view != null) {
                            dataPending = false;
                            // Null and empty results both reach the view as null. The music
                            // argument is always null here.
                            if (ListUtils.isNullOrEmpty(ringModels)) {
                                view.showRingsAndMusic(null, null);
                            } else {
                                view.showRingsAndMusic(ringModels, null);
                            }
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                    }

                    @Override
                    public void n_() {
                        super.n_();
                        // Covers the case where no list reached the view, so the view is still
                        // told there is nothing to show.
                        if (dataPending) {
                            view.showRingsAndMusic(null, null);
                        }
                    }
                });
    }

    @Override
    public void loadPlayList() {
        // Playlists come ordered by PlayListOrder ascending, then newest CreateTime first. Only
        // favorites are kept.
        d.e_2<List<PlayList>> listObservable = DaoManager.getInstance().getDaoSession()
                .getPlayListDao()
                .queryBuilder()
                .orderAsc(PlayListDao.Properties.PlayListOrder)
                .orderDesc(PlayListDao.Properties.CreateTime)
                .rx()
                .list()
                .c(new d.c.e() {
                    @Override
                    public Object call(Object object) {
                        return filterFavorites((List<PlayList>) object);
                    }

                    public List<PlayList> filterFavorites(List<PlayList> arrayList) {
                        List<PlayList> result = new ArrayList<>();

                        for (PlayList playList : arrayList) {
                            if (playList.getPlayListType() == PlayList.PlayListType.FAVORITE) {
                                result.add(playList);
                            }
                        }

                        return result;
                    }
                });

        listObservable.b(d.g.a_2.c())
                .a(d.a.b.a_2.a())
                .a(new SimpleObserver<List<PlayList>>() {
                    @Override
                    public void a(List<PlayList> playLists) {

                        // Only the first favorite in that order is passed on. With none, the view
                        // is never called and keeps what it had.
                        if (view != null && !ListUtils.isNullOrEmpty(playLists)) {
                            view.showPlayList(playLists.get(0));
                        }

                    }
                });

    }
}
