// Stand-in for the file download library (com.file.downloader), not served here: the download task handed to listeners.
package com.file.downloader;

/**
 * One download task under the names its callers use; DownloadJob implements it.
 */
public interface DownloadEntry extends a_2, DownloadTask {
}
