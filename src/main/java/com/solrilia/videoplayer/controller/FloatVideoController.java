/*
 * Minimal overlay for a floating player, with a start/pause button, a loading bar and a close
 * button whose clicks onClick dispatches by view id. setPlayState maps each play-state code to the
 * visibility of the button and loading bar. showWithTimeout and hideControls both return at once
 * while buffering (state 6), leaving only the loading bar in view. Paused and completed states
 * keep the button up with no timeout, while playing hides it.
 */
package com.solrilia.videoplayer.controller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fennolix.feed.FeedResources;

public class FloatVideoController extends BaseController implements View.OnClickListener{


    private ProgressBar loadingBar;
    private ImageView startPlayButton;


    public FloatVideoController(Context context) {
        super(context);
    }

    /**
     * Unlike the detail controller, controlsVisible is set even when already visible, and the hide
     * timer restarts on every call.
     */
    private void showWithTimeout(int timeout) {
        // 6: buffering
        if(currentState == 6 ) return;
        if (!controlsVisible) {
            startPlayButton.setVisibility(View.VISIBLE);
        }
        controlsVisible = true;

        removeCallbacks(hideRunnable);
        if (timeout != 0) {
            postDelayed(hideRunnable, timeout);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // This view itself registers as a click target alongside the close and start buttons.
        setOnClickListener(this);
        rootView.findViewById(FeedResources.IdResources.vp_btn_close).setOnClickListener(this);
        loadingBar = (ProgressBar) rootView.findViewById(FeedResources.IdResources.vp_loading);
        startPlayButton = (ImageView) rootView.findViewById(FeedResources.IdResources.vp_start_play);
        startPlayButton.setOnClickListener(this);
    }

    @Override
    public void showControls() {
        showWithTimeout(defaultTimeout);
    }

    @Override
    public void hideControls() {
        if(currentState == 6 ) return;
        if (controlsVisible) {
            startPlayButton.setVisibility(GONE);
            controlsVisible = false;
        }
    }

    @Override
    protected int getLayoutId() {
        return FeedResources.LayoutRes.vp_layout_float_controller;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == FeedResources.IdResources.vp_btn_close) {
            // Closing releases the player rather than only hiding the window.
            videoPlayer.release();
        } else if (i == FeedResources.IdResources.vp_start_play) {
            togglePlay();
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case 0:
                startPlayButton.setSelected(false);
                startPlayButton.setVisibility(VISIBLE);
                loadingBar.setVisibility(GONE);
                break;
            case 1:
                startPlayButton.setVisibility(GONE);
                loadingBar.setVisibility(VISIBLE);
                break;
            case 2:
                startPlayButton.setVisibility(GONE);
                loadingBar.setVisibility(GONE);
                break;
            case 3:
                startPlayButton.setSelected(true);
                startPlayButton.setVisibility(GONE);
                loadingBar.setVisibility(GONE);
                // Called after the button is already gone so that controlsVisible is also cleared.
                hideControls();
                break;
            case 4:
                startPlayButton.setSelected(false);
                startPlayButton.setVisibility(VISIBLE);
                loadingBar.setVisibility(GONE);
                // Pausing keeps the button visible with no auto-hide.
                showWithTimeout(0);
                break;
            case 6:
                startPlayButton.setVisibility(GONE);
                loadingBar.setVisibility(VISIBLE);
                break;
            case 7:
                startPlayButton.setVisibility(GONE);
                loadingBar.setVisibility(GONE);
                break;
            case 5:
                showWithTimeout(0);
                break;
        }
    }

}
