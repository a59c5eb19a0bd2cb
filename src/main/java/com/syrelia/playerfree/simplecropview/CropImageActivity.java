package com.syrelia.playerfree.simplecropview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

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
 * Crops the image of the Intent's data Uri around its centre, to the screen's aspect for the action
 * "THEME_CROP" and to a square otherwise, saves the crop to a new file and returns its Uri with
 * result 2001. The screen closes without a result when the image cannot be read or saved.
 */
public class CropImageActivity extends BaseActivity<ActivityCropImageBinding> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean themeCrop = "THEME_CROP".equals(getIntent().getAction());
        Observable.just(getIntent().getData())
                .map(new Func1<Uri, Uri>() {
                    @Override
                    public Uri call(Uri uri) {
                        try {
                            return crop(uri, themeCrop);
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
                        setResult(2001, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop_image;
    }

    private Uri crop(Uri source, boolean themeCrop) throws IOException {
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

        float aspect = themeCrop ? DisplayUtils.getScreenWidth() / (float) DisplayUtils.getScreenHeight() : 1f;
        int width = bitmap.getWidth();
        int height = Math.round(width / aspect);
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = Math.round(height * aspect);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);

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
