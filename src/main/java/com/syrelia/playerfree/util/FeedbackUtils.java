package com.syrelia.playerfree.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a mail app, through the system chooser, with a message to the given address.
 */
public class FeedbackUtils {

    public static void sendFeedback(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        Intent chooser = Intent.createChooser(intent, null);
        // Callers pass the application context too, which can start an activity only in a new task.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
