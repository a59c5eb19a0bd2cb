/*
 * RecyclerView adapter for a YouTube video list that mixes ad slots with video rows, picking each
 * row's layout by item type. Ad rows are filled from one of four app-wide native ads, chosen by
 * the ad item's index type. Video rows use a cover-image layout or a numbered layout, chosen by
 * layoutType. They bind title, artist and download state, and send menu and download taps to the
 * item-child click listener. getVideoPosition turns an adapter position into a video index by
 * skipping the ad items before it, which the numbered layout uses for its numbers.
 */
package com.syrelia.playerfree.onlinemusic.ytmodule;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.ads.NativeAd2;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.application.FreeMusicPlusApplication;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.Logger;
import com.syrelia.playerfree.net.model.YouTubeVideo;
import com.syrelia.playerfree.net.model.YoutTubeVideoAd;

import java.util.List;

public class YtVideoAdapter extends BaseMultiItemQuickAdapter<YouTubeVideo, BaseViewHolder> {

    /**
     * Set once in the constructor; only 0 and 1 register a video layout and bind row-specific
     * views.
     */
    private int layoutType;
    private boolean adsEnabled = true;

    @Override
    protected void convert(BaseViewHolder helper, YouTubeVideo item) {
        convertVideo(helper, item);
    }

    public YtVideoAdapter(List<YouTubeVideo> data, int layoutType) {
        super(data);
        this.layoutType = layoutType;
        // Item type 1 is an ad slot, item type 2 is a video
        addItemType(YouTubeVideo.AD_TYPE, R.layout.ads_empty_layout);
        // For 0 the video layout has a cover image, and for 1 it has a number text.
        switch (this.layoutType) {
            case 0:
                addItemType(YouTubeVideo.DATA_TYPE, R.layout.fragment_yt_video_item);
                break;
            case 1:
                addItemType(YouTubeVideo.DATA_TYPE, R.layout.fragment_yt_video_number_item);
                break;
        }
    }

    protected void convertVideo(final BaseViewHolder helper, YouTubeVideo item) {
        // An item of any other type is left unbound.
        if (item.getItemType() == YouTubeVideo.AD_TYPE) {
            convertAd(helper, item);
        } else if (item.getItemType() == YouTubeVideo.DATA_TYPE) {
            convertNormalVideo(helper, item);
        }
    }


    /**
     * indexType 1 to 3 choose the second, third and fourth playlist native ads. 0 and any unknown
     * value use playlistItemNativeAd.
     */
    private void convertAd(final BaseViewHolder helper, YouTubeVideo item) {
        // Ad-type items are expected to be YoutTubeVideoAd; the index type picks which app-wide ad
        // fills the slot.
        int indexType = ((YoutTubeVideoAd) item).getIndexType();
        switch (indexType) {
            case YoutTubeVideoAd.TYPE_LIST_AD_SENCOND:
                bindAd(FreeMusicPlusApplication.playlistSecondNativeAd, helper);
                // Each ad branch logs the holder's adapter position under the auto_ads tag.
                Logger.log("auto_ads", "show playlist item: 2position  " + helper.getAdapterPosition());
                break;
            case YoutTubeVideoAd.TYPE_LIST_AD_THREE:
                bindAd(FreeMusicPlusApplication.playlistThirdNativeAd, helper);
                Logger.log("auto_ads", "show playlist item: 3position  " + helper.getAdapterPosition());
                break;
            case YoutTubeVideoAd.TYPE_LIST_AD_FOUR:
                bindAd(FreeMusicPlusApplication.playlistFourthNativeAd, helper);
                Logger.log("auto_ads", "show playlist item: 4position  " + helper.getAdapterPosition());
                break;
            case YoutTubeVideoAd.TYPE_LIST_AD_FIRST:
            default:
                NativeAd2 playlistItemNativeAd = FreeMusicPlusApplication.playlistItemNativeAd;
                FrameLayout adsWrapper = helper.getView(R.id.ads_container);
                // The primary ad is rendered only into a container that does not already show it. A
                // recycled holder that already shows it is neither re-rendered nor counted again in the display event.
                if (adsWrapper.getChildCount() == 0 || adsWrapper.getTag() != playlistItemNativeAd) {
                    bindAd(playlistItemNativeAd, helper);
                    // The display event is sent only when the ad was actually rendered, meaning it
                    // exists and is loaded.
                    if (playlistItemNativeAd != null && playlistItemNativeAd.isLoaded()) {
                        AnalyticsTracker.getInstance().trackEvent(mContext.getApplicationContext(),
                                "原生广告playlist01", "点击入口", "展示");
                    }
                    Logger.log("auto_ads", "show playlist item: 1position  " + helper.getAdapterPosition());
                }
                break;
        }
    }


