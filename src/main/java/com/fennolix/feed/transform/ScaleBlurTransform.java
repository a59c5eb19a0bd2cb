/*
 * Builds the result in layers on a pooled ARGB_8888 bitmap: first a center-cropped, blurred copy
 * of the source stretched over the whole box, then the unblurred source scaled to fit and centered
 * on top. The intermediate bitmaps go back to Glide's pool once drawn. All instances count as
 * equal and share one cache key because nothing varies between them.
 */
package com.fennolix.feed.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Fits the whole image into the target box and fills the rest of the box with a blurred copy, so
 * a portrait video's thumbnail shows whole in a landscape box.
 */
public class ScaleBlurTransform extends BitmapTransformation {

    private static final String ID = "com.fennolix.feed.transform.ScaleBlurTransform";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap background = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap blurred = FullBlurTransform.blur(pool, background, 4, 4);
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(blurred, null, new Rect(0, 0, outWidth, outHeight), paint);
        // The smaller ratio makes the whole source fit: a 720x1280 source in a 1280x720 box gives
        // scale 0.5625, so a 405x720 image drawn at left 437, top 0.
        float scale = Math.min((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight());
        int width = Math.round(toTransform.getWidth() * scale);
        int height = Math.round(toTransform.getHeight() * scale);
        int left = (outWidth - width) / 2;
        int top = (outHeight - height) / 2;
        canvas.drawBitmap(toTransform, null, new Rect(left, top, left + width, top + height), paint);
        // centerCrop can hand back the source itself when it already has the target size; that
        // bitmap is Glide's input, not this method's to put in the pool.
        if (background != toTransform) {
            pool.put(background);
        }
        pool.put(blurred);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScaleBlurTransform;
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
