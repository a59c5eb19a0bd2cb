/*
 * Shows the bound playback service's current track full screen, with a video drawn on a
 * TextureView or a cover image for other tracks, and playback controls that a touch shows or
 * hides. The activity binds to PlayService in onCreate. Once connected, it attaches the texture
 * view, sets the service widget style to NONE, registers as a listener and fills the UI. From then
 * on the service callbacks keep the title, seek bars, time labels and play icon in step. The
 * controlsShown and locked flags together decide what showControls and hideControls change, and a
 * delayed hideControlsTask hides the controls after a timeout. Favorite toggles add or delete
 * PlayMusicTable rows of the favorite play list through the DAO, using RxJava.
 */
package com.syrelia.playerfree.play;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrelia.playerfree.R;
import com.syrelia.playerfree.base.BaseActivity;
import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.databinding.ActivityFullScreenBinding;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.dao.entity.PlayMusicTableDao;
import com.syrelia.playerfree.musicstore.fragment.PlayListSelectFragment;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.playback.PlayMode;
import com.syrelia.playerfree.playback.PlayerState;
import com.syrelia.playerfree.playback.WidgetStyle;
import com.syrelia.playerfree.service.PlayService;
import com.syrelia.playerfree.service.PlayServiceListener;
import com.syrelia.playerfree.util.CoverUtils;
import com.syrelia.playerfree.util.Prefs;
import com.syrelia.playerfree.util.ShareUtils;
import com.syrelia.playerfree.util.TimeUtils;
import com.syrelia.playerfree.util.WindowUtils;
import com.syrelia.playerfree.widget.ResizeTextureView;

import rx.Subscriber;

import java.util.List;

