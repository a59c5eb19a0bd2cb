package com.syrelia.playerfree.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Observable;
import java.util.Observer;

/**
 * Process-wide observable for screen broadcasts. The receiver is registered only while at least
 * one observer is attached; each broadcast notifies the observers with the value of toArg.
 */
public abstract class ScreenEventObservable extends Observable {

    private final Context context;
    private boolean registered = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setChanged();
            notifyObservers(toArg(intent.getAction()));
        }
    };

    ScreenEventObservable(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The actions whose broadcasts are passed on.
     */
    abstract String[] actions();

    /**
     * The value the observers get for a broadcast of the given action.
     */
    Object toArg(String action) {
        return null;
    }

    @Override
    public synchronized void addObserver(Observer observer) {
        super.addObserver(observer);
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions()) {
                filter.addAction(action);
            }
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        if (countObservers() == 0 && registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
