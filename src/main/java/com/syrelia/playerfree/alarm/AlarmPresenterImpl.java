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

import d.e_2;
import d.k;
import d.l;

import java.util.Collections;
import java.util.List;

/**
 * Every completed insert, delete or update reloads the full list. Every load reschedules all
 * alarms.
 */
public class AlarmPresenterImpl implements AlarmContract.AlarmPresenter {

    private AlarmContract.AlarmDataSource dataSource;
    private AlarmContract.AlarmView view;

    /**
     * Only loadAlarms adds its subscription here; writes and prepareRingModel are not tracked.
     */
    private d.h.b_2 subscriptions;

    private RingContract.DataSource ringPresenter;

    public AlarmPresenterImpl(AlarmContract.AlarmDataSource dataSource, RingContract.DataSource ringPresenter,
                              AlarmContract.AlarmView view) {
        this.dataSource = dataSource;
        this.ringPresenter = ringPresenter;
        this.view = view;
        view.setPresenter(this);

        subscriptions = new d.h.b_2();
    }

    @Override
    public void loadAlarms() {
        l subscription = dataSource.loadAlarms()
                .b(d.g.a_2.c())
                .a(d.a.b.a_2.a())
                .b(new k<List<AlarmClock>>() {
                    @Override
                    public void n_() {

                    }

                    @Override
                    public void a(Throwable e) {

                    }

                    @Override
                    public void a(List<AlarmClock> alarmClocks) {
                        if (view != null) {
                            // Sorts the list in place by AlarmClock's natural order, then
                            // schedules the whole list. If the view is null, neither showing nor
                            // scheduling happens.
                            Collections.sort(alarmClocks);
                            view.showAlarms(alarmClocks);
                            AlarmScheduler.getInstance().scheduleAll(FreeMusicPlusApplication.getInstance(), alarmClocks);
                        }
                    }
                });
        subscriptions.a(subscription);
    }

    @Override
    public void refresh() {
        loadAlarms();
    }

    /**
     * Chooses a default ring and saves it with Prefs.saveDefaultRing, or saves null when none is
     * found. Two independent passes write the same preference, so whichever finishes last wins.
     */
    @Override
    public void prepareRingModel() {
        DaoManager.getInstance().getDaoSession().getMusicDao().queryBuilder()
                .rx()
                .oneByOne()
                .e()
                .a(new d.c.e() {
                    @Override
                    public Object call(Object o) {
                        // Keeps only LOCAL entries and ones already downloaded.
                        Music music = (Music) o;
                        boolean playable = music.getMusicType() == Music.MusicType.LOCAL
                                || music.isDownloaded(FreeMusicPlusApplication.getInstance());
                        return playable;
                    }
                })
                .a(100)
                .c(new d.c.e<List<Music>, List<Music>>() {
                    @Override
                    public List<Music> call(List<Music> musics) {
                        // The first entry after sorting with MusicComparator becomes the default.
                        if (!ListUtils.isNullOrEmpty(musics)) {
                            Collections.sort(musics, new MusicComparator());
                            Music music = musics.get(0);

                            RingModel model = new RingModel();
                            model.setName(music.getTitle());
                            model.setArtistName(music.getArtistName());
                            model.setUrl(music.getMusicPlayPath(FreeMusicPlusApplication.getInstance()));
                            // Pager 0 is the local tab in RingActivity.
                            model.setPager(0);
                            model.setVideo(music.getMusicType() == Music.MusicType.VIDEO);
                            // The ring flag is true only for LOCAL music, so downloaded tracks are
                            // saved with it false.
                            model.setRing(music.getMusicType() == Music.MusicType.LOCAL);
                            model.setCoverPath(music.getCoverPath());
                            model.setAlbumId(music.getAlbumId());
                            Prefs.saveDefaultRing(model);

                        } else {
                            Prefs.saveDefaultRing((RingModel) null);
                        }
                        return musics;
                    }
                })
                .b(d.g.a_2.c())
                .a(d.a.b.a_2.a())
                .a(new SimpleObserver<List<Music>>() {

                    private boolean empty;

                    @Override
                    public void a(List<Music> musics) {
                        super.a(musics);
                        empty = false;
                    }

                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                    }

                    @Override
                    public void n_() {
                        super.n_();
                        if (empty) {
                            Prefs.saveDefaultRing((RingModel) null);
                        }
                    }
                });


        // A second pass over MusicHelper.queryLocalMusic. Its result overwrites the same default
        // ring preference.
        e_2.a(new e_2.a_2<List<Music>>() {
            @Override
            public void call(k<? super List<Music>> subscriber) {
                subscriber.a(MusicHelper.queryLocalMusic(FreeMusicPlusApplication.getInstance()));
                subscriber.n_();
            }
        }).a(d.g.a_2.c())
                .b(d.g.a_2.c())
                .a(new SimpleObserver<List<Music>>() {
                    @Override
                    public void n_() {

                    }

                    @Override
                    public void a(List<Music> musics) {
                        super.a(musics);
                        if (!ListUtils.isNullOrEmpty(musics)) {
                            Collections.sort(musics, new MusicComparator());
                            Music music = musics.get(0);

                            RingModel model = new RingModel();
                            model.setName(music.getTitle());
                            model.setArtistName(music.getArtistName());
                            model.setUrl(music.getMusicPlayPath(FreeMusicPlusApplication.getInstance()));
                            model.setPager(0);
                            model.setVideo(music.getMusicType() == Music.MusicType.VIDEO);
                            model.setRing(music.getMusicType() == Music.MusicType.LOCAL);
                            model.setCoverPath(music.getCoverPath());
                            model.setAlbumId(music.getAlbumId());
                            Prefs.saveDefaultRing(model);

                        } else {
                            Prefs.saveDefaultRing((RingModel) null);
                        }
                    }
                });
    }

    /**
     * Write errors are ignored. Only a successful completion triggers the reload, and with it the
     * rescheduling; the same holds for remove and update.
     */
    @Override
    public void addAlarm(AlarmClock clock) {
        dataSource.insertAlarm(clock)
                .b(d.g.a_2.c())
                .a(d.a.b.a_2.a())
                .b(new k<Object>() {
                    @Override
                    public void n_() {
                        loadAlarms();
                    }

                    @Override
                    public void a(Throwable e) {

                    }

                    @Override
                    public void a(Object o) {

                    }
                });
    }

    @Override
    public void removeAlarm(AlarmClock clock) {
        dataSource.deleteAlarm(clock)
                .b(d.g.a_2.c())
                .a(d.a.b.a_2.a())
                .b(new k<Object>() {
                    @Override
                    public void n_() {
                        loadAlarms();
                    }

                    @Override
                    public void a(Throwable e) {

                    }

                    @Override
                    public void a(Object o) {

                    }
                });
    }

    @Override
    public void updateAlarm(AlarmClock clock) {
        dataSource.updateAlarm(clock)
                .b(d.g.a_2.c())
                .a(d.a.b.a_2.a())
                .b(new k<Object>() {
                    @Override
                    public void n_() {
                        loadAlarms();
                    }

                    @Override
                    public void a(Throwable e) {

                    }

                    @Override
                    public void a(Object o) {

                    }
                });
    }
}
