package com.syrelia.playerfree.util;

import android.content.Context;
import android.content.Intent;

import com.syrelia.playerfree.service.PreloadService;

/**
 * Starts the app's background services once the main process is up: start keeps the application
 * context, startAll then sends each service its start action.
 */
public class ServiceStarter {

    private static Context appContext;

    public static void start(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Loads the online-music category config for the current language.
     */
    public static void startAll() {
        if (appContext == null) {
            return;
        }
        Intent intent = new Intent(appContext, PreloadService.class);
        intent.setAction("INIT_APPLICATION");
        appContext.startService(intent);
    }
}
