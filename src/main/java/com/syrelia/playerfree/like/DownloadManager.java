/*
 * Queues music downloads, hands each one to the shared Downloader as a DownloadJob, and reports
 * their progress through notifications and two callbacks. download() starts a job when
 * activeDownloads is empty and otherwise parks the song in pendingMusics; each time a job's
 * preparation chain ends, the next pending song is started. The shared taskListener records
 * finished and failed download ids and the paths of completed files. Most state changes call
 * scheduleNotifyUpdate, which collapses bursts into one notifyProgress call. init must run before
 * other instance methods, since it sets the context and the notification manager they use.
 */
package com.syrelia.playerfree.like;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.file.downloader.DownloadJob;
import com.file.downloader.Downloader;
import com.file.downloader.SimpleTaskListener;
import com.file.downloader.TaskListener;
import com.file.downloader.util.FileNameUtils;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.task.TaskScheduler;
import com.syrelia.playerfree.common.MusicDeletedEvent;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.MusicComparator;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.MusicDao;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.data.IntPair;
import com.syrelia.playerfree.data.IntPoint;
import com.syrelia.playerfree.data.MusicEntity;
import com.syrelia.playerfree.error.AppException;
import com.syrelia.playerfree.like.download.DownloadListener;
import com.syrelia.playerfree.like.download.PlayerController;
import com.syrelia.playerfree.notification.DownloadedNotification;
import com.syrelia.playerfree.notification.DownloadingNotification;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.Logger;
import com.syrelia.playerfree.util.MusicHelper;
import com.syrelia.playerfree.util.NetworkUtils;
import com.syrelia.playerfree.util.Prefs;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;

