/*
 * Base for search screens that bind to PlayService for their whole lifetime and keep its floating
 * widget in FLOAT_NO_CONTROLLER style. Binding starts in onCreate and ends in onDestroy. The style
 * is applied both when the connection arrives and on every onResume, because resume can run before
 * the service is connected.
 */
package com.syrelia.playerfree.search;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.IBinder;

import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.playback.WidgetStyle;
import com.syrelia.playerfree.service.PlayService;

public abstract class BaseSearchActivity<T extends ViewDataBinding> extends BaseActivity<T> implements ServiceConnection {
    /**
     * Null until onServiceConnected runs, so subclasses see null before the binding completes.
     */
    protected PlayService playService;

    @Override
    protected WidgetStyle getWidgetStyle() {
        return WidgetStyle.FLOAT_NO_CONTROLLER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindPlayService();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (playService != null) {
            playService.setWidgetStyle(WidgetStyle.FLOAT_NO_CONTROLLER);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate; this activity itself is the
        // ServiceConnection.
        unbindService(this);
    }

    private void bindPlayService() {
        Intent intent = new Intent(this, PlayService.class);
        bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, final IBinder service) {
        // This works only when the binder returned for PlayService is a PlayService.LocalBinder.
        playService = ((PlayService.LocalBinder) service).getService();
        if (playService != null) {
            playService.setWidgetStyle(WidgetStyle.FLOAT_NO_CONTROLLER);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
