/*
 * Shows a native content ad as a full-screen card. Binding registers child views of the layout as
 * the ad's headline, image, body, call-to-action and logo asset views, then fills them from the
 * ad. It loads the first ad image blurred into a background view and wires two extra icons. The
 * call-to-action view saved during binding is what getAnimatedView returns, so it gives null until
 * bindContentAd has run.
 */
package com.fennolix.feed.ad;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.fennolix.VPFeed;
import com.fennolix.feed.FeedResources;
import com.fennolix.feed.transform.FullBlurTransform;

import java.util.List;

public class NativeAdCard extends AdItemView {

    /**
     * Call-to-action asset view saved during binding. The search icon forwards its clicks here,
     * and getAnimatedView returns it.
     */
    private View ctaView;

    public NativeAdCard(Context context) {
        super(context);
    }


    @Override
    protected void init() {
        super.init();
        // Stores this card's native ad container, taken from the inflated layout, in the inherited
        // adView field.
        adView = (NativeAdView) findViewById(FeedResources.IdResources.vp_native_ad_view);
    }


    @Override
    protected void bindContentAd(NativeContentAd nativeContentAd, NativeContentAdView contentAdView) {

        // Registering each child as an asset view tells the ad view which view shows which asset.
        // The TextView and ImageView casts below depend on these IDs having those widget types.
        contentAdView.setHeadlineView(contentAdView.findViewById(FeedResources.IdResources.vp_tv_ad_name));
        contentAdView.setImageView(contentAdView.findViewById(FeedResources.IdResources.vp_ad_main_view));
        contentAdView.setBodyView(contentAdView.findViewById(FeedResources.IdResources.vp_tv_ad_desc));
        contentAdView.setCallToActionView(contentAdView.findViewById(FeedResources.IdResources.vp_tv_ad_search));
        contentAdView.setLogoView(contentAdView.findViewById(FeedResources.IdResources.vp_siv_ad_head));

        ctaView = contentAdView.getCallToActionView();
        // The separate search icon only forwards its tap to the call-to-action view, so the ad
        // view handles it as a CTA click.
        findViewById(FeedResources.IdResources.vp_iv_ad_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ctaView.performClick();
            }
        });
        // The like icon only toggles its own selected state; nothing is stored or counted.
        findViewById(FeedResources.IdResources.vp_iv_ad_like).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setSelected(!view.isSelected());
            }
        });

        ((TextView) contentAdView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) contentAdView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) contentAdView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is used. With an empty list, neither the main image nor the blurred
        // background is changed.
        if (images.size() > 0) {
            ((ImageView) contentAdView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            // The same image's URI is loaded again through the feed image loader with a full blur
            // transform into the background thumb view.
            VPFeed.getVpLoadImage().loadImage(getContext(), images.get(0).getUri().toString(), 0, true, new FullBlurTransform(), (ImageView) findViewById(FeedResources.IdResources.vp_thumb));
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();
        // A missing logo uses INVISIBLE rather than GONE, so the logo's space in the layout is
        // kept.
        if (logoImage == null) {
            contentAdView.getLogoView().setVisibility(INVISIBLE);
        } else {
            ((ImageView) contentAdView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            contentAdView.getLogoView().setVisibility(VISIBLE);
        }

        // The ad is attached last, after every asset view is registered and filled.
        contentAdView.setNativeAd(nativeContentAd);
    }


    @Override
    protected int getLayoutId() {
        return FeedResources.LayoutRes.vp_ad_full_content_view;
    }

    @Override
    protected View getAnimatedView() {
        return ctaView;
    }

}
