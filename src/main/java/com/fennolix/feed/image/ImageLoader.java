package com.fennolix.feed.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads the feed's images with Glide; registered with VPFeed.setVpLoadImage.
 */
public class ImageLoader {

    /**
     * @param placeholder drawable shown while loading and on failure; 0 or -1 for none
     * @param crossFade   fades the image in
     * @param transform   applied to the bitmap, or null
     */
    public void loadImage(Context context, String url, int placeholder, boolean crossFade,
                          BitmapTransformation transform, ImageView target) {
        RequestOptions options = new RequestOptions();
        if (placeholder > 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        if (transform != null) {
            options = options.transform(transform);
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(url).apply(options);
        if (crossFade) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        request.into(target);
    }
}
