/*
 * Hosts a LandingView in a support-library Fragment and relays lifecycle and bus events to it. The
 * view is created in onCreateView, and startLoading is posted from onViewCreated so the first load
 * runs after the view exists. onResume and a true visibility hint call onEnter, while onPause and
 * a false hint call onExit. The fragment binds to heart-click and dislike events on EventBus in
 * onViewCreated and unbinds in both onDestroyView and onDestroy. Each event is forwarded to the
 * matching LandingView method.
 */
package com.fennolix.feed.landing.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennolix.EventBus;
import com.fennolix.EventListener;
import com.fennolix.data.model.FeedItem;
import com.fennolix.feed.land.LandingView;

/**
 * 承载 LandingView 的 SupportFragment
 */
public class LandingSupportFragment extends Fragment implements EventListener {

	private LandingView landingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		landingView = createLandingView();
		return landingView;
	}

	private LandingView createLandingView() {
		// Returns null when no Activity is attached, so no view is shown in that case.
		return getActivity() != null ? new LandingView(getActivity()) : null;
	}

	private void dislikeItem(FeedItem item) {
		landingView.dislikeItem(item);
	}

	private void onHeartClick(Object data) {
		landingView.onHeartClick(data);
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unBindEventListener("event_heart_click", this);
		EventBus.getInstance().unBindEventListener("dis_like_video", this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getInstance().unBindEventListener("event_heart_click", this);
		EventBus.getInstance().unBindEventListener("dis_like_video", this);
	}

	@Override
	public void onEvent(String key, Object data) {
		switch (key) {
			case "event_heart_click":
				onHeartClick(data);
				break;
			case "dis_like_video":
				// The dislike payload must be a FeedItem or the cast throws.
				dislikeItem((FeedItem) data);
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		landingView.onExit();
	}

	@Override
	public void onResume() {
		super.onResume();
		landingView.onEnter();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Posting defers startLoading to a later main-looper pass, after the view is attached.
		landingView.post(new Runnable() {
			@Override
			public void run() {
				landingView.startLoading();
			}
		});
		EventBus.getInstance().bindEventListener("event_heart_click", this);
		EventBus.getInstance().bindEventListener("dis_like_video", this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// landingView may still be null when this hint arrives before onCreateView, hence both
		// checks.
		if (isVisibleToUser) {
			// visible
			if (landingView != null) {
				landingView.onEnter();
			}
		} else {
			// invisible
			if (landingView != null) {
				landingView.onExit();
			}
		}
	}
}
