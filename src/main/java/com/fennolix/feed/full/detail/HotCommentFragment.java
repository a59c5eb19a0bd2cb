/*
 * Shows the hot comments for the FeedItem taken from the host VPVideoDetailActivity and reports an
 * enter event once the page is both resumed and visible to the user. attachActivity must run
 * before the view is created, because onCreateView starts loading comments for that item's id.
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

import com.fennolix.IVPHotCommentCallback;
import com.fennolix.VPFeedData;
import com.fennolix.data.model.Comment;
import com.fennolix.data.model.FeedItem;
import com.fennolix.feed.FeedResources;
import com.fennolix.feed.full.CommentAdapter;
import com.fennolix.feed.full.aty.VPVideoDetailActivity;
import com.fennolix.feed.widget.irecyclerview.IRecyclerView;
import com.fennolix.util.StatManager;

import java.util.List;

public class HotCommentFragment extends Fragment {

  private CommentAdapter commentAdapter;
  private IRecyclerView commentList;
  private VPVideoDetailActivity activity;
  private FeedItem feedItem;
  private TextView loadingText;
  private ImageView loadingIcon;

  private boolean userVisible = false;
  private boolean resumed = false;

  private void loadHotComments() {
    VPFeedData.getHotComment(feedItem.getId(), new IVPHotCommentCallback() {
      @Override public void done(List<Comment> data, Throwable throwable) {
        // Comments are added and the loading text and icon hidden only when data is non-null;
        // otherwise the loading views stay on screen.
        if (data != null) {
          commentAdapter.addComments(data);
          loadingText.setVisibility(View.GONE);
          loadingIcon.setVisibility(View.GONE);
        }
      }
    });
  }

  /**
   * Takes the item only from a VPVideoDetailActivity, so any other activity leaves feedItem null;
   * returning this lets the call be chained where the fragment is created.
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
    View view =
        inflater.inflate(FeedResources.LayoutRes.vp_fmt_hot_comment, null);
    commentList =
        (IRecyclerView) view.findViewById(FeedResources.IdResources.vp_recyclerView_comment);
    loadingText = (TextView) view.findViewById(FeedResources.IdResources.vp_tv_hot_loading);
    loadingIcon = (ImageView) view.findViewById(FeedResources.IdResources.vp_iv_hot_loading);
    commentList.setLayoutManager(new LinearLayoutManager(getContext()));
    commentAdapter = new CommentAdapter(getContext());
    commentList.setIAdapter(commentAdapter);
    loadHotComments();
    return view;
  }

  @Override public void onResume() {
    super.onResume();
    // The enter event fires from whichever of onResume and setUserVisibleHint(true) comes second,
    // e.g. a page made visible before it resumes reports here.
    if (userVisible) {
      reportEnterEvent();
    }
    resumed = true;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && resumed) {
      reportEnterEvent();
    }
    userVisible = isVisibleToUser;
  }

  private void reportEnterEvent() {
    StatManager.sendParams("/event/detail/hotcomment/enter", new String[]{"videoId",
        feedItem.getId(), "categoryId", feedItem.getCategory_id()});
  }
}
