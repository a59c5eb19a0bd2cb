/*
 * Watches the system broadcast sent when system dialogs close and relays it to java.util.Observer
 * listeners as a Boolean. The inner receiver is registered when the first observer is added and
 * unregistered when the last one is removed, so the broadcast is only listened for while someone
 * observes. Every broadcast notifies observers, even one with an unknown or missing reason.
 */
package com.syrelia.playerfree.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Observable;
import java.util.Observer;

public class HomeKeyObserver extends Observable {
    private static HomeKeyObserver instance;
    private final static Object LOCK = new Object();
    /**
     * Static and shared by every caller. It starts true and keeps its last value when a
     * broadcast's reason is neither of the two handled ones.
     */
    public static boolean homeKeyPressed = true;
    private Context context;
    private SystemDialogReceiver systemDialogReceiver = new SystemDialogReceiver();

    private HomeKeyObserver(Context context) {
        // Keeping only the application context means the singleton holds no activity alive; a
        // context passed on later calls to getInstance is ignored.
        this.context = context.getApplicationContext();
    }

    public static HomeKeyObserver getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new HomeKeyObserver(context);
            }
            return instance;
        }
    }

    //   ***   系统的对话框广播接受者（用于接受Home键被按时发送的广播）   ***
    class SystemDialogReceiver extends BroadcastReceiver {
        private boolean registered = false;

        public boolean isRegistered() {
            return registered;
        }

        public void unregister(Context context) {
            if (context != null) {
                context.unregisterReceiver(this);
                registered = false;
            }
        }

        public void register(Context context) {
            if (context != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
                context.registerReceiver(this, filter); //注册
                registered = true;
            }

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // java.util.Observable skips notifyObservers unless the changed flag is set first.
            setChanged();
            String reason = intent.getStringExtra("reason"); // 因为这个是系统广播，不是开发人员定义的，所以得到Action不能随便更改
            if (reason != null) {
                if (reason.equals("homekey")) { // 在屏幕被按了Home键后，系统会发送这个广播
                    homeKeyPressed = true;   // 如果是被按了Home键，则将标志值置为true

                } else if (reason.equals("recentapps")) { // 在任务栈栈中点击了RecentsPanelView按钮后发送此广播
                    homeKeyPressed = false;
                }
            }
            //通知观察者
            notifyObservers(homeKeyPressed);
        }
    }

    @Override
    public void addObserver(Observer observer) {
        super.addObserver(observer);
        // The registered flag stops a second registration when more observers join.
        if (countObservers() > 0 && !systemDialogReceiver.isRegistered()) {
            //注册广播
            systemDialogReceiver.register(context);
        }
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        if (countObservers() == 0 && systemDialogReceiver.isRegistered()) {
            //解注册广播
            systemDialogReceiver.unregister(context);
        }
    }
}
