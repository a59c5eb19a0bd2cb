// Stand-in for the file download library (com.file.downloader), not served here: tells observers about every task change.
package com.file.downloader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadEngine {

    private static final DownloadEngine instance = new DownloadEngine();

    private final List<DownloadObserver> observers = new CopyOnWriteArrayList<>();

    public static DownloadEngine getInstance() {
        return instance;
    }

    public void addObserver(DownloadObserver observer) {
        observers.add(observer);
    }

    public void removeObserver(DownloadObserver observer) {
        observers.remove(observer);
    }

    /**
     * On the main thread, after the task's own listener.
     */
    void notifyChanged(boolean released) {
        for (DownloadObserver observer : observers) {
            observer.onChanged();
            if (released) {
                observer.onReleased();
            }
        }
    }
}
