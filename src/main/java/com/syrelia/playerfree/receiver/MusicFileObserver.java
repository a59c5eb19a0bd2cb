/*
 * Watches the external audio MediaStore table and reacts to newly added tracks. On each change,
 * onChange runs an Rx chain on an IO thread. queryLatestFile picks the newest row not yet in
 * audioPaths. Filters then keep that file only if it was modified under 3000 ms ago, lies outside
 * StorageUtils.getMusicDir() and has no Music row in the DAO. Each surviving path is recorded in
 * the shared audioPaths list on the main thread and restarts a 3000 ms delay on the handler. A
 * burst of additions therefore triggers one rescanRunnable, which rescans local music and then
 * shows an AudioAddedNotification with the count of collected paths.
 */
package com.syrelia.playerfree.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.base.task.TaskScheduler;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.MusicDao;
import com.syrelia.playerfree.notification.AudioAddedNotification;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.MusicHelper;
import com.syrelia.playerfree.util.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MusicFileObserver extends ContentObserver {

    /**
     * Shared by onChange and queryLatestFile, which lock on it. It holds paths already reported,
     * so repeated change events for the same file are skipped and the notification count reflects
     * distinct paths.
     */
    public static ArrayList<String> audioPaths = new ArrayList<>();
    private Subscription scanSubscription;
    private Runnable rescanRunnable = new Runnable() {
        @Override
        public void run() {
            // Cancels a scan still running from an earlier post, so only the latest scan reaches
            // onCompleted.
            if (scanSubscription != null) {
                scanSubscription.unsubscribe();
            }
            scanSubscription = Observable.create(new Observable.OnSubscribe<List<Music>>() {
                @Override
                public void call(final Subscriber<? super List<Music>> subscriber) {
                    // Runs on an IO thread because of subscribeOn. The resulting list is not used
                    // here; only completion matters.
                    List<Music> musicList = MusicHelper.scanLocalMusic(FreeMusicPlusApplication.getInstance());
                    subscriber.onNext(musicList);
                    subscriber.onCompleted();
                }
            }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new SimpleObserver<List<Music>>() {
                @Override
                public void onCompleted() {
                    // The count is the size of audioPaths at completion; for example, three new
                    // files collected during the wait give a count of 3.
                    if (audioPaths.size() > 0) {
                        TaskScheduler.getInstance().with(new AudioAddedNotification(FreeMusicPlusApplication.getInstance(), audioPaths.size())).show(4);
                    }
                }
            });
        }
    };
    private Handler handler;

    public MusicFileObserver(Handler handler) {
        // The handler passed to super also receives the onChange callbacks, and the same handler
        // schedules rescanRunnable.
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Observable.just(selfChange)
            .map(new Func1<Boolean, File>() {
                @Override
                public File call(Boolean aBoolean) {
                    return queryLatestFile(FreeMusicPlusApplication.getInstance(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                }
            }).filter(new Func1<File, Boolean>() {
                @Override
                public Boolean call(File file) {
                    // Keeps the file only if its lastModified is less than 3000 ms before now. A
                    // null file from queryLatestFile is dropped here, which lets the next filter
                    // call getParent without a null check.
                    boolean isOneSecondAgo = false;
                    if (file != null) {
                        Date lastModify = new Date(file.lastModified());
                        isOneSecondAgo = (System.currentTimeMillis() - lastModify.getTime()) < 3000L;
                    }
                    return isOneSecondAgo;
                }
            }).filter(new Func1<File, Boolean>() {
                @Override
                public Boolean call(File file) {
                    // getParent returns no trailing slash, so one is appended before comparing
                    // with the music directory. Files directly in that directory are excluded.
                    return !TextUtils.equals(StorageUtils.getMusicDir(), file.getParent() + "/");
                }
            }).map(new Func1<File, String>() {
                @Override
                public String call(File file) {
                    String latestFilePath = null;
                    if (file != null) {
                        // A path already stored as a Music entity maps to null, which the
                        // following filter removes.
                        Music music = DaoManager.getInstance().getDaoSession(false).getMusicDao().queryBuilder().where(MusicDao
                            .Properties.Path.eq(file.getAbsolutePath())).unique();
                        if (music == null) {
                            latestFilePath = file.getAbsolutePath();
                        }
                    }
                    return latestFilePath;
                }
            }).filter(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String latestFilePath) {
                    return !TextUtils.isEmpty(latestFilePath);
                }
            }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
            .subscribe(new SimpleObserver<String>() {
                @Override
                public void onNext(String s) {
                    super.onNext(s);
                    // Removing the callback before posting restarts the 3000 ms wait, so
                    // rescanRunnable runs once, 3 s after the last new file in a burst.
                    handler.removeCallbacks(rescanRunnable);
                    handler.postDelayed(rescanRunnable, 3000);
                    // The contains check keeps the list free of duplicates when the same path
                    // arrives twice.
                    synchronized (audioPaths) {
                        if (!audioPaths.contains(s)) {
                            audioPaths.add(s);
                        }
                    }
                }
            });
    }

    private File queryLatestFile(Context context, Uri uri) {
        File file = null;
        try {
            // Sorting newest first lets the loop stop at the first row that is too old, since
            // every later row is older still.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, "date_added DESC");
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    // date_added is in seconds, hence the division of currentTimeMillis by 1000.
                    // For example, with now at 1000 s, a date_added of 994 gives 6 and null is
                    // returned, while 997 gives 3 and the row is examined.
                    long date_added = cursor.getLong(cursor.getColumnIndex("date_added"));
                    // Only entries added within the last five seconds are considered
                    if (System.currentTimeMillis() / 1000 - date_added > 5) {
                        cursor.close();
                        return null;
                    }
                    boolean known;
                    synchronized (audioPaths) {
                        known = audioPaths.contains(path);
                    }
                    // The first recent row with a non-empty path not yet in audioPaths is chosen.
                    // If no row qualifies, the loop ends and null is returned.
                    if (!TextUtils.isEmpty(path) && !known) {
                        file = new File(path);
                        break;
                    }
                }
                cursor.close();
            }
        } catch (SecurityException exception) {
            // A SecurityException is reported to the crash service and null is returned, so the
            // first filter stops the chain.
            CrashReport.postCatchedException(exception);
        }
        return file;
    }
}
