// Stand-in for the file download library (com.file.downloader), not served here: a download task under its shrunk name.
package com.file.downloader;

/**
 * A download task as the shrunk callers see it; DownloadJob is the task itself.
 */
public interface a_2 {

    /**
     * Sets the task's own tag, read back with getTag().
     */
    void a(Object tag);

    /**
     * Bytes downloaded so far.
     */
    long o();

    /**
     * Total bytes of the file, -1 while unknown.
     */
    long q();

    /**
     * A task that is running: pending, started, connected or in progress.
     */
    interface b_2 extends DownloadJob.RunningTask {
    }
}
