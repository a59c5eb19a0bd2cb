package com.syrelia.playerfree.onlinemusic.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.d.a.e_2;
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
        // An ad is shown only when secondaryOptions exists and reports one ready; otherwise the
        // container keeps what it already held.
        if (FreeMusicPlusApplication.secondaryOptions != null && FreeMusicPlusApplication.secondaryOptions.isAdReady()) {
            // Holders are recycled, so any ad view left from an earlier bind is cleared before the
            // new one is added.
            if (binding.adsContainer.getChildCount() > 0) {
                binding.adsContainer.removeAllViews();
            }
            FreeMusicPlusApplication.secondaryOptions.showAd(R.layout.item_second_ads, binding.adsContainer);
            final ImageView coverImg = (ImageView) binding.adsContainer.findViewById(R.id.music_lib_ads_cover_img);
            final View coverMock = binding.adsContainer.findViewById(R.id.cover_mock);
            final GradientLayout gradientLayout = (GradientLayout) binding.adsContainer.findViewById(R.id.img_layout);
            // Blurring needs both the cover and the mock view. If either is missing or the cover
            // is not visible, the ad stays unblurred.
            if (coverMock == null || coverImg == null || coverImg.getVisibility() != View.VISIBLE)
                return;
            // The drawable already on the cover is blurred and set behind it on coverMock at 0.7
            // alpha. The gradient animation starts only once that result arrives.
            e_2.b(context).a(coverImg.getDrawable())
                    .a(new com.d.a.g.g().a(new BlurTransformation(context.getApplicationContext(), 25))
                            .b(com.d.a.c.b.h.b))
                    .a(new com.d.a.g.a.i<View, Drawable>(coverMock) {
                        @Override
                        public void a(Drawable resource, com.d.a.g.b.d_2<? super Drawable> glideAnimation) {
                            coverMock.setBackground(resource);
                            coverMock.setAlpha(0.7f);
                            gradientLayout.setmAnimatorEnable(true);
                        }
                    });

        }
    }
}
