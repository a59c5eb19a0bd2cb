/*
 * Presenter for the ring picker. It pulls system rings from a RingModelSource, playable songs from
 * the local database and the favorite playlist, then pushes each result to the view. Each load
 * builds an Rx chain that queries on the io scheduler and delivers on the Android main thread, and
 * it checks for a null view before calling it. The constructor registers itself with the view, so
 * it must run before the view uses its presenter.
 */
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

public class RingListPresenter implements AlarmContract2.RingPresenter {

    private AlarmContract2.RingModelSource dataSource;

    private AlarmContract2.RingView view;

    /**
     * Stays true until loadRingList delivers a list to a non-null view; onCompleted uses it to
     * decide whether to show the empty state.
     */
    private boolean dataPending = true;


    public RingListPresenter(AlarmContract2.RingView view, AlarmContract2.RingModelSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
        // Hands itself to the view so the fragment's onViewCreated can call it.
        this.view.setPresenter(this);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void release() {
        // Loads system rings from the data source and sends the single emitted list to
        // showRingList. Errors are ignored, so the view keeps its current rows.
        rx.Observable<List<RingModel>> ringModelsObservable = dataSource.getRingModels();

       ringModelsObservable
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<List<RingModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<RingModel> ringModels) {
                        if (view != null) {
                            view.showRingList(ringModels);
                        }
                    }
                });
    }

    @Override
    public void loadRingList() {

        // Streams every Music row one at a time, keeps local or already-downloaded songs, collects
        // them into one list and maps that list to RingModels. toList emits once, with an empty
        // list when nothing passes the filter.
        rx.Observable<List<RingModel>> musics = DaoManager.getInstance().getDaoSession()
                .getMusicDao()
                .queryBuilder()
                .rx()
                .oneByOne()
                .onBackpressureBuffer()
                .filter(new rx.functions.Func1() {
                    @Override
                    public Object call(Object object) {
                        return isPlayable((Music) object);
                    }

                    public Boolean isPlayable(Music music) {
                        // Local files always qualify, while other songs qualify only once they are
                        // downloaded.
                        return music.getMusicType() == Music.MusicType.LOCAL || music.isDownloaded(FreeMusicPlusApplication.getInstance());
                    }
                })
                .toList()
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object object) {
                        return toRingModels((List<Music>) object);
                    }

                    public List<RingModel> toRingModels(List<Music> musicList) {

                        // Sorts the collected list in place with MusicComparator, so the ring
                        // order follows that comparator rather than database order.
                        Collections.sort(musicList, new MusicComparator());

                        List<RingModel> ringModels = new ArrayList<>();

                        for (Music music : musicList) {
                            RingModel ringModel = new RingModel();
                            ringModel.setName(music.getTitle());
                            ringModel.setArtistName(music.getArtistName());
                            ringModel.setUrl(music.getMusicPlayPath(FreeMusicPlusApplication.getInstance()));
                            // Pager 0 marks music rows, against 1 for system ringtones.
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
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<RingModel>>() {
                    @Override
                    public void onNext(List<RingModel> ringModels) {
                        super.onNext(ringModels);
                        if (view != null) {
                            // Cleared before calling the view so that onCompleted won't send a
                            // second, empty update.
                            dataPending = false;
                            // An empty list is reported as null, so the view handles "no songs" in
                            // a single form.
                            if (ListUtils.isNullOrEmpty(ringModels)) {
                                view.showRingsAndMusic(null, null);
                            } else {
                                view.showRingsAndMusic(ringModels, null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Shows the empty display only when onNext never reached the view.
                        if (dataPending) {
                            view.showRingsAndMusic(null, null);
                        }
                    }
                });
    }

    @Override
    public void loadPlayList() {
        // Orders by PlayListOrder ascending, then by CreateTime newest first, so among favorites
        // with the same order the most recently created comes first.
        rx.Observable<List<PlayList>> listObservable = DaoManager.getInstance().getDaoSession()
                .getPlayListDao()
                .queryBuilder()
                .orderAsc(PlayListDao.Properties.PlayListOrder)
                .orderDesc(PlayListDao.Properties.CreateTime)
                .rx()
                .list()
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object object) {
                        return filterFavorites((List<PlayList>) object);
                    }

                    // Keeps only FAVORITE-type playlists and preserves the query order.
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

        listObservable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<PlayList>>() {
                    @Override
                    public void onNext(List<PlayList> playLists) {

                        // Only the first favorite is used. With no favorites, showPlayList is
                        // never called.
                        if (view != null && !ListUtils.isNullOrEmpty(playLists)) {
                            view.showPlayList(playLists.get(0));
                        }

                    }
                });

    }
}
