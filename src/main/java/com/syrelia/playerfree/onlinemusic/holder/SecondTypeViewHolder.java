/*
 * Binds a round second-level category tile. It loads the category image with Glide, center-cropped
 * and cut to a circle, shows the title, and sends a tap either straight to the YouTube list or to
 * a second-level list. A backdrop view stays visible until the image is ready. Each tap is also
 * sent as an analytics event.
 */
package com.syrelia.playerfree.onlinemusic.holder;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.ItemOnlineMusicCircleItemBinding;
import com.syrelia.playerfree.net.onlinemodel.OnlineSecondType;
import com.syrelia.playerfree.util.NavigationUtils;

/**
 *
 * Adapter ViewHolder for Second - Level Data, Data bind as {@link OnlineSecondType}
 * <p>
 * {@link OnlineSecondType} + {@link ItemOnlineMusicCircleItemBinding}
 */

public class SecondTypeViewHolder extends BaseViewHolder2<OnlineSecondType, ItemOnlineMusicCircleItemBinding> {
    public SecondTypeViewHolder(ItemOnlineMusicCircleItemBinding binding) {
        super(binding);
    }

    @Override
    public void bind(final OnlineSecondType type) {
        super.bind(type);

        // getPlayListData() must be non-null at tap time. Exactly one playlist opens that list
        // directly at index 0; zero or several open the second-level list instead.
        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.getPlayListData().size() == 1) {
                    NavigationUtils.openYouTubeList(binding.getRoot().getContext(), type, 0);
                    AnalyticsTracker.getInstance().trackEvent(context, "在线音乐(YouTube)", "点击入口", type.getTitle());
                } else {
                    NavigationUtils.openOnlineSecondList(binding.getRoot().getContext(), type);
                    AnalyticsTracker.getInstance().trackEvent(context, "在线音乐(YouTube)", "点击入口", type.getTitle());
                }
            }
        });

        // Made visible again on every bind, because a previous load on this recycled holder may
        // have hidden it.
        binding.imageBack.setVisibility(View.VISIBLE);
        // Only the source data is cached on disk. RGB_565 decoding uses 2 bytes per pixel instead
        // of the 4 of ARGB_8888.
        Glide.with(binding.getRoot().getContext())
                .load(type.getImg())
                .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                        .centerCrop()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                     com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's default handling, and the
                        // backdrop stays visible.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target,
                                     com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        // The backdrop is hidden only after a successful load.
                        binding.imageBack.setVisibility(View.GONE);
                        // Returning false lets Glide still put the image into the target.
                        return false;
                    }
                })
                .into(binding.musicImg);
        binding.musicNameTv.setText(type.getTitle());
    }
}
