/*
 * Process-wide scheduler that turns stored AlarmClock rows into AlarmManager wakeups, delivered as
 * the ACTION_ALARM_OPEN broadcast carrying the clock id. schedule() computes the next trigger from
 * hour, minute and a comma list of weekdays, then hands it to an API-level strategy chosen once in
 * the constructor; AlarmFragment's snooze calls setAlarm directly. loadAlarms reads all clocks off
 * the main thread and schedules those switched on. createDefaultAlarm may insert one weekday 8:00
 * clock, stored switched off and built from the selected or default ring.
 */
package com.syrelia.playerfree.alarm;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.alarm.bean.RingModel;
import com.syrelia.playerfree.alarm.event.RingListEvent;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.AlarmClock;
import com.syrelia.playerfree.dao.entity.AlarmClockDao;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.util.Prefs;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

/**
 * 闹铃管理器
 */
public class AlarmScheduler {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance.
     */
    private static volatile AlarmScheduler instance;
    /**
     * Read and written only through isEnabled and setEnabled.
     */
    private boolean enabled;
    private DaoSession daoSession;
    private AlarmClockDao alarmClockDao;
    private AlarmStrategy alarmStrategy;

    /**
     * Takes the session from DaoManager, so DaoManager must be usable before the first getInstance
     * call.
     */
    private AlarmScheduler() {
        daoSession = DaoManager.getInstance().getDaoSession();
        alarmClockDao = daoSession.getAlarmClockDao();
        alarmStrategy = createStrategy();
    }

