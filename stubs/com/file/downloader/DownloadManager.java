// Stand-in for the file download library (com.file.downloader), not served here: the status of a download by id and path.
package com.file.downloader;

import com.file.downloader.util.FileNameUtils;

import java.io.File;

public class DownloadManager {

    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * The status of the task started in this process with that id; otherwise what the disk
     * shows: -3 (completed) when the file exists, -2 (paused) when only its temp file does, and 0.
     */
    public byte getDownloadStatus(int id, String path) {
        DownloadJob job = Downloader.getInstance().find(id);
        if (job != null && job.getStatus() != DownloadJob.COMPLETED) {
            return job.getStatus();
        }
        if (path != null && new File(path).exists()) {
            return DownloadJob.COMPLETED;
        }
        if (path != null && new File(FileNameUtils.getTempFilePath(path)).exists()) {
            return DownloadJob.PAUSED;
        }
        return DownloadJob.INVALID;
    }
}
