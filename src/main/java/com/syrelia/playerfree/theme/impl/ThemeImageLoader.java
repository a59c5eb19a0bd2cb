/*
 * Loads theme images with Glide and transforms bitmaps. The current theme source is a string in
 * Prefs under KEY_CURRENT_THEME, and resolveSource maps a null or empty source to the bundled
 * R.mipmap.wallpaper resource id, so the loading methods receive either a url or path string or an
 * Integer resource. loadTheme and loadThemeFor fetch a drawable and cache the last result with its
 * source in the singleton, and clear() drops that cache. showTheme fills preview ImageViews and
 * caps decoded local files through calculateInSampleSize, while applyAlpha and blurBitmap return
 * new processed bitmaps.
 */
package com.syrelia.playerfree.theme.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.Logger;
import com.syrelia.playerfree.util.Prefs;

import java.io.ByteArrayOutputStream;

public class ThemeImageLoader
{
    public static final String KEY_CURRENT_THEME = "CURRENT_THEME_URL";
    private static final String TAG              = ThemeImageLoader.class.getSimpleName();

    /**
     * Last drawable delivered by loadThemeFor and the resolved source it came from. Both are set
     * only in onResourceReady and reset by clear().
     */
    private Drawable drawable;
    private Object   currentUrl;

    private static ThemeImageLoader instance;

    /**
     * Lazily creates the shared instance under the class lock. The constructor is public, so other
     * instances can still exist beside this one.
     */
    public static ThemeImageLoader getInstance()
    {
        synchronized (ThemeImageLoader.class)
        {
            if (instance == null) instance = new ThemeImageLoader();
        }
        return instance;
    }

    public ThemeImageLoader()
    {
    }

    public void setCurrentThemeUrl(String url)
    {
        // A null url is stored as "", which reads back the same as an empty one.
        if (TextUtils.isEmpty(url)) Prefs.putString(KEY_CURRENT_THEME, "");
        else Prefs.putString(KEY_CURRENT_THEME, url);
    }

    public String getCurrentThemeUrl()
    {
        return Prefs.getString(KEY_CURRENT_THEME, "");
    }

    public void loadTheme(Context context, ImageLoadListener listener)
    {
        String url = Prefs.getString(KEY_CURRENT_THEME, "");
        loadThemeFor(context, listener, url);
    }

    public void loadThemeFor(Context context, final ImageLoadListener listener, Object url)
    {
        // After this call url is never null, so the equals check below cannot hit null.
        url = resolveSource(url);

        // Reuse the cached drawable when the same source was already loaded
        if (url.equals(currentUrl) && drawable != null)
        {
            if (listener != null) listener.onDrawableLoaded(drawable);
        }
        else
        {
            // Loads asynchronously without a view target. If the load fails, onLoadFailed only
            // returns false, so the listener is never called.
            Glide.with(context.getApplicationContext())
                    .load(url)
                    .apply(new RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
                    .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                    .listener(new RequestListener<Drawable>()
            {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource)
                {
                    drawable = resource;
                    // Glide's model is the resolved source passed to load(), so a later request
                    // for the same source takes the cached branch.
                    currentUrl = model;
                    if (listener != null) listener.onDrawableLoaded(drawable);

                    return false;
                }
            }).submit();
        }
    }

    public interface ImageLoadListener
    {
        void onDrawableLoaded(Drawable drawable);
    }

    /**
     * After this, the next loadThemeFor call goes back to Glide.
     */
    public void clear()
    {
        if (drawable != null)
        {
            drawable = null;
        }

        if (currentUrl != null)
        {
            currentUrl = null;
        }
    }

