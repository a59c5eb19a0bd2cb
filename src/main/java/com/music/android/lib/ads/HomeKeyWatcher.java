/*
 * Turns close-system-dialogs broadcasts into two listener calls, a home-key press or a recent-apps
 * press, chosen by the broadcast's reason extra. The constructor only builds the receiver, which
 * acts once it is registered and delivered such a broadcast. The callback is read on each
 * delivery, so it can be set or replaced at any time.
 */
package com.music.android.lib.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class HomeKeyWatcher {

    private final String reasonKey = "reason";

    private final String homeKeyReason = "homekey";

    private final String recentAppsReason = "recentapps";


    Context context;

    /**
     * When null, matching broadcasts are dropped without error.
     */
    HomeKeyListener callback;

    SystemDialogReceiver receiver;

    public HomeKeyWatcher(Context context) {
        this.context = context;
        receiver = new SystemDialogReceiver();
    }

    // Tells home and recent-apps presses apart by the reason of the close-system-dialogs broadcast.
    final class SystemDialogReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(
                    Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (!TextUtils.isEmpty(reason)) {
                    if (reason.equals(homeKeyReason)) {

                        if (callback != null) {
                            callback.onHomeKeyPressed();
                        }

                    } else if (reason.equals(recentAppsReason)) {

                        if (callback != null) {
                            callback.onRecentAppsPressed();
                        }
                    }
                }
            }
        }
    }

    public interface HomeKeyListener {

        void onHomeKeyPressed();

        void onRecentAppsPressed();
    }
}
