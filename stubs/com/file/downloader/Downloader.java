// Stand-in for the file download library (com.file.downloader), not served here: creates, runs and pauses download tasks.
package com.file.downloader;

import android.os.Handler;
import android.os.Looper;

import com.file.downloader.a.c_2.b_2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs tasks on a pool of maxNetworkThreads worker threads (set by r.a(Context)...a()) and posts
 * their callbacks to the main thread. Tasks started in this process are remembered by id.
 */
public class Downloader {

    private static final Downloader instance = new Downloader();

    private final Map<Integer, DownloadJob> jobs = new ConcurrentHashMap<>();
    private Handler mainHandler;
    private ExecutorService executor;
    int maxNetworkThreads = 3;
    b_2 connectionCreator = new b_2(new com.file.downloader.a.c_2.a_2());

    public static Downloader getInstance() {
        return instance;
    }

    public DownloadJob create(String url) {
        return new DownloadJob(url);
    }

    /**
     * Pauses the running task with that id, if any.
     */
    public void pause(int id) {
        DownloadJob job = find(id);
        if (job != null) {
            job.pause();
        }
    }

    public void pauseAll() {
        for (DownloadJob job : jobs.values()) {
            job.pause();
        }
    }

    /**
     * The running tasks that report to the listener.
     */
    public List<DownloadJob.RunningTask> getRunningTasks(TaskListener listener) {
        return h_2.a().list(listener);
    }

    DownloadJob find(int id) {
        return jobs.get(id);
    }

    void remember(DownloadJob job) {
        jobs.put(job.getId(), job);
    }

    HttpURLConnection openConnection(String url) throws IOException {
        return connectionCreator.open(url);
    }

    synchronized void execute(Runnable task) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(maxNetworkThreads, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "file-downloader");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        executor.execute(task);
    }

    synchronized void post(Runnable callback) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(callback);
    }
}
