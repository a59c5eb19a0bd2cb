/*
 * Supplies a RecyclerView with second-level category tiles and ad rows from BaseRecyclerAdapter's
 * items list. The view type depends on both the item and the list size: an AdSecondType is always
 * an ad row, and otherwise a list of exactly two items uses the two-item ranked layout while other
 * sizes use a regular tile. Regular tiles use either a circle layout or a plain one, depending on
 * a flag set before holders are created. The ad holder reads a native ad from static fields on the
 * application class and sets a shared reload flag as its frame attaches to and detaches from the
 * window.
 */
package com.syrelia.playerfree.onlinemusic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.base.recyclerview.BaseRecyclerAdapter;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.databinding.ItemOnlineMusicCircleItemBinding;
import com.syrelia.playerfree.databinding.ItemOnlineMusicItemBinding;
import com.syrelia.playerfree.databinding.ItemOnlineMusicRecommendationBinding;
import com.syrelia.playerfree.databinding.RecomAdsLayoutBinding;
import com.syrelia.playerfree.net.onlinemodel.AdSecondType;
import com.syrelia.playerfree.net.onlinemodel.OnlineSecondType;
import com.syrelia.playerfree.onlinemusic.holder.OnlineSecondTypeHolder;
import com.syrelia.playerfree.onlinemusic.holder.RankedSecondTypeHolder;
import com.syrelia.playerfree.onlinemusic.holder.SecondTypeViewHolder;
import com.syrelia.playerfree.util.Logger;

public class OnlineSecondTypeAdapter extends BaseRecyclerAdapter {

    /**
     * This is read only when holders are created, so changing it later does not affect holders
     * that already exist.
     */
    private boolean useAlternateLayout = false;
    private int viewType;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public OnlineSecondTypeAdapter(int viewType) {
        this.viewType = viewType;
    }

    public void setUseAlternateLayout(boolean useAlternateLayout) {
        this.useAlternateLayout = useAlternateLayout;
    }

    // 0: layout for exactly two items, 1: regular item, 2: ad
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof AdSecondType) {
            return 2;
        }

        // Ads count toward the size: with the list [song, ad], the song gets type 0 and the ad
        // gets type 2, while three songs all get type 1.
        return getItemCount() == 2 ? 0 : 1;
    }

    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder2 holder = null;
        switch (viewType) {
            case 0:
                // No parent is passed to inflate, so layout parameters from the XML root are not
                // applied.
                ItemOnlineMusicRecommendationBinding binding = ItemOnlineMusicRecommendationBinding
                        .inflate(LayoutInflater.from(parent.getContext()));

                holder = new RankedSecondTypeHolder(binding);
                break;
            case 2:
                RecomAdsLayoutBinding adBinding = RecomAdsLayoutBinding.inflate(LayoutInflater.from(parent.getContext()));
                holder = new AdViewHolder(adBinding);
                break;
            // Covers type 1 and any other value.
            default:
                if (useAlternateLayout) {
                    ItemOnlineMusicCircleItemBinding circleItemBinding = ItemOnlineMusicCircleItemBinding
                            .inflate(LayoutInflater.from(parent.getContext()));

                    holder = new SecondTypeViewHolder(circleItemBinding);
                } else {
                    ItemOnlineMusicItemBinding bean = ItemOnlineMusicItemBinding
                            .inflate(LayoutInflater.from(parent.getContext()));
                    holder = new OnlineSecondTypeHolder(bean);
                }
                break;

        }
        // Every holder, including the ad holder, gets a reference back to this adapter.
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        super.bindHolder(holder, position);
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // Returns zero when items is null.
        return items == null ? 0 : items.size();
    }

    /**
     * A non-static inner class, so each ad holder keeps a reference to its adapter.
     */
    public class AdViewHolder extends BaseViewHolder2<OnlineSecondType, RecomAdsLayoutBinding> {
        private View.OnAttachStateChangeListener attachListener;

        public AdViewHolder(RecomAdsLayoutBinding binding) {
            super(binding);
            // The listener is added once per holder. The reload flag is one shared static, so when
            // several ad holders exist, the most recent attach or detach decides its value.
            if (attachListener == null) {
                attachListener = new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        Logger.log("auto_ads", "mRecommenNeedReLoad: Attached");
                        FreeMusicPlusApplication.recommendAdNeedsReload = true;
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        Logger.log("auto_ads", "mRecommenNeedReLoad: Detached");
                        FreeMusicPlusApplication.recommendAdNeedsReload = false;
                    }
                };
                this.binding.frameLayout.addOnAttachStateChangeListener(attachListener);
            }
        }

        @Override
        public void bind(OnlineSecondType model) {
            super.bind(model);
            // When the ad is not loaded, the frame keeps whatever an earlier bind put in it,
            // because views are removed only inside this branch. The analytics event is sent on
            // each bind that shows the ad.
            if (FreeMusicPlusApplication.topBannerNativeAd != null && FreeMusicPlusApplication.topBannerNativeAd.isLoaded()) {
                binding.frameLayout.removeAllViews();
                FreeMusicPlusApplication.topBannerNativeAd.show(R.layout.recom_ads_content, binding.frameLayout);
                AnalyticsTracker.getInstance().trackEvent(context.getApplicationContext(), "原生广告分类cover", "点击入口", "展示");
            }
        }
    }

}
