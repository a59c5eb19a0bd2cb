package com.syrelia.playerfree.base.task;

import android.os.Handler;
import android.os.Looper;

import com.syrelia.playerfree.base.notification.BaseNotification;

/**
 * Posts notifications from any thread: each one is built and shown on the main thread, in the
 * order they were handed over.
 */
public class TaskScheduler {

    private static TaskScheduler instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskScheduler() {
    }

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public Task with(BaseNotification notification) {
        return new Task(notification);
    }

    public class Task {
        private final BaseNotification notification;

        Task(BaseNotification notification) {
            this.notification = notification;
        }

        /**
         * Shows the notification under id.
         */
        public void show(final int id) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notification.show(id);
                }
            });
        }
    }
}
