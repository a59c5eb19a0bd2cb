/*
 * Shows a video's title, description, date, play, like and comment counts and a list of related
 * videos, all for the FeedItem that attachActivity takes from the host VPVideoDetailActivity;
 * attachActivity must run before onCreateView. onCreateView fills the views, wires the like and
 * comment buttons, starts the related-video request and sends a view record with up to three
 * attempts. A like toggle records the change through VPFeed and posts "event_heart_click", an
 * event this fragment also listens for to refresh likes in the related list. The enter event is
 * reported once the page is both resumed and visible.
 */
package com.fennolix.feed.full.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolix.EventBus;
import com.fennolix.EventListener;
import com.fennolix.IVPFeedCallback;
import com.fennolix.IVPRecordCallback;
import com.fennolix.VPFeed;
import com.fennolix.VPFeedData;
import com.fennolix.feed.FeedResources;
import com.fennolix.feed.full.RelatedAdapter;
import com.fennolix.feed.full.aty.VPVideoDetailActivity;
import com.fennolix.feed.widget.irecyclerview.IRecyclerView;
import com.fennolix.data.model.FeedItem;
import com.fennolix.data.model.Result;
import com.fennolix.util.FormatUtils;
import com.fennolix.util.StatManager;

import java.util.List;

public class VideoDetailFragment extends Fragment implements EventListener {

  private VPVideoDetailActivity activity;
  private FeedItem feedItem;
  private TextView titleView;
  private TextView descView;
  private TextView timeView;
  private TextView playCountView;
  private IRecyclerView relatedList;
  private RelatedAdapter relatedAdapter;
  private ImageView likeButton;
  private ImageView commentButton;
  private TextView likeCountView;
  private TextView commentCountView;

  private boolean userVisible = false;
  private boolean resumed = false;

  /**
   * Unbinds the listener bound in onViewCreated; onDestroy unbinds it again.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    EventBus.getInstance().unBindEventListener("event_heart_click", this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getInstance().unBindEventListener("event_heart_click", this);
  }

  /**
   * On success the adapter gets the items and the activity gets their ids, each followed by a
   * comma, e.g. ids a and b give "a,b,". An error leaves the related list as it was.
   */
  private void loadRelatedVideos() {
    VPFeedData.getRelatedVideo(feedItem, new IVPFeedCallback() {
      @Override public void onFeedLoad(Result<List<FeedItem>> result) {
        relatedAdapter.setVideos(result.getData());
        StringBuilder stringBuilder = new StringBuilder();
        for (FeedItem feedItem : result.getData()) {
          stringBuilder.append(feedItem.getId()).append(",");
        }
        activity.setRelatedVideoIds(stringBuilder.toString());
      }

      @Override public void onError(Throwable error) {
        // do nothing
      }
    });
  }

