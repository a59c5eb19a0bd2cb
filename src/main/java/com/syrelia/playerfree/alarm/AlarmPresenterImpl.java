/*
 * Connects the alarm list screen to the alarm store and to the default-ring preference. Every
 * store call runs on the io scheduler and returns its result on the Android main thread. Add,
 * remove and update all end in loadAlarms, which sorts the fresh list, hands it to the view and
 * reschedules every alarm, so the screen and the schedule follow each change. prepareRingModel
 * separately picks a first track from two music sources and saves it as the default ring.
 */
package com.syrelia.playerfree.alarm;

import com.syrelia.playerfree.alarm.bean.RingModel;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.MusicComparator;
import com.syrelia.playerfree.dao.entity.AlarmClock;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.ListUtils;
import com.syrelia.playerfree.util.MusicHelper;
import com.syrelia.playerfree.util.Prefs;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import java.util.Collections;
import java.util.List;

public class AlarmPresenterImpl implements AlarmContract.AlarmPresenter {

    private AlarmContract.AlarmDataSource dataSource;
    private AlarmContract.AlarmView view;

    /**
     * Holds only the latest load subscription; loadAlarms clears it before adding the new one.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;

    private AlarmContract2.RingModelSource ringPresenter;

    public AlarmPresenterImpl(AlarmContract.AlarmDataSource dataSource, AlarmContract2.RingModelSource ringPresenter,
                              AlarmContract.AlarmView view) {
        this.dataSource = dataSource;
        this.ringPresenter = ringPresenter;
        this.view = view;
        // The presenter registers itself with the view during construction, so the view can call
        // it as soon as this constructor returns.
        view.setPresenter(this);

        subscriptions = new rx.subscriptions.CompositeSubscription();
    }

    @Override
    public void loadAlarms() {
        // The query runs on an io thread and delivers on the main thread, because onNext touches
        // the view.
        Subscription subscription = dataSource.loadAlarms()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AlarmClock>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<AlarmClock> alarmClocks) {
                        // A null view skips sorting, display and scheduling alike.
                        if (view != null) {
                            // Sorts in place by AlarmClock's natural ordering. The scheduler is
                            // then handed the whole list with the application context, not only
                            // the changed alarm.
                            Collections.sort(alarmClocks);
                            view.showAlarms(alarmClocks);
                            AlarmScheduler.getInstance().scheduleAll(FreeMusicPlusApplication.getInstance(), alarmClocks);
                        }
                    }
                });
        // Clearing unsubscribes any earlier load that is still running, so rapid refreshes, such
        // as an add followed by an update, deliver only the newest list.
        subscriptions.clear();
        subscriptions.add(subscription);
    }

    @Override
    public void refresh() {
        loadAlarms();
    }

    @Override
    public void prepareRingModel() {
        // First source: every stored Music row, streamed one at a time and kept only when it is
        // local or reported as downloaded.
        DaoManager.getInstance().getDaoSession().getMusicDao().queryBuilder()
                .rx()
                .oneByOne()
                .onBackpressureBuffer()
                .filter(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        Music music = (Music) o;
                        boolean playable = music.getMusicType() == Music.MusicType.LOCAL
                                || music.isDownloaded(FreeMusicPlusApplication.getInstance());
                        return playable;
                    }
                })
                .toList()
                .map(new rx.functions.Func1<List<Music>, List<Music>>() {
                    @Override
                    public List<Music> call(List<Music> musics) {
                        // toList emits one list even when nothing passed the filter, and in that
                        // case the saved default ring is cleared. Otherwise the list is ordered
                        // with MusicComparator and the first entry becomes the default. Its title,
                        // artist, play path, cover and album are copied, with tab index 0 and the
                        // video and local flags derived from its type.
                        if (!ListUtils.isNullOrEmpty(musics)) {
                            Collections.sort(musics, new MusicComparator());
                            Music music = musics.get(0);

                            RingModel model = new RingModel();
                            model.setName(music.getTitle());
                            model.setArtistName(music.getArtistName());
                            model.setUrl(music.getMusicPlayPath(FreeMusicPlusApplication.getInstance()));
                            model.setPager(0);
                            model.setVideo(music.getMusicType() == Music.MusicType.VIDEO);
                            model.setLocal(music.getMusicType() == Music.MusicType.LOCAL);
                            model.setCoverPath(music.getCoverPath());
                            model.setAlbumId(music.getAlbumId());
                            Prefs.saveDefaultRing(model);

                        } else {
                            Prefs.saveDefaultRing((RingModel) null);
                        }
                        // The list is passed on unchanged apart from the in-place sort; the
                        // subscriber only notes that a value arrived.
                        return musics;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<List<Music>>() {

                    private boolean empty = true;

                    @Override
                    public void onNext(List<Music> musics) {
                        super.onNext(musics);
                        empty = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (empty) {
                            Prefs.saveDefaultRing((RingModel) null);
                        }
                    }
                });


        // Second source: the device's local music from MusicHelper, queried and observed on io
        // threads because nothing here touches views. It builds the same default ring from the
        // first sorted entry, or clears it when the list is empty. Whichever of the two pipelines
        // finishes last decides the saved ring.
        Observable.create(new Observable.OnSubscribe<List<Music>>() {
            @Override
            public void call(Subscriber<? super List<Music>> subscriber) {
                subscriber.onNext(MusicHelper.queryLocalMusic(FreeMusicPlusApplication.getInstance()));
                subscriber.onCompleted();
            }
        }).observeOn(rx.schedulers.Schedulers.io())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new SimpleObserver<List<Music>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(List<Music> musics) {
                        super.onNext(musics);
                        if (!ListUtils.isNullOrEmpty(musics)) {
                            Collections.sort(musics, new MusicComparator());
                            Music music = musics.get(0);

                            RingModel model = new RingModel();
                            model.setName(music.getTitle());
                            model.setArtistName(music.getArtistName());
                            model.setUrl(music.getMusicPlayPath(FreeMusicPlusApplication.getInstance()));
                            model.setPager(0);
                            model.setVideo(music.getMusicType() == Music.MusicType.VIDEO);
                            model.setLocal(music.getMusicType() == Music.MusicType.LOCAL);
                            model.setCoverPath(music.getCoverPath());
                            model.setAlbumId(music.getAlbumId());
                            Prefs.saveDefaultRing(model);

                        } else {
                            Prefs.saveDefaultRing((RingModel) null);
                        }
                    }
                });
    }

    @Override
    public void addAlarm(AlarmClock clock) {
        // Inserts, then reloads on completion; the reload also reschedules alarms, so a new alarm
        // takes effect without a separate call.
        dataSource.insertAlarm(clock)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        loadAlarms();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    @Override
    public void removeAlarm(AlarmClock clock) {
        // Deletes, then reloads so the removed alarm drops out of the list and the schedule is
        // rebuilt from the alarms that remain.
        dataSource.deleteAlarm(clock)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        loadAlarms();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    @Override
    public void updateAlarm(AlarmClock clock) {
        // The updated row is written before the reload, so the sorted list and the schedule
        // reflect the new time or on/off state.
        dataSource.updateAlarm(clock)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        loadAlarms();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }
}
