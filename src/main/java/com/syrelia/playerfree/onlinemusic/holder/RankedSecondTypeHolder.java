/*
 * Binds one ranked tile: a title, a rounded cover, and a tap that opens the entry's YouTube list
 * at index 0 and logs an analytics event; the first two adapter positions get the hot and new
 * flags.
 */
package com.syrelia.playerfree.onlinemusic.holder;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.Glide;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.ItemOnlineMusicRecommendationBinding;
import com.syrelia.playerfree.net.onlinemodel.OnlineSecondType;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.NavigationUtils;

public class RankedSecondTypeHolder extends BaseViewHolder2<OnlineSecondType, ItemOnlineMusicRecommendationBinding> {
	public RankedSecondTypeHolder(ItemOnlineMusicRecommendationBinding binding) {
		super(binding);
	}

	@Override
	public void bind(final OnlineSecondType secondType) {
		super.bind(secondType);

		binding.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigationUtils.openYouTubeList(binding.getRoot().getContext(), secondType, 0);
				AnalyticsTracker.getInstance().trackEvent(context, "在线音乐(YouTube)", "点击入口", secondType.getTitle());
			}
		});

		// The flag follows the adapter layout position: 0 gets the hot mark, 1 the new mark, and
		// other positions set no flag here.
		switch (getLayoutPosition()) {
			case 0:
				binding.flagIv.setImageResource(R.mipmap.music_hot);
				break;
			case 1:
				binding.flagIv.setImageResource(R.mipmap.music_new);
				break;
		}

		// Caches the source data on disk and decodes as RGB_565, with 2dp corners and no
		// crossfade; onResourceReady hides the backdrop, and returning false still lets Glide show
		// the image.
		Glide.with(binding.getRoot().getContext())
				.load(secondType.getImg())
				.apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
						.centerCrop()
						.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
						.transform(new RoundedCorners(DisplayUtils.dpToPx(2))))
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
