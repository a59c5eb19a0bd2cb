/*
 * Shows a paged banner of featured online music entries, each opening its YouTube list when
 * tapped. bind wraps every entry in a newly inflated BannerItemHolder, doubles the page list,
 * splices in ad pages when the ad manager has an ad ready, and hands the list to the pager
 * adapter, whose page count drives the indicator. The inner holders read the outer bannerData, so
 * bind sets it before creating them. A callback registered once per holder re-runs bind when an ad
 * loads, and an auto-scroll subscription, cancelled before each rebind, steps the pager forward.
 */
package com.syrelia.playerfree.onlinemusic.holder;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.load.engine.GlideException;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.ads.AdEventsListenerHolder;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.ItemOnlineMusicRecommendationBinding;
import com.syrelia.playerfree.databinding.ItemOnlineRecommendationParentBinding;
import com.syrelia.playerfree.databinding.RecomAdsLayoutBinding;
import com.syrelia.playerfree.net.onlinemodel.OnlineMusicBean;
import com.syrelia.playerfree.net.onlinemodel.OnlineSecondType;
import com.syrelia.playerfree.onlinemusic.pager.BannerPagerAdapter;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.util.NavigationUtils;
import com.syrelia.playerfree.widget.ViewPagerScroller;

import rx.Observable;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class OnlineBannerHolder extends BaseViewHolder2<OnlineMusicBean.OnlineTypeData, ItemOnlineRecommendationParentBinding> {

	/**
	 * Source of auto-scroll ticks; bind subscribes only when it is non-null.
	 */
	private Observable<Long> tickerSubject;
	private Subscription autoScrollSubscription;
	private AdEventsListenerHolder.ActionCallback adCallback;

	/**
	 * Pages handed to the adapter: entry holders plus any spliced ad holders, reused across binds
	 * and cleared before refilling.
	 */
	private List<BindingHolder> bannerHolders;
	private BannerPagerAdapter pagerAdapter;
	/**
	 * Entries from the last bind; BannerItemHolder looks titles up here to pick the hot or new
	 * flag.
	 */
	private List<OnlineSecondType> bannerData;

	@Override
	public void bind(final OnlineMusicBean.OnlineTypeData data) {
		super.bind(data);

		// The custom page scroller is optional; failures are ignored
		try {
			ViewPagerScroller scroller = new ViewPagerScroller(context);
			scroller.setScrollDuration(0);
			scroller.attachTo(binding.recommentVp);
			scroller.setScrollDuration(1000);
			scroller.attachTo(binding.recommentVp);
		} catch (Exception ex) {
		}

		// The adapter and indicator are wired only on the first bind, and the registered observer
		// lets the indicator follow later page-count changes.
		if (pagerAdapter == null) {
			pagerAdapter = new BannerPagerAdapter();
			binding.recommentVp.setAdapter(pagerAdapter);
			binding.indicator.setViewPager(binding.recommentVp);
			pagerAdapter.registerDataSetObserver(binding.indicator.getDataSetObserver());
		}

		this.bannerData = data.getContents();
		if (bannerHolders == null) {
			bannerHolders = new ArrayList<>();
		}

		// Null contents keep the previous pages as they are; an empty list gives zero loop passes,
		// so the modulo below never divides by zero.
		if (bannerData != null) {
			bannerHolders.clear();
			// Each entry is added twice in order: three entries give pages 0,1,2,0,1,2 through
			// index = i % size.
			for (int i = 0; i < bannerData.size() * 2; i++) {
				int index = i % bannerData.size();
				BannerItemHolder item = new BannerItemHolder(ItemOnlineMusicRecommendationBinding.inflate(LayoutInflater.from(context)));
				item.bindItem(bannerData.get(index));
				bannerHolders.add(item);
			}

			insertAdPages();
		}

		pagerAdapter.setItems(bannerHolders);

		// When an ad loads, the callback calls bind again, which rebuilds the pages and can now
		// splice in ad holders.
		if (FreeMusicPlusApplication.adsManager != null && adCallback == null) {
			adCallback = new AdEventsListenerHolder.ActionCallback() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();

					bind(item);
				}
			};
			FreeMusicPlusApplication.adsManager.addActionCallback(adCallback);
		}

		// Dropping any earlier subscription first keeps a single ticker advancing the pager.
		cancelAutoScroll();
		// Advances the banner to the next page on every tick
		if (tickerSubject != null) {
		autoScrollSubscription = tickerSubject
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribeOn(rx.schedulers.Schedulers.newThread())
				.subscribe(new SimpleObserver<Long>() {
					@Override
					public void onNext(Long aLong) {
						super.onNext(aLong);

						int nextItem = binding.recommentVp.getCurrentItem() + 1;
						if (nextItem < Integer.MAX_VALUE) {
							binding.recommentVp.setCurrentItem(nextItem);
						}
					}
				});
		}
	}

	/**
	 * Walks the growing list and, at each odd i while an ad is loaded, inserts an ad holder at i
	 * plus the number of earlier attempts, skipping positions past the end. For two entries
	 * [A,B,A,B], i=1 inserts at 1, giving [A,Ad,B,A,B]; i=3 inserts at 4, giving [A,Ad,B,A,Ad,B];
	 * i=5 gives 7, past size 6, so nothing is added.
	 */
	private void insertAdPages() {

		int index = 0;
		for (int i = 0; i < bannerHolders.size(); i++) {

			if (i % 2 == 1 &&
					(FreeMusicPlusApplication.adsManager != null && FreeMusicPlusApplication.adsManager.isLoaded())) {
				AdHolder itemHolder = new AdHolder(RecomAdsLayoutBinding.inflate(LayoutInflater.from(context)));
				int position = i + index;
				if (position < bannerHolders.size()) {
					bannerHolders.add(position, itemHolder);
					itemHolder.bindItem(null);
				}
				index++;
			}
		}
	}

	/**
	 * Does nothing without a live subscription; otherwise it unsubscribes and clears the field.
	 */
	public void cancelAutoScroll() {
		if (autoScrollSubscription != null && !autoScrollSubscription.isUnsubscribed()) {
			autoScrollSubscription.unsubscribe();
			autoScrollSubscription = null;
		}
	}

	/**
	 * Page holder for the pager that takes its context from the binding's root view; as an inner
	 * class, its subclasses can read the outer bannerData.
	 */
	public abstract class BindingHolder<D, V extends ViewDataBinding> {
		protected Context context;
		protected D item;

		public V binding;

		public BindingHolder(V binding) {
			this.binding = binding;
			context = binding.getRoot().getContext();
		}

		public void bindItem(D item) {
			this.item = item;
		}
	}

	/**
	 * Each bind empties the frame and has the ad manager render into it, and does nothing while no
	 * ad is loaded.
	 */
	public class AdHolder extends BindingHolder<OnlineSecondType, RecomAdsLayoutBinding> {

		public AdHolder(RecomAdsLayoutBinding binding) {
			super(binding);
		}

		@Override
		public void bindItem(OnlineSecondType secondType) {
			super.bindItem(secondType);

			if (FreeMusicPlusApplication.adsManager != null && FreeMusicPlusApplication.adsManager.isLoaded()) {
				binding.frameLayout.removeAllViews();
				FreeMusicPlusApplication.adsManager.show(R.layout.recom_ads_content, binding.frameLayout);
			}
		}
	}

	protected OnlineBannerHolder() {
		super(null);
	}

	public class BannerItemHolder extends BindingHolder<OnlineSecondType, ItemOnlineMusicRecommendationBinding> {

		public BannerItemHolder(ItemOnlineMusicRecommendationBinding binding) {
			super(binding);
			this.binding = binding;
		}

		@Override
		public void bindItem(final OnlineSecondType secondType) {
			super.bindItem(secondType);

			binding.rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NavigationUtils.openYouTubeList(binding.getRoot().getContext(), secondType, 0);
					AnalyticsTracker.getInstance().trackEvent(context, "在线音乐(YouTube)", "点击入口", secondType.getTitle());
				}
			});

			// Flags follow the entry's position in bannerData, matched by title: the first entry
			// gets the hot mark, the second the new mark, and a single-entry banner gets none.
			// Because matching is by title, the doubled copy of each entry gets the same flag.
			if (bannerData != null && bannerData.size() > 1) {
				for (int i = 0; i < bannerData.size(); i++) {
					if (bannerData.get(i).getTitle().equals(secondType.getTitle())) {
						if (i == 0) {
							binding.flagIv.setImageResource(R.mipmap.music_hot);
						} else if (i == 1) {
							binding.flagIv.setImageResource(R.mipmap.music_new);
						}
					}
				}
			}

			// Loads through the application context with full disk caching and shows the
			// placeholder until the image arrives.
			com.bumptech.glide.Glide.with(context.getApplicationContext())
					.load(secondType.getImg())
					.apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.mipmap.banner_unload))
					.transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
					.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
							// Returning false leaves failure handling to Glide, so the backdrop
							// stays visible.
							return false;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
							// Hides the backdrop once the cover is ready; returning false still
							// lets Glide set the drawable into musicImg.
							binding.imageBack.setVisibility(View.GONE);
							return false;
						}
					})
					.into(binding.musicImg);
		}
	}
}
