/*
 * Drives the overlay of a video player: it binds the play, replay, fullscreen, thumbnail and
 * seek-bar views from a layout, reacts to clicks and seek-bar drags by calling into the player and
 * sending stat events, and redraws those views when the player reports a new play state or a
 * switch between normal and full screen. Whether the controls are up is tracked in the inherited
 * controlsVisible flag. showControls arms hideRunnable so the controls vanish after defaultTimeout
 * while playing. updateProgress feeds the seek bar and time labels, and all callbacks rely on the
 * views bound in initViews.
 */
package com.solrilia.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrilia.videoplayer.util.PlayerConfig;
import com.solrilia.videoplayer.util.PlayerLog;
import com.solrilia.videoplayer.util.PlayerUtils;
import com.fennolix.data.model.FeedItem;
import com.fennolix.feed.FeedResources;
import com.fennolix.feed.full.FeedAdapter;
import com.fennolix.util.StatManager;

public class FullScreenController extends BaseController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    protected ImageView fullscreenButton;
    protected LinearLayout bottomContainer;
    protected LinearLayout bottomProgressContainer;
    protected SeekBar seekBar;
    private ImageView thumb;
    private ImageView playButton;
    private ProgressBar loadingBar;
    protected TextView totalTime, currentTime;
    /**
     * True while the user drags the seek bar. updateProgress skips its update while it is set, so
     * the drag position is not overwritten; onStopTrackingTouch clears it.
     */
    private boolean seeking;
    /**
     * Shared fade-in, used by the play button and the bottom progress container.
     */
    private Animation alphaInAnimation = AnimationUtils.loadAnimation(getContext(), FeedResources.AnimResources.vp_anim_alpha_in);
    /**
     * Shared fade-out, used only by the completion container; the thumbnail loads its own copy so
     * it can attach a listener.
     */
    private Animation alphaOutAnimation = AnimationUtils.loadAnimation(getContext(), FeedResources.AnimResources.vp_anim_alpha_out);

    private LinearLayout completeContainer;

    /**
     * Null until setOnDoubleClickListener is called; a double tap then does nothing here.
     */
    private FeedAdapter.OnDoubleTapListener doubleClickListener = null;
    private FeedAdapter.OnLongPressListener longPressListener = null;

    public FullScreenController(Context context) {
        this(context, null);
    }

    public FullScreenController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置显示多少秒消失
     *
     * @param timeout Delay timeout in milliseconds. 0 means shows the
     *                controller forever.
     */
    private void showControllerDelayed(int timeout) {
        // Only the first call after the controls were hidden animates them in; later calls just
        // re-arm the hide timer.
        if (!controlsVisible) {
            // In full screen a locked player keeps the controls hidden, yet controlsVisible is
            // still set true, so hideControls and the timer treat them as shown.
            if (videoPlayer.isFullScreen()) {
                if (!isLocked) showControlsWithPlay();
            } else {
                showControlsWithPlay();
            }
            controlsVisible = true;
        }

        // Any pending hide is cancelled first, so repeated calls extend the timeout instead of
        // stacking runnables. A timeout of 0 leaves the controls up until hideControls runs.
        removeCallbacks(hideRunnable);
        if (timeout != 0) {
            postDelayed(hideRunnable, timeout);
        }
    }

    private void hideProgressContainer() {
        bottomProgressContainer.setVisibility(GONE);
    }

    private void showControlsWithPlay() {
        //显示底部布局
        showBottomContainer();
        // not after playback completed (5) or while buffering (6)
        if (currentState != 5 && currentState != 6) {
            //显示播放按钮
            playButton.setVisibility(VISIBLE);
            playButton.startAnimation(alphaInAnimation);
        }
    }

    private void showBottomContainer() {
        bottomProgressContainer.setVisibility(VISIBLE);
        bottomProgressContainer.startAnimation(alphaInAnimation);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The view lookups assume these ids exist in the layout returned by getLayoutId. Every
        // clickable view uses this object as its listener, and onClick dispatches on the view id.
        fullscreenButton = (ImageView) rootView.findViewById(FeedResources.IdResources.vp_fullscreen);
        fullscreenButton.setOnClickListener(this);
        bottomContainer = (LinearLayout) rootView.findViewById(FeedResources.IdResources.vp_bottom_container);
        bottomProgressContainer = (LinearLayout) rootView.findViewById(FeedResources.IdResources.vp_bottom_container_progress);
        seekBar = (SeekBar) rootView.findViewById(FeedResources.IdResources.vp_seekBar);
        seekBar.setOnSeekBarChangeListener(this);

        totalTime = (TextView) rootView.findViewById(FeedResources.IdResources.vp_total_time);
        currentTime = (TextView) rootView.findViewById(FeedResources.IdResources.vp_curr_time);
        thumb = (ImageView) rootView.findViewById(FeedResources.IdResources.vp_thumb);
        thumb.setOnClickListener(this);
        playButton = (ImageView) rootView.findViewById(FeedResources.IdResources.vp_iv_play);
        playButton.setOnClickListener(this);
        loadingBar = (ProgressBar) rootView.findViewById(FeedResources.IdResources.vp_loading);
        ImageView replayButton = (ImageView) rootView.findViewById(FeedResources.IdResources.vp_iv_replay);
        replayButton.setOnClickListener(this);
        completeContainer = (LinearLayout) rootView.findViewById(FeedResources.IdResources.vp_complete_container);
        completeContainer.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return FeedResources.LayoutRes.vp_layout_full_controller;
    }

    @Override
    protected void onLongPressTouch(MotionEvent e) {
        // The base handling runs first, then the optional listener.
        super.onLongPressTouch(e);
        if (longPressListener != null) {
            longPressListener.onLongPress(e);
        }
    }

    @Override
    public void showControls() {
        // While playing, the controls auto-hide after defaultTimeout; when paused, stopped or with
        // no player they stay up (timeout 0).
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            showControllerDelayed(defaultTimeout);
        } else {
            showControllerDelayed(0);
        }
    }

    @Override
    protected void onDoubleClickTouch(MotionEvent e) {
        // Unlike long press, the base class handling is not called here; only the listener reacts.
        if (doubleClickListener != null) {
            doubleClickListener.onDoubleTap(e);
        }
    }

    /**
     * 隐藏控制器
     */
    @Override
    public void hideControls() {
        if (controlsVisible) {
            // In full screen the bottom container is left visible and only the flag is cleared, so
            // the next showControls call takes the show path again.
            if (!videoPlayer.isFullScreen()) {
                hideProgressContainer();
            }
            controlsVisible = false;
        }
    }

    @Override
    protected int updateProgress() {
        // Returns 0 while seeking or when there is no player, otherwise the player's current
        // position.
        int position = 0;
        if (videoPlayer != null && !seeking) {
            //获取当前播放的位置
            position = videoPlayer.getCurrentPosition();
            //获取视频总长度
            int duration = videoPlayer.getDuration();
            if (seekBar != null) {
                if (duration > 0) {
                    //更新进度
                    seekBar.setEnabled(true);
                    // The position maps linearly onto the seek bar range, computed in double to
                    // avoid integer division: position 30000 of duration 120000 with max 1000
                    // gives 250.
                    int pos = (int) (position * 1.0 / duration * seekBar.getMax());
                    seekBar.setProgress(pos);
                } else {
                    // An unknown or zero duration disables dragging and skips the division.
                    seekBar.setEnabled(false);
                }
                //更新缓冲进度
                int percent = videoPlayer.getBufferPercentage();
                // At 95 percent or more the buffer bar is drawn at max; below that it is set to
                // the percentage times ten, so 40 gives 400.
                if (percent >= 95) {
                    //解决缓冲进度不能100%问题
                    seekBar.setSecondaryProgress(seekBar.getMax());
                } else {
                    seekBar.setSecondaryProgress(percent * 10);
                }
            }
            if (totalTime != null)
                //更新总时间
                totalTime.setText(formatTime(duration));
            if (currentTime != null)
                //更新当前时间
                currentTime.setText(formatTime(position));
        }

        return position;
    }

    public ImageView getThumb() {
        return thumb;
    }

    @Override
    public void onClick(View v) {
        // Every stat call below reads the FeedItem stored under the vp_controller_feedItem tag, so
        // that tag must be set before these views can be clicked.
        int id = v.getId();
        if (id == FeedResources.IdResources.vp_fullscreen) {
            //全屏切换
            if (videoPlayer.isFullScreen()) {
                // The event names the transition about to happen, so it is chosen from the state
                // before toggleFullScreen runs.
                StatManager.sendParams("/click/video/exitfullscreen",
                        new String[]{"videoId", ((FeedItem) getTag(FeedResources.TagResources.vp_controller_feedItem)).getId(),
                                "categoryId", ((FeedItem) getTag(FeedResources.TagResources.vp_controller_feedItem)).getCategory_id()});
            } else {
                StatManager.sendParams("/click/video/fullscreen",
                        new String[]{"videoId", ((FeedItem) getTag(FeedResources.TagResources.vp_controller_feedItem)).getId(),
                                "categoryId", ((FeedItem) getTag(FeedResources.TagResources.vp_controller_feedItem)).getCategory_id()});
            }
            toggleFullScreen();
        } else if (id == FeedResources.IdResources.vp_iv_replay) {
            // Replay reuses togglePlay and hides the completion overlay.
            togglePlay();
            completeContainer.setVisibility(GONE);
        } else if (id == FeedResources.IdResources.vp_iv_play) {
            //开始播放或暂停

            if (videoPlayer.isPlaying()) {
                // As in the fullscreen branch, pause or play is chosen from the state before
                // togglePlay runs.
                StatManager.sendParams("/click/video/pause",
                        new String[]{"videoId", ((FeedItem) getTag(FeedResources.TagResources.vp_controller_feedItem)).getId(),
                                "categoryId", ((FeedItem) getTag(FeedResources.TagResources.vp_controller_feedItem)).getCategory_id()});
            } else {
                StatManager.sendParams("/click/video/play",
                        new String[]{"videoId", ((FeedItem) getTag(FeedResources.TagResources.vp_controller_feedItem)).getId(),
                                "categoryId", ((FeedItem) getTag(FeedResources.TagResources.vp_controller_feedItem)).getCategory_id()});
            }
            togglePlay();
            // After toggling, a playing video gets a hide timer and a paused one has any pending
            // hide cancelled, so the controls stay up while paused.
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                postDelayed(hideRunnable, defaultTimeout);
            } else {
                removeCallbacks(hideRunnable);
            }
        } else if (id == FeedResources.IdResources.vp_complete_container && videoPlayer.isFullScreen()) {
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label; the setProgress calls from updateProgress arrive with
        // fromUser false.
        if (fromUser) {
            //计算SeekBar移动到位置的时长
            long time = (long) videoPlayer.getDuration() * progress / this.seekBar.getMax();
            //更新当前时间TextView
            if (currentTime != null)
                currentTime.setText(formatTime((int) time));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stopping both runnables keeps the bar from jumping back and the controls from hiding
        // during the drag; onStopTrackingTouch restarts both.
        seeking = true;
        removeCallbacks(progressRunnable);
        removeCallbacks(hideRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Same proportional mapping as onProgressChanged, from the final thumb position. Comparing
        // it with the current position picks left or right for the stat event, and an unchanged
        // position sends no event.
        long newPosition = (long) videoPlayer.getDuration() * seekBar.getProgress() / this.seekBar.getMax();
        if (newPosition > videoPlayer.getCurrentPosition()) {
            StatManager.sendParams("/click/video/seek",
                    new String[]{"status", "right", "videoId", ((FeedItem) getTag(FeedResources.TagResources.vp_controller_feedItem)).getId(),
                            "categoryId", ((FeedItem) getTag(FeedResources.TagResources.vp_controller_feedItem)).getCategory_id()});
        } else if (newPosition < videoPlayer.getCurrentPosition()) {
            StatManager.sendParams("/click/video/seek",
                    new String[]{"status", "left", "videoId", ((FeedItem) getTag(FeedResources.TagResources.vp_controller_feedItem)).getId(),
                            "categoryId", ((FeedItem) getTag(FeedResources.TagResources.vp_controller_feedItem)).getCategory_id()});
        }
        // seeking is cleared only after seekTo; progress polling then resumes and showControls
        // re-arms the hide timer.
        videoPlayer.seekTo((int) newPosition);
        seeking = false;
        post(progressRunnable);
        showControls();
    }

    public void setOnDoubleClickListener(FeedAdapter.OnDoubleTapListener listener) {
        doubleClickListener = listener;
    }

    public void setOnLongPressListener(FeedAdapter.OnLongPressListener listener) {
        longPressListener = listener;
    }

    @Override
    public void setPlayState(int playState) {
        // The base handling runs first, then each case adjusts the overlay views for the new
        // state.
        super.setPlayState(playState);
        switch (playState) {
            case 0:
                PlayerLog.d("STATE_IDLE");
                hideControls();
                // Returning to idle clears the lock on both the controller and the player, and
                // resets the play button to unselected.
                isLocked = false;
                videoPlayer.setLock(false);
                completeContainer.setVisibility(GONE);
                loadingBar.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                playButton.setSelected(false);
                thumb.setVisibility(VISIBLE);
                break;
            case 5:
                PlayerLog.d("STATE_PLAYBACK_COMPLETED");
                hideControls();
                // Completion shows the thumbnail and the replay container and also unlocks, so the
                // user can leave full screen.
                thumb.setVisibility(VISIBLE);
                completeContainer.setVisibility(VISIBLE);
                isLocked = false;
                videoPlayer.setLock(false);
                break;
            case 6:
                PlayerLog.d("STATE_BUFFERING");
                // Buffering only toggles the spinner; STATE_BUFFERED below hides it again.
                loadingBar.setVisibility(VISIBLE);
                break;
            case 7:
                loadingBar.setVisibility(GONE);
                PlayerLog.d("STATE_BUFFERED");
                break;
            case 1:
                PlayerLog.d("STATE_PREPARING");
                completeContainer.setVisibility(GONE);
                loadingBar.setVisibility(VISIBLE);
                break;
            case 2:
                PlayerLog.d("STATE_PREPARED");
                break;
            case 3:
                PlayerLog.d("STATE_PLAYING");
                // Playing starts the progress polling and marks the play button selected, which
                // tracks whether the video plays.
                post(progressRunnable);
                playButton.setSelected(true);
                loadingBar.setVisibility(GONE);
                // The thumbnail becomes unclickable at once and is made clickable again only when
                // its fade-out ends.
                thumb.setClickable(false);
                // After 300 ms the completion overlay and thumbnail are faded out, each only if it
                // is still shown at that moment.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (completeContainer.isShown()) {
                            completeContainer.setVisibility(GONE);
                            completeContainer.startAnimation(alphaOutAnimation);
                        }
                        if (thumb.isShown()) {
                            thumb.setVisibility(GONE);
                            // A fresh animation is loaded so this listener is attached only to the
                            // thumbnail fade and not to the shared alphaOutAnimation.
                            Animation animation = AnimationUtils.loadAnimation(getContext(), FeedResources.AnimResources.vp_anim_alpha_out);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    thumb.setClickable(true);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            thumb.startAnimation(animation);
                        }
                    }
                }, 300);
                break;
            case 4:
                PlayerLog.d("STATE_PAUSED");
                // Paused only resets the button selection; the progress bar and the thumbnail are
                // left as they are.
                playButton.setSelected(false);
                break;
            case -1:
                PlayerLog.d("STATE_ERROR");
                // Error only hides the spinner; the other views keep their last state.
                loadingBar.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        // The base class is not called here. Only normal (10) and full screen (11) are handled,
        // and both do nothing while locked.
        switch (playerState) {
            case 10:
                PlayerLog.d("PLAYER_NORMAL");
                if (!isLocked) {
                    // Normal mode makes the controller fill its parent frame.
                    setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    fullScreen = false;
                    fullscreenButton.setSelected(false);
                }
                break;
            case 11:
                PlayerLog.d("PLAYER_FULL_SCREEN");
                if (!isLocked) {
                    // The full-screen size is applied 300 ms later if still in full screen, while
                    // isFullScreen and the button change at once.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (fullScreen) {
                                setLayoutParams(new FrameLayout.LayoutParams(PlayerConfig.fullScreenWidth, PlayerConfig.fullScreenHeight));
                            }
                        }
                    }, 300);
                    // fullScreen is set before the delayed runnable runs; a switch back to normal
                    // within those 300 ms clears it, so the full-screen size is not applied.
                    fullScreen = true;
                    fullscreenButton.setSelected(true);
                    // The action bar and system bars are hidden only if the controls were visible
                    // at the moment of the switch.
                    if (controlsVisible) {
                        //隐藏状态栏
                        PlayerUtils.hideActionBar(getContext());
                        PlayerUtils.hideSystemBar(getContext());
                    }
                }
                break;
        }
    }

}
