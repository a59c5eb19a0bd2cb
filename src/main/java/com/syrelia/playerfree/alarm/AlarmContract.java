package com.syrelia.playerfree.alarm;

import com.syrelia.playerfree.base.BaseView;
import com.syrelia.playerfree.dao.entity.AlarmClock;

import d.e_2;

import java.util.List;

/**
 * Contract between the alarm list view, its presenter and alarm storage.
 */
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
        e_2<List<AlarmClock>> loadAlarms();

        e_2<Object> insertAlarm(AlarmClock clock);

        e_2<Object> deleteAlarm(AlarmClock clock);

        e_2<Object> updateAlarm(AlarmClock alarm);

    }

    /**
     * The view gets its presenter through setPresenter, which AlarmPresenterImpl calls from its
     * constructor.
     */
    interface AlarmView extends BaseView<AlarmPresenter> {
        void showAlarms(List<AlarmClock> alarmClocks);
    }
}