    public static AlarmScheduler getInstance() {
        if (instance == null) {
            synchronized (AlarmScheduler.class) {
                if (instance == null) {
                    instance = new AlarmScheduler();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void scheduleAll(Context context, List<AlarmClock> alarmClocks) {
        for (AlarmClock ac : alarmClocks) {
            // Clocks switched off are skipped.
            if (ac.isOnOff()) {
                schedule(context, ac);
            }
        }
    }

    /**
     * Chosen once per process from the running API level: 23 and up exact while idle, 19 to 22
     * exact, older plain set.
     */
    private AlarmStrategy createStrategy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new MarshmallowStrategy();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new KitKatStrategy();
        }
        return new LegacyStrategy();
    }

    public void schedule(Context context, AlarmClock alarmClock) {
        Intent intent = new Intent("com.syrelia.playerfree.local.ACTION_ALARM_OPEN");
        intent.putExtra("alarm_clock_id", alarmClock.getId());
        // The request code is the id's hash, so rescheduling the same clock updates its
        // PendingIntent instead of adding another; cancel() must be given this same code.
        PendingIntent pi = PendingIntent.getBroadcast(context, alarmClock.getId().hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long next = computeNextTrigger(alarmClock.getHour(), alarmClock.getMinute(), alarmClock.getWeeks());
        setAlarm(am, next, pi);
    }

    public void setAlarm(AlarmManager am, long triggerAtMillis, PendingIntent pi) {
        if (alarmStrategy != null) {
            alarmStrategy.setAlarm(am, triggerAtMillis, pi);
        }
    }

    public void cancel(Context context, int requestCode) {
        // PendingIntent matching ignores extras, so an intent with only the action and the request
        // code finds the one schedule() made.
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode,
                new Intent("com.syrelia.playerfree.local.ACTION_ALARM_OPEN"), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
    }

    private interface AlarmStrategy {
        void setAlarm(AlarmManager am, long triggerAtMillis, PendingIntent pi);
    }

    @TargetApi(23)
    private final class MarshmallowStrategy implements AlarmStrategy {

        @Override
        public void setAlarm(AlarmManager am, long triggerAtMillis, PendingIntent pi) {
            try {
                // Looked up by reflection; if the lookup or the call throws a reflective error,
                // plain setExact is used instead.
                Method method = am.getClass().getMethod("setExactAndAllowWhileIdle", int.class, long.class, PendingIntent.class);
                method.invoke(am, AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
            } catch (ReflectiveOperationException e) {
                am.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
            }
        }
    }

    @TargetApi(19)
    private final class KitKatStrategy implements AlarmStrategy {
        @Override
        public void setAlarm(AlarmManager am, long triggerAtMillis, PendingIntent pi) {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
        }
    }

    private final class LegacyStrategy implements AlarmStrategy {
        @Override
        public void setAlarm(AlarmManager am, long triggerAtMillis, PendingIntent pi) {
            am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
        }
    }


    /**
     * 根据设定的时间，计算下一次触发时间
     * @param hour 时钟设定时间
     * @param minute 分钟设定时间
     * @param daysOfWeek 星期设定时间
     * @return 下次提醒时间
     */
    public long computeNextTrigger(int hour, int minute, String daysOfWeek) {
        long now = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        // Start from today at the set hour and minute, with seconds and milliseconds zeroed.
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long next = c.getTimeInMillis();
        if (TextUtils.isEmpty(daysOfWeek)) { //不需要重复时，如果当前设定的时间已经过了点，则需要用第二天时间计算
            if (next <= now) {
                c.add(Calendar.DAY_OF_MONTH, 1);
                next = c.getTimeInMillis();
            }
        } else { //需要重复提醒时，需要计算出最近的星期时间，比较得到最小的那个作为下一个时间
            next = 0;
            // Each entry must parse as an int and is used as a Calendar DAY_OF_WEEK value, where 1
            // is Sunday, so "2,3,4,5,6" is Monday to Friday; a non-numeric entry throws
            // NumberFormatException.
            String[] days = daysOfWeek.split(",");
            for (String day : days) {
                // Moves to that weekday within the calendar's current week. Example: on Wednesday
                // 09:00 with 08:00 and days "2,4", Monday and today's 08:00 are both past, so they
                // become next Monday and next Wednesday, and next Monday wins as the minimum.
                c.set(Calendar.DAY_OF_WEEK, Integer.parseInt(day));
                long ns = c.getTimeInMillis();
                if (ns <= now) {
                    // 604,800,000 fits in an int, so this product does not overflow before it is
                    // added to the long.
                    ns += 7 * 24 * 60 * 60 * 1000; //加一周的毫秒数
                }
                // 0 marks no candidate yet; the smallest candidate across all listed days is kept.
                if (next == 0) {
                    next = ns;
                } else {
                    next = Math.min(ns, next);
                }
            }
        }
        return next;
    }

    public void notifyAlarmChanged() {
        EventBus.getDefault()
                .post(new RingListEvent());
    }

    /**
     * 创建一个默认的8点起床闹钟
     */
    public void createDefaultAlarm() {
        // Runs at most once: the created flag is written when the alarm is made, so a call that
        // finds no ring leaves it to a later call.
        boolean needInsertAlarm = Prefs.isAlarmEnabled() && !Prefs.hasUserAlarms() &&
                !Prefs.isDefaultAlarmCreated();
        if (needInsertAlarm) {
            RingModel ringModel = Prefs.getSelectedRing();
            if (ringModel == null) {
                ringModel = Prefs.getDefaultRing();
            }
            if (ringModel != null) {
                Prefs.setDefaultAlarmCreated();
                final RingModel model = ringModel;
                Context context = FreeMusicPlusApplication.getInstance();
                AlarmClock ac = new AlarmClock();
                // Stored switched off, so scheduleAll skips it until it is turned on.
                ac.setOnOff(false);
                ac.setHour(8);
                ac.setMinute(0);
                // This ring name is overwritten by the model's name below; the resource text
                // survives only as the label.
                ac.setRingName(context.getString(R.string.alarm_get_up));
                // Monday to Friday in Calendar DAY_OF_WEEK numbering.
                ac.setWeeks("2,3,4,5,6");
                ac.setRingPager(model.getPager());
                ac.setRingUrl(model.getUrl());
                ac.setRingName(model.getName());
                ac.setNap(true);
                ac.setNapInterval(10);
                ac.setIsVideo(model.isVideo());
                ac.setLabel(context.getString(R.string.alarm_get_up));
                ac.setCoverPath(model.getCoverPath());
                ac.setIsLocal(model.isLocal());
                ac.setAlbumId(model.getAlbumId());
                ac.setIsRing(model.isRing());
                ac.setVibrate(true);
                alarmClockDao.insert(ac);
            }
        }
    }

    /**
     * Loads on the io scheduler and schedules on the main thread; errors are swallowed, and this
     * call then schedules nothing.
     */
    public void loadAlarms() {
        new AlarmDataSourceImpl(FreeMusicPlusApplication.getInstance())
                .loadAlarms()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<List<AlarmClock>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<AlarmClock> alarmClocks) {
                        // Goes through getInstance, which returns this same singleton.
                        AlarmScheduler.getInstance().scheduleAll(FreeMusicPlusApplication.getInstance(), alarmClocks);
                    }
                });
    }
}
