/*
 * Shows a growing list of comments in a RecyclerView, one CommentItemView row each, wrapped in a
 * CommentHolder. addComments appends to the adapter's own list and refreshes everything;
 * onBindViewHolder then fills each row with avatar, bold name plus text, relative time and like
 * count. Comment likes live in the VPFeed like set, not in the Comment model, so the shown count
 * is the stored count plus one when the comment is in that set.
 */
package com.fennolix.feed.full;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fennolix.VPFeed;
import com.fennolix.data.model.Comment;
import com.fennolix.feed.FeedResources;
import com.fennolix.util.FormatUtils;
import com.fennolix.util.StatManager;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {
    private Context context;
    private Context appContext;
    /**
     * Owned by the adapter; addComments adds the entries, and the caller's list object itself is
     * not kept.
     */
    private List<Comment> comments;

    public CommentAdapter(Context context) {
        this.context = context;
        appContext = context.getApplicationContext();
        comments = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(new CommentItemView(context));
    }

    /**
     * 绑定评论数据
     */
    private void bindComment(final CommentHolder holder, final int position) {
        // The icon's selected state is read back from the VPFeed like set, so a recycled row shows
        // the right state. A tap flips the icon first, then updates the set and sends the matching
        // stat. The count is recomputed from the set afterwards, so a stored 5 shows 6 after
        // liking and 5 again after unliking.
        holder.likeIcon.setSelected(VPFeed.hasCommentLike(comments.get(position).getId()));
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.likeIcon.setSelected(!holder.likeIcon.isSelected());
                if (holder.likeIcon.isSelected()) {
                    VPFeed.addCommentLike(comments.get(position).getId());
                    StatManager.sendParams("/click/detail/comment/like", new String[]{"commentId", comments.get(position).getId()});
                } else {
                    VPFeed.removeCommentLike(comments.get(position).getId());
                    StatManager.sendParams("/click/detail/comment/dislike", new String[]{"commentId", comments.get(position).getId()});
                }
                holder.likeCount.setText(FormatUtils.formatCount(
                        comments.get(position).getLike_count() + (VPFeed.hasCommentLike(comments.get(position).getId()) ? 1 : 0), context));
            }
        });
        holder.likeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the count acts exactly like tapping the icon.
                holder.likeIcon.performClick();
            }
        });
        VPFeed.getVpLoadImage().loadImage(appContext, comments.get(position).getAvatar(), FeedResources.DrawableRes.vp_head_icon_01, true, null, holder.head);
        holder.likeCount.setText(FormatUtils.formatCount(
                comments.get(position).getLike_count() + (VPFeed.hasCommentLike(comments.get(position).getId()) ? 1 : 0), context));
        // Name and text are HTML-escaped before being wrapped in bold and line-break tags, so user
        // text cannot add markup. A two-character backslash-n in the text first becomes a real
        // newline, then a br tag, so it renders as a line break.
        holder.content.setText(Html.fromHtml("<b>" +
                TextUtils.htmlEncode(comments.get(position).getName()) + "</b>   "
                + TextUtils.htmlEncode(comments.get(position).getText().replace("\\n", "\n")).replace("\n", "<br>")));
        holder.time.setText(FormatUtils.formatTimeAgo(context, comments.get(position).getCreate_time()));
    }

    /**
     * 添加评论
     */
    public void addComments(List<Comment> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentHolder) {
            bindComment((CommentHolder) holder, position);
        }
    }
}
