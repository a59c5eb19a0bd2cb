/*
 * Full-size cell for an AdMob app-install ad. init finds the NativeAdView in the inflated layout,
 * and bindInstallAd registers the headline, body, call-to-action and icon views with it, fills
 * them from the ad, and shows either the video media view or the first image with a blurred copy
 * behind. The call-to-action view it records is also what the entry animation targets.
 */
package com.fennolix.feed.ad;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.fennolix.VPFeed;
import com.fennolix.feed.FeedResources;
import com.fennolix.feed.transform.FullBlurTransform;

import java.util.List;

/**
 * View that show admob app-install ad.
 *
 */

public class AppInstallAdView extends AdItemView {

    /**
     * Set only by bindInstallAd; until then getAnimatedView returns null and no animation plays.
     */
    private View callToActionView;
    public AppInstallAdView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        this.adView = (NativeAdView) findViewById(FeedResources.IdResources.vp_native_ad_view);
    }

    @Override
    protected void bindInstallAd(NativeAppInstallAd ad, NativeAppInstallAdView view) {
        VideoController controller = ad.getVideoController();
        view.setHeadlineView(view.findViewById(FeedResources.IdResources.vp_tv_ad_name));
        view.setBodyView(view.findViewById(FeedResources.IdResources.vp_tv_ad_desc));
        view.setCallToActionView(view.findViewById(FeedResources.IdResources.vp_tv_ad_down));
        view.setIconView(view.findViewById(FeedResources.IdResources.vp_siv_ad_head));
        this.callToActionView = view.getCallToActionView();

        // Taps on the install icon are forwarded to the registered call-to-action view, so they
        // reach the ad view's own call-to-action handling.
        findViewById(FeedResources.IdResources.vp_iv_ad_install).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callToActionView.performClick();
            }
        });

        findViewById(FeedResources.IdResources.vp_iv_ad_like).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only flips the icon's selected state; it is not saved anywhere, so a reused cell
                // keeps whatever state it last had.
                view.setSelected(!view.isSelected());
            }
        });

        ((TextView) view.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) view.getBodyView()).setText(ad.getBody());
        ((TextView) view.getCallToActionView()).setText(ad.getCallToAction());
        ((ImageView) view.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
        final MediaView mediaView = (MediaView) view.findViewById(FeedResources.IdResources.vp_ad_media_view);
        final ImageView mainImage = (ImageView) view.findViewById(FeedResources.IdResources.vp_ad_main_view);

        // Video ads use the MediaView and hide the image; otherwise the first image, if any, fills
        // the main view and is also loaded, blurred, into the background thumb view.
        if (controller.hasVideoContent()) {
            view.setMediaView(mediaView);
            mainImage.setVisibility(View.GONE);
        } else {
            view.setImageView(mainImage);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = ad.getImages();

            if (images.size() > 0){
                mainImage.setImageDrawable(images.get(0).getDrawable());
                VPFeed.getVpLoadImage().loadImage(getContext(), images.get(0).getUri().toString(),
                        0, true, new FullBlurTransform(),
                        (ImageView)findViewById(FeedResources.IdResources.vp_thumb));
            }
        }
        // Called after every asset view is registered and filled, as AdMob expects, so the ad is
        // attached to the populated views.
        view.setNativeAd(ad);
    }

    @Override
    protected View getAnimatedView() {
        return callToActionView;
    }

    @Override
    protected int getLayoutId() {
        return FeedResources.LayoutRes.vp_ad_full_install_view;
    }
}
