/*
 * Shrinks a Glide bitmap by the sampling factor, blurs it with two box-blur passes and can darken
 * it. transform draws the source scaled down into a pooled ARGB_8888 bitmap and copies its pixels
 * into an array. boxBlur then runs along the rows into a buffer and along the columns back into
 * the array, and transform writes the result back and lays the dim colour over it. equals,
 * hashCode and updateDiskCacheKey all use radius, sampling and dimAmount, so Glide's caches keep
 * results of differently configured instances apart.
 */
package com.syrelia.playerfree.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs the image: it is shrunk by the sampling factor, box-blurred with
 * the given radius and, when a dim amount is given, darkened by a black layer of that opacity.
 */
public class BlurTransformation extends BitmapTransformation {

    /**
     * Prefix of the key string that hashCode and updateDiskCacheKey build.
     */
    private static final String ID = "com.syrelia.playerfree.transform.BlurTransformation";

    private final int radius;
    private final int sampling;
    private final float dimAmount;

    public BlurTransformation(Context context, int radius) {
        this(context, radius, 1);
    }

    public BlurTransformation(Context context, int radius, int sampling) {
        this(context, radius, sampling, 0f);
    }

    public BlurTransformation(Context context, int radius, int sampling, float dimAmount) {
        this.radius = radius;
        // Clamped to at least 1, so the divisions in transform never divide by zero; 0 or a
        // negative factor keeps the full size.
        this.sampling = Math.max(1, sampling);
        this.dimAmount = dimAmount;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Example: a 1080 x 720 source with sampling 4 gives 270 x 180. The floor of 1 keeps a
        // tiny source from producing an empty bitmap.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The scale maps the full-size source onto the smaller bitmap, and the filter flag smooths
        // the downscale.
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Rows go from pixels into buffer, then columns go from buffer back into pixels. Together
        // the passes average a square of up to (2 x radius + 1) squared pixels around each point.
        boxBlur(pixels, buffer, width, height, radius, true);
        boxBlur(buffer, pixels, width, height, radius, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        if (dimAmount > 0f) {
            // dimAmount is capped at 1, so 0.3 gives alpha 76 and anything above 1 gives opaque
            // black. A zero or negative amount skips this step.
            new Canvas(bitmap).drawColor(Color.argb((int) (255 * Math.min(1f, dimAmount)), 0, 0, 0));
        }
        return bitmap;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, from in to out, with a running sum.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            // The window for output i covers in[i - radius .. i + radius], clipped to the line,
            // and count is its clipped size, so edge pixels average fewer neighbours. Example with
            // radius 2 on a line of 5: outputs 0 to 4 average 3, 4, 5, 4 and 3 pixels.
            int a = 0, r = 0, g = 0, b = 0, count = 0;
            for (int k = 0; k <= Math.min(length - 1, radius); k++) {
                int pixel = in[horizontal ? line * width + k : k * width + line];
                a += pixel >>> 24;
                r += (pixel >> 16) & 0xff;
                g += (pixel >> 8) & 0xff;
                b += pixel & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                // Each channel is averaged on its own, and alpha is read with >>> so it stays
                // unsigned. After writing, the pixel at i - radius leaves the window and the one
                // at i + radius + 1 enters, ready for i + 1.
                out[horizontal ? line * width + i : i * width + line] =
                        (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
                int leaving = i - radius;
                if (leaving >= 0) {
                    int pixel = in[horizontal ? line * width + leaving : leaving * width + line];
                    a -= pixel >>> 24;
                    r -= (pixel >> 16) & 0xff;
                    g -= (pixel >> 8) & 0xff;
                    b -= pixel & 0xff;
                    count--;
                }
                int entering = i + radius + 1;
                if (entering < length) {
                    int pixel = in[horizontal ? line * width + entering : entering * width + line];
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                    count++;
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BlurTransformation)) {
            return false;
        }
        BlurTransformation other = (BlurTransformation) o;
        return other.radius == radius && other.sampling == sampling && other.dimAmount == dimAmount;
    }

    @Override
    public int hashCode() {
        return (ID + radius + sampling + dimAmount).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Hashes the same string that hashCode uses, encoded as UTF-8, so the disk cache key
        // changes when any of the three settings changes.
        messageDigest.update((ID + radius + sampling + dimAmount).getBytes(Charset.forName("UTF-8")));
    }
}
