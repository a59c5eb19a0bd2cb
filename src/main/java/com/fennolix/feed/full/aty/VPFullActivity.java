/*
 * Shows a full-screen vertical feed that starts with one FeedItem and grows with related videos,
 * snapping each card into place and playing the one whose top sits at zero. onCreate reads the
 * item from the intent, then initialize binds views, builds the RecyclerView with its adapter and
 * listeners, and subscribes to two EventBus events that onDestroy unsubscribes. Scroll callbacks
 * snap to the nearest video or ad card and then call playVisibleVideo. The first setup, the
 * load-more footer and playback progress all lead to loadMoreRelated, which loadingMore and
 * lastLoadTime throttle. Attach and detach callbacks time how long each card stays on screen and
 * send those durations to StatManager.
 */
package com.fennolix.feed.full.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrilia.videoplayer.player.IjkVideoView;
import com.solrilia.videoplayer.player.VideoViewManager;
import com.fennolix.EventBus;
import com.fennolix.EventListener;
import com.fennolix.IVPFeedCallback;
import com.fennolix.VPFeedData;
import com.fennolix.data.model.FeedItem;
import com.fennolix.data.model.Result;
import com.fennolix.feed.FeedResources;
import com.fennolix.feed.ad.AdItemView;
import com.fennolix.feed.full.FeedAdapter;
import com.fennolix.feed.full.HeartLayout;
import com.fennolix.feed.full.LoadMoreFooter;
import com.fennolix.feed.internal.LoadMoreFooterView;
import com.fennolix.feed.internal.LoadMoreStatuses;
import com.fennolix.feed.widget.irecyclerview.IRecyclerView;
import com.fennolix.feed.widget.irecyclerview.OnLoadMoreListener;
import com.fennolix.util.DensityUtils;
import com.fennolix.util.ScreenUtils;
import com.fennolix.util.StatManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VPFullActivity extends AppCompatActivity implements EventListener {

  private FeedAdapter adapter;
  private FeedItem feedItem;
  private ImageView backButton;
  private IRecyclerView listView;
  /**
   * Set before a related-video request and cleared in both of its callbacks, so only one request
   * is in flight at a time.
   */
  private volatile boolean loadingMore = false;
  /**
   * Maps a video id to the time its HeartLayout card was attached; onItemDetached reads and
   * removes the entry to work out how long the card was shown.
   */
  private Map<String, Long> exposureStartTimes = new HashMap<>();
  /**
   * -1 means no ad exposure is being timed.
   */
  private long adShowTime = -1;
  /**
   * Time of the last loadMoreRelated request; a request less than 1000 ms after it is dropped, and
   * the initial -1 lets the first one through.
   */
  private long lastLoadTime = -1;
  /**
   * Set on each onResume and read in onPause to report how long the page was in the foreground.
   */
  private long pageStartTime = -1;

  private void initialize() {
    if (feedItem == null) {
      finish();
    }
    refreshViews();
    EventBus.getInstance().bindEventListener("event_heart_click", this);
    EventBus.getInstance().bindEventListener("del_related_video", this);
  }

  /**
   * The item travels as a serializable extra under "feed_item_id"; with a null item the activity
   * still starts, but onCreate finishes it at once.
   */
  public static void start(Context context, FeedItem feedItem) {
    Intent starter = new Intent(context, VPFullActivity.class);
    if (feedItem != null) {
      starter.putExtra("feed_item_id", feedItem);
    }
    context.startActivity(starter);
  }

  /**
   * Closes the exposure timing for a card leaving the window. A video shown for at least 1000 ms
   * is reported in whole seconds, e.g. 2500 ms sends duration "2"; a shorter showing sends
   * nothing, but the start time is removed either way, so a later attach starts a fresh count.
   */
  private void onItemDetached(View child) {
    if (child instanceof HeartLayout) {
      FeedItem feedItem = (FeedItem) child.getTag();
      if (exposureStartTimes.get(feedItem.getId()) != null) {
        long duration = System.currentTimeMillis() - exposureStartTimes.get(feedItem.getId());
        if (duration >= 1000) {
          StatManager.sendParams("/event/full/video/item/hide", new String[]{"videoId",
              feedItem.getId(), "categoryId", feedItem.getCategory_id(), "duration",
              "" + duration / 1000});
        }
        exposureStartTimes.remove(feedItem.getId());
      }
    }
    // All ads share the single timer adShowTime, so only the most recently attached ad is timed,
    // and every ad detach resets it to -1.
    if (child instanceof AdItemView) {
      if (adShowTime == -1) {
        // do nothing
      } else if (System.currentTimeMillis() - adShowTime >= 1000) {
        StatManager.sendParams("/event/full/ad/show", new String[]{"duration",
            "" + (System.currentTimeMillis() - adShowTime) / 1000});
      }
      adShowTime = -1;
    }
  }

  /**
   * Fetches videos related to the starting feedItem and appends them. Returns early while a
   * request is in flight or within 1000 ms of the last one, e.g. a call 600 ms after the previous
   * request is ignored.
   */
  private void loadMoreRelated(final LoadMoreFooterView footer) {
    if (loadingMore || System.currentTimeMillis() - lastLoadTime < 1000) {
      return;
    }
    loadingMore = true;
    lastLoadTime = System.currentTimeMillis();
    StatManager.track("/click/full/load");
    VPFeedData.getRelatedVideo(feedItem, new IVPFeedCallback() {
      @Override public void onFeedLoad(Result<List<FeedItem>> result) {
        footer.setStatus(LoadMoreStatuses.LoadMoreState.GONE);
        adapter.appendItems(result.getData());
        StatManager.sendParams("/event/full/load/success", new String[]{"count",
            "" + result.getData().size()});
        // Scrolls by the list height minus the first card's bottom, e.g. a list height of 1920 and
        // a card bottom of 1500 scroll the list 420 px further.
        for (int i = 0; i < listView.getChildCount(); i++) {
          View child = listView.getChildAt(i);
          if (child instanceof HeartLayout || child instanceof AdItemView) {
            listView.smoothScrollBy(0, listView.getHeight() - child.getBottom());
            break;
          }
        }
        loadingMore = false;
      }

      @Override public void onError(Throwable error) {
        // A failed load marks the footer THE_END, makes the same scroll as a success and reports
        // the error message with code -1.
        footer.setStatus(LoadMoreStatuses.LoadMoreState.THE_END);
        for (int i = 0; i < listView.getChildCount(); i++) {
          View child = listView.getChildAt(i);
          if (child instanceof HeartLayout || child instanceof AdItemView) {
            listView.smoothScrollBy(0, listView.getHeight() - child.getBottom());
            break;
          }
        }
        StatManager.sendParams("/error/full/load/error", new String[]{"errorCode", "-1", "msg",
            error.getMessage()});
        loadingMore = false;
      }
    });
  }

  /**
   * The event data is cast to a String and handed to the adapter's like-count update.
   */
  private void onHeartClicked(Object data) {
    adapter.updateLikeCount(((String) data));
  }

  /**
   * bindViews must run first, because setupRecyclerView uses listView and backButton.
   */
  private void refreshViews() {
    bindViews();
    setupRecyclerView();
  }

  /**
   * Starts exposure timing: a video card stores its attach time under its id and sends a show
   * event at once, while an ad card only stamps adShowTime.
   */
  private void onItemAttached(View child) {
    if (child instanceof HeartLayout) {
      FeedItem feedItem = ((FeedItem) child.getTag());
      exposureStartTimes.put(feedItem.getId(), System.currentTimeMillis());
      StatManager.sendParams("/event/full/video/item/show", new String[]{"videoId",
          feedItem.getId(), "categoryId", feedItem.getCategory_id()});
    }
    if (child instanceof AdItemView) {
      adShowTime = System.currentTimeMillis();
    }
  }

  private void setupRecyclerView() {
    // Smooth scrolls to a position use a speed of 150 / densityDpi ms per pixel, e.g. 0.3125 ms
    // per pixel at 480 dpi, so 1000 px take about 312 ms.
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
      @Override
      public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
          int position) {
        RecyclerView.SmoothScroller smoothScroller =
            new LinearSmoothScroller(recyclerView.getContext()) {
              @Override protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 150f / displayMetrics.densityDpi;
              }
            };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
      }
    };
    // Enables item prefetch; the initial count of 6 applies when this layout manager sits inside
    // another RecyclerView.
    linearLayoutManager.setItemPrefetchEnabled(true);
    linearLayoutManager.setInitialPrefetchItemCount(6);
    listView.setLayoutManager(linearLayoutManager);

    adapter = new FeedAdapter();
    adapter.setItemListener(new FeedAdapter.OnPlayStateListener() {

      // When the adapter reports player state 5, the list scrolls by the first video card's
      // bottom, moving that card fully above the top edge so the card after it lands at the top.
      @Override public void onStateChanged(int playerState) {
        if (playerState == 5) {
          for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child instanceof HeartLayout) {
              listView.smoothScrollBy(0, child.getBottom());
              break;
            }
          }
        }
      }
    });
    listView.setIAdapter(adapter);
    listView.setLoadMoreFooterView(createLoadMoreFooter());
    listView.setLoadMoreEnabled(true);
    // After the adapter refreshes, the card at the top is played again.
    adapter.setRefreshListener(new FeedAdapter.OnRefreshListener() {
      @Override public void onRefresh() {
        playVisibleVideo();
      }
    });
    listView.setOnScrollListener(new RecyclerView.OnScrollListener() {

      // justStopped marks that the next onScrolled call begins a new count; scrollOffset sums dy
      // since the last stop or snap.
      private volatile boolean justStopped = false;
      private int scrollOffset = 0;

      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          justStopped = true;
          snapToVisibleItem();
        }
      }

      @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (justStopped) {
          scrollOffset = dy;
          justStopped = false;
        } else {
          scrollOffset += dy;
        }
        // Snaps early once the travel since the last stop passes half the screen height, e.g. more
        // than 960 px on a 1920 px screen.
        if (Math.abs(scrollOffset) > (ScreenUtils.getScreenHeight(VPFullActivity.this)) / 2) {
          justStopped = true;
          snapToVisibleItem();
        }
      }

      // Aligns the first video or ad card that is partly on screen. With H the screen height, a
      // top in [0, H/2) scrolls the list by that top, and otherwise a bottom in [H/2, H) scrolls
      // by bottom minus list height, e.g. with H and list height 1920, a top of 400 scrolls 400 px
      // and a bottom of 1200 scrolls -720 px.
      private void snapToVisibleItem() {
        // Returns without snapping or playing when the last visible position is above the item
        // count plus one.
        if (((LinearLayoutManager) listView.getLayoutManager()).findLastVisibleItemPosition()
            > adapter.getItemCount() + 1) {
          return;
        }
        for (int index = 0; index < listView.getChildCount(); index++) {
          View child = listView.getChildAt(index);
          if (child instanceof HeartLayout || child instanceof AdItemView) {
            if (child.getTop() < ScreenUtils.getScreenHeight(VPFullActivity.this) / 2
                && child.getTop() >= 0) {
              listView.smoothScrollBy(0, child.getTop());
              break;
            } else if (child.getBottom() < ScreenUtils.getScreenHeight(VPFullActivity.this)
                && child.getBottom() >= ScreenUtils.getScreenHeight(VPFullActivity.this) / 2) {
              listView.smoothScrollBy(0, child.getBottom() - listView.getHeight());
              break;
            }
          }
        }
        // Runs as soon as the smooth scroll starts; when that scroll ends, the IDLE state calls
        // this method again, and by then the snapped card's top is 0, so playVisibleVideo can find
        // it.
        playVisibleVideo();
      }
    });
    final LoadMoreFooterView footer = (LoadMoreFooterView) listView.getLoadMoreFooterView();
    listView.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore() {
        // The footer must allow loading, the list must hold at least one item and 1000 ms must
        // have passed since lastLoadTime before the footer shows LOADING.
        if (footer.canLoadMore() && adapter.getItemCount() > 0
            && System.currentTimeMillis() - lastLoadTime >= 1000) {
          footer.setStatus(LoadMoreStatuses.LoadMoreState.LOADING);
          loadMoreRelated(footer);
        }
      }
    });
    // Requests the first related page right away, without the onLoadMore checks.
    loadMoreRelated(footer);

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        StatManager.track("/click/full/back");
        finish();
      }
    });
    // Posted so it runs after the first layout, when the starting card can have a top of 0.
    listView.post(new Runnable() {
      @Override public void run() {
        playVisibleVideo();
      }
    });
    listView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
      @Override public void onChildViewAttachedToWindow(View view) {
        onItemAttached(view);
      }

      @Override public void onChildViewDetachedFromWindow(View view) {
        onItemDetached(view);
      }
    });
    adapter.setPagerAdapter(new FeedAdapter.LongPressTask() {
      @Override public void onProgress(int progress, int total) {
        // Loads more once progress reaches total, since total - progress < 1 holds for any
        // progress >= total, e.g. 10 of 10.
        if (total - progress < 1) {
          loadMoreRelated(footer);
        }
      }

    });
    // The starting item becomes the first entry of the feed.
    List<FeedItem> videos = new ArrayList<>();
    videos.add(feedItem);
    adapter.appendItems(videos);
  }

  /**
   * Releases the current player, then acts only on a child whose top is exactly 0: a video card
   * starts its IjkVideoView and an ad card plays its enter animation. Both actions are posted to
   * the child, and a list with no child at top 0 plays nothing.
   */
  private void playVisibleVideo() {
    VideoViewManager.instance().releaseCurrent();
    if (listView != null) {
      for (int index = 0; index < listView.getChildCount(); index++) {
        final View child = listView.getChildAt(index);
        if (child != null && child.getTop() == 0) {
          if (child instanceof HeartLayout) {
            child.post(new Runnable() {
              @Override public void run() {
                ((IjkVideoView) child.findViewById(FeedResources.IdResources.vp_videoView_full_item_play))
                    .start();
              }
            });
            break;
          } else if (child instanceof AdItemView) {
            child.post(new Runnable() {
              @Override public void run() {
                ((AdItemView) child).playEnterAnimation();
              }
            });
            break;
          }
        }
      }
    }
  }

  private LoadMoreFooterView createLoadMoreFooter() {
    LoadMoreFooterView view = new LoadMoreFooter(this);
    // Width -1 is MATCH_PARENT; the height is 80 dp converted to pixels.
    view.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtils.dp2px(this, 80)));
    return view;
  }

  private void bindViews() {
    listView = (IRecyclerView) findViewById(FeedResources.IdResources.vp_iRecyclerView);
    backButton = (ImageView) findViewById(FeedResources.IdResources.vp_iv_full_list_back);
  }

  /**
   * On API 19 and above, makes the status and navigation bars translucent and hides the status
   * bar.
   */
  private void setTransparentStatusBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTransparentStatusBar();
    setContentView(FeedResources.LayoutRes.vp_layout_full_list);
    feedItem = (FeedItem) getIntent().getSerializableExtra("feed_item_id");
    // A missing FeedItem or an item with no src closes the page before
    // any views or listeners are set up.
    if (feedItem == null || feedItem.getSrc() == null || feedItem.getSrc().equals("")) {
      finish();
      return;
    }
    initialize();
  }

  /**
   * Only an item with a non-empty src is taken; it replaces feedItem and is added at the top of
   * the feed, while an invalid item leaves the page unchanged.
   */
  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    FeedItem newItem = (FeedItem) intent.getSerializableExtra("feed_item_id");
    if (newItem == null || newItem.getSrc() == null || newItem.getSrc().equals("")) {
      return;
    }
    feedItem = newItem;
    adapter.addItemAtTop(feedItem);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    VideoViewManager.instance().releaseCurrent();
    EventBus.getInstance().unBindEventListener("event_heart_click", this);
    EventBus.getInstance().unBindEventListener("del_related_video", this);
  }

  /**
   * Routes EventBus callbacks: a heart click updates a like count, "del_related_video" removes a
   * list of items from the adapter, and any other event is ignored.
   */
  @Override public void onEvent(String event, Object data) {
    switch (event) {
      case "event_heart_click":
        onHeartClicked(data);
        break;
      case "del_related_video":
        adapter.removeItems((List) data);
        break;
    }
  }

  /**
   * Stops playback and reports the foreground time in whole seconds once it reaches 1000 ms. Each
   * visible child then goes through onItemDetached, so open exposures are reported when the page
   * leaves the foreground.
   */
  @Override protected void onPause() {
    super.onPause();
    VideoViewManager.instance().releaseCurrent();
    if (pageStartTime != -1) {
      long duration = System.currentTimeMillis() - pageStartTime;
      if (duration >= 1000) {
        StatManager.sendParams("/event/full/exit", new String[]{"duration", "" + duration / 1000});
      }
    }
    if (listView != null) {
      for (int i = 0; i < listView.getChildCount(); i++) {
        onItemDetached(listView.getChildAt(i));
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Every resume reports an enter event for the starting item's id and restarts the page timer.
    StatManager.sendParams("/event/full/enter", new String[]{"fromVideoId", feedItem.getId()});
    pageStartTime = System.currentTimeMillis();
    if (listView != null && adapter != null) {
      playVisibleVideo();
      adapter.notifyDataSetChanged();
      if (listView != null) {
        for (int i = 0; i < listView.getChildCount(); i++) {
          onItemDetached(listView.getChildAt(i));
        }
      }
    }
  }
}
