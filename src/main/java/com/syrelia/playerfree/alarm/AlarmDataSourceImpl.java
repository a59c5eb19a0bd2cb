/*
 * Stores alarm clocks through a DAO taken from the shared DaoManager session. Each query, insert,
 * delete and update is wrapped in a cold RxJava Observable. Nothing touches the database until a
 * caller subscribes, so the caller chooses the thread with subscribeOn. Each Observable emits one
 * item and then completes.
 */
package com.syrelia.playerfree.alarm;

import android.content.Context;

import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.AlarmClock;
import com.syrelia.playerfree.dao.entity.AlarmClockDao;
import com.syrelia.playerfree.dao.entity.DaoSession;

import rx.Observable;
import rx.Subscriber;

import java.util.List;

public class AlarmDataSourceImpl implements AlarmContract.AlarmDataSource {

    private Context context;
    private DaoSession daoSession;

    /**
     * Fetched once in the constructor; every operation below goes through this DAO.
     */
    private AlarmClockDao alarmClockDao;

    public AlarmDataSourceImpl(Context context) {
        this.context = context;
        this.daoSession = DaoManager.getInstance().getDaoSession();

        alarmClockDao = daoSession.getAlarmClockDao();
    }

    @Override
    public Observable<List<AlarmClock>> loadAlarms() {
        return Observable.create(new Observable.OnSubscribe<List<AlarmClock>>() {
            @Override
            public void call(Subscriber<? super List<AlarmClock>> subscriber) {
                // Emits the whole table as one list in the order the query builder returns it,
                // with no ordering applied here.
                subscriber.onNext(alarmClockDao.queryBuilder()
                        .list());
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Object> insertAlarm(final AlarmClock clock) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                alarmClockDao.insert(clock);
                // The empty-string item only signals success; the presenter's subscribers act on
                // completion, not on this value.
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        });

    }

    @Override
    public Observable<Object> deleteAlarm(final AlarmClock clock) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                alarmClockDao.delete(clock);
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Object> updateAlarm(final AlarmClock clock) {
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                alarmClockDao.update(clock);
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        });
    }

}
