/*
 * Holds one full-screen video page inside a HeartLayout row: an IjkVideoView, a
 * FullScreenController attached to it, and the overlay views that callers bind. Only the video
 * view is found in the row itself. The cover image comes from the video view. The play count,
 * next-video hint, description, and like and comment controls are all found inside the controller,
 * so they must exist in the controller's own layout.
 */
package com.fennolix.feed.full;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrilia.videoplayer.controller.FullScreenController;
import com.solrilia.videoplayer.player.IjkVideoView;
import com.fennolix.feed.FeedResources;

public class FullVideoHolder extends RecyclerView.ViewHolder {
    /**
     * 视频播放布局
     */
    public IjkVideoView videoView;
    /**
     * 视频自定义控制器
     */
    public FullScreenController player;
    /**
     * 视频播放次数
     */
    public TextView playCounts;
    /**
     * 视频封面
     */
    public ImageView bgThumb;
    /**
     * 播放下一个的提示布局
     */
    public ViewGroup hintLayout;
    /**
     * 视频描述
     */
    public TextView desc;
    /**
     * 视频喜欢的图标
     */
    public ImageView likeIcon;
    /**
     * 视频喜欢次数
     */
    public TextView likeText;
    /**
     * 视频评论按钮
     */
    public ImageView commentIcon;
    /**
     * 视频评论次数
     */
    public TextView commentText;

    public FullVideoHolder(HeartLayout itemView) {
        super(itemView);
        videoView = itemView.findViewById(FeedResources.IdResources.vp_videoView_full_item_play);
        // A new FullScreenController is built for each holder, so every recycled holder keeps its own instance.
        player = new FullScreenController(itemView.getContext());
        // Attaching the controller makes its overlay this row's player UI; the lookups below
        // search only the controller's view tree.
        videoView.setVideoController(player);
        playCounts = player.findViewById(FeedResources.IdResources.vp_tv_full_item_play_counts);
        bgThumb = videoView.getBgThumb();
        hintLayout = player.findViewById(FeedResources.IdResources.vp_vg_hint_play_next);
        desc = player.findViewById(FeedResources.IdResources.vp_tv_full_item_desc);
        likeIcon = player.findViewById(FeedResources.IdResources.vp_iv_full_item_like);
        likeText = player.findViewById(FeedResources.IdResources.vp_tv_full_item_like);
        commentIcon = player.findViewById(FeedResources.IdResources.vp_iv_full_item_comment);
        commentText = player.findViewById(FeedResources.IdResources.vp_tv_full_item_comment);
    }
}
