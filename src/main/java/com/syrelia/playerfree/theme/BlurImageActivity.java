/*
 * Lets the user turn a picked image into a theme background. The image named by the launching
 * Intent's data URI is loaded at screen size and shown in one view, with a pre-blurred copy in a
 * second view. Two seek bars then preview the effects live: one lowers the sharp view's alpha and
 * the other raises a dark overlay's alpha. Pressing the save button applies blur and alpha to the
 * kept bitmap off the main thread, writes it as WEBP to a new image URI, and returns that URI with
 * result code 2001 before finishing.
 */
package com.syrelia.playerfree.theme;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.databinding.ActivityBlurImageBinding;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.simplecropview.ImageUriUtils;
import com.syrelia.playerfree.simplecropview.util.IoUtils;
import com.syrelia.playerfree.theme.impl.ThemeImageLoader;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.Logger;

import rx.Observable;
import rx.Subscriber;

import java.io.FileNotFoundException;
import java.io.OutputStream;

public class BlurImageActivity extends BaseActivity<ActivityBlurImageBinding>
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private Uri sourceUri;

    /**
     * Seek bar values are treated as 0 to 255, and 0xFF serves as the full-opacity value in the
     * preview math.
     */
    private final int maxProgress = 0xFF;

    /**
     * Halves the overlay's strength: a transparency progress of 255 gives an overlay alpha of only
     * 0.5.
     */
    private final int progressDivisor = 2;
    /**
     * Holds the undecorated bitmap from Glide. It stays null until loading succeeds, and saving
     * starts from this bitmap rather than from the on-screen views.
     */
    private Bitmap sourceBitmap;

    /**
     * The format is passed both to compress and to createImageUri, so the written bytes and the
     * created URI use the same format.
     */
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.WEBP;

    /**
     * These hold the last seek bar positions; they are written on the main thread in
     * onProgressChanged and read by the save pipeline on an IO thread.
     */
    private int blurAmount = 0;
    private int transparency = 0;

    private Uri saveUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeEnabled = false;
        setupToolbar();
        setupListeners();
        // The toolbar must be set up before the listeners, because setupListeners reads
        // getSupportActionBar, which exists only after setSupportActionBar has run.
        loadSourceImage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blur_image;
    }



    private void setupToolbar() {
        binding.toolbar.setTitle(R.string.play_list_edit_info);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setupListeners() {
        binding.setWallpaper.setOnClickListener(this);
        AppCompatSeekBar ambiguitySeekbar = binding.ambiguitySeekbar;
        AppCompatSeekBar transparencySeekbar = binding.transparencySeekbar;
        ambiguitySeekbar.setOnSeekBarChangeListener(this);
        transparencySeekbar.setOnSeekBarChangeListener(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void loadSourceImage() {
        // Without a data URI nothing is loaded, and sourceBitmap stays null.
        sourceUri = getIntent().getData();
        Logger.log("theme", " mSourceUri: " + (sourceUri != null ? sourceUri.getPath() : null));
        if (sourceUri != null) {
            showProgress();
            // The bitmap is requested at screen width and height, so the copy that is kept and
            // later saved is sized to the display.
            com.bumptech.glide.Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(sourceUri)
                    .apply(new com.bumptech.glide.request.RequestOptions().override(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight()))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            hideProgress();
                            // Returning false lets Glide continue with its normal failure
                            // handling; the progress overlay is hidden in either case.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            sourceBitmap = resource;
                            binding.cropImageView.setImageBitmap(resource);
                            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                                @Override
                                public void call(Subscriber<? super Bitmap> subscriber) {
                                    // Blurs once at radius 25 and scale 0.5 on a new thread. The
                                    // blur seek bar never recomputes this image; it only changes
                                    // the sharp view's alpha.
                                    Bitmap blurBitmap = ThemeImageLoader.getInstance().blurBitmap(getApplicationContext(), resource, 25, 0.5f);
                                    subscriber.onNext(blurBitmap);
                                    subscriber.onCompleted();
                                }
                            }).subscribeOn(rx.schedulers.Schedulers.newThread())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new SimpleObserver<Bitmap>() {

                                        @Override
                                        public void onNext(Bitmap bitmap) {
                                            super.onNext(bitmap);
                                            binding.cropImageViewNormal.setImageBitmap(bitmap);
                                        }
                                    });
                            AppCompatSeekBar ambiguitySeekbar = binding.ambiguitySeekbar;
                            AppCompatSeekBar transparencySeekbar = binding.transparencySeekbar;
                            hideProgress();
                            return false;
                        }
                    })
                    .submit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgress() {
        binding.progressBarLayout.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        binding.progressBarLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_wallpaper:
                saveWallpaper();
                break;
        }
    }

    private void saveWallpaper() {
        Observable.just(sourceBitmap)
                .map(new rx.functions.Func1<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap call(Bitmap bitmap) {
                        // Scales the slider value to a blur radius. For example, progress 128
                        // gives (int)(25 * 128 / 255f), which is 12.
                        if (blurAmount > 0) {
                            return ThemeImageLoader.getInstance().blurBitmap(getApplicationContext(), bitmap, (int) (25 * blurAmount / (float) 255), 0.5f);
                        }
                        return bitmap;
                    }
                }).map(new rx.functions.Func1<Bitmap, Bitmap>() {
            @Override
            public Bitmap call(Bitmap bitmap) {
                if (transparency > 0) {
                    // For example, transparency 200 passes 255 - 100 = 155 to applyAlpha. Integer
                    // division drops the remainder, so 201 also gives 155.
                    return ThemeImageLoader.getInstance().applyAlpha(bitmap, 255 - transparency / 2);
                }
                return bitmap;
            }
        }).flatMap(new rx.functions.Func1<Bitmap, Observable<Uri>>() {
            @Override
            public Observable<Uri> call(Bitmap bitmap) {
                // This step runs on the IO scheduler, as do both maps above, because subscribeOn
                // applies to the whole upstream chain.
                saveUri = createSaveUri();
                OutputStream outputStream = null;
                try {
                    Logger.log("theme", "openOutputStream mSaveUri" + saveUri.getPath());
                    outputStream = getContentResolver().openOutputStream(saveUri);
                    bitmap.compress(compressFormat, 100, outputStream);
                    // Only a FileNotFoundException from opening the stream is caught, and the
                    // finally block closes the stream on every path.
                    IoUtils.notifyImageSaved(getApplicationContext(), saveUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    IoUtils.closeQuietly(outputStream);
                    Logger.log("theme", "openOutputStream error");
                    // The error reaches the second subscriber action, which hides the progress
                    // overlay and leaves the activity open.
                    return Observable.<Uri>error(e);
                } finally {
                    IoUtils.closeQuietly(outputStream);
                }
                Logger.log("theme", "return mSaveUri");
                return Observable.just(saveUri);
            }
        }).doOnSubscribe(new rx.functions.Action0() {
            @Override
            public void call() {
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new rx.functions.Action0() {
            @Override
            public void call() {
                // This doOnSubscribe sits below subscribeOn, so it runs on the thread that
                // subscribes, which here is the main thread from onClick, and it can therefore
                // touch views.
                showProgress();
            }
        }).subscribe(new rx.functions.Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                Intent intent = new Intent();
                intent.setData(uri);
                // 2001 is the result code that ThemeActivity checks for its request codes 1004 and
                // 1006.
                setResult(2001, intent);
                finish();
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideProgress();
            }
        });
    }

    public Uri createSaveUri() {
        // This is called from the IO thread inside the save pipeline, not from the main thread.
        return ImageUriUtils.createImageUri(getApplicationContext(), compressFormat);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        // Both seek bars share this listener. The fromUser flag is ignored, so changes made from
        // code also update the preview.
        switch (seekBar.getId()) {
            case R.id.ambiguity_seekbar:
                blurAmount = i;
                applyBlurAmount();
                break;
            case R.id.transparency_seekbar:
                transparency = i;
                applyTransparency();
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void applyBlurAmount() {
        // Progress 0 keeps the sharp image fully opaque at 255, and progress 255 makes it fully
        // transparent at 0.
        binding.cropImageView.setImageAlpha(maxProgress - blurAmount);
    }

    public void applyTransparency() {
        // For example, progress 255 gives 255 / 2 / 255 = 0.5, and progress 100 gives 50 / 255,
        // about 0.196.
        binding.darkMock.setAlpha(transparency / (float) progressDivisor / (float) maxProgress);
    }
}
