/*
 * Holds the title, play count, like count, cover and like icon of one related-video row. Each is
 * found by id inside a RelatedItemView so that RelatedAdapter binds without repeated lookups, and
 * the inflated layout must provide all five ids.
 */
package com.fennolix.feed.full;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolix.feed.FeedResources;

public class RelatedHolder extends RecyclerView.ViewHolder {
    /**
     * 相关视频的标题
     */
    public TextView title;
    /**
     * 相关视频的播放次数
     */
    public TextView playCount;
    /**
     * 相关视频的喜欢次数
     */
    public TextView likeCount;
    /**
     * 相关视频的封面
     */
    public ImageView thumb;
    /**
     * 相关视频点赞的标示
     */
    public ImageView likeIcon;

    public RelatedHolder(RelatedItemView itemView) {
        super(itemView);
        // The generic return type of findViewById is inferred from each field's type, so no casts
        // are written.
        title = itemView.findViewById(FeedResources.IdResources.vp_tv_related_title);
        playCount = itemView.findViewById(FeedResources.IdResources.vp_tv_related_play_count);
        likeCount = itemView.findViewById(FeedResources.IdResources.vp_tv_related_like_count);
        thumb = itemView.findViewById(FeedResources.IdResources.vp_iv_related_thumb);
        likeIcon = itemView.findViewById(FeedResources.IdResources.vp_iv_related_like);
    }
}
