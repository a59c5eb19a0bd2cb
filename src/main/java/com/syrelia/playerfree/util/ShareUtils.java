package com.syrelia.playerfree.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Shares plain text through the system chooser.
 */
public class ShareUtils {

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, null);
        // A context that is not an Activity can start an activity only in a new task.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static void share(Context context, String text) {
        shareText(context, text);
    }
}