    /**
     * Builds a bitmap request without starting it. Strings containing "http" use the full disk
     * cache, other strings such as local paths skip it, and non-string sources like resource ids
     * get no disk-cache option.
     */
    public RequestBuilder<Bitmap> buildRequest(Context context, Object source)
    {
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(source);

        if (source instanceof String)
        {
            if (!String.valueOf(source).contains("http"))
            {
                request.apply(new RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE));
            }
            else
            {
                request.apply(new RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL));
            }
        }

        return request;
    }

    public void showTheme(ImageView target, Object url)
    {
        url = resolveSource(url);

        // A resource id, such as the default wallpaper from resolveSource, is set directly.
        if (url instanceof Integer)
        {
            target.setImageResource((Integer) url);
        }
        else if (url instanceof String)
        {
            // Remote image: a half-size thumbnail shows first, then the image is fitted with 6dp
            // rounded corners, and R.mipmap.theme_no_theme stands in while loading and on error.
            if (((String) url).contains("http"))
            {
                Glide.with(target)
                        .load(url)
                        .thumbnail(0.5f)
                        .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                        .apply(new RequestOptions()
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                .optionalCenterInside()
                                .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DisplayUtils.dpToPx(6f)))
                                .error(R.mipmap.theme_no_theme)
                                .placeholder(R.mipmap.theme_no_theme)
                        )
                        .into(target);
            }
            else
            {
                Bitmap bitmap;

                // Local file: read the bounds first, then decode a downsampled RGB_565 bitmap
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first pass fills only outWidth and outHeight and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile((String) url, options);
                // Caps the result at 19584 pixels with no minimum side. A 4000x3000 file gives
                // ceil(sqrt(12000000/19584)) = 25, which rounds up to 32.
                options.inSampleSize = calculateInSampleSize(options, -1, 19584);
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inDither = true;

                bitmap = BitmapFactory.decodeFile((String) url, options);

                // If the decode fails, the view keeps its previous image.
                if (bitmap != null)
                {
                    target.setImageBitmap(bitmap);
                }

            }
        }

    }

    /**
     * For example, an initial size of 3 becomes 4 and 5 becomes 8, while 9 becomes 16 and 17
     * becomes 24.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
    {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);

        // Round up to a power of two up to 8, otherwise to a multiple of 8
        int roundedSize;
        if (initialSize <= 8)
        {
            roundedSize = 1;
            while (roundedSize < initialSize)
            {
                roundedSize <<= 1;
            }
        }
        else
        {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * A value of -1 switches either limit off. lowerBound is the smallest factor that keeps
     * w*h/factor² within maxNumOfPixels, and upperBound is the largest that keeps both sides at
     * least minSideLength, or 128 when that is unset.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
    {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        if (upperBound < lowerBound)
        {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // Neither limit set, so no downsampling.
        if ((maxNumOfPixels == -1) && (minSideLength == -1))
        {
            return 1;
        }
        else if (minSideLength == -1)
        {
            return lowerBound;
        }
        else
        {
            return upperBound;
        }
    }

    public Object resolveSource(Object url)
    {
        // Only a null or an empty String counts as unset; any other object is returned unchanged.
        if (url == null || url.equals(""))
        {
            url = R.mipmap.wallpaper;
        }
        return url;
    }

    /**
     * Replaces the alpha byte of every pixel and keeps the RGB, writing into a new ARGB_8888
     * bitmap. alpha<<24 keeps only the low 8 bits of alpha, so 128 gives half opacity and 256
     * gives 0.
     */
    public Bitmap applyAlpha(Bitmap source, int alpha)
    {
        int[] sourceColors = new int[source.getWidth() * source.getHeight()];
        source.getPixels(sourceColors, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());

        for (int i = 0; i < sourceColors.length; i++)
        {
            sourceColors[i] = (alpha << 24) | (sourceColors[i] & 0x00FFFFFF);
        }

        Bitmap outputBitmap = Bitmap.createBitmap(sourceColors,
                source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        return outputBitmap;
    }

    /**
     * Scales the source by scale, re-encodes it as JPEG at quality 100*scale (0.25 gives 25),
     * decodes it again, then blurs it with ScriptIntrinsicBlur. The returned bitmap has the scaled
     * size, and radius must lie in the blur script's range of (0, 25].
     */
    public static Bitmap blurBitmap(Context context, Bitmap source, int radius, final float scale)
    {
        Logger.debug(TAG, Thread.currentThread().getName());
        Logger.info(TAG, "origin size:" + source.getWidth() + "*" + source.getHeight());

        Matrix m = new Matrix();
        m.setScale(scale, scale);
        Bitmap scaledBitmap = Bitmap.createBitmap(source, 0,0, source.getWidth(), source.getHeight(), m, true);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, (int) (100f * scale), baos);
        byte[] b = baos.toByteArray();

        scaledBitmap = BitmapFactory.decodeByteArray(b, 0, b.length);

        RenderScript rs = RenderScript.create(context);

        Logger.info(TAG, "scale size:" + scaledBitmap.getWidth() + "*" + scaledBitmap.getHeight());
        Allocation input = Allocation.createFromBitmap(rs, scaledBitmap);
        Allocation output = Allocation.createTyped(rs, input.getType());

        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        script.setRadius(radius);
        script.forEach(output);

        // The blurred pixels overwrite the decoded bitmap, which is what is returned.
        output.copyTo(scaledBitmap);

        if (rs != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // Releases every RenderScript context in the process, not only rs.
                RenderScript.releaseAllContexts();
            }
            else
            {
                rs.destroy();
            }
        }

        return scaledBitmap;
    }
}
