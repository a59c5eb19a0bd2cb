package com.syrelia.playerfree.onlinemusic.holder;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.d.a.c.b.o;
import com.d.a.c.d.a.t;
import com.d.a.e_2;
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
				// Exactly one playlist opens the YouTube list at index 0. Zero or several open the
				// second-level list instead. getPlayListData must not be null. Both paths record
				// the same analytics event.
				if (secondType.getPlayListData().size() == 1) {

					NavigationUtils.openYouTubeList(binding.f().getContext(), secondType, 0);
					AnalyticsTracker.getInstance().trackEvent(context, "在线音乐(YouTube)", "点击入口", secondType.getTitle());

				} else {

					NavigationUtils.openOnlineSecondList(binding.f().getContext(), secondType);

					AnalyticsTracker.getInstance().trackEvent(context, "在线音乐(YouTube)", "点击入口", secondType.getTitle());

				}

			}
		});

		// The placeholder is shown again on every bind so a recycled view doesn't keep the old
		// state. The second callback below hides it once the new image arrives.
		binding.imageBack.setVisibility(View.VISIBLE);
		e_2.b(binding.f().getContext())
				.a(secondType.getImg())
				.a(com.d.a.g.g.a(com.d.a.c.b.h.c)
						.b(com.d.a.c.b_2.PREFER_RGB_565)
						.f()
						.a(new t(DisplayUtils.dipToPx(3))))
				.a(new com.d.a.c.d.c.c_2().c())
				.a(new com.d.a.g.f<Drawable>() {
					@Override
					public boolean a(o e, Object model, com.d.a.g.a.h<Drawable> target, boolean isFirstResource) {
						return false;
					}

					@Override
					public boolean a(Drawable resource, Object model, com.d.a.g.a.h<Drawable> target, com.d.a.c.a_2 dataSource, boolean isFirstResource) {
						binding.imageBack.setVisibility(View.GONE);
						return false;
					}
				})
				.a(binding.musicImg);

		binding.musicNameTv.setText(secondType.getTitle());
	}
}
