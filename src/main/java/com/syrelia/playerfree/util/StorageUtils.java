/*
 * Builds paths under external storage and formats display names. getMusicDir creates its folder on
 * demand, and combineTitleArtist tolerates either part being empty.
 */
package com.syrelia.playerfree.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {
    private static String getStorageRoot() {
        return Environment.getExternalStorageDirectory() + "/FreeMusicPlus";
    }
    public static String getMusicDir() {
        return ensureDirectory(getStorageRoot() + "/Music/");
    }
    private static String ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // The mkdirs result is not checked, so the path is returned whether or not the folder
            // exists.
            file.mkdirs();
        }
        return path;
    }

    public static String combineTitleArtist(String title, String artist) {
        // For example, ("Song", "Band") gives "Song - Band", ("", "Band") gives "Band", ("Song",
        // null) gives "Song", and two empty values give "".
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(artist)) {
            title = "";
        } else if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(artist)) {
            // do nothing
        } else if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(artist)) {
            title = artist;
        } else {
            title = title + " - " + artist;
        }
        return title;
    }
}
