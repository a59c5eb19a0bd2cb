/*
 * Handles an alarm broadcast. On an io thread it loads the alarm named by the intent's id, then
 * either switches off an alarm that has no weeks string or hands a repeating one back to the
 * scheduler. After that it either opens the alarm screen or posts the alarm on the EventBus, and
 * the scheduler's isEnabled flag picks between the two.
 */
package com.syrelia.playerfree.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syrelia.playerfree.alarm.AlarmActivity;
import com.syrelia.playerfree.alarm.AlarmScheduler;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.AlarmClock;
import com.syrelia.playerfree.dao.entity.AlarmClockDao;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.observer.SimpleObserver;

import rx.Observable;
import rx.Subscriber;

import org.greenrobot.eventbus.EventBus;

public class AlarmClockReceiver extends BroadcastReceiver {
    private DaoSession daoSession;
    private AlarmClockDao alarmClockDao;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The session is open once the application has started; a receiver can be made before that.
        daoSession = DaoManager.getInstance().getDaoSession();
        alarmClockDao = daoSession.getAlarmClockDao();
        // -1 is the fallback when the intent carries no id.
        final long clockId = intent.getLongExtra("alarm_clock_id", -1);
        Observable.create(new Observable.OnSubscribe(){
            @Override
            public void call(Object o) {
                Subscriber<? super AlarmClock> subscriber = (Subscriber<? super AlarmClock>) o;
                AlarmClock alarmClock = alarmClockDao.queryBuilder().where(AlarmClockDao.Properties.Id.eq(clockId)).unique();
                if(alarmClock != null){
                    // With an empty or null weeks value, the alarm is turned off, saved, and the
                    // scheduler is notified. Any other value goes back to the scheduler for its
                    // next time.
                    if(TextUtils.isEmpty(alarmClock.getWeeks())){
                        alarmClock.setOnOff(false);
                        alarmClockDao.update(alarmClock);
                        AlarmScheduler.getInstance().notifyAlarmChanged();
                    }else {
                        AlarmScheduler.getInstance().schedule(context,alarmClock);
                    }
                }
                // When the scheduler reports disabled, the screen is started from the application
                // context. Otherwise, listeners on the default EventBus receive the alarm object.
                if(!AlarmScheduler.getInstance().isEnabled()){
                    AlarmActivity.start(FreeMusicPlusApplication.getInstance(),alarmClock,false);
                }else {
                    EventBus.getDefault().post(alarmClock);
                }
                // Only completion is signalled, with no onNext, so the observer on the main thread
                // receives no value.
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<AlarmClock>());
    }
}
