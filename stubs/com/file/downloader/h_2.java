// Stand-in for the file download library (com.file.downloader), not served here: the list of running download tasks.
package com.file.downloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Tasks from their start until they complete, pause or fail.
 */
public class h_2 {

    private static final h_2 instance = new h_2();

    private final List<DownloadJob> running = new ArrayList<>();

    public static h_2 a() {
        return instance;
    }

    /**
     * The running task with that id, or null.
     */
    public a_2.b_2 b(int id) {
        synchronized (running) {
            for (DownloadJob job : running) {
                if (job.getId() == id) {
                    return new Entry(job);
                }
            }
        }
        return null;
    }

    void add(DownloadJob job) {
        synchronized (running) {
            running.add(job);
        }
    }

    void remove(DownloadJob job) {
        synchronized (running) {
            running.remove(job);
        }
    }

    boolean isEmpty() {
        synchronized (running) {
            return running.isEmpty();
        }
    }

    List<DownloadJob.RunningTask> list(TaskListener listener) {
        List<DownloadJob.RunningTask> tasks = new ArrayList<>();
        synchronized (running) {
            for (DownloadJob job : running) {
                if (job.getListener() == listener) {
                    tasks.add(new Entry(job));
                }
            }
        }
        return tasks;
    }

    private static final class Entry implements a_2.b_2 {

        private final DownloadJob origin;

        Entry(DownloadJob origin) {
            this.origin = origin;
        }

        @Override
        public DownloadJob getOrigin() {
            return origin;
        }
    }
}