    /**
     * The container is emptied and untagged first, so a recycled holder never keeps a previous ad.
     * If the ad is null or not loaded, the slot stays empty. Otherwise the ad is rendered with the
     * playlist ad layout and the container is tagged with it, which lets convertAd spot a holder
     * already showing it. Taps on the container are passed to the rendered ad view, so taps on its
     * padding reach the ad too.
     */
    private void bindAd(final NativeAd2 primaryAd, BaseViewHolder helper) {
        FrameLayout adsWrapper = helper.getView(R.id.ads_container);
        adsWrapper.removeAllViews();
        adsWrapper.setTag(null);
        if (primaryAd == null || !primaryAd.isLoaded()) {
            return;
        }
        primaryAd.show(R.layout.playlist_item_ads_layout, adsWrapper);
        adsWrapper.setTag(primaryAd);
        // Read after show so the click forwarder holds the view the ad just added.
        final View adView = adsWrapper.getChildAt(0);
        adsWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adView.performClick();
            }
        });
    }

    private void convertNormalVideo(final BaseViewHolder helper, YouTubeVideo item) {
        switch (layoutType) {
            case 0:
                ImageView imageView = helper.getView(R.id.yt_cover_img);
                if (imageView != null) {
                    // Loads the cover at 64x36 dp and shows a 0.6-scale thumbnail first. It uses
                    // the default video drawable as both placeholder and error image, caches only
                    // the source data on disk and cross-fades over 1200 ms.
                    Glide.with(imageView).load(CoverUtils.getCoverImage(item)).thumbnail(0.6F)
                            .apply(new com.bumptech.glide.request.RequestOptions().priority(Priority.LOW).format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                                    .error(R.drawable.ic_default_video_small).override(DisplayUtils.dpToPx(64.0F), DisplayUtils.dpToPx(36.0F))
                                    .placeholder(R.drawable.ic_default_video_small).diskCacheStrategy(DiskCacheStrategy.DATA))
                            .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade(1200)).into(imageView);
                }
                break;
            case 1:
                TextView numTextView = helper.getView(R.id.yt_num_tv);
                if (numTextView != null) {
                    // The number is the video position plus one, which skips ad rows above it.
                    // With one ad above, the row at position 3 shows "3".
                    numTextView.setText(String.format("%d", getVideoPosition(helper.getAdapterPosition()) + 1));
                }
                break;
        }
        // The download icon follows the app setting, and its selected state marks a video already
        // downloaded.
        helper.getView(R.id.yt_item_download).setVisibility(AppSettings.isDownloadEnabled() ?
                View.VISIBLE : View.GONE);
        helper.getView(R.id.yt_item_download).setSelected(item.isDownloaded(mContext));
        helper.setText(R.id.yt_title, item.getTitle());
        helper.setText(R.id.yt_artist, item.getArtistName());

        // The position is read at tap time, not at bind time, so it follows rows that moved after
        // binding. The menu and download taps both reach the same item-child listener, told apart
        // by the view.
        helper.getView(R.id.yt_item_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemChildClickListener onItemChildClickListener = getOnItemChildClickListener();
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(YtVideoAdapter.this, v, helper.getAdapterPosition());
                }
            }
        });

        helper.getView(R.id.yt_item_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemChildClickListener onItemChildClickListener = getOnItemChildClickListener();
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(YtVideoAdapter.this, v, helper.getAdapterPosition());
                }
            }
        });
    }


    // Maps an adapter position to a video index by skipping the ad items before it
    public int getVideoPosition(int adapterPosition) {
        // Walks the items up to the requested position and counts ads on the way. For [video, ad,
        // video, video] and position 3, i=1 counts one ad, and at i=3 the result is 3-1=2. An
        // empty list or a position past the end returns 0.
        int videoPosition = 0;
        if (mData == null || mData.size() <= 0) {
            return videoPosition;
        }
        int adsCount = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (adapterPosition <= i) {
                videoPosition = adapterPosition - adsCount;
                return videoPosition;
            } else if (mData.get(i) instanceof YoutTubeVideoAd) {
                adsCount++;
            }
        }
        return videoPosition;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }
}
