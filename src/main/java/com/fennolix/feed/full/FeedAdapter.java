/*
 * Runs a full-screen, one-page-per-item video feed in a RecyclerView that mixes video items with
 * native ad cards. The single backing list, items, is changed by addItemAtTop, appendItems,
 * removeItems and the dislike popup, and each change is followed by its own notify call.
 * getItemViewType gives videos type 1, app-install ads type 2 and content ads type 3, and
 * onCreateViewHolder maps these to a HeartLayout, an AppInstallAdView or a NativeAdCard. bindItem
 * fills each video page and reattaches every listener, and most click handlers look the item up
 * again by adapter position. currentPosition tracks the furthest page bound so far; it gates view
 * records and shields earlier pages from removeItems.
 */
package com.fennolix.feed.full;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.solrilia.videoplayer.player.IjkVideoView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.fennolix.EventBus;
import com.fennolix.EventListener;
import com.fennolix.IVPRecordCallback;
import com.fennolix.VPFeed;
import com.fennolix.VPFeedData;
import com.fennolix.data.model.AdItem;
import com.fennolix.data.model.FeedItem;
import com.fennolix.feed.FeedResources;
import com.fennolix.feed.ad.AdItemView;
import com.fennolix.feed.ad.AdViewHolder;
import com.fennolix.feed.ad.FeedInitializer;
import com.fennolix.feed.ad.NativeAdCard;
import com.fennolix.feed.ad.AppInstallAdView;
import com.fennolix.feed.full.aty.VPVideoDetailActivity;
import com.fennolix.feed.transform.FullBlurTransform;
import com.fennolix.feed.widget.DislikePopup;
import com.fennolix.feed.widget.HeartInterpolator;
import com.fennolix.util.FormatUtils;
import com.fennolix.util.ScreenUtils;
import com.fennolix.util.StatManager;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter{

    /**
     * Receives every play-state change reported by the controller of any bound video page; with no
     * listener set, changes are dropped.
     */
    public interface OnPlayStateListener{
        void onStateChanged(int currentState);
    }

    /**
     * Both are taken from the parent the first time onCreateViewHolder runs. context launches
     * activities, is the sender of EventBus posts and supplies touch slop, while appContext is
     * used only for image loading.
     */
    private Context context, appContext;
    private OnRefreshListener refreshListener;
    private OnPlayStateListener itemListener;
    private LongPressTask pagerAdapter;
    private List<FeedItem> items = new ArrayList<>();
    /**
     * screenWidth stays -1 until the first bind with an Activity context measures it.
     * currentPosition starts at 0, only grows in bindItem and is never reset.
     */
    private int screenWidth = -1, currentPosition = 0;

    /**
     * Only index 0 is notified, and currentPosition is not shifted, even though every existing
     * item moves down by one.
     */
    public void addItemAtTop(FeedItem item){
        items.add(0, item);
        notifyItemInserted(0);
    }

    public void setPagerAdapter(LongPressTask adapter){
        pagerAdapter = adapter;
    }

    public void setRefreshListener(OnRefreshListener listener){
        this.refreshListener = listener;
    }

    public void setItemListener(OnPlayStateListener listener) {
        itemListener = listener;
    }

    /**
     * For every item with this id, the count rises by one when VPFeed already records the like and
     * falls by one otherwise, so it must run after VPFeed has the new state. Nothing is rebound
     * here; the text changes on the next bind.
     */
    public void updateLikeCount(String itemId){
        for(int i=0;i<items.size();i++){
            if(items.get(i).getId() != null && items.get(i).getId().equals(itemId)){
                if(VPFeed.hasLike(itemId)) {
                    items.get(i).setLike_count(items.get(i).getLike_count() + 1);
                }else {
                    items.get(i).setLike_count(items.get(i).getLike_count() - 1);
                }
            }
        }
    }

    /**
     * FeedInitializer first gets tmp to insert ads, then entries are copied in order. Ads skip the
     * duplicate check, and other items are added only if items does not already contain them. The
     * notified range starts at the old size and covers only what was added. For example, 10
     * existing items and 5 incoming with 1 duplicate gives notifyItemRangeInserted(10, 4).
     */
    public void appendItems(List<FeedItem> tmp){
        int pre = items.size();
        FeedInitializer.getInstance(context).insertAd(null,tmp);
        int add = 0;
        for(FeedItem oitem : tmp){
            if(oitem instanceof AdItem){
                // ads are skipped while the list holds between 4 and 7 items
                if(items.size() < 8 && items.size() > 3){
                    continue;
                }
                items.add(oitem);
                add++;
            }else if(!items.contains(oitem)) {
                items.add(oitem);
                add++;
            }
        }
        notifyItemRangeInserted(pre, add);
    }

    /**
     * Scans from the end down to just above currentPosition, so the current page and everything
     * before it are never removed. Walking backwards keeps the lower indices valid after each
     * remove. Each match also removes its id from the caller's itemsId list, which is consumed,
     * and the scan stops early once that list is empty.
     */
    public void removeItems(List<String > itemsId){
        for(int i=items.size()-1;i>currentPosition;i--){
            if(itemsId.size() <= 0) break;
            for(int j=0;j<itemsId.size();j++){
                if(itemsId.get(j).equals(items.get(i).getId())){
                    items.remove(i);
                    itemsId.remove(j);
                    FeedAdapter.this.notifyItemRemoved(i);
                    break;
                }
            }
        }

        onItemsRemoved();
    }

    private void onItemsRemoved(){

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Any AdItem whose ad object is neither ad class keeps type 1. These numbers must match the
     * cases in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        if(items.get(position) instanceof AdItem){
            if(((AdItem)items.get(position)).getAdObject() instanceof NativeContentAd){
                type = 3;
            }else if (((AdItem)items.get(position)).getAdObject() instanceof NativeAppInstallAd){
                type = 2;
            }
        }
        return type;
    }

    /**
     * Dispatch goes by holder class, not by view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FullVideoHolder) {
            bindItem((FullVideoHolder) holder,position);
        }else if(holder instanceof AdViewHolder){
            bindAdView((AdViewHolder)holder,position);
        }
    }

    // Sends the view record, retrying on failure until the given count runs out.
    private void reportRecord(final int times, final String itemId){
        // bindItem passes 3, so at most three sends happen. Each failing callback calls again with
        // one less, with no delay, and the call with 0 returns at once.
        if(times == 0) return;
        VPFeedData.sendRecord(itemId, new IVPRecordCallback() {
            @Override
            public void done(boolean b, Throwable throwable) {
                if(b != true){
                    reportRecord(times-1,itemId);
                }

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set only once, so every later holder and every activity launch uses the first parent's
        // context.
        if(context == null){
            context = parent.getContext();
            appContext = parent.getContext().getApplicationContext();
        }
        RecyclerView.ViewHolder holder = null;
        // Every card is MATCH_PARENT in both directions, so each item fills the whole
        // RecyclerView.
        switch (viewType){
            case 1:
                HeartLayout heartLayout = new HeartLayout(context);
                heartLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.MATCH_PARENT));
                holder = new FullVideoHolder(heartLayout);
                break;
            case 2:
                AppInstallAdView installAdCard = new AppInstallAdView(context);
                installAdCard.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.MATCH_PARENT));
                holder = new AdViewHolder(installAdCard);
                break;
            case 3:
                NativeAdCard contentAdCard = new NativeAdCard(context);
                contentAdCard.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.MATCH_PARENT));
                holder = new AdViewHolder(contentAdCard);
                break;
        }

        return holder;
    }

    /**
     * Relies on the item being an AdItem whose ad object is a NativeAd, which holds because only
     * such objects get types 2 and 3.
     */
    private void bindAdView(AdViewHolder holder, int position){
        ((AdItemView)(holder.itemView)).bindAd((NativeAd) ((AdItem)items.get(position)).getAdObject());
    }

    /**
     * Called for each video bind, including rebinds of recycled holders. Listeners are recreated
     * every time so that they capture this holder and, for the double-tap and long-press handlers,
     * this item.
     */
    private void bindItem(final FullVideoHolder holder,final int position){
        holder.itemView.setTag(items.get(position));
        // A view record is sent when paging past the furthest position, or on any bind while
        // currentPosition is 0. For example, binding 0, 1, 2 and then 1 again sends records for 0,
        // 1 and 2 only.
        if(position >  currentPosition || currentPosition == 0){
            reportRecord(3,items.get(position).getId());
            currentPosition = position;
        }
        // Takes leftover heart overlays off this recycled layout. Entries stay in the hearts list
        // until their own animation callback removes them.
        for(int i=0;i<((HeartLayout)holder.itemView).hearts.size();i++){
            ((HeartLayout)holder.itemView).removeView(((HeartLayout)holder.itemView).hearts.get(i));
        }
        holder.commentText.setText(FormatUtils.formatCount(items.get(position).getComment_count(), context));
        holder.likeText.setText(FormatUtils.formatCount(items.get(position).getLike_count(), context));
        // Turns literal backslash-n sequences in the description into real line breaks.
        holder.desc.setText(items.get(position).getDescription().replace("\\n","\n"));
        holder.playCounts.setText(FormatUtils.formatPlayCount(items.get(position).getView_count(), context));
        // The same thumbnail is loaded twice: blurred as the page background and unblurred as the
        // player's thumbnail.
        VPFeed.getVpLoadImage().loadImage(appContext,items.get(position).getThumbnail(), FeedResources.DrawableRes.vp_placeholder,true,new FullBlurTransform(),holder.bgThumb);
        VPFeed.getVpLoadImage().loadImage(appContext,items.get(position).getThumbnail(), FeedResources.DrawableRes.vp_placeholder,true,null,holder.player.getThumb());
        holder.commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time can be stale after inserts or removals. The
                // click therefore uses the holder's current adapter position and does nothing if
                // the holder has left the adapter.
                int position = holder.getAdapterPosition();
                if(position == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(context,VPVideoDetailActivity.class);
                intent.putExtra("feedItem", items.get(position));
                intent.putExtra("tocomment",true);
                // When context is an Activity, the detail screen starts with request code 1 so the
                // host can get a result; otherwise it is started plainly.
                if(context instanceof Activity){
                    ((Activity)context).startActivityForResult(intent,1);
                }else {
                    context.startActivity(intent);
                }
                StatManager.sendParams("/click/full/video/comment",new String[]{"videoId",items.get(position).getId(),"categoryId",items.get(position).getCategory_id()});
            }
        });
        holder.likeIcon.setSelected(VPFeed.hasLike(items.get(position).getId()));
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if(position == RecyclerView.NO_POSITION) return;
                // The selection is flipped first and then drives the branch. Selecting adds the
                // like, plays the heart animation and raises the count by one; deselecting lowers
                // the count and removes the like. Either way the count text is refreshed
                // afterwards.
                holder.likeIcon.setSelected(! holder.likeIcon.isSelected());
                if(holder.likeIcon.isSelected()){
                    VPFeed.addLike(items.get(position).getId());
                    Animation anim = AnimationUtils.loadAnimation(context, FeedResources.AnimResources.vp_heat_sacle);
                    anim.setInterpolator(new com.fennolix.feed.widget.HeartInterpolator());
                    items.get(position).setLike_count(items.get(position).getLike_count() + 1);
                    holder.likeIcon.startAnimation(anim);
                    StatManager.sendParams("/click/full/video/like/button",new String[]{"videoId",items.get(position).getId(),"categoryId",items.get(position).getCategory_id()});
                }else {
                    items.get(position).setLike_count(items.get(position).getLike_count() - 1);
                    VPFeed.removeLike(items.get(position).getId());
                    StatManager.sendParams("/click/full/video/dislike/button",new String[]{"videoId",items.get(position).getId(),"categoryId",items.get(position).getCategory_id()});
                }
                holder.likeText.setText(FormatUtils.formatCount(items.get(position).getLike_count(), context));
                // Casts context to EventListener. Any exception from the cast or the post is
                // caught and ignored, so the like change above stands.
                try {
                    EventBus.getInstance().postEvent((EventListener) context, "event_heart_click", items.get(position).getId());
                }catch (Exception e){}
            }
        });
        // Tapping the like count behaves exactly like tapping the icon, including its stats and
        // event.
        holder.likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.likeIcon.performClick();
            }
        });
        // Forwards a tap on the comment count as a long click on the same view.
        holder.commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.commentText.performLongClick();
            }
        });
        // Registers the view with the player's manager, selects the Android MediaPlayer, sets this
        // item's source and makes holder.player its controller; output goes to a TextureView.
        holder.videoView.addToVideoViewManager().useAndroidMediaPlayer().setUrl(items.get(position).getSrc()).setVideoController(holder.player);
        holder.videoView.useTextureView();
        holder.videoView.setBlackStatusView(true);
        holder.videoView.setCheckNetworkListener(new IjkVideoView.OnNotWifiListener() {
            @Override
            public void onNotWifi() {

            }
        });
        // The network check is on, but its not-on-Wi-Fi listener is empty, so that case triggers
        // nothing from here.
        holder.videoView.setCheckNetwork(true);
        // Measured once on the first bind with an Activity context and then cached for all pages.
        if(screenWidth == -1 && context instanceof Activity) {
            screenWidth = ScreenUtils.getScreenWidth((Activity) context);
        }
        holder.player.getThumb().getLayoutParams().width = screenWidth;
        // Height keeps the item's aspect ratio, with ratio[0] as width and ratio[1] as height. For
        // example, width 1080 and ratio {16, 9} gives 1080 * 9 / 16 = 607 after integer division.
        holder.player.getThumb().getLayoutParams().height = screenWidth * items.get(position).getRatio()[1] / items.get(position).getRatio()[0];
        // The player and the background thumbnail share one double-tap and one long-press handler.
        // The background reaches them through FeedTouchListener's own timing.
        DoubleTapListener doubleTapListener = new DoubleTapListener(holder,items.get(position));
        holder.player.setOnDoubleClickListener(doubleTapListener);
        DislikeClickListener dislikeClickListener = new DislikeClickListener(holder,items.get(position));
        holder.player.setOnLongPressListener(dislikeClickListener);
        holder.bgThumb.setOnTouchListener(new FeedTouchListener(doubleTapListener,dislikeClickListener));
        // Hides the end-of-video hint that a previous item on this recycled holder may have shown.
        holder.hintLayout.setVisibility(View.GONE);
        holder.player.setTag(FeedResources.TagResources.vp_controller_feedItem,items.get(position));
        holder.player.setControllerProgressListener(new com.solrilia.videoplayer.listener.OnProgressListener() {
            private boolean hintShown = false;

            // shows the hint for 3 seconds once playback is near the end
            @Override
            public void onProgress(int type, int position, int duration) {
                // hintShown belongs to this listener, and a new listener is created on every bind,
                // so the hint shows at most once per bind. Reports where duration or position is 0
                // are ignored. With duration 60000, the first report at position 56500 or later
                // triggers it.
                if (duration != 0 && position != 0 && (! hintShown) && duration - position <= 3500) {
                    hintShown = true;
                    holder.hintLayout.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.hintLayout.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }
        });
        holder.desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if(position == RecyclerView.NO_POSITION) return;
                StatManager.sendParams("/click/full/video/desc",new String[]{"videoId",items.get(position).getId(),"categoryId",items.get(position).getCategory_id()});
                Intent intent = new Intent(context,VPVideoDetailActivity.class);
                intent.putExtra("feedItem",items.get(position));
                if(context instanceof Activity){
                    ((Activity)context).startActivityForResult(intent,1);
                }else {
                    context.startActivity(intent);
                }
            }
        });
        // Only play-state changes are passed on, and only when itemListener is set.
        holder.player.setControllerListener(new com.solrilia.videoplayer.listener.ControllerListener() {
            @Override
            public void onControlsVisibilityChanged(boolean isVisible) {

            }

            @Override
            public void onPlayStateChanged(int state) {
                if(itemListener != null){
                    itemListener.onStateChanged(state);
                }
            }
        });
        holder.player.setTag(FeedResources.TagResources.vp_controller_feedItem,items.get(position));
        // Runs last in every video bind, giving pagerAdapter the bound position and the current
        // item count.
        if (pagerAdapter != null){
            pagerAdapter.onProgress(position,getItemCount());
        }
    }

    /**
     * Inflates the dislike popup with no parent view, using the adapter's saved context.
     */
    private View createDislikePopupView(){
        final View view = LayoutInflater.from(context).inflate(FeedResources.LayoutRes.vp_pop_do_not_like,null);
        return view;
    }

    /**
     * Long-press handler bound to one holder and item. It shows a full-screen dislike popup over
     * the page that closes itself after 3 seconds. A tap anywhere on the popup just dismisses it
     * and sends a stat, while the center button removes the item from the feed.
     */
    private class DislikeClickListener implements OnLongPressListener {
        private FullVideoHolder holder;
        private FeedItem item;

        public DislikeClickListener(FullVideoHolder holder, FeedItem item) {
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            final View view = createDislikePopupView();
            final DislikePopup popup = new DislikePopup(view, RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT, true);
            popup.showAtLocation(holder.itemView, Gravity.CENTER,0,0);
            StatManager.sendParams("/click/full/dislike/show",new String[]{"videoId",item.getId(),"categoryId",item.getCategory_id()});
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popup.dismiss();
                }
            },3000);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    StatManager.sendParams("/click/full/dislike/other",new String[]{"videoId",item.getId(),"categoryId",item.getCategory_id()});
                }
            });
            view.findViewById(FeedResources.IdResources.vp_dislike_center).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    // Stops playback, then removes the item at the holder's current adapter
                    // position. After 500 ms everything is rebound and a refresh is requested, so
                    // refreshListener must be set by then.
                    com.solrilia.videoplayer.player.VideoViewManager.instance().releaseCurrent();
                    // A liked item is unliked through the icon's own click handler, so the count,
                    // the stored like and the stats follow the normal unlike path. It runs before the
                    // removal, while the position still holds this item.
                    if(holder.likeIcon.isSelected()){
                        holder.likeIcon.performClick();
                    }
                    // The holder's position at tap time is used. If the holder has left the
                    // adapter nothing is removed, but the delayed rebind and refresh below still
                    // run.
                    int current = holder.getAdapterPosition();
                    if(current != RecyclerView.NO_POSITION) {
                        items.remove(current);
                        notifyItemRemoved(current);
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                            refreshListener.onRefresh();
                        }
                    },500);
                    // The event and stats carry the item captured when this listener was created,
                    // not whatever now sits at the position.
                    EventBus.getInstance().postEvent(null,"dis_like_video",item);
                    StatManager.sendParams("/click/full/dislike/center",new String[]{"videoId",item.getId(),"categoryId",item.getCategory_id()});
                }
            });
        }
    }

    /**
     * Gesture detection for the background thumbnail. Two downs within 500 ms count as a double
     * tap, and a down held for 800 ms without lifting or moving past touch slop counts as a long
     * press. Every event is consumed by returning true.
     */
    private class FeedTouchListener implements View.OnTouchListener{
        private long pressTime = -1;
        private Handler handler;
        private OnDoubleTapListener doubleTapListener;
        private OnLongPressListener longPressListener;
        private LongPressRunnable longPressTask;

        float downX = -1,downY = -1;

        public FeedTouchListener(OnDoubleTapListener doubleTapListener, OnLongPressListener longPressListener) {
            this.doubleTapListener = doubleTapListener;
            this.longPressListener = longPressListener;
            handler = new Handler();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    long pressTmp = System.currentTimeMillis();
                    // The gap is measured between successive downs, and pressTime is updated on
                    // every down. So downs at t=1000, 1400 and 1800 fire a double tap on both the
                    // second and the third.
                    if(pressTmp - pressTime <= 500 && doubleTapListener != null){
                        doubleTapListener.onDoubleTap(event);
                    }
                    pressTime = pressTmp;
                    // At most one long press is pending at a time; another down while one is
                    // queued keeps the first timer and its event.
                    if(longPressTask == null) {
                        longPressTask = new LongPressRunnable(event);
                        handler.postDelayed(longPressTask, 800);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Only a release within 800 ms of the latest down cancels the pending long
                    // press.
                    if(System.currentTimeMillis() - pressTime <= 800){
                        handler.removeCallbacks(longPressTask);
                        longPressTask = null;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if(System.currentTimeMillis() - pressTime <= 800){
                        handler.removeCallbacks(longPressTask);
                        longPressTask = null;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moving further than the system touch slop on either axis within the 800 ms
                    // window cancels the long press; smaller jitter keeps it.
                    if(System.currentTimeMillis() - pressTime <= 800){
                        if(Math.abs(event.getX() - downX) > ViewConfiguration.get(context).getScaledTouchSlop() ||
                                Math.abs(event.getY() - downY) > ViewConfiguration.get(context).getScaledTouchSlop()){
                            handler.removeCallbacks(longPressTask);
                            longPressTask = null;
                        }
                    }
                    break;
            }
            return true;
        }

        /**
         * Posted 800 ms after a down with that down's event. It clears longPressTask after firing
         * so that the next down can schedule a new one.
         */
        private class LongPressRunnable implements Runnable{
            private MotionEvent event;

            public LongPressRunnable(MotionEvent e) {
                event = e;
            }

            @Override
            public void run() {
                if(longPressListener != null && event != null) {
                    longPressListener.onLongPress(event);
                    longPressTask = null;
                }
            }
        }
    }

    /**
     * Double-tap handler bound to one holder and item. It asks the HeartLayout to draw a heart at
     * the raw touch point on every double tap, but adds a like only when the icon is not already
     * selected. Exceptions, including those thrown by showHeart, are caught and printed.
     */
    public class DoubleTapListener implements OnDoubleTapListener{
        private FullVideoHolder holder;
        private FeedItem item;

        public DoubleTapListener(FullVideoHolder holder, FeedItem item) {
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onDoubleTap(MotionEvent e) {
            if(holder == null) return;
            try {
                ((HeartLayout) holder.itemView).showHeart(e.getRawX(), e.getRawY());
                if (!holder.likeIcon.isSelected()) {
                    holder.likeIcon.setSelected(true);
                    Animation anim = AnimationUtils.loadAnimation(context, FeedResources.AnimResources.vp_heat_sacle);
                    anim.setInterpolator(new HeartInterpolator());
                    holder.likeIcon.startAnimation(anim);
                    if (item != null) {
                        VPFeed.addLike(item.getId());
                    }
                    item.setLike_count(item.getLike_count() + 1);
                    holder.likeText.setText(FormatUtils.formatCount(item.getLike_count(), context));
                    try {
                        EventBus.getInstance().postEvent((EventListener) context, "event_heart_click", item.getId());
                    } catch (Exception e1) {
                    }
                    StatManager.sendParams("/click/full/video/like/screen",new String[]{"videoId",item.getId(),"categoryId",item.getCategory_id()});
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    public interface OnDoubleTapListener{
        void onDoubleTap(MotionEvent e);
    }

    public interface OnLongPressListener{
        void onLongPress(MotionEvent e);
    }

    /**
     * Receives onProgress(bound position, item count) at the end of every video bind.
     */
    public interface LongPressTask{
        void onProgress(int current, int max);
    }

    public interface OnRefreshListener{
        void onRefresh();
    }
}
