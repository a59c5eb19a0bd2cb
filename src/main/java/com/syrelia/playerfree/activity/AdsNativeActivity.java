/*
 * Shows one preloaded native ad full-screen over a bare window, or closes at once when there is no
 * ad to show. start launches it with an integer type extra. onCreate runs pickAd, which maps that
 * type to one of two ads held by the application, and then showNativeAd, which renders the ad only
 * if it is loaded and otherwise finishes. Back presses are ignored for two seconds after the ad
 * appears. On destroy it tells PlayService that the inner ad closed, then detaches the ad's
 * callback and releases the ad.
 */
package com.syrelia.playerfree.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.ads.NativeAd2;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.service.PlayService;

public class AdsNativeActivity extends AppCompatActivity {

    /**
     * Intent extra key read by pickAd; callers pass 0 or 1 through start. The field is a non-final
     * static.
     */
    public static String EXTRA_ADS_TYPE = "ADS_NATIVE_KEY";

    private NativeAd2 nativeAd;
    /**
     * Wall-clock millis when the ad was shown. It stays 0 when no ad was shown, so onBackPressed
     * then never swallows a press.
     */
    private long lastShownTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_native);

        // Removes the window background, so nothing is drawn beneath the layout.
        getWindow().setBackgroundDrawable(null);
        // pickAd must run before showNativeAd, which reads nativeAd. If pickAd already called
        // finish, showNativeAd still runs, sees a null ad and calls finish again.
        pickAd();
        showNativeAd();
    }

    /**
     * Type 0 picks the primary ad and 1 the play-back ad. Any other value finishes at once, including
     * a missing extra, which reads as -1. With no intent, nativeAd stays null and showNativeAd
     * finishes instead.
     */
    private void pickAd() {
        Intent intent = getIntent();
        if (intent != null) {
            int t = intent.getIntExtra(EXTRA_ADS_TYPE, -1);
            switch (t) {
                case 0:
                    nativeAd = FreeMusicPlusApplication.fullScreenNativeAd;
                    break;
                case 1:
                    nativeAd = FreeMusicPlusApplication.playBackNativeAd;
                    break;
                default:
                    nativeAd = null;
                    finish();
                    break;
            }
        }
    }

    public static void start(Context context, int type) {
        Intent starter = new Intent(context, AdsNativeActivity.class);
        starter.putExtra(EXTRA_ADS_TYPE, type);
        // NEW_TASK lets a non-activity context, such as a service, start this screen. CLEAR_TOP
        // clears activities above an existing instance in the task. EXCLUDE_FROM_RECENTS keeps the
        // task out of the recents list.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(starter);
    }

    private void showNativeAd() {
        FrameLayout adsLayout = (FrameLayout) findViewById(R.id.ads_container);
        if (nativeAd != null && nativeAd.isLoaded()) {
            nativeAd.show(R.layout.native_innter_ads_layout, adsLayout);
            lastShownTime = System.currentTimeMillis();
            findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Both views are looked up in the layout that show inflated into adsLayout; if either
            // is missing, no backdrop is drawn.
            ImageView backView = (ImageView) adsLayout.findViewById(R.id.back_view);
            ImageView coverView = (ImageView) adsLayout.findViewById(R.id.music_lib_ads_cover_img);

            // The first child of the container is the inflated ad content; its own background is
            // cleared.
            View content = adsLayout.getChildAt(0);
            if (content != null) {
                content.setBackground(null);
            }

            // Copies the cover's current drawable, center-cropped, into backView.
            // DiskCacheStrategy.NONE skips the disk cache for this in-memory source.
            if (backView != null && coverView != null && coverView.getVisibility() == View.VISIBLE) {
                Glide.with(this)
                        .load(coverView.getDrawable())
                        .apply(new RequestOptions()
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(backView);
            }
        } else {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Example: a press 1500 ms after the ad appeared is ignored, while one at 2500 ms closes
        // the screen.
        if (System.currentTimeMillis() - lastShownTime > 2000) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, including when the screen finished at once without showing an ad.
        PlayService.sendAction(getApplicationContext(), "com.syrelia.playerfree.INNER_ADS_CLOSED");
        if (nativeAd != null) {
            // nativeAd points to the same object held in the FreeMusicPlusApplication field, so
            // clearing its callback and releasing it here acts on that shared ad.
            nativeAd.setCallback(null);
            nativeAd.release();
            nativeAd = null;
        }
    }
}
