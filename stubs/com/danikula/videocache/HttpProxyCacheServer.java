// Stand-in for the video cache proxy com.danikula:videocache (HttpProxyCacheServer), not served here: finds cached files; proxies nothing.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A url's cache file is the md5 of the url plus the url's extension (up to 4 letters) in the
 * cache directory, and a partly cached file carries ".download" after that name. No local proxy
 * runs: getProxyUrl gives the cached file's uri when the whole file is cached and the url itself
 * otherwise.
 */
public class HttpProxyCacheServer {

    private static final String TEMP_POSTFIX = ".download";

    private final File cacheRoot;
    private final long maxCacheSize;

    private HttpProxyCacheServer(File cacheRoot, long maxCacheSize) {
        this.cacheRoot = cacheRoot;
        this.maxCacheSize = maxCacheSize;
    }

    /**
     * Using a cached file marks it as the newest; the oldest files go while the cache is over
     * its size limit.
     */
    public String getProxyUrl(String url) {
        File cacheFile = getCacheFile(url);
        if (cacheFile.exists()) {
            cacheFile.setLastModified(System.currentTimeMillis());
            trim();
            if (cacheFile.exists()) {
                return Uri.fromFile(cacheFile).toString();
            }
        }
        return url;
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    public boolean hasTempCache(String url) {
        return getTempCacheFile(url).exists();
    }

    public File getCacheFile(String url) {
        return new File(cacheRoot, generateName(url));
    }

    public File getTempCacheFile(String url) {
        return new File(cacheRoot, generateName(url) + TEMP_POSTFIX);
    }

    private void trim() {
        File[] files = cacheRoot.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length - 1 && total > maxCacheSize; i++) {
            long length = files[i].length();
            if (files[i].delete()) {
                total -= length;
            }
        }
    }

    private static String generateName(String url) {
        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');
        boolean hasExtension = dotIndex != -1 && dotIndex > slashIndex && dotIndex + 2 + 4 > url.length();
        return hasExtension ? md5(url) + url.substring(dotIndex) : md5(url);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {

        private File cacheRoot;
        private long maxCacheSize = 512 * 1024 * 1024;

        /**
         * The cache directory is the app's cache dir + "video-cache" unless set.
         */
        public Builder(Context context) {
            cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot, maxCacheSize);
        }
    }
}
