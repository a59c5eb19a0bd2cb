/*
 * A Glide bitmap transformation that center-crops to the requested size and then rounds the
 * corners. The radius is turned from 4 dp into pixels once, at construction. equals, hashCode and
 * the disk cache key all carry that radius, so results cached at one screen density are not reused
 * at another.
 */
package com.fennolix.feed.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.fennolix.util.DensityUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the image to the target box and rounds its corners by 4 dp, for the landing cards.
 */
public class RoundedCornerTransform extends BitmapTransformation {

    private static final String ID = "com.fennolix.feed.transform.RoundedCornerTransform";
    private final int radius;

    public RoundedCornerTransform(Context context) {
        // Rounded as in dp2px: at density 3, 4 dp gives 12 px; at density 2.625, 10.5 + 0.5 gives
        // 11.
        radius = DensityUtils.dp2px(context, 4);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornerTransform && ((RoundedCornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // The radius follows the class id as four big-endian bytes, matching the one field equals
        // compares.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
