/*
 * Binds one catalogue tile: a title, a rounded cover image, and a tap that opens either the
 * entry's single playlist directly or its list of playlists, logging the same analytics event
 * either way.
 */
package com.syrelia.playerfree.onlinemusic.holder;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.Glide;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.ItemOnlineMusicItemBinding;
import com.syrelia.playerfree.net.onlinemodel.OnlineSecondType;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.NavigationUtils;

public class OnlineSecondTypeHolder extends BaseViewHolder2<OnlineSecondType, ItemOnlineMusicItemBinding> {

	public OnlineSecondTypeHolder(ItemOnlineMusicItemBinding binding) {
		super(binding);
	}

	@Override
	public void bind(final OnlineSecondType secondType) {
		super.bind(secondType);

		binding.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A single playlist skips the intermediate list and opens the YouTube list at
				// index 0; any other count, zero included, opens the second-level list.
				if (secondType.getPlayListData().size() == 1) {

					NavigationUtils.openYouTubeList(binding.getRoot().getContext(), secondType, 0);
					AnalyticsTracker.getInstance().trackEvent(context, "在线音乐(YouTube)", "点击入口", secondType.getTitle());

				} else {

					NavigationUtils.openOnlineSecondList(binding.getRoot().getContext(), secondType);

					AnalyticsTracker.getInstance().trackEvent(context, "在线音乐(YouTube)", "点击入口", secondType.getTitle());

				}

			}
		});

		// The backdrop is shown again on every bind because a recycled holder may have hidden it
		// during an earlier load; onResourceReady hides it once the new cover is ready.
		binding.imageBack.setVisibility(View.VISIBLE);
		// Caches the source data on disk and decodes as RGB_565, which uses less memory than
		// ARGB_8888 but drops alpha; the corners are rounded by 3dp converted to pixels.
		Glide.with(binding.getRoot().getContext())
				.load(secondType.getImg())
				.apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
						.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
						.centerCrop()
						.transform(new RoundedCorners(DisplayUtils.dpToPx(3))))
				.transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
				.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
						binding.imageBack.setVisibility(View.GONE);
						return false;
					}
				})
				.into(binding.musicImg);

		binding.musicNameTv.setText(secondType.getTitle());
	}
}
