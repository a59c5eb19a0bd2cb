// Stand-in for the file download library (com.file.downloader), not served here: a TaskListener that ignores every callback.
package com.file.downloader;

public class SimpleTaskListener extends TaskListener {

    @Override
    protected void pending(DownloadJob task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void started(DownloadJob task) {
    }

    @Override
    protected void connected(DownloadJob task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void progress(DownloadJob task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void error(DownloadJob task, Throwable e) {
    }

    @Override
    protected void paused(DownloadJob task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void completed(DownloadJob task) {
    }
}
