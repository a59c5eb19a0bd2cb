// Stand-in for the file download library (com.file.downloader), not served here: one download task, run over HTTP.
package com.file.downloader;

import android.util.Log;
import android.util.SparseArray;

import com.file.downloader.h.d_2;
import com.file.downloader.util.FileNameUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * Downloads url to path on the library's worker threads, writing to path + ".temp" and renaming
 * it when complete; a later start resumes a temp file with a Range request. The listener hears
 * each status on the main thread.
 */
public class DownloadJob implements DownloadEntry {

    public static final byte INVALID = 0;
    public static final byte PENDING = 1;
    public static final byte CONNECTED = 2;
    public static final byte PROGRESS = 3;
    public static final byte STARTED = 6;
    public static final byte ERROR = -1;
    public static final byte PAUSED = -2;
    public static final byte COMPLETED = -3;

    private static final String TAG = "DownloadJob";

    private final String url;
    private String path;
    private boolean wifiRequired;
    private int callbackProgressTimes = 100;
    private final SparseArray<Object> keyedTags = new SparseArray<>();
    private Object tag;
    private TaskListener listener;

    private volatile byte status = INVALID;
    private volatile long soFarBytes;
    private volatile long totalBytes;

    // Guarded by this: whether the task is between start and its end, which start call the
    // worker belongs to, whether that worker has begun, and whether a pause was asked for.
    private boolean running;
    private int attempt;
    private boolean workerStarted;
    private volatile boolean pauseRequested;

    DownloadJob(String url) {
        this.url = url;
    }

    public DownloadJob setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * A task that requires Wi-Fi ends in error when started off Wi-Fi.
     */
    public DownloadJob setWifiRequired(boolean wifiRequired) {
        this.wifiRequired = wifiRequired;
        return this;
    }

    /**
     * At most this many progress callbacks over the whole file.
     */
    public DownloadJob setCallbackProgressTimes(int callbackProgressTimes) {
        this.callbackProgressTimes = callbackProgressTimes;
        return this;
    }

    public DownloadJob setTag(int key, Object value) {
        keyedTags.put(key, value);
        return this;
    }

    public Object getTag(int key) {
        return keyedTags.get(key);
    }

    @Override
    public void a(Object tag) {
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    public DownloadJob setListener(TaskListener listener) {
        this.listener = listener;
        return this;
    }

    TaskListener getListener() {
        return listener;
    }

    @Override
    public int getId() {
        return FileNameUtils.generateId(url, path);
    }

    public String getTargetPath() {
        return path;
    }

    public byte getStatus() {
        return status;
    }

    @Override
    public long o() {
        return soFarBytes;
    }

    @Override
    public long q() {
        return totalBytes;
    }

    /**
     * Queues the download; a task already running is left as it is.
     */
    public void start() {
        final int thisAttempt;
        synchronized (this) {
            if (running) {
                return;
            }
            running = true;
            workerStarted = false;
            pauseRequested = false;
            thisAttempt = ++attempt;
        }
        Downloader.getInstance().remember(this);
        h_2.a().add(this);
        report(PENDING, null, false, null);
        Downloader.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                download(thisAttempt);
            }
        });
    }

    /**
     * Stops the task after the bytes in hand are written; its temp file stays for a later start.
     */
    void pause() {
        boolean notStarted;
        synchronized (this) {
            if (!running) {
                return;
            }
            pauseRequested = true;
            notStarted = !workerStarted;
        }
        if (notStarted) {
            over(PAUSED, null);
        }
    }

    private void download(int thisAttempt) {
        synchronized (this) {
            if (thisAttempt != attempt || !running || pauseRequested) {
                return;
            }
            workerStarted = true;
        }
        HttpURLConnection connection = null;
        try {
            if (wifiRequired && FileNameUtils.isNotOnWifi()) {
                throw new IOException("Only allowed to download on Wi-Fi: " + url);
            }
            File target = new File(path);
            if (target.exists()) {
                soFarBytes = target.length();
                totalBytes = soFarBytes;
                over(COMPLETED, null);
                return;
            }
            report(STARTED, null, false, null);
            File temp = new File(FileNameUtils.getTempFilePath(path));
            long offset = temp.exists() ? temp.length() : 0;
            connection = Downloader.getInstance().openConnection(url);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            boolean isContinue = offset > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !isContinue) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            if (!isContinue) {
                offset = 0;
            }
            long length = connection.getContentLengthLong();
            soFarBytes = offset;
            totalBytes = length < 0 ? -1 : offset + length;
            report(CONNECTED, connection.getHeaderField("ETag"), isContinue, null);

            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            byte[] buffer = new byte[8192];
            long step = totalBytes > 0 && callbackProgressTimes > 0
                    ? Math.max(1, totalBytes / callbackProgressTimes) : buffer.length;
            long nextProgress = offset + step;
            InputStream in = connection.getInputStream();
            RandomAccessFile out = new RandomAccessFile(temp, "rw");
            try {
                out.setLength(offset);
                out.seek(offset);
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (pauseRequested) {
                        over(PAUSED, null);
                        return;
                    }
                    out.write(buffer, 0, count);
                    soFarBytes += count;
                    if (callbackProgressTimes > 0 && soFarBytes >= nextProgress) {
                        nextProgress = soFarBytes + step;
                        report(PROGRESS, null, false, null);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (totalBytes >= 0 && soFarBytes != totalBytes) {
                throw new IOException("Got " + soFarBytes + " of " + totalBytes + " bytes from " + url);
            }
            totalBytes = soFarBytes;
            if (!temp.renameTo(target)) {
                throw new IOException("Could not rename " + temp + " to " + target);
            }
            over(COMPLETED, null);
        } catch (Throwable e) {
            over(pauseRequested ? PAUSED : ERROR, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Ends the task once: it leaves the running list and reports its last status.
     */
    private void over(byte newStatus, Throwable error) {
        synchronized (this) {
            if (!running) {
                return;
            }
            running = false;
        }
        h_2.a().remove(this);
        report(newStatus, null, false, error);
    }

    private void report(final byte newStatus, final String etag, final boolean isContinue, final Throwable error) {
        status = newStatus;
        final int soFar = (int) soFarBytes;
        final int total = (int) totalBytes;
        if (d_2.a) {
            Log.d(TAG, "status " + newStatus + " " + soFar + "/" + total + " " + url, error);
        }
        Downloader.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    switch (newStatus) {
                        case PENDING:
                            listener.pending(DownloadJob.this, soFar, total);
                            break;
                        case STARTED:
                            listener.started(DownloadJob.this);
                            break;
                        case CONNECTED:
                            listener.connected(DownloadJob.this, etag, isContinue, soFar, total);
                            break;
                        case PROGRESS:
                            listener.progress(DownloadJob.this, soFar, total);
                            break;
                        case ERROR:
                            listener.error(DownloadJob.this, error);
                            break;
                        case PAUSED:
                            listener.paused(DownloadJob.this, soFar, total);
                            break;
                        case COMPLETED:
                            listener.completed(DownloadJob.this);
                            break;
                    }
                }
                DownloadEngine.getInstance().notifyChanged(newStatus < 0 && h_2.a().isEmpty());
            }
        });
    }

    /**
     * A task that is running, as listed by Downloader.getRunningTasks and h_2.
     */
    public interface RunningTask {

        DownloadJob getOrigin();
    }
}