public class DownloadManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DownloadManager instance;
    private Context context;
    private DownloadListener downloadCallback;
    private PlayerController uiCallback;

    /**
     * Entries for songs whose job is being prepared, keyed by the music id as a string; download
     * treats a non-empty map as the slot being taken.
     */
    private HashMap<String, DownloadTask> activeDownloads = new HashMap<>();
    /**
     * Songs waiting for the slot, in arrival order; the first one is started whenever a slot
     * frees.
     */
    private ArrayList<Music> pendingMusics = new ArrayList<>();
    /**
     * Download ids that failed or were paused by cancelAll(true); together with completedIds and
     * queuedMusics it is counted per batch and reset by clearTransientState.
     */
    private ArrayList<Integer> failedIds = new ArrayList<>();
    /**
     * Every song requested in the current batch, the total shown by the in-progress notification.
     */
    private ArrayList<Music> queuedMusics = new ArrayList<>();
    private ArrayList<Integer> completedIds = new ArrayList<>();

    /**
     * Target paths of files known to be downloaded, filled at init from the download playlist and
     * by each completed job; isDownloaded answers from this list only.
     */
    private ArrayList<String> downloadedPaths = new ArrayList<>();
    private NotificationManager notificationManager;
    /**
     * Scratch list reused by getCurrentTitle, cleared on each call that finds running tasks.
     */
    private ArrayList<Music> finishedMusics = new ArrayList<>();

    private MusicComparator titleComparator = new MusicComparator();
    /**
     * Stays Long.MIN_VALUE until restoreDownloadPlaylist finds the download playlist.
     */
    private long lastPlayListId = Long.MIN_VALUE;

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private DownloadManager() {
    }

    /**
     * Must be called before any other instance method; the context is also used to resolve
     * download URLs, paths and statuses.
     */
    public void init(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);

        restoreDownloadPlaylist();
    }

    /**
     * Reads the download playlist on an io thread, keeps the songs whose files count as
     * downloaded, and appends their paths to downloadedPaths on the main thread in chunks of up to
     * 100; for example, 250 such songs arrive as batches of 100, 100 and 50.
     */
    private void restoreDownloadPlaylist() {

        DaoSession session = DaoManager.getInstance().getDaoSession(false);

        session.getPlayListDao().queryBuilder().where(PlayListDao.Properties.PlayListType.
                eq(PlayList.PlayListType.DOWNLOAD.ordinal())).rx().unique()
                .map(new Func1<PlayList, List<Music>>() {
                    @Override
                    public List<Music> call(PlayList playList) {
                        lastPlayListId = playList.getPlayListId();
                        return playList.getMusics();
                    }
                }).flatMap(new Func1<List<Music>, Observable<Music>>() {
            @Override
            public Observable<Music> call(List<Music> list) {
                return Observable.from(list);
            }
        }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).filter(new Func1<Music, Boolean>() {
            @Override
            public Boolean call(Music music) {
                return music.isDownloaded(context);
            }
        }).map(new Func1<Music, String>() {
            @Override
            public String call(Music music) {
                return music.getDownloadPath(context);
            }
        }).buffer(100).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<List<String>>() {
            @Override
            public void onNext(List<String> bs) {
                super.onNext(bs);
                if (bs != null && bs.size() > 0) {
                    downloadedPaths.addAll(bs);
                }
            }
        });
    }

    /**
     * A song is added to queuedMusics at most once, then either started at once or appended to
     * pendingMusics. Calling it again for a song already waiting or being prepared does nothing
     * more.
     */
    public void download(final Music music) {
        if (music != null) {
            if (!queuedMusics.contains(music)) {
                queuedMusics.add(music);
            }

            // only one download runs at a time, the rest wait in the pending list
            if (activeDownloads.size() >= 1) {
                if (!pendingMusics.contains(music)) {
                    pendingMusics.add(music);
                    if (uiCallback != null) {
                        uiCallback.playMusic(music);
                    }
                }
            } else {
                // The music id string is the key shared with cancel, toggleDownload and
                // isDownloading.
                final String key = String.valueOf(music.getMusicId());
                if (!activeDownloads.containsKey(key)) {
                    // The map step runs on an io thread because it may fetch a URL and writes to
                    // the database; the job is started on the main thread.
                    Subscription subscription = Observable.just(music).map(new Func1<Music, DownloadJob>() {
                        @Override
                        public DownloadJob call(Music music) {
                            // If the video URL cannot be fetched, the AppException ends the chain
                            // in onError, which marks the song failed.
                            if (music.getMusicType() == Music.MusicType.VIDEO && TextUtils.isEmpty(music.getYoutubeUrl())) {
                                //防止还没取到下载地址
                                try {
                                    music.saveNewYoutTubeUrl(context);
                                } catch (ContentNotAvailableException e) {
                                    throw new AppException();
                                }
                            }

                            String url = music.getDownloadUrl(context);

                            String path = music.getDownloadPath(context);
                            DownloadJob task = Downloader.getInstance().create(url)
                                    .setPath(path)
                                    .setWifiRequired(AppSettings.isWifiDownloadOnly())
                                    .setCallbackProgressTimes(100)
                                    .setTag(R.id.download_music_id, music)
                                    .setListener(taskListener);
                            // The download id is stored on the song row; the error callback later
                            // finds the row by matching DownloadId against the job's id.
                            int downloadId = music.getTempDownloadId(context);
                            if (music.getDownloadId() != downloadId) {
                                music.setDownloadId(downloadId);
                                DaoSession session = DaoManager.getInstance().getDaoSession();
                                MusicDao musicDao = session.getMusicDao();
                                musicDao.update(music);
                            }
                            return task;
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SimpleObserver<DownloadJob>() {
                                @Override
                                public void onNext(DownloadJob task) {
                                    super.onNext(task);
                                    // Observable.just emits one item and then completes, so
                                    // onCompleted follows right after start(); the slot is freed
                                    // once the job has been started, not when the file is
                                    // finished.
                                    task.start();
                                    if (uiCallback != null) {
                                        uiCallback.pause();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    // A song with no stored id (0) falls back to its temporary id,
                                    // so the failure still counts in the notification.
                                    int downloadId = music.getDownloadId();
                                    if (downloadId == 0) {
                                        downloadId = music.getTempDownloadId(context);
                                    }
                                    if (!failedIds.contains(downloadId)) {
                                        failedIds.add(downloadId);
                                    }
                                    if (uiCallback != null) {
                                        uiCallback.pause();
                                    }
                                    // Reuses the completion path so a failed preparation also
                                    // frees the slot and starts the next pending song.
                                    onCompleted();
                                }

                                @Override
                                public void onCompleted() {
                                    super.onCompleted();
                                    // When download() runs on the main thread, this removal always
                                    // comes after the put below, since observeOn delivers through
                                    // the main looper.
                                    activeDownloads.remove(key);
                                    if (pendingMusics.contains(music)) {
                                        pendingMusics.remove(music);
                                    }
                                    if (pendingMusics.size() > 0) {
                                        // Starting the head of the list re-enters download(); with
                                        // the slot now free, that song is prepared and stays in
                                        // pendingMusics until its own chain finishes.
                                        download(pendingMusics.get(0));
                                    }
                                    scheduleNotifyUpdate();
                                }
                            });
                    // The entry holds the subscription so cancel, toggleDownload and cancelAll can
                    // stop the preparation.
                    activeDownloads.put(key, new DownloadTask(subscription, music));
                    if (uiCallback != null) {
                        uiCallback.playMusic(music);
                    }
                    scheduleNotifyUpdate();
                }
            }
        }

    }

    /**
     * Undoes a song's request in this order: a job being prepared is unsubscribed and the next
     * pending song started, a waiting song is dropped from the list, and any other song has its
     * Downloader job paused by download id.
     */
    public void cancel(final Music music) {
        if (music != null) {
            if (queuedMusics.contains(music)) {
                queuedMusics.remove(music);
            }
            if (downloadedPaths.contains(music.getDownloadPath(context))) {
                downloadedPaths.remove(music.getDownloadPath(context));
            }
            if (failedIds.contains(music.getDownloadId())) {
                // Integer.valueOf makes remove drop the matching value; a plain int would be read
                // as a list index.
                failedIds.remove(Integer.valueOf(music.getDownloadId()));
            }
            final String key = String.valueOf(music.getMusicId());
            if (activeDownloads.containsKey(key)) {
                DownloadTask task = activeDownloads.get(key);
                Subscription subscription = task.subscription;
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                activeDownloads.remove(key);
                if (pendingMusics.contains(music)) {
                    pendingMusics.remove(music);
                }
                if (pendingMusics.size() > 0) {
                    download(pendingMusics.get(0));
                }
            } else if (pendingMusics.contains(music)) {
                pendingMusics.remove(music);
            } else {
                Downloader.getInstance().pause(music.getDownloadId());
                scheduleNotifyUpdate();
            }
        }
    }

    /**
     * Reports false whenever wifi-only downloading is on and the device is off wifi, even for
     * songs that are queued here.
     */
    public boolean isDownloading(Music music) {
        boolean isDownloading = false;
        if (music != null) {
            if (!(AppSettings.isWifiDownloadOnly() && FileNameUtils.isNotOnWifi())) {
                if (pendingMusics.contains(music)) {
                    isDownloading = true;
                } else {
                    String key = String.valueOf(music.getMusicId());
                    isDownloading = activeDownloads.containsKey(key);
                }
            }
        }
        return isDownloading;
    }

    /**
     * Falls back to the stored job status when the song is not queued here, so a job started
     * earlier still counts as unfinished.
     */
    public boolean isInProgress(Music music) {
        boolean isPending = false;
        if (music != null) {
            if (isDownloading(music)) {
                isPending = true;
            } else {
                // statuses 1 to 6 belong to a task that has not finished yet
                switch (music.getStatus(context)) {
                    case DownloadJob.PENDING:
                    case DownloadJob.CONNECTED:
                    case DownloadJob.PROGRESS:
                    case 4:
                    case 5:
                    case DownloadJob.STARTED:
                        isPending = true;
                        break;
                }
            }
        }
        return isPending;
    }

    /**
     * Only tasks attached to this class's listener are counted.
     */
    public boolean hasActiveTasks() {
        List<DownloadJob.RunningTask> tasks = Downloader.getInstance().getRunningTasks(taskListener);
        return tasks != null && tasks.size() > 0;
    }

    public boolean hasPendingWork() {
        return hasActiveTasks() || pendingMusics.size() > 0 || activeDownloads.size() > 0;
    }

    /**
     * Works as a toggle: with any work under way it stops everything without marking failures,
     * otherwise it starts the given list as a new batch.
     */
    public void downloadAll(List<Music> list) {
        if (hasPendingWork()) {
            cancelAll(false);
        } else {
            startBatch(list);
        }
    }

    /**
     * With isPause true, every dropped job's download id is added to failedIds, so the finished
     * notification counts those songs as failed rather than losing them.
     */
    public void cancelAll(boolean isPause) {
        if (!activeDownloads.isEmpty()) {
            Collection<DownloadTask> tasks = activeDownloads.values();
            for (DownloadTask task : tasks) {
                if (!task.subscription.isUnsubscribed()) {
                    task.subscription.unsubscribe();
                }
                if (isPause) {
                    int downloadId = task.music.getDownloadId();
                    if (!failedIds.contains(downloadId)) {
                        failedIds.add(downloadId);
                    }
                }
            }
            activeDownloads.clear();
        }

        if (!pendingMusics.isEmpty()) {
            if (isPause) {
                for (Music music : pendingMusics) {
                    int downloadId = music.getDownloadId();
                    if (!failedIds.contains(downloadId)) {
                        failedIds.add(downloadId);
                    }
                }
            }
            pendingMusics.clear();
        }

        // Pauses jobs already handed to the Downloader, which unsubscribing the preparation chains
        // does not stop.
        Downloader.getInstance().pauseAll();

        if (uiCallback != null) {
            uiCallback.pause();
            uiCallback.stop();
        }

        // With counts to report, the debounced update shows the finished summary and resets the
        // counts; with none, the in-progress notification (id 6) is simply removed.
        if (failedIds.size() > 0 || completedIds.size() > 0) {
            scheduleNotifyUpdate();
        } else {
            notificationManager.cancel(6);
        }
    }

    /**
     * Counts are reset first, so the notifications describe this batch only. With three songs, the
     * first takes the slot, the other two wait in pendingMusics, and queuedMusics holds three.
     */
    public void startBatch(List<Music> musics) {
        clearTransientState();
        if (musics != null && musics.size() > 0) {
            for (int i = 0; i < musics.size(); i++) {
                Music music = musics.get(i);
                download(music);
            }
            if (uiCallback != null) {
                uiCallback.pause();
                uiCallback.resume();
            }
        }
    }

    /**
     * Acts on the song's current place: a song being prepared is stopped and the next pending one
     * started, a waiting song is dropped, and otherwise the stored status picks pause for an
     * unfinished job or a fresh download for a paused, failed or invalid one.
     */
    public void toggleDownload(Music music) {
        if (music != null) {
            String key = String.valueOf(music.getMusicId());
            if (activeDownloads.containsKey(key)) {
                Subscription subscription = activeDownloads.get(key).subscription;
                if (!subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                    activeDownloads.remove(key);
                    if (pendingMusics.contains(music)) {
                        pendingMusics.remove(music);
                    }
                    if (pendingMusics.size() > 0) {
                        download(pendingMusics.get(0));
                    }
                }
            } else if (pendingMusics.contains(music)) {
                pendingMusics.remove(music);
            } else {
                switch (music.getStatus(context)) {
                    case DownloadJob.PENDING:
                    case DownloadJob.CONNECTED:
                    case DownloadJob.PROGRESS:
                    case 4:
                    case 5:
                    case DownloadJob.STARTED:
                        Downloader.getInstance().pause(music.getDownloadId());
                        break;
                    case -4:
                    case DownloadJob.PAUSED:
                    case DownloadJob.ERROR:
                    case DownloadJob.INVALID:
                        download(music);
                        break;
                }
                scheduleNotifyUpdate();
            }
        }
    }

    public void setDownloadCallback(DownloadListener downloadListener) {
        this.downloadCallback = downloadListener;
    }

    public void setUiCallback(PlayerController callback) {
        this.uiCallback = callback;
    }

    /**
     * Pausing with isPause true makes the remaining songs count as failed in the finished
     * notification.
     */
    public void pauseOnMobileData(boolean showToast) {
        if (hasPendingWork() && AppSettings.isWifiDownloadOnly() && FileNameUtils.isNotOnWifi()) {
            cancelAll(true);
            if (showToast) {
                Toast.makeText(context, R.string.download_only_wifi_off_tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void showWifiDialog(Activity activity, DialogInterface.OnClickListener operation) {
        showWifiDialog(activity, operation, false);
    }

    /**
     * With wifiFlag set the dialog is 80% of the screen width and shifted by 150 dp; on a 1080 px
     * wide screen the width becomes 864 px.
     */
    public static void showWifiDialog(Activity activity, DialogInterface.OnClickListener operation, boolean wifiFlag) {
        if (!activity.isFinishing()) {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.download_only_wifi_tips)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.ok, operation)
                    .create();
            if (wifiFlag) {
                Window window = dialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.width = (int) (DisplayUtils.getScreenWidth() * 0.8);
                    layoutParams.y = (DisplayUtils.dpToPx(150.0F));
                    dialog.getWindow().setAttributes(layoutParams);
                }
            }
            dialog.show();
        }
    }

    public void addToDownloadPlaylist(Activity activity, Music music){
        this.addToDownloadPlaylist(activity,music,false);
    }

    /**
     * Adds the song to the download playlist on an io thread, then on the main thread either asks
     * to lift the wifi-only rule or starts the download and shows a toast.
     */
    public void addToDownloadPlaylist(final Activity activity, final Music music, final boolean wifiFlag) {
        final DaoSession session = DaoManager.getInstance().getDaoSession(false);
        session.getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.DOWNLOAD.ordinal()))
                .rx().unique()
                .map(new Func1<PlayList, Boolean>() {
                    @Override
                    public Boolean call(PlayList playList) {

                        int networkType = NetworkUtils.getNetworkType(context);
                        Boolean result;
                        // Under wifi-only with network type 4, the result is true but nothing is
                        // inserted; the dialog in onNext handles this case.
                        if (AppSettings.isWifiDownloadOnly() && networkType == 4) {
                            result = true;
                        } else if (!playList.getMusics().contains(music)) {
                            PlayMusicTable playMusicTable = new PlayMusicTable(null, playList.getPlayListId(), 0
                                    , System.currentTimeMillis(), music.getMusicId());
                            session.getPlayMusicTableDao().insert(playMusicTable);
                            result = true;
                        } else {
                            result = false;
                        }
                        return result;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventObserver<Boolean>() {

            private void addToPlaylist(){
                DownloadManager.getInstance().download(music);
            }

            @Override
            public void onNext(Boolean result) {
                super.onNext(result);
                int networkType = NetworkUtils.getNetworkType(context);
                // A false result starts no download and leads to the already-added toast.
                if (result) {
                    if(AppSettings.isWifiDownloadOnly() && networkType == 4){
                        showWifiDialog(activity, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the dialog turns the wifi-only preference off and
                                // runs this method again, which now adds the song and downloads it.
                                Prefs.putBoolean("WIFI_DOWNLOAD_ONLY",false);
                                addToDownloadPlaylist(activity, music, wifiFlag);
                            }
                        },wifiFlag);
                        // Returning skips the toast; the rerun after confirmation shows it
                        // instead.
                        return;
                    } else {
                        addToPlaylist();
                    }
                }
                // Network type 0 replaces the added toast with the no-network one.
                if(networkType == 0){
                    Toast.makeText(context,R.string.no_network,Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context
                            , result? R.string.download_add_to_download:R.string.download_has_add_to_download
                            , Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the in-progress notification under id 6 while work remains, with done plus failed over
     * the batch total; 2 completed and 1 failed of 5 queued gives (3, 5). Otherwise it shows the
     * finished summary under id 5, when there is anything to report, and resets the counts for the
     * next batch.
     */
    private void notifyProgress() {
        if (hasPendingWork()) {
            TaskScheduler.getInstance().with(new DownloadingNotification(context,
                    new IntPoint(completedIds.size() + failedIds.size(), queuedMusics.size()))).
                    show(6);
            notificationManager.cancel(5);
        } else {
            int completedCount = completedIds.size();
            int failedCount = failedIds.size();
            if (completedCount > 0 || failedCount > 0) {
                TaskScheduler.getInstance().with(new DownloadedNotification(context,
                        new IntPair(completedCount, failedCount))).
                        show(5);
            }
            notificationManager.cancel(6);
            clearTransientState();
        }
    }

    private void clearTransientState() {
        completedIds.clear();
        failedIds.clear();
        queuedMusics.clear();
    }

    /**
     * Debounces updates: each call drops the waiting message and posts a new one a second later,
     * so a burst of calls leads to one notifyProgress a second after the last.
     */
    private void scheduleNotifyUpdate() {
        handler.removeMessages(1000);
        handler.sendEmptyMessageDelayed(1000, 1000);
    }

    /**
     * Created by the no-argument constructor, it binds to the looper of the thread that builds the
     * singleton, so getInstance must first run on a thread that has a looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    notifyProgress();
                    break;
            }
        }
    };

    /**
     * One listener instance is set on every job and also used to select this class's tasks from
     * the Downloader; each callback is forwarded to downloadCallback when one is set.
     */
    private TaskListener taskListener = new SimpleTaskListener() {
        @Override
        protected void pending(DownloadJob task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            if (downloadCallback != null) {
                downloadCallback.onProgress(task, soFarBytes, totalBytes);
            }
            Logger.log("TAG", "pending");
        }

        @Override
        protected void started(DownloadJob task) {
            super.started(task);
            if (downloadCallback != null) {
                downloadCallback.onStart(task);
            }
            Logger.log("TAG", "started");
            scheduleNotifyUpdate();
        }

        @Override
        protected void connected(DownloadJob task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            if (downloadCallback != null) {
                downloadCallback.onFinish(task, etag, isContinue, soFarBytes, totalBytes);
            }
            Logger.log("TAG", "connected");
        }

        @Override
        protected void progress(DownloadJob task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            if (downloadCallback != null) {
                downloadCallback.onWaiting(task, soFarBytes, totalBytes);
            }
            Logger.log("TAG", "progress");
        }

        @Override
        protected void error(DownloadJob task, Throwable e) {
            super.error(task, e);
            if (downloadCallback != null) {
                downloadCallback.onError(task, e);
            }
            if (uiCallback != null) {
                uiCallback.pause();
            }
            Logger.log("TAG", "error");
            // For a video song, clearing the stored YouTube URL makes the next download() fetch a
            // fresh one, since it only fetches when that URL is empty.
            final MusicDao musicDao = DaoManager.getInstance().getDaoSession().getMusicDao();
            musicDao.queryBuilder().where(MusicDao.Properties.DownloadId.eq(task.getId())).rx().oneByOne()
                    .asObservable()
                    .map(new Func1<Music, Music>() {
                        @Override
                        public Music call(Music music) {
                            return clearYoutubeUrl(music);
                        }

                        public Music clearYoutubeUrl(Music music) {
                            if (music != null) {
                                if (music.getMusicType() == Music.MusicType.VIDEO) {
                                    music.setYoutubeUrl("");
                                    musicDao.update(music);
                                }
                            }
                            return music;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new SimpleObserver<Music>());
            scheduleNotifyUpdate();
            // Failed ids are kept once each, so a job that fails twice counts once.
            if (!failedIds.contains(task.getId())) {
                failedIds.add(task.getId());
            }
        }

        @Override
        protected void paused(DownloadJob task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            if (downloadCallback != null) {
                downloadCallback.onRetry(task, soFarBytes, totalBytes);
            }
            Logger.log("TAG", "paused");
            if (uiCallback != null) {
                uiCallback.pause();
            }
        }

        @Override
        protected void completed(DownloadJob task) {
            super.completed(task);
            if (downloadCallback != null) {
                downloadCallback.onCancel(task);
            }
            if (uiCallback != null) {
                uiCallback.pause();
            }
            Logger.log("TAG", "completed");
            // Posts an EventObserver with the default DB_CHANGED_EVENT name, the same object type
            // EventObserver's onCompleted posts.
            EventBus.getDefault().post(new EventObserver<Object>());
            EventBus.getDefault().post(new MusicDeletedEvent());
            MusicHelper.notifyMediaScan(context, new File(task.getTargetPath()));
            scheduleNotifyUpdate();
            if (!completedIds.contains(task.getId())) {
                completedIds.add(task.getId());
            }
            // The Music set as the job's tag in download() gives the path that isDownloaded later
            // checks.
            Object object = task.getTag(R.id.download_music_id);
            if (object instanceof Music) {
                Music music = (Music) object;
                //将其加入到已经下载的队列中
                if (!downloadedPaths.contains(music.getDownloadPath(context))) {
                    downloadedPaths.add(music.getDownloadPath(context));
                }
            }
        }
    };

    /**
     * Pairs a preparation subscription with its song, so cancelAll can reach the song's download
     * id.
     */
    private static class DownloadTask {

        public Subscription subscription;
        public Music music;

        public DownloadTask(Subscription subscription, Music music) {
            this.subscription = subscription;
            this.music = music;
        }
    }

    /**
     * Answers from the cached path list, not the file system; a song with an empty path is never
     * reported as downloaded.
     */
    public boolean isDownloaded(MusicEntity music) {
        boolean ret = false;
        if (music != null) {
            String path = music.getDownloadPath(context);
            if (!TextUtils.isEmpty(path) && downloadedPaths.contains(path)) {
                ret = true;
            }
        }
        return ret;
    }

    public boolean hasDownloadedFiles() {
        return downloadedPaths.size() > 0;
    }

    /**
     * Picks the title in this order: the first by titleComparator among running jobs in PROGRESS
     * status, then any entry being prepared (HashMap order is unspecified), then the first pending
     * song, else "--".
     */
    public String getCurrentTitle() {
        String title = "--";
        List<DownloadJob.RunningTask> tasks = Downloader.getInstance().getRunningTasks(taskListener);
        if (tasks != null && tasks.size() > 0) {
            finishedMusics.clear();
            for (int i = 0; i < tasks.size(); i++) {
                DownloadJob.RunningTask temp = tasks.get(i);
                DownloadJob task = temp.getOrigin();
                if (task != null && task.getStatus() == DownloadJob.PROGRESS) {
                    Music music = (Music) task.getTag(R.id.download_music_id);
                    if (music != null) {
                        finishedMusics.add(music);
                    }
                }
            }
            if (finishedMusics.size() > 0) {
                Collections.sort(finishedMusics, titleComparator);
                title = finishedMusics.get(0).getTitle();
                return title;
            }
        }

        if (activeDownloads.size() > 0) {
            return activeDownloads.entrySet().iterator().next().getValue().music.getTitle();
        }

        if (pendingMusics.size() > 0) {
            return pendingMusics.get(0).getTitle();
        }

        return title;
    }

    public long getLastPlayListId() {
        return lastPlayListId;
    }

}
