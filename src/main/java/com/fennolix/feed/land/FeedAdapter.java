/*
 * RecyclerView adapter for a feed of video cards with an optional header row and an optional
 * footer row. When shown, the header sits at position 0, the items follow, and the footer comes
 * after the last item. getItemCount, getItemViewType, isFooterPosition, setFooterView and
 * appendItems all apply the same one-row shift when the header is shown. Each item row is a
 * LandItemView filled by bindItem: description, play count, a thumbnail sized from the item's
 * aspect ratio, and a like toggle that updates the item, VPFeed's like store and stats. Under a
 * StaggeredGridLayoutManager, header and footer rows are stretched to full span when attached.
 */
package com.fennolix.feed.land;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fennolix.VPFeed;
import com.fennolix.data.model.FeedItem;
import com.fennolix.feed.FeedResources;
import com.fennolix.feed.transform.RoundedCornerTransform;
import com.fennolix.feed.full.aty.VPFullActivity;
import com.fennolix.feed.widget.HeartInterpolator;
import com.fennolix.util.FormatUtils;
import com.fennolix.util.StatManager;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter {

    /**
     * Activity-level context, used for animations, the corner transform, count formatting and
     * starting VPFullActivity.
     */
    private Context context;
    /**
     * Application context, used for image loading and play-count formatting.
     */
    private Context appContext;
    /**
     * View types returned by getItemViewType. Header and footer types are private, while the item
     * type is protected.
     */
    private final int VIEW_TYPE_HEADER = 0;//头部
    private final int VIEW_TYPE_FOOTER = 1;//底部
    protected final int VIEW_TYPE_ITEM = 2;//item
    /**
     * 和视频列表数据对应
     */
    protected List<FeedItem> items = new ArrayList<>();
    /**
     * 底部的view
     */
    protected View extraView;
    /**
     * 头布局id
     */
    protected int headerLayoutId;
    /**
     * 是否显示头部view
     */
    protected boolean headerShown = false;
    /**
     * 是否显示底部view
     */
    protected boolean footerShown = false;


    public FeedAdapter(Context context) {
        this.context = context;
        // If this ends up null, onCreateViewHolder fills it later from the parent's context.
        this.appContext = context.getApplicationContext();
    }

    /**
     * 基类的条目布局的ViewHolder
     */
    private RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Only VIEW_TYPE_ITEM creates a holder; any other type returns null.
        LandItemHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                holder = new LandItemHolder(new LandItemView(parent.getContext()));
                break;
        }
        return holder;
    }

    /**
     * Thumbnail width, measured once from the first bound row and reused by every later row; -1
     * until then.
     */
    private int cachedWidth = -1;

    private void bindItem(final LandItemHolder holder, final int position) {
        holder.itemView.setTag(items.get(position));
        // Turns literal backslash-n sequences in the description into real line breaks.
        holder.desc.setText(items.get(position).getDescription().replace("\\n", "\n"));
        holder.playTimes.setText(FormatUtils.formatPlayCount(items.get(position).getView_count(), appContext));
        // On the first bind the thumbnail is not yet measured, so sizing is posted to run after
        // layout. Later binds size the thumbnail right away from the cached width.
        if (cachedWidth == -1) {
            holder.thumb.post(new Runnable() {
                @Override
                public void run() {
                    cachedWidth = holder.thumb.getMeasuredWidth();
                    // Height is width × ratio[1] / ratio[0] in integer math. For example, width
                    // 540 with ratio {16, 9} gives 540 × 9 / 16 = 303.
                    int measuredHeight = cachedWidth * items.get(position).getRatio()[1] / items.get(position).getRatio()[0];
                    holder.thumb.getLayoutParams().height = measuredHeight;
                    // Setting the bottom as well as the layout params resizes the view
                    // immediately, not only at the next layout pass.
                    holder.thumb.setBottom(measuredHeight + holder.thumb.getTop());
                    VPFeed.getVpLoadImage().loadImage(appContext, items.get(position).getThumbnail(), -1, true, new RoundedCornerTransform(context), holder.thumb);
                }
            });
        } else {
            int measuredHeight = cachedWidth * items.get(position).getRatio()[1] / items.get(position).getRatio()[0];
            holder.thumb.getLayoutParams().height = measuredHeight;
            holder.thumb.setBottom(measuredHeight + holder.thumb.getTop());
            VPFeed.getVpLoadImage().loadImage(appContext, items.get(position).getThumbnail(), -1, true, new RoundedCornerTransform(context), holder.thumb);
        }
        holder.likeCount.setText(FormatUtils.formatCount(items.get(position).getLike_count(), context));
        // Tapping the count is routed to the like icon, so both share one handler.
        holder.likeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.likeIcon.performClick();
            }
        });
        // Initial selected state comes from VPFeed's stored likes for this item's id.
        if (VPFeed.hasLike(items.get(position).getId())) {
            holder.likeIcon.setSelected(true);
        } else {
            holder.likeIcon.setSelected(false);
        }
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is toggled before branching, so selected here means a like was just
                // added.
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    // The heart animation plays only when liking, not when unliking.
                    Animation heartAnim = AnimationUtils.loadAnimation(context, FeedResources.AnimResources.vp_heat_sacle);
                    heartAnim.setInterpolator(new HeartInterpolator());
                    holder.likeIcon.startAnimation(heartAnim);
                    // The count is written into the FeedItem itself, so later binds and
                    // updateLikeCount see the new value.
                    items.get(position).setLike_count(items.get(position).getLike_count() + 1);
                    VPFeed.addLike(items.get(position).getId());
                    StatManager.sendParams("/click/land/card/like", new String[]{"videoId", items.get(position).getId(), "categoryId", items.get(position).getCategory_id()});
                } else {
                    VPFeed.removeLike(items.get(position).getId());
                    items.get(position).setLike_count(items.get(position).getLike_count() - 1);
                    StatManager.sendParams("/click/land/card/dislike", new String[]{"videoId", items.get(position).getId(), "categoryId", items.get(position).getCategory_id()});
                }
                // Refreshes the shown count after either branch.
                holder.likeCount.setText(FormatUtils.formatCount(items.get(position).getLike_count(), context));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere on the card opens the full player with this item and logs a
                // card click.
                VPFullActivity.start(context, items.get(position));
                StatManager.sendParams("/click/land/card", new String[]{"videoId", items.get(position).getId(), "categoryId", items.get(position).getCategory_id()});
            }
        });
    }

    /**
     * True only when the row's layout params belong to a StaggeredGridLayoutManager.
     */
    private boolean isStaggered(RecyclerView.ViewHolder holder) {
        final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        return lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams;
    }


    private void bindFeedHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LandItemHolder) {
            bindItem((LandItemHolder) holder, position);
        }
    }


    /**
     * 不做任何操作
     */
    private void bindHeader(final View itemView) {

    }

    /**
     * 不做任何操作
     */
    private void bindFooter(final View itemView) {

    }

    /**
     * 头布局的资源id
     */
    public int getHeaderLayoutId() {
        return headerLayoutId;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isStaggered(holder)) {
            // Span is applied on attach, when the row's layout params are in place. It uses the
            // layout position.
            applyFullSpan(holder, holder.getLayoutPosition());
        }
    }

    protected void applyFullSpan(RecyclerView.ViewHolder holder, int position) {
        // Only header and footer rows get full span; item rows keep a single column.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            final StaggeredGridLayoutManager.LayoutParams lp
                    = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.setFullSpan(true);
        }
    }

    public boolean isHeaderShown() {
        return headerShown;
    }


    public boolean isHeaderPosition(int position) {
        // The header can only ever be at position 0.
        return isHeaderShown() && position == 0;
    }

    public boolean isFooterShown() {
        return footerShown;
    }

    /**
     * The footer is at items.size() + 1 with a header and at items.size() without one, and is
     * never reported while hidden. For example, 5 items with a header put the footer at 6.
     */
    public boolean isFooterPosition(int position) {
        boolean footer = true;
        if (isHeaderShown()) {
            if (!isFooterShown() || position != items.size() + 1) {
                footer = false;
            }
        } else if (!isFooterShown() || position != items.size()) {
            footer = false;
        }
        return footer;
    }


    /**
     * A non-null view is stored hidden. It becomes an inserted row if no footer was shown, or a
     * change at the same position if one was. A null view removes the footer row only if one is
     * shown.
     */
    public void setFooterView(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);//添加的时候设置为不可见
            if (!isFooterShown()) {
                extraView = view;
                footerShown = true;
                // Footer position shifts by one when the header occupies row 0.
                if (isHeaderShown()) {
                    notifyItemInserted(items.size() + 1);
                } else {
                    notifyItemInserted(items.size());
                }
            } else {
                extraView = view;
                if (isHeaderShown()) {
                    notifyItemChanged(items.size() + 1);
                } else {
                    notifyItemChanged(items.size());
                }
            }

        } else {
            if (isFooterShown()) {
                // Only the flag is cleared; extraView still refers to the old view.
                footerShown = false;
                //显示头布局的时候，位置需要加一
                if (isHeaderShown()) {
                    notifyItemRemoved(items.size() + 1);
                } else {
                    notifyItemRemoved(items.size());
                }
            }
        }
    }

    /**
     * 底部view的ViewHolder
     */
    static class ExtraViewHolder extends RecyclerView.ViewHolder {
        public ExtraViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the header row inflated from headerLayoutId.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 移除条目
     */
    public void removeItem(FeedItem title) {
        // Removal uses FeedItem equality. The whole list is refreshed because the removed index is
        // not known here.
        if (items.remove(title)) {
            notifyDataSetChanged();
        }
    }

    /**
     * For each item with a matching id, adds one if VPFeed now records a like and subtracts one
     * otherwise. Every call shifts the count, so it must run once per change in the like store. No
     * notify is sent, so the new text appears at the next bind.
     */
    public void updateLikeCount(String videoId) {
        for (int i = 0; i < items.size(); i++) {
            // Items with a null id are skipped before the equals call.
            if (items.get(i).getId() != null && items.get(i).getId().equals(videoId)) {
                if (VPFeed.hasLike(videoId)) {
                    items.get(i).setLike_count(items.get(i).getLike_count() + 1);
                } else {
                    items.get(i).setLike_count(items.get(i).getLike_count() - 1);
                }
            }
        }
    }

    /**
     * 开头添加数据
     */
    public void prependItems(List<FeedItem> newDatas) {
        // New items go in front, then the list is cut to its first 20 entries. For example, 15
        // existing plus 10 new makes 25, and indexes 20 to 24 are dropped. At 20 or fewer the
        // sublist is empty and nothing is removed.
        items.addAll(0, newDatas);
        items.subList(items.size() > 20 ? 20 : items.size(), items.size()).clear();
        notifyDataSetChanged();
    }


    /**
     * 末尾添加数据
     */
    public void appendItems(List<FeedItem> newDatas) {
        // Inserted rows start right after the existing items, shifted by the header. For example,
        // 8 items with a header insert from position 9, which moves any footer down.
        int indexBias = items.size();//默认的
        if (isHeaderShown()) {
            indexBias += 1;
        }
        int newItems = newDatas.size();
        items.addAll(newDatas);
        notifyItemRangeInserted(indexBias, newItems);
    }

    /**
     * 移除尾部view,并刷新
     */
    public void removeFooterView() {
        //先调用setvisiable,然后再调用覆盖布局
        extraView.setVisibility(View.INVISIBLE);
        // extraView must already be set, since it is dereferenced before the footer row is
        // removed.
        setFooterView(null);
    }


    @Override
    public int getItemCount() {
        // Total is the item count plus one each for a shown header and footer.
        int count = 0;
        if (isHeaderShown()) {
            count += 1;
        }
        if (isFooterShown()) {
            count += 1;
        }
        count += items.size();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, 0 is the header and size + 1 the footer; without one, size is the footer.
        // Any other position is an item.
        int max = items.size();
        int itemViewType = VIEW_TYPE_ITEM;
        if (isHeaderShown()) {
            if (position == 0) {
                itemViewType = VIEW_TYPE_HEADER;
            } else if (position == max + 1) {
                itemViewType = VIEW_TYPE_FOOTER;
            }
        } else {
            if (position == max) {
                itemViewType = VIEW_TYPE_FOOTER;
            }
        }
        return itemViewType;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below rely on onCreateViewHolder having built a holder of the matching class
        // for each type.
        int itemViewType = getItemViewType(position);
        if (itemViewType == VIEW_TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            bindHeader(headerViewHolder.itemView);
        } else if (itemViewType == VIEW_TYPE_FOOTER) {
            ExtraViewHolder footerViewHolder = (ExtraViewHolder) holder;
            bindFooter(footerViewHolder.itemView);
        } else {
            bindFeedHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (appContext == null) {
            // Restores the application context if the constructor left it null.
            appContext = parent.getContext().getApplicationContext();
        }
        RecyclerView.ViewHolder holder;
        //显示头布局的时候并且是头布局的Type
        if (isHeaderShown() && viewType == VIEW_TYPE_HEADER) {
            //加载头布局
            View view = LayoutInflater.from(parent.getContext()).inflate(getHeaderLayoutId(), parent, false);
            holder = new HeaderViewHolder(view);
        } else if (isFooterShown() && viewType == VIEW_TYPE_FOOTER) {
            // The footer row wraps the single extraView instance given to setFooterView instead of
            // inflating a new view.
            holder = new ExtraViewHolder(extraView);
        } else {
            //创建普通的ViewHolder
            holder = createItemHolder(parent, viewType);
        }

        return holder;
    }


}
