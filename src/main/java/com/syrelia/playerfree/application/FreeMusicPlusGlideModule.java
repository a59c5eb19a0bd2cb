/*
 * Tunes Glide's global defaults. The memory cache is sized to two screens of images and the bitmap
 * pool to three. Default requests decode as RGB_565, cache only transformed resources on disk and
 * avoid hardware bitmaps.
 */
package com.syrelia.playerfree.application;

import android.content.Context;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.GlideBuilder;

public class FreeMusicPlusGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);

        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(2f)
                .build();

        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));

        // A separate calculator is built because only its bitmap pool size is read.
        MemorySizeCalculator preloadSizeCalculator = new MemorySizeCalculator.Builder(context)
                .setBitmapPoolScreens(3)
                .build();

        builder.setBitmapPool(new LruBitmapPool(preloadSizeCalculator.getBitmapPoolSize()));

        builder.setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions()
                .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .disallowHardwareConfig());
    }
}
