// Stand-in for the file download library (com.file.downloader), not served here: its setup and per-id byte counts.
package com.file.downloader;

import android.content.Context;

import com.file.downloader.a.c_2.b_2;
import com.file.downloader.util.AppContextHolder;

public class r {

    private static final r instance = new r();

    public static r a() {
        return instance;
    }

    /**
     * Starts the setup, done once from Application.onCreate; a() at the end applies it.
     */
    public static Setup a(Context context) {
        AppContextHolder.setContext(context.getApplicationContext());
        return new Setup();
    }

    /**
     * Bytes downloaded so far by the task with that id started in this process, else 0.
     */
    public long b(int id) {
        DownloadJob job = Downloader.getInstance().find(id);
        return job == null ? 0 : job.o();
    }

    /**
     * Total bytes of the task with that id started in this process, else 0.
     */
    public long c(int id) {
        DownloadJob job = Downloader.getInstance().find(id);
        return job == null ? 0 : job.q();
    }

    public static class Setup {

        private int maxNetworkThreads = Downloader.getInstance().maxNetworkThreads;
        private b_2 connectionCreator = Downloader.getInstance().connectionCreator;

        /**
         * How many downloads run at once.
         */
        public Setup a(int maxNetworkThreads) {
            this.maxNetworkThreads = maxNetworkThreads;
            return this;
        }

        public Setup a(b_2 connectionCreator) {
            this.connectionCreator = connectionCreator;
            return this;
        }

        public void a() {
            Downloader.getInstance().maxNetworkThreads = maxNetworkThreads;
            Downloader.getInstance().connectionCreator = connectionCreator;
        }
    }
}
