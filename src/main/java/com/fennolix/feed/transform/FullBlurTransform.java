/*
 * A Glide bitmap transformation that turns an image into a small, soft blur. It draws the source
 * into a pooled bitmap an eighth of its size, then runs two rounds of a separable box blur with
 * radius 6 over its pixels. The result keeps that reduced size whatever outWidth and outHeight ask
 * for. equals, hashCode and updateDiskCacheKey all rest on one fixed ID, so Glide treats every
 * instance as the same transformation when caching.
 */
package com.fennolix.feed.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Blurs the whole image, for backgrounds: the image is shrunk to an eighth and box-blurred; the
 * view scales it back up.
 */
public class FullBlurTransform extends BitmapTransformation {

    /**
     * Feeds both hashCode and the disk cache key. Changing it changes the key, so blurred images
     * cached under the old key no longer match.
     */
    private static final String ID = "com.fennolix.feed.transform.FullBlurTransform";
    private static final int SCALE = 8;
    private static final int RADIUS = 6;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return blur(pool, toTransform, SCALE, RADIUS);
    }

    /**
     * A copy of source shrunk by scale and blurred with a box of the given radius, two passes.
     */
    static Bitmap blur(BitmapPool pool, Bitmap source, int scale, int radius) {
        // Integer division rounds down; for example 1080x1920 becomes 135x240. The max keeps tiny
        // sources at one pixel: a width of 5 would give 0.
        int width = Math.max(1, source.getWidth() / scale);
        int height = Math.max(1, source.getHeight() / scale);
        Bitmap small = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // With the canvas scaled down, drawing the source at full size fills the small bitmap. The
        // filter flag smooths the downscale.
        canvas.scale(1f / scale, 1f / scale);
        canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each round blurs rows from pixels into buffer, then columns from buffer back into
        // pixels. After both rounds the result is therefore in pixels, ready for setPixels.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        return small;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, from in to out.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, and count records how many pixels it really
                // held. With radius 6, i = 0 averages 7 pixels (0 to 6), while an inner pixel
                // averages 13.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int pixel = in[horizontal ? line * width + k : k * width + line];
                    // The unsigned shift keeps alpha's sign bit from spreading, so alpha stays 0
                    // to 255 like the masked channels.
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                    count++;
                }
                // Each average is at most 255, so the channels fit back into their 8-bit slots.
                // The division truncates, so an average such as 12.9 becomes 12.
                out[horizontal ? line * width + i : i * width + line] =
                        (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }

    /**
     * All instances are equal because the class has no per-instance state. This matches hashCode
     * and the cache key, which both use only ID.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FullBlurTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }
}
