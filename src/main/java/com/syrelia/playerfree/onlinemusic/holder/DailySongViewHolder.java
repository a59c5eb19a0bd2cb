/*
 * Binds one row of the daily-songs list, where every row holds the same video list and shows the
 * entry at its own layout position. It fills the 1-based number, title, artist and download state.
 * It forwards clicks on the row, the download button and the menu button to a listener. Each click
 * is also sent as an analytics event.
 */
package com.syrelia.playerfree.onlinemusic.holder;

import android.view.View;

import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.base.recyclerview.BaseViewHolder2;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.databinding.ItemOnlineMusicDaliyBinding;
import com.syrelia.playerfree.net.model.YouTubeVideo;

import java.util.List;

/**
 * Adapter ViewHolder for Daily-Song Data
 * <p>
 * {@link YouTubeVideo} + {@link ItemOnlineMusicDaliyBinding}
 *
 */
public class DailySongViewHolder extends BaseViewHolder2<List<YouTubeVideo>, ItemOnlineMusicDaliyBinding> {
    /**
     * Set before clicks arrive; while null, every click is ignored, including its analytics event.
     */
    private OnlineTypeViewHolder.ItemClickListener listener;

    public void setListener(OnlineTypeViewHolder.ItemClickListener listener) {
        this.listener = listener;
    }

    public DailySongViewHolder(ItemOnlineMusicDaliyBinding binding) {
        super(binding);
    }

    @Override
    public void bind(final List<YouTubeVideo> list) {
        super.bind(list);
        // The holder is bound to the whole list and shows the entry at its own layout position,
        // so the list needs at least position + 1 entries. The position is fixed at bind time for
        // the buttons.
        final int position = getLayoutPosition();

        binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A row click hands over the whole list rather than one video, with the
                    // current adapter position.
                    listener.onVideoListClick(item, v, getAdapterPosition());
                    AnalyticsTracker.getInstance().trackEvent(context.getApplicationContext(), "首页Daily Songs", "点击入口", "歌曲点击次数");
                }
            }
        });

        // Position 0 shows as "1", position 4 as "5".
        binding.numberText.setText(String.format("%d", (position + 1)));
        binding.downItemBtn.setVisibility(AppSettings.isDownloadEnabled() ? View.VISIBLE : View.GONE);
        // The selected state marks a video that is already downloaded, so the button can draw
        // differently for it.
        binding.downItemBtn.setSelected(item.get(position).isDownloaded(context));
        binding.musicNameTv.setText(item.get(position).getTitle());
        binding.tvArtist.setText(item.get(position).getArtistName());
        binding.downItemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The download and menu buttons call the same callback with the same video;
                    // the listener can tell them apart only through the view it receives.
                    listener.onVideoClick(item.get(position), v, getAdapterPosition());
                    AnalyticsTracker.getInstance().trackEvent(context.getApplicationContext(), "首页Daily Songs", "点击入口", "down点击次数");

                }
            }
        });

        binding.ytItemMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClick(item.get(position), v, getAdapterPosition());
                    AnalyticsTracker.getInstance().trackEvent(context.getApplicationContext(), "首页Daily Songs", "点击入口", "菜单点击次数");
                }
            }
        });
    }
}
