package com.syrelia.playerfree.onlinemusic.holder;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.d.a.c.b.o;
import com.d.a.c.d.a.t;
import com.d.a.e_2;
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

		// Every entry opens the YouTube list at index 0, whatever its playlist count.
		binding.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigationUtils.openYouTubeList(binding.f().getContext(), secondType, 0);
				AnalyticsTracker.getInstance().trackEvent(context, "在线音乐(YouTube)", "点击入口", secondType.getTitle());
			}
		});

		// Flags follow the layout position. Positions after 1 do not set flagIv.
		switch (getLayoutPosition()) {
			case 0:
				binding.flagIv.setImageResource(R.mipmap.music_hot);
				break;
			case 1:
				binding.flagIv.setImageResource(R.mipmap.music_new);
				break;
		}

		e_2.b(binding.f().getContext())
				.a(secondType.getImg())
				.a(com.d.a.g.g.a(com.d.a.c.b.h.c)
						.f()
						.b(com.d.a.c.b_2.PREFER_RGB_565)
						.a(new t(DisplayUtils.dipToPx(2))))
				.a(new com.d.a.g.f<Drawable>() {
					@Override
					public boolean a(o e, Object model, com.d.a.g.a.h<Drawable> target, boolean isFirstResource) {
						return false;
					}

					@Override
					public boolean a(Drawable resource, Object model, com.d.a.g.a.h<Drawable> target, com.d.a.c.a_2 dataSource, boolean isFirstResource) {
						// The placeholder is hidden only once an image resource arrives. On
						// failure it stays visible.
						binding.imageBack.setVisibility(View.GONE);
						return false;
					}
				})
				.a(binding.musicImg);


		binding.musicNameTv.setText(secondType.getTitle());
	}
}
