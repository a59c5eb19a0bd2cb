// Stand-in for the file download library (com.file.downloader), not served here: the callbacks of a download task.
package com.file.downloader;

/**
 * Called on the main thread as a task goes: pending, started, connected, progress (repeatedly),
 * then one of completed, paused or error.
 */
public abstract class TaskListener {

    protected abstract void pending(DownloadJob task, int soFarBytes, int totalBytes);

    protected abstract void started(DownloadJob task);

    protected abstract void connected(DownloadJob task, String etag, boolean isContinue, int soFarBytes, int totalBytes);

    protected abstract void progress(DownloadJob task, int soFarBytes, int totalBytes);

    protected abstract void error(DownloadJob task, Throwable e);

    protected abstract void paused(DownloadJob task, int soFarBytes, int totalBytes);

    protected abstract void completed(DownloadJob task);
}
