// Stand-in for the file download library (com.file.downloader), not served here: holds the application context.
package com.file.downloader.util;

import android.content.Context;

/**
 * The application context given to the library's setup (com.file.downloader.r.a(Context)).
 */
public class AppContextHolder {

    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
