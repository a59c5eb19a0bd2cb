// Stand-in for the file download library (com.file.downloader), not served here: a download task by id and tag.
package com.file.downloader;

public interface DownloadTask {

    int getId();

    Object getTag();
}
