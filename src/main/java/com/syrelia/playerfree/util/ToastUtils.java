/*
 * Shows short toasts through one shared Toast built on the application context.
 */
package com.syrelia.playerfree.util;

import android.widget.Toast;

import com.syrelia.playerfree.application.FreeMusicPlusApplication;

public class ToastUtils {
    private static Toast toast;

    private static Toast getToast() {
        if (toast == null) {
            toast = Toast.makeText(FreeMusicPlusApplication.getInstance(), "", Toast.LENGTH_SHORT);
        }
        return toast;
    }

    /**
     * Reusing one Toast replaces the shown text instead of queuing a new toast on each call.
     */
    public static void showToast(String text) {
        getToast().setText(text);
        getToast().show();
    }
}
