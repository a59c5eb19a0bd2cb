/*
 * Crop screen built on CropView and two RxJava chains. The first decodes the intent's image on an
 * io thread and hands it to CropView on the main thread, and only then does Done get its listener,
 * so a Done click always finds a bitmap to crop. The second takes the crop, writes it as a JPEG on
 * an io thread and returns the file's Uri. Any failure in either chain goes to onError, which just
 * closes the screen.
 */
package com.syrelia.playerfree.simplecropview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.databinding.ActivityCropImageBinding;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.simplecropview.util.IoUtils;
import com.syrelia.playerfree.util.DisplayUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Shows the image of the Intent's data Uri with a crop frame of the screen's aspect for the action
 * "THEME_CROP" and square otherwise, that the user drags over it. Done saves the framed part to a
 * new file and returns its Uri with result 2001; cancel, or an image that cannot be read or saved,
 * closes the screen without a result.
 */
public class CropImageActivity extends BaseActivity<ActivityCropImageBinding> implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A drag from the left edge moves the frame rather than closing the screen.
        swipeBackEnabled = false;
        super.onCreate(savedInstanceState);
        // The float cast avoids integer division, which would give 0 on a portrait screen; 1080 by
        // 1920 pixels gives 0.5625, a frame 9 wide for every 16 high.
        final float aspect = "THEME_CROP".equals(getIntent().getAction())
                ? DisplayUtils.getScreenWidth() / (float) DisplayUtils.getScreenHeight() : 1f;
        binding.cropCancel.setOnClickListener(this);
        Observable.just(getIntent().getData())
                .map(new Func1<Uri, Bitmap>() {
                    @Override
                    public Bitmap call(Uri uri) {
                        try {
                            return load(uri);
                        } catch (IOException e) {
                            // Func1.call cannot throw a checked exception, so the IOException is
                            // wrapped, and RxJava passes it to onError, which finishes.
                            throw new RuntimeException(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        binding.cropView.setImageBitmap(bitmap, aspect);
                        // Done answers once there is an image to crop.
                        binding.cropDone.setOnClickListener(CropImageActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_cancel) {
            finish();
            return;
        }
        // getCroppedBitmap runs here on the main thread while the Observable is built; only
        // compressing and writing move to the io thread.
        Observable.just(binding.cropView.getCroppedBitmap())
                .map(new Func1<Bitmap, Uri>() {
                    @Override
                    public Uri call(Bitmap bitmap) {
                        try {
                            return save(bitmap);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Uri>() {
                    @Override
                    public void onNext(Uri uri) {
                        Intent intent = new Intent();
                        intent.setData(uri);
                        // The caller must test for result code 2001, not RESULT_OK, and read the
                        // new file's Uri from the Intent's data.
                        setResult(2001, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finishing without setResult hands the caller RESULT_CANCELED, as cancel
                        // does.
                        finish();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop_image;
    }

    /**
     * Opens the Uri through the content resolver and decodes it at full size. The stream is closed
     * even when decoding throws, and a null decode result for unreadable data becomes an
     * IOException, so it follows the same onError path.
     */
    private Bitmap load(Uri source) throws IOException {
        InputStream in = getContentResolver().openInputStream(source);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            IoUtils.closeQuietly(in);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        return bitmap;
    }

    private Uri save(Bitmap cropped) throws IOException {
        // A new file in the app's pictures folder, named by the current time, with a .jpg ending
        // to match the format written below.
        Uri saveUri = ImageUriUtils.createImageUri(getApplicationContext(), Bitmap.CompressFormat.JPEG);
        OutputStream out = getContentResolver().openOutputStream(saveUri);
        try {
            cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            IoUtils.closeQuietly(out);
        }
        return saveUri;
    }
}
