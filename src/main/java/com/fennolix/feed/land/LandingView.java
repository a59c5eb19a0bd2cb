/*
 * Shows a two-column staggered feed of cards with pull-to-refresh, loading more items when
 * scrolled, and switching between a spinner, an error panel and the list. Both refresh and
 * load-more fetch through VPFeedData.load. A refresh prepends the returned items and a load-more
 * appends them, and each outcome is reported through StatManager. A child attach/detach listener
 * stores when each card appears in itemDisplayTimes and reports how long it stayed on detach.
 * onEnter and onExit bracket a visit so its total length can be sent. Hosts call startLoading to
 * get the first page and pair each onEnter with an onExit.
 */
package com.fennolix.feed.land;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.fennolix.IVPFeedCallback;
import com.fennolix.VPFeedData;
import com.fennolix.data.model.FeedItem;
import com.fennolix.data.model.Result;
import com.fennolix.feed.FeedResources;
import com.fennolix.util.StatManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LandingView extends FrameLayout {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View loadingView;
    private FeedAdapter adapter;
    private View footerView;
    private View errorView;

    /**
     * Maps a card's item id to the time in ms it was attached. An entry is removed only once its
     * display has been reported. A card shown for under a second keeps its start time until the
     * same id is attached again and overwrites it.
     */
    private Map<String, Long> itemDisplayTimes = new HashMap<>();
    /**
     * Start of the current visit in ms, set by onEnter and set back to -1 at the end of onExit.
     */
    private long enterTime = -1;
    /**
     * Set by onExit to the moment of leaving and reset to -1 by onEnter; it is only read inside
     * onExit.
     */
    private long exitTime = -1;

    public LandingView(@NonNull Context context) {
        this(context, null);
    }

    public LandingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The landing layout is inflated into this FrameLayout before init, because findViews looks
     * its children up inside it.
     */
    public LandingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, FeedResources.LayoutRes.vp_vg_landing, this);
        init();
    }

    private void onCardAttached(View view) {
        if (view instanceof LandItemView) {
            // Relies on each LandItemView carrying its FeedItem as its tag; getId() is called on
            // it directly.
            FeedItem item = (FeedItem) view.getTag();
            itemDisplayTimes.put(item.getId(), System.currentTimeMillis());
        }
    }

    // Reports a card that stayed on screen for at least one second
    private void onCardDetached(View view) {
        if (view instanceof LandItemView) {
            FeedItem item = (FeedItem) view.getTag();
            long displayEnd = System.currentTimeMillis();
            // No stored start means the card was never seen attached or was already reported. A
            // card reported by onExit is therefore not sent again when it later detaches.
            if (itemDisplayTimes.get(item.getId()) != null) {
                long displayStart = itemDisplayTimes.get(item.getId());
                long duration = displayEnd - displayStart;
                if (duration >= 1000) {
                    // Length is sent in whole seconds, truncated: a duration of 2500 ms becomes
                    // "2".
                    StatManager.sendParams("/event/land/card/display",
                            new String[]{"videoId", item.getId(),
                            "length", (duration / 1000) + "",
                            "categoryId", item.getCategory_id()});
                    itemDisplayTimes.remove(item.getId());
                }
            }
        }
    }

    /**
     * findViews must run first, since setupList uses recyclerView and refreshLayout.
     */
    private void init() {
        findViews();
        setupList();
    }

    private void findViews() {
        refreshLayout = findViewById(FeedResources.IdResources.vp_swipe);
        recyclerView = findViewById(FeedResources.IdResources.vp_recyclerView);
        loadingView = findViewById(FeedResources.IdResources.vp_view_loading);
        errorView = findViewById(FeedResources.IdResources.vp_view_load_error);
    }

    private void setupList() {
        // Two vertical columns; the staggered manager places each card in the shorter column, so
        // cards of differing heights pack together.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FeedAdapter(getContext());
        // getFooterView also stores the footer in footerView, which the load-more callbacks below
        // animate, detach and reattach.
        adapter.setFooterView(getFooterView());
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadStart() {
                // Clearing first makes the spin start over if one from an earlier load is still
                // running.
                footerView.clearAnimation();
                footerView.setVisibility(VISIBLE);
                footerView.startAnimation(AnimationUtils.loadAnimation(getContext(), FeedResources.AnimResources.vp_rotate_always));
                // scroll to the footer, which sits one position further when the header is shown
                if(adapter.isHeaderShown()) {
                    recyclerView.smoothScrollToPosition(adapter.getItemCount() + 1);
                } else {
                    recyclerView.smoothScrollToPosition(adapter.getItemCount());
                }
                StatManager.track("/click/land/load");
            }

            // Receives null when loading failed: the footer is still removed and later restored,
            // but nothing is appended.
            public void onLoadFinished(List<FeedItem> items) {
                footerView.clearAnimation();
                adapter.removeFooterView();
                if (items != null) {
                    adapter.appendItems(items);
                    StatManager.sendParams("/click/land/load /success",
                            new String[]{"count", items.size() + ""});
                }
                // The footer comes back and setLoading(false) runs only after 1000 ms, so the new
                // items settle on screen before the footer is reattached.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setFooterView(footerView);
                        setLoading(false);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                // An empty or missing list is turned into an error. Both paths end in
                // onLoadFinished, so the footer is restored whether or not items arrived.
                VPFeedData.load(null, "", new IVPFeedCallback() {
                    @Override
                    public void onFeedLoad(@NonNull Result<List<FeedItem>> result) {
                        if (result != null && result.getData() != null
                                && result.getData().size() > 0) {
                            onLoadFinished(result.getData());
                        } else {
                            onError(new Throwable("no data"));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        onLoadFinished(null);
                        StatManager.sendParams("/click/land/load /error",
                                new String[]{"msg", throwable.getMessage(), "errorCode", "-1"});
                    }
                });
            }
        });
        refreshLayout.setColorSchemeColors(Color.RED);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull fetches a page and prepends it to the top, keeping the items already
                // shown.
                reload();
            }
        });

        // Attach and detach of every row drive the display-time tracking. Rows that are not
        // LandItemView, such as the footer, are ignored by both handlers.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                onCardAttached(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                onCardDetached(view);
            }
        });
    }

    /**
     * Acts only while the list is not VISIBLE, as after startLoading. Later successful refreshes
     * skip the switch entirely.
     */
    private void showList() {
        if (recyclerView.getVisibility() != VISIBLE) {
            stopLoadingAnimation();
            recyclerView.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            errorView.setVisibility(GONE);
        }
    }

    /**
     * Called once, from setupList; the result is kept in footerView for reuse after each load.
     */
    private View getFooterView() {
        footerView = LayoutInflater.from(getContext()).inflate(
                FeedResources.LayoutRes.vp_layout_land_footer, null);
        return footerView;
    }

    private View getGuidePage() {
        return LayoutInflater.from(getContext()).inflate(
                FeedResources.LayoutRes.vp_pop_land_guide, null);
    }

    /**
     * If the list is already on screen and neither panel is showing, a failure only shows a short
     * Snackbar and the current items stay visible. Otherwise the spinner stops, the error panel
     * replaces it, and tapping the panel starts a full load again.
     */
    private void showError() {
        if (recyclerView.getVisibility() == VISIBLE &&
                errorView.getVisibility() != VISIBLE
                && loadingView.getVisibility() != VISIBLE) {
            Snackbar.make(this, FeedResources.TagResources.vp_net_error_wait_wait, Snackbar.LENGTH_SHORT).show();
        } else {
            stopLoadingAnimation();
            errorView.setVisibility(VISIBLE);
            // The listener is replaced on every error, so one tap triggers a single startLoading.
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoading();
                }
            });
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * Fetches a page and prepends it to the list. The refresh indicator is stopped on success and
     * on failure, and an empty result is sent to onError.
     */
    private void reload() {
        StatManager.track("/click/land/refresh");
        VPFeedData.load(null, "", new IVPFeedCallback() {
            @Override
            public void onFeedLoad(@NonNull Result<List<FeedItem>> result) {
                if (result.getData() == null || result.getData().size() == 0) {
                    onError(new Throwable("no data"));
                    return;
                }
                // On the first load this swaps the spinner for the list; afterwards it does
                // nothing because the list is already visible.
                showList();
                adapter.prependItems(result.getData());
                refreshLayout.setRefreshing(false);

                StatManager.sendParams("/click/land/refresh/success", new String[]{"count", result.getData().size() + ""});
            }

            @Override
            public void onError(Throwable throwable) {
                refreshLayout.setRefreshing(false);
                showError();
                StatManager.sendParams("/click/land/refresh/error", new String[]{"errorCode", "-1",
                        "msg", throwable.getMessage()});
            }
        });
    }

    /**
     * Each wheel gets its own Animation instance with a linear interpolator, so it turns at a
     * constant speed. Clearing first restarts a wheel that is already spinning.
     */
    private void startLoadingAnimation() {
        loadingView.setVisibility(VISIBLE);
        loadingView.findViewById(FeedResources.IdResources.vp_iv_wheel1).clearAnimation();
        loadingView.findViewById(FeedResources.IdResources.vp_iv_wheel2).clearAnimation();
        Animation anim1 = AnimationUtils.loadAnimation(getContext(),
                FeedResources.AnimResources.vp_rotate_wheel);
        anim1.setInterpolator(new LinearInterpolator());
        Animation anim2 = AnimationUtils.loadAnimation(getContext(),
                FeedResources.AnimResources.vp_rotate_wheel);
        anim2.setInterpolator(new LinearInterpolator());
        loadingView.findViewById(FeedResources.IdResources.vp_iv_wheel1).startAnimation(anim1);
        loadingView.findViewById(FeedResources.IdResources.vp_iv_wheel2).startAnimation(anim2);
    }

    /**
     * Only stops the wheels. showList and showError hide loadingView themselves.
     */
    private void stopLoadingAnimation() {
        loadingView.findViewById(FeedResources.IdResources.vp_iv_wheel1).clearAnimation();
        loadingView.findViewById(FeedResources.IdResources.vp_iv_wheel2).clearAnimation();
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Used for the first load and as the error panel's retry. It hides the list with INVISIBLE,
     * which keeps its layout space, shows the spinner and the refresh indicator, and then fetches
     * through reload.
     */
    public void startLoading() {
        loadingView.setVisibility(VISIBLE);
        recyclerView.setVisibility(INVISIBLE);
        startLoadingAnimation();
        refreshLayout.setRefreshing(true);
        reload();
    }

    public void dislikeItem(FeedItem item) {
        adapter.removeItem(item);
    }

    public void onHeartClick(Object data) {
        // The cast requires data to be a String; any other type throws ClassCastException.
        adapter.updateLikeCount((String) data);
    }

    /**
     * Cards still on screen are reported through onCardDetached first, so their display time is
     * counted for this visit. The visit length is then sent in whole seconds: entering at 10000 ms
     * and exiting at 75500 ms sends "65".
     */
    public void onExit() {
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);
                if (view instanceof LandItemView) {
                    onCardDetached(view);
                }
            }
        }
        exitTime = System.currentTimeMillis();
        StatManager.sendEvent("/event/land/exit", true, new String[]{"duration", (exitTime - enterTime) / 1000 + ""});
        enterTime = -1;
    }

    /**
     * Starts a new visit, sends the enter event with an empty fromVideoId, and rebinds every item
     * in the adapter.
     */
    public void onEnter() {
        enterTime = System.currentTimeMillis();
        exitTime = -1;
        StatManager.sendParams("/event/land/enter", new String[]{"fromVideoId", ""});
        refreshAdapter();
    }
}
