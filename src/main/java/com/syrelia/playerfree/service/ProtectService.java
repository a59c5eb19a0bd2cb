/*
 * Keeps PlayService bound with BIND_IMPORTANT once started, and when that connection drops it
 * starts and binds PlayService again. Its own binder implements IPlayAidl but ignores every
 * sendEvent call.
 */
package com.syrelia.playerfree.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.syrelia.playerfree.IPlayAidl;
import com.syrelia.playerfree.util.Logger;

public class ProtectService extends Service implements ServiceConnection {
    private Intent playIntent;
    private ProtectBinder binder;
    private boolean bound;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new ProtectBinder();
        // This one intent, with its fixed action, is used for every bind and restart of
        // PlayService.
        playIntent = new Intent(this, PlayService.class);
        playIntent.setAction("com.syrelia.playerfree.ACTION_PROTECT_SERVICE");
        Logger.log(ProtectService.class.getSimpleName(), " ProtectService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(ProtectService.class.getSimpleName(), " ProtectService onStartCommand");
        bindService(playIntent, this, BIND_IMPORTANT);
        // Each start binds again with the same connection; the flag only records that onDestroy
        // must unbind.
        bound = true;
        // START_STICKY asks the system to recreate this service after it is killed, which binds
        // PlayService again through this method.
        return START_STICKY;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.log(ProtectService.class.getSimpleName(), " ProtectService onServiceConnected");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.log(ProtectService.class.getSimpleName(), " ProtectService onServiceDisconnected");
        // restart and rebind the play service when it goes away
        try {
            // Starting before binding keeps PlayService running on its own, not only while it is
            // bound.
            startService(playIntent);
            bindService(playIntent, this, BIND_IMPORTANT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(ProtectService.class.getSimpleName(), " ProtectService onDestroy");
        if (bound) {
            unbindService(this);
        }
    }


    class ProtectBinder extends IPlayAidl.Stub {

        @Override
        public void sendEvent(int currentIndex, long currentPosition, boolean playing, float duration, double bufferProgress, String url) throws RemoteException {

        }
    }
}
