/*
 * Callbacks that report each stage of a DownloadEntry's life, from start through byte progress to
 * finish, error or cancel; the finish, waiting and retry stages also pass tube and queueNum
 * values.
 */
package com.syrelia.playerfree.like.download;

import com.file.downloader.DownloadEntry;

public interface DownloadListener {

  void onStart(DownloadEntry downloadEntry);

  void onProgress(DownloadEntry downloadEntry, int downloadedBytes, int totalBytes);

  void onFinish(DownloadEntry downloadEntry, String msg, boolean isFinished, int tube, int queueNum);

  void onError(DownloadEntry downloadEntry, Throwable tr);

  void onCancel(DownloadEntry downloadEntry);

  void onWaiting(DownloadEntry downloadEntry, int tube, int queueNum);

  void onRetry(DownloadEntry downloadEntry, int tube, int queueNum);
}
