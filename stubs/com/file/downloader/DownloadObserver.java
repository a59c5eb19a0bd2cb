// Stand-in for the file download library (com.file.downloader), not served here: a watcher of all download tasks.
package com.file.downloader;

public interface DownloadObserver {

    /**
     * A task changed its status.
     */
    void onChanged();

    /**
     * The last running task ended; nothing is downloading.
     */
    void onReleased();
}
