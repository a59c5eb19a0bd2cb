/*
 * Fills a list row with a native ad when one has been loaded application-wide. It inflates the ad
 * layout into the row's container, then blurs the ad's cover image into a backdrop view behind it
 * with Glide. Once the blur is ready, it enables the animation of the gradient layout.
 */
package com.syrelia.playerfree.onlinemusic.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.AdsEmptyLayoutBinding;
import com.syrelia.playerfree.net.onlinemodel.PlayListData;
import com.syrelia.playerfree.transform.BlurTransformation;
import com.syrelia.playerfree.widget.GradientLayout;

/**
 * Adapter ViewHolder for ad items
 * <p>
 * {@link PlayListData} + {@link AdsEmptyLayoutBinding}
 */

public class AdsViewHolder extends BaseViewHolder2<PlayListData, AdsEmptyLayoutBinding> {
    public AdsViewHolder(AdsEmptyLayoutBinding binding) {
        super(binding);
    }

    @Override
    public void bind(PlayListData data) {
        super.bind(data);
        // An ad is shown only when secondTypeNativeAd exists and reports one ready; otherwise the
        // container keeps what it already held.
        if (FreeMusicPlusApplication.secondTypeNativeAd != null && FreeMusicPlusApplication.secondTypeNativeAd.isLoaded()) {
            // The holder can be rebound, so views left by an earlier ad are removed before the new
            // one is inflated into the same container.
            if (binding.adsContainer.getChildCount() > 0) {
                binding.adsContainer.removeAllViews();
            }
            FreeMusicPlusApplication.secondTypeNativeAd.show(R.layout.item_second_ads, binding.adsContainer);
            final ImageView coverImg = (ImageView) binding.adsContainer.findViewById(R.id.music_lib_ads_cover_img);
            final View coverMock = binding.adsContainer.findViewById(R.id.cover_mock);
            final GradientLayout gradientLayout = (GradientLayout) binding.adsContainer.findViewById(R.id.img_layout);
            // The blur step needs the ad layout to contain both the cover and the backdrop, with
            // the cover visible; otherwise the ad is shown without a backdrop.
            if (coverMock == null || coverImg == null || coverImg.getVisibility() != View.VISIBLE)
                return;
            // The source is the drawable already in the cover view, not a URL, so the disk cache
            // is turned off; the blur uses a radius of 25.
            Glide.with(context).load(coverImg.getDrawable())
                    .apply(new com.bumptech.glide.request.RequestOptions().transform(new BlurTransformation(context.getApplicationContext(), 25))
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                    .into(new com.bumptech.glide.request.target.ViewTarget<View, Drawable>(coverMock) {
                        @Override
                        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> glideAnimation) {
                            // The blurred drawable becomes the backdrop's background at 70%
                            // opacity, and only then is the gradient animator enabled, so it
                            // starts after the backdrop exists.
                            coverMock.setBackground(resource);
                            coverMock.setAlpha(0.7f);
                            gradientLayout.setmAnimatorEnable(true);
                        }
                    });

        }
    }
}
