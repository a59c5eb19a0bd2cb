package com.syrelia.playerfree.simplecropview;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Files behind image Uris: the path of a picked or saved image, new files for cropped and blurred
 * images, and the app's cache folders.
 */
public class ImageUriUtils {

    /**
     * The file path of a file Uri, or the MediaStore data column of a content Uri; null when the
     * Uri has neither.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * A file Uri for a new image in the app's pictures folder, named by the time and ending as the
     * format is written.
     */
    public static Uri createImageUri(Context context, Bitmap.CompressFormat format) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        String extension = format == Bitmap.CompressFormat.PNG ? ".png"
                : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + extension));
    }

    /**
     * The app's cache folder, the one the settings screen measures and clears.
     */
    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    /**
     * The folder for cached images, inside the cache folder.
     */
    public static File getImageCacheDir(Context context) {
        return new File(getCacheDirectory(context), "images");
    }

    /**
     * Bytes of every file under dir.
     */
    public static long getDirSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getDirSize(file) : file.length();
            }
        }
        return size;
    }

    /**
     * Deletes everything inside the cache folder.
     */
    public static void clearCache(Context context) throws IOException {
        deleteContents(getCacheDirectory(context));
    }

    private static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteContents(file);
                }
                if (!file.delete()) {
                    throw new IOException("failed to delete " + file);
                }
            }
        }
    }
}
