// Stand-in for the file download library (com.file.downloader), not served here: its file, id and network helpers.
package com.file.downloader.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileNameUtils {

    /**
     * Where a download of the given target file is written until it completes.
     */
    public static String getTempFilePath(String path) {
        return path + ".temp";
    }

    /**
     * The last segment of the path: "/sdcard/Music/a.mp3" gives "a.mp3".
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The path with doubled and trailing separators removed, so one file has one form.
     */
    public static String normalizePath(String path) {
        return new File(path).getPath();
    }

    /**
     * The download id of a url saved to a path: the same pair always gives the same id.
     */
    public static int generateId(String url, String path) {
        return md5(url + "p" + path).hashCode();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True unless the active network is Wi-Fi, also when there is no network at all.
     */
    public static boolean isNotOnWifi() {
        ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null || info.getType() != ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Whether the shared storage that downloads are saved to is mounted for writing.
     */
    public static boolean isStorageAvailable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