  /**
   * Takes the item only from a VPVideoDetailActivity, so any other activity leaves feedItem null
   * and activity unset.
   */
  public Fragment attachActivity(Activity target) {
    if (target instanceof VPVideoDetailActivity) {
      activity = (VPVideoDetailActivity) target;
      feedItem = activity.getFeedItem();
    }
    return this;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(FeedResources.LayoutRes.vp_fmt_detail, null);
    titleView = (TextView) view.findViewById(FeedResources.IdResources.vp_tv_detail_title);
    titleView.setText(feedItem.getTitle());

    descView = (TextView) view.findViewById(FeedResources.IdResources.vp_tv_detail_desc);
    descView.setText(feedItem.getDescription());
    timeView = (TextView) view.findViewById(FeedResources.IdResources.vp_tv_detail_time);
    // Shows only the text before the first "T" of the creation time, so a timestamp written as
    // date, "T", time shows just its date; the string must contain a "T", since indexOf returns -1
    // otherwise and substring throws.
    String date = feedItem.getCreate_time().substring(0, feedItem.getCreate_time().indexOf("T"));
    timeView.setText(date);
    playCountView =
        (TextView) view.findViewById(FeedResources.IdResources.vp_tv_detail_play_count);
    playCountView.setText(FormatUtils.formatPlayCount(feedItem.getView_count(), getContext()));
    relatedList =
        (IRecyclerView) view.findViewById(FeedResources.IdResources.vp_recyclerView_related_video);
    likeButton = (ImageView) view.findViewById(FeedResources.IdResources.vp_iv_detail_like);
    commentButton = (ImageView) view.findViewById(FeedResources.IdResources.vp_iv_detail_comment);
    likeCountView = (TextView) view.findViewById(FeedResources.IdResources.vp_tv_detail_like_count);
    commentCountView =
        (TextView) view.findViewById(FeedResources.IdResources.vp_tv_detail_comment_count);
    likeCountView.setText(FormatUtils.formatCount(feedItem.getLike_count(), getContext()));
    // Tapping the count acts like tapping the like button.
    likeCountView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        likeButton.performClick();
      }
    });
    commentCountView.setText(FormatUtils.formatCount(feedItem.getComment_count(), getContext()));
    // The button starts selected if VPFeed already holds a like for this id.
    likeButton.setSelected(VPFeed.hasLike(feedItem.getId()));
    likeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Flips the selection first, then records or removes the like and moves the count by one,
        // e.g. 10 becomes 11 on a like and 10 again on an unlike, before broadcasting the id.
        likeButton.setSelected(!likeButton.isSelected());
        if (likeButton.isSelected()) {
          VPFeed.addLike(feedItem.getId());
          feedItem.setLike_count(feedItem.getLike_count() + 1);
        } else {
          VPFeed.removeLike(feedItem.getId());
          feedItem.setLike_count(feedItem.getLike_count() - 1);
        }
        likeCountView.setText(FormatUtils.formatCount(feedItem.getLike_count(), getContext()));
        EventBus.getInstance().postEvent(VideoDetailFragment.this, "event_heart_click",
            feedItem.getId());
      }
    });
    commentButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        activity.openComments();
      }
    });
    relatedAdapter = new RelatedAdapter(getContext());
    // The host activity handles clicks on related items.
    relatedAdapter.setListener(activity);
    loadRelatedVideos();

    relatedList.setLayoutManager(new LinearLayoutManager(getContext()));
    relatedList.setIAdapter(relatedAdapter);
    // Three means up to three attempts in total.
    sendRecordWithRetry(3, feedItem.getId());
    return view;
  }

  @Override public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Posted so it runs after the pending layout, leaving the scroll container at the top once its
    // content is in place.
    view.findViewById(FeedResources.IdResources.vp_scroll).post(new Runnable() {
      @Override public void run() {
        view.findViewById(FeedResources.IdResources.vp_scroll).scrollTo(0, 0);
      }
    });
    // Bound here and unbound in onDestroyView, so like events reach the fragment only while it has
    // a view.
    EventBus.getInstance().bindEventListener("event_heart_click", this);
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    // Rebinds every related row on each resume.
    relatedAdapter.notifyDataSetChanged();
    if (userVisible) {
      reportEnterEvent();
    }
    resumed = true;
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && resumed) {
      reportEnterEvent();
    }
    userVisible = isVisibleToUser;
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  @Override public void onEvent(String event, Object data) {
    switch (event) {
      case "event_heart_click":
        onHeartClicked(data);
        break;
    }
  }

  /**
   * The event data is a video id string, whose like state the related adapter refreshes.
   */
  private void onHeartClicked(Object data) {
    relatedAdapter.refreshLike((String) data);
  }

  private void reportEnterEvent() {
    StatManager.sendParams("/event/detail/info/enter", new String[]{"videoId", feedItem.getId(),
        "categoryId", feedItem.getCategory_id()});
  }

  /**
   * time counts the attempts left: a failure calls again with time - 1, so 3 gives attempts at 3,
   * 2 and 1 and stops at 0. Each retry starts as soon as the failure is reported, with no delay.
   */
  private void sendRecordWithRetry(final int time, final String id) {
    if (time == 0) {
      return;
    }
    VPFeedData.sendRecord(id, new IVPRecordCallback() {
      @Override public void done(boolean isSucceed, Throwable throwable) {
        if (!isSucceed) {
          sendRecordWithRetry(time - 1, id);
        }
      }
    });
  }
}
