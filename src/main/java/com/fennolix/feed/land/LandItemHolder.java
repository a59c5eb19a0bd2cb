/*
 * Looks up and holds the thumbnail, description, play-count, like-icon and like-count views of one
 * LandItemView, so FeedAdapter.bindItem can fill them directly.
 */
package com.fennolix.feed.land;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolix.feed.FeedResources;

public class LandItemHolder extends RecyclerView.ViewHolder {

    public ImageView thumb;
    public TextView desc, playTimes;
    public ImageView likeIcon;
    public TextView likeCount;

    public LandItemHolder(LandItemView view) {
        super(view);
        // Each cast assumes the item layout uses that widget type for that ID.
        thumb = (ImageView) view.findViewById(FeedResources.IdResources.vp_iv_land_item_thumb);
        desc = (TextView) view.findViewById(FeedResources.IdResources.vp_tv_land_item_desc);
        playTimes = (TextView) view.findViewById(FeedResources.IdResources.vp_tv_land_item_play_times);
        likeIcon = (ImageView) view.findViewById(FeedResources.IdResources.vp_iv_land_item_like);
        likeCount = (TextView) view.findViewById(FeedResources.IdResources.vp_tv_land_item_likes);
    }
}
