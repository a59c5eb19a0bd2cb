/*
 * Drives the overlay for an inline detail video: child views are looked up once in initViews,
 * play-state codes arrive through setPlayState, layout codes through setPlayerState, and
 * updateProgress keeps the seek bar and time labels in step with the player. Showing and hiding
 * the bottom bar and play button is gated by the inherited controlsVisible flag, and hideRunnable
 * is posted to auto-hide them while playing. Dragging the seek bar sets tracking so periodic
 * updates stop; on release the player seeks and updates resume. Taps, seeks and fullscreen changes
 * send click events built from the FeedItem stored under a view tag, so that tag must be set
 * before the user interacts.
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

public class DetailVideoController extends BaseController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected LinearLayout bottomContainer;
    private ImageView thumb;
    protected ImageView fullscreenButton;
    protected SeekBar seekBar;
    private LinearLayout completeContainer;
    private ImageView playButton;
    private ProgressBar loadingBar;
    protected TextView totalTime, currentTime;
    protected LinearLayout bottomProgressContainer;

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; while set, updateProgress
     * writes nothing and returns 0.
     */
    private boolean tracking;

    /**
     * Shared fade animations loaded during construction; field initializers run after the super
     * constructor, so getContext is already usable here.
     */
    private Animation showAnimation = AnimationUtils.loadAnimation(getContext(), FeedResources.AnimResources.vp_anim_alpha_in);
    private Animation hideAnimation = AnimationUtils.loadAnimation(getContext(), FeedResources.AnimResources.vp_anim_alpha_out);

    /**
     * Both listeners stay null until their setters are called; the touch callbacks check for null
     * before forwarding.
     */
    private FeedAdapter.OnDoubleTapListener doubleClickListener = null;

    private FeedAdapter.OnLongPressListener longPressListener = null;


    public DetailVideoController(Context context) {
        this(context, null);
    }

    public DetailVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Views are shown only on a hidden-to-visible change, but in full screen while locked they
     * stay hidden even though controlsVisible still becomes true. A timeout of 0 keeps the
     * controls up with no scheduled hide; a positive value such as defaultTimeout posts
     * hideRunnable.
     */
    private void showWithTimeout(int timeout) {
        if (!controlsVisible) {
            if (videoPlayer.isFullScreen()) {//如果是全屏
                if (!isLocked) {
                    showControlsWithPlay();
                }
            } else {//非全屏，直接显示
                showControlsWithPlay();
            }
            controlsVisible = true;
        }
        // Clearing any pending hide first makes each call restart the countdown instead of letting
        // an earlier one fire early.
        removeCallbacks(hideRunnable);
        if (timeout != 0) {
            postDelayed(hideRunnable, timeout);
        }
    }

    private void hideBottomContainer() {
        bottomProgressContainer.setVisibility(GONE);
    }

    private void showControlsWithPlay() {
        showBottomBar();
        // 5: playback completed, 6: buffering
        if(currentState != 5 && currentState != 6){
            // Skipped when completed or buffering, where setPlayState shows the completion
            // container or the loading bar instead.
            playButton.setVisibility(View.VISIBLE);
            playButton.startAnimation(showAnimation);
        }
    }

    private void showBottomBar() {
        bottomProgressContainer.setVisibility(VISIBLE);
        bottomProgressContainer.startAnimation(showAnimation);
    }

    @Override
    protected void initViews() {
        super.initViews();
        fullscreenButton = rootView.findViewById(FeedResources.IdResources.vp_fullscreen);
        fullscreenButton.setOnClickListener(this);

        bottomContainer = rootView.findViewById(FeedResources.IdResources.vp_bottom_container);
        bottomProgressContainer = rootView.findViewById(FeedResources.IdResources.vp_bottom_container_progress);
        seekBar = rootView.findViewById(FeedResources.IdResources.vp_seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        totalTime = rootView.findViewById(FeedResources.IdResources.vp_total_time);
        currentTime = rootView.findViewById(FeedResources.IdResources.vp_curr_time);

        thumb = rootView.findViewById(FeedResources.IdResources.vp_thumb);
        thumb.setOnClickListener(this);

        playButton = rootView.findViewById(FeedResources.IdResources.vp_iv_play);
        playButton.setOnClickListener(this);

        loadingBar = rootView.findViewById(FeedResources.IdResources.vp_loading);

        // Kept only as a click target; onClick tells it apart from the other buttons by its id.
        ImageView rePlay = (ImageView) rootView.findViewById(FeedResources.IdResources.vp_iv_replay);
        rePlay.setOnClickListener(this);
        completeContainer = rootView.findViewById(FeedResources.IdResources.vp_complete_container);
        completeContainer.setOnClickListener(this);
    }

    @Override
    protected void onLongPressTouch(MotionEvent e) {
        super.onLongPressTouch(e);
        if (longPressListener != null) {
            longPressListener.onLongPress(e);
        }
    }

    @Override
    public void showControls() {
        // While playing, the controls hide after defaultTimeout; when paused, stopped or with no
        // player, 0 keeps them on screen.
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            showWithTimeout(defaultTimeout);
        } else {
            showWithTimeout(0);//一直显示
        }
    }

    @Override
    protected void onDoubleClickTouch(MotionEvent e) {
        if (doubleClickListener != null) {
            doubleClickListener.onDoubleTap(e);
        }
    }

    /**
     * Outside full screen the bottom progress bar is hidden; in full screen only the flag is
     * cleared and the views are left as they are.
     */
    @Override
    public void hideControls() {
        if (controlsVisible) {
            if (!videoPlayer.isFullScreen()) {
                hideBottomContainer();
            }
            controlsVisible = false;
        }
    }

    /**
     * Returns the current position in milliseconds, or 0 when there is no player or the user is
     * dragging. Example: position 30000 of duration 120000 with a seek bar max of 1000 gives
     * progress 250.
     */
    @Override
    protected int updateProgress() {
        int position = 0;
        if (videoPlayer != null && !tracking) {
            position = videoPlayer.getCurrentPosition();
            int duration = videoPlayer.getDuration();
            if (seekBar != null) {
                if (duration > 0) {
                    // enable progress bar.
                    seekBar.setEnabled(true);
                    // Working in double avoids integer division, which would give 0 for every
                    // position short of the end.
                    int pos = (int) (1.0 * position / duration * seekBar.getMax());
                    seekBar.setProgress(pos);
                } else {
                    // disable progress bar.
                    seekBar.setEnabled(false);
                }

                // Read as a 0 to 100 percentage of buffered content.
                int percent = videoPlayer.getBufferPercentage();
                if (percent >= 95) { //解决缓冲进度不能100%问题
                    seekBar.setSecondaryProgress(seekBar.getMax());
                } else {
                    // Scales the percentage by ten, so 40 becomes 400.
                    seekBar.setSecondaryProgress(percent * 10);
                }
            }

            if (totalTime != null) {
                totalTime.setText(formatTime(duration));
            }
            if (currentTime != null) {
                currentTime.setText(formatTime(position));
            }

        }
        return position;
    }

    @Override
    protected int getLayoutId() {
        return FeedResources.LayoutRes.vp_layout_detail_video_controller;
    }

    public ImageView getThumb() {
        return thumb;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == FeedResources.IdResources.vp_fullscreen) {
            // The event name follows the state before the toggle: leaving full screen logs
            // exitfullscreen, entering logs fullscreen.
            if (videoPlayer.isFullScreen()) {
                StatManager.sendParams("/click/video/exitfullscreen", new String[]{"videoId", ((FeedItem) this.getTag(FeedResources.TagResources.vp_controller_feedItem)).getId(), "categoryId", ((FeedItem) this.getTag(FeedResources.TagResources.vp_controller_feedItem)).getCategory_id()});
            } else {
                StatManager.sendParams("/click/video/fullscreen", new String[]{"videoId", ((FeedItem) this.getTag(FeedResources.TagResources.vp_controller_feedItem)).getId(), "categoryId", ((FeedItem) this.getTag(FeedResources.TagResources.vp_controller_feedItem)).getCategory_id()});
            }
            toggleFullScreen();
        } else if (i == FeedResources.IdResources.vp_iv_replay) {
            StatManager.sendParams("/click/detail/video/replay", new String[]{"videoId", ((FeedItem) this.getTag(FeedResources.TagResources.vp_controller_feedItem)).getId(), "categoryId", ((FeedItem) this.getTag(FeedResources.TagResources.vp_controller_feedItem)).getCategory_id()});
            // After replay starts, the completion overlay shown by state 5 is removed.
            togglePlay();
            completeContainer.setVisibility(GONE);
        } else if (i == FeedResources.IdResources.vp_iv_play) {
            // The state is read before the toggle, so a pause event is sent while playing and a
            // play event otherwise.
            if (videoPlayer.isPlaying()) {
                StatManager.sendParams("/click/video/pause", new String[]{"videoId", ((FeedItem) this.getTag(FeedResources.TagResources.vp_controller_feedItem)).getId(), "categoryId", ((FeedItem) this.getTag(FeedResources.TagResources.vp_controller_feedItem)).getCategory_id()});
            }else{
                StatManager.sendParams("/click/video/play", new String[]{"videoId", ((FeedItem) this.getTag(FeedResources.TagResources.vp_controller_feedItem)).getId(), "categoryId", ((FeedItem) this.getTag(FeedResources.TagResources.vp_controller_feedItem)).getCategory_id()});
            }
            togglePlay();
            // Re-read after the toggle: once playing, the controls are scheduled to hide; once
            // paused, any pending hide is cancelled.
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                postDelayed(hideRunnable, defaultTimeout);
            } else {
                removeCallbacks(hideRunnable);//一直显示
            }
        } else if (i == FeedResources.IdResources.vp_complete_container) {
            if (videoPlayer.isFullScreen()) {
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            long newPosition = (long) videoPlayer.getDuration() * progress / this.seekBar.getMax();
            if (currentTime != null)
                currentTime.setText(formatTime((int) newPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stopping both callbacks keeps the thumb from jumping back and the controls from
        // vanishing mid-drag.
        tracking = true;
        removeCallbacks(progressRunnable);
        removeCallbacks(hideRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Uses the same progress-to-time mapping; comparing with the current position picks right
        // or left, and an equal position sends no event but still seeks.
        long newPosition = (long) videoPlayer.getDuration() * seekBar.getProgress() / this.seekBar.getMax();
        if (newPosition > videoPlayer.getCurrentPosition()) {
            StatManager.sendParams("/click/video/seek", new String[]{"status", "right", "videoId", ((FeedItem) this.getTag(FeedResources.TagResources.vp_controller_feedItem)).getId(), "categoryId", ((FeedItem) this.getTag(FeedResources.TagResources.vp_controller_feedItem)).getCategory_id()});
        } else if (newPosition < videoPlayer.getCurrentPosition()) {
            StatManager.sendParams("/click/video/seek", new String[]{"status", "left", "videoId", ((FeedItem) this.getTag(FeedResources.TagResources.vp_controller_feedItem)).getId(), "categoryId", ((FeedItem) this.getTag(FeedResources.TagResources.vp_controller_feedItem)).getCategory_id()});
        }
        videoPlayer.seekTo((int) newPosition);
        // Tracking is cleared before the progress loop is restarted so its next run writes to the
        // views again.
        tracking = false;
        post(progressRunnable);
        showControls();//滑动结束后，显示所有View控件
    }

    public void setOnDoubleClickListener(FeedAdapter.OnDoubleTapListener listener) {
        doubleClickListener = listener;
    }

    public void setOnLongPressListener(FeedAdapter.OnLongPressListener listener) {
        longPressListener = listener;
    }

    @Override
    public void setPlayState(int playState) {
        // The base class handles the state first; each case below then adjusts only this overlay's
        // views, and any code without a case leaves them unchanged.
        super.setPlayState(playState);
        switch (playState) {
            case 0:
                PlayerLog.d("STATE_IDLE");
                hideControls();
                // Idle resets the lock on both controller and player and shows the thumb with an
                // unselected play button.
                isLocked = false;
                videoPlayer.setLock(false);
                completeContainer.setVisibility(GONE);
                loadingBar.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                playButton.setSelected(false);// 设置 按钮为播放状态
                thumb.setVisibility(View.VISIBLE);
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
                // Starts the periodic progress loop that calls updateProgress.
                post(progressRunnable);
                playButton.setSelected(true);// 设置 按钮为暂停状态
                loadingBar.setVisibility(GONE);
                // The thumb stays unclickable until its fade-out finishes, when onAnimationEnd
                // enables it again.
                thumb.setClickable(false);
                // After 300 ms, the completion overlay and thumb are faded out only if they are
                // still on screen.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (completeContainer.isShown()) {
                            completeContainer.setVisibility(GONE);
                            completeContainer.startAnimation(hideAnimation);
                        }
                        if (thumb.isShown()) {
                            thumb.setVisibility(GONE);
                            // A fresh animation is loaded here because a listener is attached to
                            // it, while the shared hideAnimation carries none.
                            Animation alphaAnim = AnimationUtils.loadAnimation(getContext(), FeedResources.AnimResources.vp_anim_alpha_out);
                            alphaAnim.setAnimationListener(new Animation.AnimationListener() {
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
                            thumb.startAnimation(alphaAnim);
                        }
                    }
                }, 300);
                break;
            case 4:
                PlayerLog.d("STATE_PAUSED");
                playButton.setSelected(false);// 设置 按钮为播放状态
                break;
            case 6:
                PlayerLog.d("STATE_BUFFERING");
                loadingBar.setVisibility(VISIBLE);
                break;
            case 7:
                loadingBar.setVisibility(GONE);
                PlayerLog.d("STATE_BUFFERED");
                break;
            case 5:
                PlayerLog.d("STATE_PLAYBACK_COMPLETED");
                // Completion hides the controls, shows the thumb with the replay container and
                // clears the lock.
                hideControls();
                thumb.setVisibility(View.VISIBLE);
                completeContainer.setVisibility(VISIBLE);
                isLocked = false;
                videoPlayer.setLock(false);
                break;
            case -1:
                PlayerLog.d("STATE_ERROR");
                loadingBar.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        // Code 10 restores the normal layout and 11 enters full screen; both are ignored while
        // locked, and any other code does nothing.
        switch (playerState) {
            case 10:
                PlayerLog.d("PLAYER_NORMAL");
                if (!isLocked) {
                    // The normal layout fills the parent in both directions.
                    setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    fullScreen = false;
                    fullscreenButton.setSelected(false);
                }
                break;
            case 11:
                PlayerLog.d("PLAYER_FULL_SCREEN");
                if (!isLocked) {
                    // The layout size is applied 300 ms later if still in full screen, while
                    // fullScreen and the button state change at once.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked because the player may return to the normal layout within
                            // the 300 ms delay.
                            if (fullScreen) {
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(PlayerConfig.fullScreenWidth, PlayerConfig.fullScreenHeight);
                                setLayoutParams(params);
                            }
                        }
                    }, 300);
                    fullScreen = true;
                    fullscreenButton.setSelected(true);
                    // The action and system bars are hidden only when the controls are currently
                    // visible.
                    if (controlsVisible) {
                        PlayerUtils.hideActionBar(getContext());
                        PlayerUtils.hideSystemBar(getContext());
                    }
                }
                break;
        }
    }
}
