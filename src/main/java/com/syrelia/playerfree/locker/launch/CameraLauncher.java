/*
 * Starts the camera app or signals that it should be opened. launchCamera uses the secure
 * still-image action only when the caller allows it and some activity resolves it;
 * isSecureCameraAvailable answers that by querying the package manager. sendOpenCameraBroadcast
 * just emits an app-defined broadcast.
 */
package com.syrelia.playerfree.locker.launch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class CameraLauncher {

    private static List<String> cameraPackages = new ArrayList<String>();

    @SuppressLint("InlinedApi")
    public static boolean launchCamera(Context context, boolean secureCameraAvailabel) {
        try {
            Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            if (secureCameraAvailabel && isSecureCameraAvailable(context)) {
                intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE);
            }
            // A non-activity context needs NEW_TASK, and CLEAR_TASK starts the camera in a fresh
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressLint("InlinedApi")
    public static boolean isSecureCameraAvailable(Context context) {
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE);
        List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        // True only when at least one activity handles the secure camera action.
        return infoList != null && infoList.size() > 0;
    }

    public static void sendOpenCameraBroadcast(Context context, int type) {
        Intent intent = new Intent("ACTION_OPEN_CAMERA");
        // The type travels under the same key string as the action.
        intent.putExtra("ACTION_OPEN_CAMERA", type);
        context.sendBroadcast(intent);
    }
}
