package com.syrelia.playerfree.alarm;

import android.content.Context;

import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.AlarmClock;
import com.syrelia.playerfree.dao.entity.AlarmClockDao;
import com.syrelia.playerfree.dao.entity.DaoSession;

import d.e_2;
import d.k;

import java.util.List;

/**
 * Alarm storage through the AlarmClockDao from the shared DaoSession.
 */
public class AlarmDataSourceImpl implements AlarmContract.AlarmDataSource {

    private Context context;
    private DaoSession daoSession;

    private AlarmClockDao alarmClockDao;

    public AlarmDataSourceImpl(Context context) {
        this.context = context;
        this.daoSession = DaoManager.getInstance().getDaoSession();

        alarmClockDao = daoSession.getAlarmClockDao();
    }

    @Override
    public e_2<List<AlarmClock>> loadAlarms() {
        return e_2.a(new e_2.a_2<List<AlarmClock>>() {
            @Override
            public void call(k<? super List<AlarmClock>> subscriber) {
                // Returns every stored alarm in query order; the presenter sorts them.
                subscriber.a(alarmClockDao.queryBuilder()
                        .list());
                subscriber.n_();
            }
        });
    }

    @Override
    public e_2<Object> insertAlarm(final AlarmClock clock) {
        return e_2.a(new e_2.a_2<Object>() {
            @Override
            public void call(k<? super Object> subscriber) {
                alarmClockDao.insert(clock);
                // A placeholder value is emitted before completion. Callers act only on
                // completion.
                subscriber.a("");
                subscriber.n_();
            }
        });

    }

    @Override
    public e_2<Object> deleteAlarm(final AlarmClock clock) {
        return e_2.a(new e_2.a_2<Object>() {
            @Override
            public void call(k<? super Object> subscriber) {
                alarmClockDao.delete(clock);
                subscriber.a("");
                subscriber.n_();
            }
        });
    }

    @Override
    public e_2<Object> updateAlarm(final AlarmClock clock) {
        return e_2.a(new e_2.a_2<Object>() {
            @Override
            public void call(k<? super Object> subscriber) {
                alarmClockDao.update(clock);
                subscriber.a("");
                subscriber.n_();
            }
        });
    }

}
