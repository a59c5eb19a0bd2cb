/*
 * Shows related videos as rows with a title, play and like counts, a blurred cover and a like
 * toggle, and passes row taps to a VideoClickListener. setVideos swaps in a new list, refreshes,
 * and posts the list's video ids on the EventBus as del_related_video. Unlike comment likes, video
 * likes change the FeedItem's own like_count as well as the VPFeed like set, and refreshLike
 * applies the same adjustment when a like changes elsewhere.
 */
package com.fennolix.feed.full;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fennolix.EventBus;
import com.fennolix.EventListener;
import com.fennolix.VPFeed;
import com.fennolix.data.model.FeedItem;
import com.fennolix.feed.FeedResources;
import com.fennolix.feed.transform.ScaleBlurTransform;
import com.fennolix.feed.full.aty.VideoClickListener;
import com.fennolix.util.FormatUtils;
import com.fennolix.util.StatManager;

import java.util.ArrayList;
import java.util.List;

public class RelatedAdapter extends RecyclerView.Adapter {
    private Context context;
    private Context appContext;
    /**
     * setVideos stores the caller's list by reference and does not copy it.
     */
    private List<FeedItem> videos;
    /**
     * Must be set through setListener before any row is tapped, because the row click handler
     * calls it directly.
     */
    private VideoClickListener listener;

    public RelatedAdapter(Context context) {
        this.context = context;
        appContext = context.getApplicationContext();
        videos = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelatedHolder(new RelatedItemView(context));
    }

    /**
     * 绑定播放的视频数据
     */
    private void bindVideo(final RelatedHolder holder, final int position) {
        holder.title.setText(videos.get(position).getTitle().replace("\\n", "\n"));
        holder.likeCount.setText(FormatUtils.formatCount(videos.get(position).getLike_count(), context));
        holder.playCount.setText(FormatUtils.formatPlayCount(videos.get(position).getView_count(), context));
        // The cover is loaded with the application context, passing vp_placeholder and a
        // ScaleBlurTransform.
        VPFeed.getVpLoadImage().loadImage(appContext,
                videos.get(position).getThumbnail(), FeedResources.DrawableRes.vp_placeholder, true, new ScaleBlurTransform(),
                holder.thumb);
        holder.likeIcon.setSelected(VPFeed.hasLike(videos.get(position).getId()));
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon flips first, and its new state picks the branch. Liking adds the id to
                // the like set and raises the model count, for example 10 to 11; unliking removes
                // the id and lowers the count back to 10. The count text is then redrawn from the
                // model.
                holder.likeIcon.setSelected(!holder.likeIcon.isSelected());
                if (holder.likeIcon.isSelected()) {
                    VPFeed.addLike(videos.get(position).getId());
                    videos.get(position).setLike_count(videos.get(position).getLike_count() + 1);
                    StatManager.sendParams("/click/detail/related/video/like", new String[]{"videoId",
                            videos.get(position).getId(), "categoryId", videos.get(position).getCategory_id()});
                } else {
                    VPFeed.removeLike(videos.get(position).getId());
                    videos.get(position).setLike_count(videos.get(position).getLike_count() - 1);
                    StatManager.sendParams("/click/detail/related/video/dislike", new String[]{"videoId",
                            videos.get(position).getId(), "categoryId", videos.get(position).getCategory_id()});
                }
                holder.likeCount.setText(FormatUtils.formatCount(videos.get(position).getLike_count(), context));
                // The adapter's context is cast to EventListener as the sender. Any exception from
                // the cast or the post is caught and ignored, so the toggle above stays in effect
                // either way.
                try {
                    EventBus.getInstance().postEvent( ( EventListener )context, "event_heart_click", videos.get(position).getId() );
                }catch ( Exception e ) {
                }
            }
        });
        holder.likeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.likeIcon.performClick();
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onVideoClick(videos.get(position));
                StatManager.sendParams("/click/detail/related/video", new String[]{"videoId",
                        videos.get(position).getId(), "categoryId", videos.get(position).getCategory_id()});
            }
        });
    }

    /**
     * 设置视频点击事件
     */
    public void setListener(VideoClickListener listener) {
        this.listener = listener;
    }

    /**
     * 刷新喜欢
     */
    public void refreshLike(String videoId) {
        // Each row whose non-null id matches is adjusted by plus one if VPFeed now holds the like,
        // or minus one otherwise. Only the models change here; the text updates when the rows are
        // next bound.
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId() != null && videos.get(i).getId().equals(videoId)) {
                if (VPFeed.hasLike(videoId)) {
                    videos.get(i).setLike_count(videos.get(i).getLike_count() + 1);
                } else {
                    videos.get(i).setLike_count(videos.get(i).getLike_count() - 1);
                }
            }
        }
    }

    /**
     * 设置相关的视频列表
     */
    public void setVideos(List<FeedItem> videos) {
        this.videos = videos;
        notifyDataSetChanged();

        // The ids are collected after the refresh and posted with no sender.
        List<String> list = new ArrayList<>();
        for( int i = 0; i < videos.size(); i ++ ){
            list.add(videos.get(i).getId());
        }
        EventBus.getInstance().postEvent(null, "del_related_video", list);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RelatedHolder) {
            bindVideo((RelatedHolder) holder, position);
        }
    }
}