public class FullScreenActivity extends BaseActivity<ActivityFullScreenBinding> implements ServiceConnection,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayServiceListener {
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private ResizeTextureView textureView;
    private PlayService playService;
    /**
     * True while the controls are on screen. showControls and hideControls only change views when
     * this flag flips, so it must always match what is visible.
     */
    private boolean controlsShown;
    /**
     * While true, touches only show the lock button, the other controls stay hidden, and back is
     * refused.
     */
    private boolean locked;
    /**
     * Set while the user drags the seek bar, so that onProgressUpdate does not pull the thumb away
     * from the finger.
     */
    private boolean seekBarTracking;
    /**
     * Seek bar progress at which the current time label was last redrawn; onProgressChanged
     * compares against it.
     */
    private int lastSeekPosition;
    /**
     * The one play list whose type is FAVORITE, loaded once in onCreate. isFavorite and
     * toggleFavorite read its cached relations.
     */
    private PlayList favoritePlayList;
    private PlayMusicTableDao playMusicTableDao;
    private PlayListDao playListDao;
    /**
     * Non-null only while the service has accepted a surface built from this texture.
     * onPlayStarted rebuilds the view when it is null.
     */
    private SurfaceTexture surfaceTexture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Binding completes asynchronously, so playService stays null until onServiceConnected
        // runs; this is why the other methods check it first.
        bindPlayService();
        loadFavoritePlayList();
        initViews();
    }

    private void loadFavoritePlayList() {
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        playMusicTableDao = daoSession.getPlayMusicTableDao();
        playListDao = daoSession.getPlayListDao();
        // The play list type is stored as the enum ordinal, so the query compares against
        // FAVORITE.ordinal().
        favoritePlayList = playListDao.queryBuilder().where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.FAVORITE.ordinal())).unique();
    }

    private void initViews() {
        WindowUtils.applyFullScreen(this, true, true);
        WindowUtils.setImmersiveMode(this);
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_out);
        // Each touch that reaches the root layout flips the controls. Returning false leaves the
        // event unconsumed.
        binding.layoutControls.rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (controlsShown) hideControls();
                else showControls(2000);

                return false;
            }
        });

        binding.layoutControls.playImage.setOnClickListener(this);
        binding.layoutControls.prevImage.setOnClickListener(this);
        binding.layoutControls.nextImage.setOnClickListener(this);
        binding.layoutControls.favoritesImage.setOnClickListener(this);
        binding.layoutControls.shareImage.setOnClickListener(this);
        binding.layoutControls.lockImage.setOnClickListener(this);
        binding.layoutControls.addListImage.setOnClickListener(this);
        binding.layoutControls.backImage.setOnClickListener(this);
        binding.layoutControls.seekBar.setOnSeekBarChangeListener(this);

        showControls(2000);
    }

    /**
     * Shows the controls and restarts the auto-hide timer; a timeout of 0 leaves them up until
     * hidden. Example: showControls(2000) followed by a second call 1500 ms later removes the
     * pending task and reposts it, so the controls hide 2000 ms after the second call. While
     * locked, only the lock button appears.
     */
    private void showControls(int timeout) {
        if (!controlsShown) {
            binding.layoutControls.lockImage.setVisibility(View.VISIBLE);

            if (!locked) showViews();

            if (!locked) {
                // The thin bottom progress bar is the stand-alone indicator for hidden controls,
                // so it is faded out here and back in by hideControls.
                binding.layoutControls.bottomProgress.setVisibility(View.GONE);
                binding.layoutControls.bottomProgress.startAnimation(fadeOutAnimation);
            }

            controlsShown = true;
        }

        // Removing the pending task first ensures that only one hide is ever queued.
        binding.layoutControls.rootLayout.removeCallbacks(hideControlsTask);

        if (timeout != 0) {
            binding.layoutControls.rootLayout.postDelayed(hideControlsTask, timeout);
        }
    }

    /**
     * method to actually hide the controls
     */
    public void hideControls() {
        if (controlsShown) {
            binding.layoutControls.lockImage.setVisibility(View.GONE);

            if (!locked) {
                hideViews();

                // showViews cleared immersive mode, so hiding the full controls restores full
                // screen and immersive mode.
                WindowUtils.setFullscreenFlag(this);
                WindowUtils.setImmersiveMode(this);
            }

            if (!locked) {
                binding.layoutControls.bottomProgress.setVisibility(View.VISIBLE);
                binding.layoutControls.bottomProgress.startAnimation(fadeInAnimation);
            }

            controlsShown = false;
        }
    }

    private void showViews() {
        binding.layoutControls.bottomContainer.setVisibility(View.VISIBLE);
        binding.layoutControls.bottomContainer.startAnimation(fadeInAnimation);
        binding.layoutControls.topContainer.setVisibility(View.VISIBLE);
        binding.layoutControls.topContainer.startAnimation(fadeInAnimation);

        binding.layoutControls.centerContainer.startAnimation(fadeInAnimation);
        binding.layoutControls.centerContainer.setVisibility(View.VISIBLE);

        binding.layoutControls.favoritesImage.setVisibility(View.VISIBLE);
        WindowUtils.clearImmersiveMode(this);
    }

    private void hideViews() {
        binding.layoutControls.topContainer.setVisibility(View.GONE);
        binding.layoutControls.topContainer.startAnimation(fadeOutAnimation);
        binding.layoutControls.bottomContainer.setVisibility(View.GONE);
        binding.layoutControls.bottomContainer.startAnimation(fadeOutAnimation);

        binding.layoutControls.centerContainer.setVisibility(View.INVISIBLE);
        binding.layoutControls.centerContainer.startAnimation(fadeOutAnimation);

        binding.layoutControls.favoritesImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlocking resets controlsShown to false even though the lock button is visible, so the guard
     * in showControls passes and the full controls reappear. Locking calls hideControls while
     * still unlocked, so the full views and system bars are hidden before locked turns true.
     */
    private void toggleLock() {
        if (locked) {
            locked = false;
            controlsShown = false;
            showControls(2000);

            binding.layoutControls.lockImage.setSelected(false);
            Toast.makeText(getApplicationContext(), R.string.unlocked, Toast.LENGTH_SHORT).show();
        } else {
            hideControls();
            locked = true;

            binding.layoutControls.lockImage.setSelected(true);
            Toast.makeText(getApplicationContext(), R.string.locked, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen;
    }

    @Override
    public void onBackPressed() {
        // While locked, back only shows a tip; the back button routes through here too.
        if (locked) {
            Toast.makeText(getApplicationContext(), R.string.lock_tip, Toast.LENGTH_SHORT).show();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the service from calling into this destroyed activity.
        // unbindService pairs with the bind made in onCreate.
        if (playService != null) {
            playService.removeListener(this);
        }
        unbindService(this);
    }

    @Override
    protected void onResume() {
        // Coming back to the foreground re-adds the texture view so that a fresh surface is
        // offered to the service. On the first resume the service is usually not connected yet,
        // and onServiceConnected does the same work.
        super.onResume();
        if (playService != null) {
            playService.setWidgetStyle(WidgetStyle.NONE);
            setupTextureView(playService);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playService != null) {
            // Sets the FLOAT widget style while this activity is in the background; onResume sets
            // it back to NONE.
            playService.setWidgetStyle(WidgetStyle.FLOAT);
        }
    }

    /**
     * Detaches the current texture view, forgets the accepted surface, builds the view and its
     * listener once, and re-adds it. Re-adding gives the view a new surface texture, which is
     * reported through onSurfaceTextureAvailable and handed to the service there.
     */
    private void setupTextureView(final PlayService playService) {
        binding.videoContainer.removeView(textureView);
        surfaceTexture = null;
        if (textureView == null) {
            textureView = new ResizeTextureView(this);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // surfaceTexture is set only when the service accepts the surface. onPlayStarted
                    // treats null as "no usable surface" and rebuilds the view.
                    if (playService.setVideoSurface(new Surface(surface))) {
                        surfaceTexture = surface;
                        // The cover is hidden only when playback is already running. Otherwise
                        // onPlayStarted decides when to swap the cover for the video.
                        if (playService.isPlaying2()) {
                            binding.ivCover.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning false tells TextureView not to release the SurfaceTexture itself.
                    surfaceTexture = null;
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Index 0 puts the video beneath every other child of videoContainer.
        binding.videoContainer.addView(textureView, 0, params);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds because the service is bound in-process and returns its LocalBinder. The
        // texture view is created before the listener is added, so later callbacks can use
        // textureView.
        playService = ((PlayService.LocalBinder) service).getService();
        setupTextureView(playService);
        playService.setWidgetStyle(WidgetStyle.NONE);
        playService.addListener(this);
        // true skips the cover and video visibility switch in updatePlayerUi. Here
        // onSurfaceTextureAvailable and onPlayStarted decide what is visible.
        updatePlayerUi(playService.getCurrentMusic(), true);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    private void bindPlayService() {
        // BIND_AUTO_CREATE creates the service if needed; the result arrives in
        // onServiceConnected.
        bindService(new Intent(this, PlayService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onMusicChanged(Music music) {
        updatePlayerUi(music, false);
    }

    private void loadCover(Music music) {
        // Cancels any earlier cover request on the view before starting the new one.
        Glide.with(this)
                .clear(binding.ivCover);

        // Cover is center-cropped, skips the memory cache, decodes as RGB_565 (2 bytes per pixel
        // instead of 4), is cached on disk, and falls back to the default cover on error.
        Glide.with(this).load(CoverUtils.getCoverImage(music))
                .apply(new RequestOptions().centerCrop().skipMemoryCache(true).format(DecodeFormat.PREFER_RGB_565)
                        .error(R.drawable.play_page_default_cover)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .transition(new DrawableTransitionOptions().crossFade())
                .into(binding.ivCover);
    }

    /**
     * Does nothing until the service is bound, or when music is null. Max is set before progress
     * because setProgress clamps to the current max. Durations and positions are used only while
     * playing and are 0 otherwise, until onPlayStarted supplies them.
     */
    private void updatePlayerUi(Music music, boolean updateSurface) {
        if (playService == null || music == null) {
            return;
        }
        binding.layoutControls.titleText.setText(music.getTitle());
        // Resetting to 0 makes the next move of at least 1000 redraw the time label; for example,
        // progress 1500 updates it, while 800 does not.
        lastSeekPosition = 0;
        binding.layoutControls.currentTimeText.setText(R.string.play_time_start);

        binding.layoutControls.seekBar.setMax(playService.isPlaying2() ? playService.getDuration() : 0);
        binding.layoutControls.seekBar.setProgress(playService.isPlaying2() ? playService.getPosition() : 0);
        binding.layoutControls.bottomProgress.setProgress(playService.isPlaying2() ? playService.getPosition() : 0);

        binding.layoutControls.seekBar.setSecondaryProgress(0);
        binding.layoutControls.bottomProgress.setMax(playService.isPlaying2() ? playService.getDuration() : 0);

        // A paused track still knows its duration, so the total is shown for playing or paused.
        // Any other state shows the start text.
        if (playService.isPlaying2() || playService.isPaused2()) {
            binding.layoutControls.totalTimeText.setText(formatTime(playService.getDuration()));
        } else {
            binding.layoutControls.totalTimeText.setText(R.string.play_time_start);
        }

        // Only turns the spinner on; onPrepared, onPlayPaused and the buffering-end info hide it
        // again.
        if (playService.isPreparing2()) {
            binding.layoutControls.progressBar.setVisibility(View.VISIBLE);
        }

        // The play button drawable is chosen by level, so its levels must follow the PlayerState
        // enum order.
        binding.layoutControls.playImage.setImageLevel(playService.getPlayerState().ordinal());

        binding.layoutControls.favoritesImage.setSelected(isFavorite(music));

        binding.layoutControls.youtubeImage.setVisibility(music.getMusicType() == Music.MusicType.VIDEO ?
                View.VISIBLE : View.GONE);
        loadCover(music);
        // Reached with false only from onMusicChanged. A video track shows the texture only while
        // playing, and other tracks always show the cover.
        if (!updateSurface) {
            if (music.getMusicType() == Music.MusicType.VIDEO) {
                boolean playing = playService.isPlaying2();
                binding.ivCover.setVisibility(playing ? View.INVISIBLE : View.VISIBLE);
                textureView.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
            } else {
                binding.ivCover.setVisibility(View.VISIBLE);
                textureView.setVisibility(View.INVISIBLE);
            }
        }

    }

    private String formatTime(long time) {
        return TimeUtils.formatTime("mm:ss", time);
    }

    @Override
    public void onPlayStarted() {
        binding.layoutControls.playImage.setImageLevel(PlayerState.STATE_PLAYING.ordinal());
        // The duration is known once playback starts, so the seek bar max and total time are set
        // again here.
        binding.layoutControls.seekBar.setMax(playService.getDuration());
        binding.layoutControls.totalTimeText.setText(formatTime(playService.getDuration()));
        binding.layoutControls.bottomProgress.setProgress(playService.getPosition());
        binding.layoutControls.seekBar.setSecondaryProgress(0);
        binding.layoutControls.bottomProgress.setMax(playService.getDuration());
        // Without an accepted surface, the view is rebuilt so the service is offered a new one
        // before the video is shown.
        if (surfaceTexture == null) {
            setupTextureView(playService);
        }
        boolean video = playService.getCurrentMusic().getMusicType() == Music.MusicType.VIDEO;
        binding.ivCover.setVisibility(video ? View.INVISIBLE : View.VISIBLE);
        textureView.setVisibility(video ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onPlayPaused() {
        binding.layoutControls.playImage.setImageLevel(PlayerState.STATE_PAUSE.ordinal());
        binding.layoutControls.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onProgressUpdate(int progress) {
        // Service updates are dropped during a drag, so the thumb follows the user until
        // onStopTrackingTouch seeks.
        if (!seekBarTracking) {
            binding.layoutControls.seekBar.setProgress(progress);
            binding.layoutControls.bottomProgress.setProgress(progress);
        }
    }

    @Override
    public void onBufferingUpdate(int progress) {
        // progress is taken as a percent of the seek bar max. Example: max 240000 and progress 25
        // give 240000 * 25 / 100 = 60000. Multiplying before dividing avoids truncation. A value
        // of 0 is ignored, so earlier buffering is never reset. Both bars use the seek bar max,
        // which is set to the same duration as bottomProgress everywhere.
        if (progress > 0) {
            binding.layoutControls.seekBar.setSecondaryProgress(binding.layoutControls.seekBar.getMax() * progress / 100);
            binding.layoutControls.bottomProgress.setSecondaryProgress(binding.layoutControls.seekBar.getMax() * progress / 100);
        }
    }

    @Override
    public void onPrepared() {
        // Fills in the duration and position once the player is prepared, and stops the loading
        // spinner.
        binding.layoutControls.seekBar.setMax(playService.getDuration());
        binding.layoutControls.seekBar.setProgress(playService.getPosition());
        binding.layoutControls.seekBar.setSecondaryProgress(0);
        binding.layoutControls.currentTimeText.setText(R.string.play_time_start);
        binding.layoutControls.totalTimeText.setText(formatTime(playService.getDuration()));
        binding.layoutControls.bottomProgress.setProgress(playService.getPosition());
        binding.layoutControls.bottomProgress.setMax(playService.getDuration());
        binding.layoutControls.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlayCompleted() {

    }

    @Override
    public void onPlayListChanged() {

    }

    @Override
    public void onPlayModeChanged(PlayMode playMode) {

    }

    @Override
    public void onPlaybackStopped() {
        // Clears the visible state before closing, since stopped playback leaves nothing to show.
        binding.layoutControls.favoritesImage.setSelected(false);
        binding.layoutControls.titleText.setText("");
        binding.layoutControls.seekBar.setProgress(0);
        binding.layoutControls.seekBar.setSecondaryProgress(0);
        finish();
    }

    @Override
    public void onPlayerInfo(MediaPlayer player, int what, int extra) {
        switch (what) {
            // Buffering shows the spinner and the preparing icon. Buffering end restores the icon
            // from the real player state.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                binding.layoutControls.progressBar.setVisibility(View.VISIBLE);
                binding.layoutControls.playImage.setImageLevel(PlayerState.STATE_PREPARING.ordinal());
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                binding.layoutControls.progressBar.setVisibility(View.INVISIBLE);
                binding.layoutControls.playImage.setImageLevel(playService.getPlayerState().ordinal());
                break;
        }
    }

    /**
     * With surfaceTexture forgotten, the next onPlayStarted attaches a new surface.
     */
    @Override
    public void onVideoStopped() {
        surfaceTexture = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                if (playService != null) {
                    if (playService.getCurrentMusic() == null) {
                        Toast.makeText(getApplicationContext(), R.string.play_list_is_empty, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The share text is formatted from a string resource with a store page address
                    // built from this package name.
                    String shareContent = getString(R.string.share_content,
                            "https://play.google.com/store/apps/details?id=" + getPackageName());
                    ShareUtils.share(FullScreenActivity.this, shareContent);
                }
                break;
            case R.id.iv_favorites:
                toggleFavorite();
                break;
            case R.id.iv_add_list:
                if (playService != null) {
                    Music currentMusic = playService.getCurrentMusic();
                    if (currentMusic != null) {
                        PlayListSelectFragment.startWithSingleMusic(this, currentMusic);
                    }
                }
                break;
            case R.id.iv_back:
                // Routes through onBackPressed so that the lock check also applies to this button.
                onBackPressed();
                break;
            case R.id.iv_play:
                playOrPause();
                break;
            case R.id.iv_prev:
                playPrevious();
                break;
            case R.id.iv_next:
                playNext();
                break;
            case R.id.iv_lock:
                toggleLock();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Redraws the time label only when the progress has moved by at least 1000 from the last
        // drawn value, in either direction. Example: last 5000, progress 5600 keeps the label,
        // while 6000 redraws it and stores 6000.
        if (seekBar == binding.layoutControls.seekBar && Math.abs(progress - lastSeekPosition) >= 1000) {
            binding.layoutControls.currentTimeText.setText(formatTime(progress));
            lastSeekPosition = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar == binding.layoutControls.seekBar) {
            seekBarTracking = true;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (playService != null && seekBar == binding.layoutControls.seekBar) {
            seekBarTracking = false;
            // Seeking is only possible in the playing or paused state; otherwise the thumb snaps
            // back to 0.
            if (playService.isPlaying2() || playService.isPaused2()) {
                int progress = seekBar.getProgress();
                playService.seekTo(progress);
            } else {
                seekBar.setProgress(0);
            }
        }
    }

    private void playOrPause() {
        if (playService != null) {
            playService.togglePlayPause();
        }
    }

    private void playNext() {
        if (playService != null) {
            playService.playNext();
        }
    }

    private void playPrevious() {
        if (playService != null) {
            playService.playPrevious();
        }
    }

    private void toggleFavorite() {
        if (playService != null) {
            final Music music = playService.getCurrentMusic();
            if (music == null) {
                Toast.makeText(getApplicationContext(), R.string.play_list_is_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            // The selected state of the favorites icon serves as the current favorite status of
            // the track.
            if (binding.layoutControls.favoritesImage.isSelected()) {
                // Removal emits the favorite list's rows and deletes the first row with the
                // track's music id. It resets the cached relation so the next read reloads it. No
                // scheduler is set, so this runs on the calling thread.
                rx.Observable.create(new rx.Observable.OnSubscribe() {
                    @Override
                    public void call(Object o) {
                        Subscriber subscriber = (Subscriber) o;
                        subscriber.onNext(favoritePlayList.getPlayMusicTables());
                        subscriber.onCompleted();
                    }
                })
                        .map(new rx.functions.Func1() {
                            @Override
                            public Object call(Object o) {
                                List<PlayMusicTable> playMusicTables = (List<PlayMusicTable>) o;
                                for (int i = 0; i < playMusicTables.size(); i++) {
                                    PlayMusicTable musicTable = playMusicTables.get(i);
                                    if (musicTable.getMusicId() == music.getMusicId()) {
                                        playMusicTableDao.delete(musicTable);
                                        favoritePlayList.resetPlayMusicTables();
                                        return true;
                                    }
                                }
                                return false;
                            }
                        }).subscribe(new EventObserver<Boolean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        Toast.makeText(getApplicationContext(), R.string.play_music_unfavorite, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Adding builds a row that links the favorite list to the music id with the
                // current time. It returns early if an equal row is already cached; otherwise it
                // inserts the row, resets the relation and increments score_favorite_count. The
                // work runs on the io scheduler, and the toast is shown on the main thread.
                rx.Observable.just(favoritePlayList)
                        .map(new rx.functions.Func1() {
                            @Override
                            public Object call(Object o) {
                                PlayList playList = (PlayList) o;
                                List<PlayMusicTable> playMusicTables = playList.getPlayMusicTables();
                                PlayMusicTable playMusicTable = new PlayMusicTable(null,
                                        favoritePlayList.getPlayListId(), 0L, System.currentTimeMillis(), music.getMusicId());
                                if (playMusicTables != null && playMusicTables.contains(playMusicTable)) {
                                    return null;
                                }
                                playMusicTableDao.insert(playMusicTable);
                                favoritePlayList.resetPlayMusicTables();
                                Prefs.putInt("score_favorite_count",
                                        Prefs.getInt("score_favorite_count", 0) + 1);
                                return null;
                            }
                        }).subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new EventObserver<Object>() {
                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                Toast.makeText(getApplicationContext(), R.string.play_music_favorite, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
            // Drops the cached music list so that isFavorite reloads it. The icon flips at once,
            // without waiting for the database work.
            favoritePlayList.resetMusics();
            binding.layoutControls.favoritesImage.setSelected(!binding.layoutControls.favoritesImage.isSelected());
        }
    }

    private boolean isFavorite(Music music) {
        // Uses List.contains, so a match depends on Music.equals.
        List<Music> favoriteMusics = favoritePlayList.getMusics();
        return favoriteMusics != null && favoriteMusics.contains(music);
    }

    /**
     * Posted on rootLayout by showControls and removed there before each repost.
     */
    protected final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    @Override
    protected WidgetStyle getWidgetStyle() {
        return WidgetStyle.NONE;
    }
}
