/*
 * Declares the alarm feature's three roles: a presenter that loads, adds, removes and updates
 * alarms and prepares a default ring; a data source whose operations return RxJava Observables;
 * and a view that receives the alarm list.
 */
package com.syrelia.playerfree.alarm;

import com.syrelia.playerfree.base.BaseView;
import com.syrelia.playerfree.dao.entity.AlarmClock;

import rx.Observable;

import java.util.List;

public interface AlarmContract {
    interface AlarmPresenter {
        void loadAlarms();

        void addAlarm(AlarmClock clock);

        void removeAlarm(AlarmClock clock);

        void refresh();

        void prepareRingModel();

        void updateAlarm(AlarmClock clock);
    }

    interface AlarmDataSource {
        Observable<List<AlarmClock>> loadAlarms();

        Observable<Object> insertAlarm(AlarmClock clock);

        Observable<Object> deleteAlarm(AlarmClock clock);

        Observable<Object> updateAlarm(AlarmClock alarm);

    }

    interface AlarmView extends BaseView<AlarmPresenter> {
        void showAlarms(List<AlarmClock> alarmClocks);
    }
}
