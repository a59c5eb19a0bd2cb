/*
 * Holds the views of one comment row so CommentAdapter can bind them without repeated lookups;
 * each is found by id inside a CommentItemView, whose inflated layout must contain all five ids.
 */
package com.fennolix.feed.full;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolix.feed.FeedResources;

public class CommentHolder extends RecyclerView.ViewHolder {
    /**
     * 评论内容
     */
    public TextView content;
    /**
     * 评论时间
     */
    public TextView time;
    /**
     * 评论点赞数
     */
    public TextView likeCount;
    /**
     * 评论头像
     */
    public ImageView head;
    /**
     * 评论点赞图标
     */
    public ImageView likeIcon;

    public CommentHolder(CommentItemView itemView) {
        super(itemView);
        // Each result is cast directly, so a view of another type under one of these ids fails the
        // cast in this constructor.
        content = ( TextView )itemView.findViewById( FeedResources.IdResources.vp_tv_comment_content );
        time = ( TextView )itemView.findViewById( FeedResources.IdResources.vp_tv_comment_time );
        likeCount = ( TextView )itemView.findViewById( FeedResources.IdResources.vp_tv_comment_like_count );
        head = ( ImageView )itemView.findViewById( FeedResources.IdResources.vp_siv_comment_head );
        likeIcon = ( ImageView )itemView.findViewById( FeedResources.IdResources.vp_iv_comment_like );
    }
}
