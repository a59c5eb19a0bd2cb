package com.syrelia.playerfree.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.Surface;
import android.view.WindowManager;

import com.syrelia.playerfree.dao.DaoManager;
import com.syrelia.playerfree.dao.entity.DaoSession;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.dao.entity.PlayListDao;
import com.syrelia.playerfree.dao.entity.PlayMusicTable;
import com.syrelia.playerfree.dao.entity.PlayMusicTableDao;
import com.syrelia.playerfree.data.AppSettings;
import com.syrelia.playerfree.equalizer.EqualizerService;
import com.syrelia.playerfree.musicstore.fragment.LocalMusicActivity;
import com.syrelia.playerfree.notification.NoisyNotification;
import com.syrelia.playerfree.notification.PlaybackNotification;
import com.syrelia.playerfree.observer.EventObserver;
import com.syrelia.playerfree.observer.SimpleObserver;
import com.syrelia.playerfree.playback.PlayMode;
import com.syrelia.playerfree.playback.PlayerState;
import com.syrelia.playerfree.playback.WidgetStyle;
import com.syrelia.playerfree.receiver.MusicFileObserver;
import com.syrelia.playerfree.util.AppStatus;
import com.syrelia.playerfree.util.DialogManager;
import com.syrelia.playerfree.util.DisplayUtils;
import com.syrelia.playerfree.util.NetworkUtils;
import com.syrelia.playerfree.util.Prefs;
import com.syrelia.playerfree.widget.FloatPlayerView;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays the music queue on mediaPlayer2 (the player EqualizerService puts its effects on). The
 * ring and alarm player of AlarmService is separate and keeps its own state: isPlaying(),
 * isPaused() and isPreparing() are the ring's, isPlaying2(), isPaused2() and isPreparing2() the
 * music's.
 */
public class PlayService extends EqualizerService {

    private static final String ACTION_MEDIA_STOP = "com.syrelia.playerfree.ACTION_MEDIA_STOP";
    private static final String ACTION_INNER_ADS_CLOSED = "com.syrelia.playerfree.INNER_ADS_CLOSED";
    private static final String ACTION_STATUS_BAR = "com.syrelia.playerfree.STATUS_BAR_ACTIONS";

    private final LocalBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();

    private final ArrayList<Music> queue = new ArrayList<>();
    private int currentIndex = -1;
    private PlayMode playMode = PlayMode.LOOP;
    private PlayerState playerState = PlayerState.STATE_IDLE;
    private WidgetStyle widgetStyle = WidgetStyle.FLOAT;
    private Surface videoSurface;
    private boolean floatShown;
    private FloatPlayerView floatView;
    private WindowManager.LayoutParams floatParams;
    private MusicFileObserver musicFileObserver;
    /**
     * While an ad covers the player, a prepared track waits paused instead of starting.
     */
    private boolean adShowing;

    private final List<PlayServiceListener> listeners = new ArrayList<>();
    private final List<PlayServiceListener.PlayServiceProgressListener> progressListeners = new ArrayList<>();
    private final List<StateListener> stateListeners = new ArrayList<>();

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying2()) {
                int position = getPosition();
                for (PlayServiceListener listener : new ArrayList<>(listeners)) {
                    listener.onProgressUpdate(position);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    private final Runnable hideFloatTask = new Runnable() {
        @Override
        public void run() {
            hideFloatWindow();
        }
    };

    /**
     * A screen that leaves sets FLOAT and the next one its own style at once, so the float window
     * follows the style a moment later. Leaving while music plays and the float window is off
     * asks to turn it on; a YouTube video that the app leaves with no float window to show it
     * pauses, with a tip why.
     */
    private final Runnable widgetStyleTask = new Runnable() {
        @Override
        public void run() {
            Music music = getCurrentMusic();
            if (isPlaying2() && music != null && music.getMusicType() == Music.MusicType.VIDEO
                    && !AppSettings.isFloatWindowEnabled() && !AppStatus.getInstance().isActive()) {
                pauseMusic();
                DialogManager.getInstance().showYoutubePauseTips(PlayService.this);
            }
            if (widgetStyle == WidgetStyle.FLOAT && isPlaying2() && !AppSettings.isFloatWindowEnabled()) {
                DialogManager.getInstance().showFloatSwitchDialog(PlayService.this);
            }
            updateFloatWindow();
        }
    };

    /**
     * The playback notification's buttons (extra "extra": play_pause, next or close), a tap on the
     * new-songs notification (audio_added: the local songs open), and the headphones being unplugged, which pauses the music with a notice.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                if (isPlaying2()) {
                    pauseMusic();
                    new NoisyNotification(PlayService.this).show(3);
                }
                return;
            }
            String extra = intent.getStringExtra("extra");
            if ("play_pause".equals(extra)) {
                togglePlayPause();
            } else if ("next".equals(extra)) {
                playNext();
            } else if ("close".equals(extra)) {
                PlaybackNotification.cancelNotification();
            } else if ("audio_added".equals(extra)) {
                synchronized (MusicFileObserver.audioPaths) {
                    MusicFileObserver.audioPaths.clear();
                }
                startActivity(new Intent(context, LocalMusicActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    private final Runnable startPlaybackTask = new Runnable() {
        @Override
        public void run() {
            if (isIdle() && getCurrentMusic() != null) {
                playIndex(currentIndex);
            }
        }
    };

    public class LocalBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }

        public EqualizerService getEqualizerService() {
            return PlayService.this;
        }
    }

    /**
     * Starts the service with the given action.
     */
    public static void sendAction(Context context, String action) {
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer2 = new MediaPlayer();
        mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onMusicPrepared();
            }
        });
        mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onMusicCompleted();
            }
        });
        mediaPlayer2.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(progressTask);
                playerState = PlayerState.STATE_IDLE;
                for (PlayServiceListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayPaused();
                }
                return true;
            }
        });
        mediaPlayer2.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                for (PlayServiceListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayerInfo(mp, what, extra);
                }
                return false;
            }
        });
        mediaPlayer2.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                for (PlayServiceListener listener : new ArrayList<>(listeners)) {
                    listener.onBufferingUpdate(percent);
                }
            }
        });
        initPlayer();
        IntentFilter filter = new IntentFilter(ACTION_STATUS_BAR);
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction("com.syrelia.playerfree.NOTIFICATION_CLICK");
        registerReceiver(receiver, filter);
        musicFileObserver = new MusicFileObserver(handler);
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, musicFileObserver);
        PlaybackNotification.attachService(this);
    }

    /**
     * ACTION_PROTECT_SERVICE only keeps the service started.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (ACTION_MEDIA_STOP.equals(action)) {
            stopPlaying();
        } else if (ACTION_INNER_ADS_CLOSED.equals(action)) {
            onFloatAdClosed();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
        getContentResolver().unregisterContentObserver(musicFileObserver);
        if (floatShown) {
            hideFloatWindow();
        }
        stopPlayback();
        mediaPlayer2.release();
        super.onDestroy();
    }

    public void setQueue(List<Music> musics) {
        setQueueAt(musics, 0);
    }

    public void setQueueAt(List<Music> musics, int position) {
        List<Music> copy = new ArrayList<>(musics);
        queue.clear();
        queue.addAll(copy);
        notifyPlayListChanged();
        playIndex(position);
    }

    public List<Music> getQueue() {
        return queue;
    }

    public boolean isPlayListEmpty() {
        return queue.isEmpty();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public Music getCurrentMusic() {
        return currentIndex >= 0 && currentIndex < queue.size() ? queue.get(currentIndex) : null;
    }

    public int indexOfMusic(List<Music> musics, Music music) {
        return musics == null ? -1 : musics.indexOf(music);
    }

    /**
     * Plays the track at index in the queue; an index outside the queue does nothing.
     */
    public void playIndex(int index) {
        if (index < 0 || index >= queue.size()) {
            return;
        }
        handler.removeCallbacks(progressTask);
        currentIndex = index;
        final Music music = queue.get(index);
        playerState = PlayerState.STATE_PREPARING;
        notifyVideoStopped();
        for (PlayServiceListener listener : new ArrayList<>(listeners)) {
            listener.onMusicChanged(music);
        }
        for (PlayServiceListener.PlayServiceProgressListener listener : new ArrayList<>(progressListeners)) {
            listener.onPreparing();
        }
        addToRecentPlay(music);
        Prefs.setPlayingListId(music.playListId);
        updateFloatWindow();
        if (music.getMusicType() == Music.MusicType.VIDEO) {
            // Video set to play on Wi-Fi only waits on mobile data; the Wi-Fi-only dialog can let it play.
            if (AppSettings.isVideoWifiOnly() && NetworkUtils.getNetworkType(this) == 4) {
                playerState = PlayerState.STATE_IDLE;
                for (PlayServiceListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayPaused();
                }
                DialogManager.getInstance().showWifiOnlyDialog(this);
                return;
            }
            music.getYouTubePath(this, new SimpleObserver<String>() {
                @Override
                public void onNext(String url) {
                    super.onNext(url);
                    // A newer track may have been chosen while the URL was resolved.
                    if (music == getCurrentMusic() && isPreparing2()) {
                        prepareSource(url);
                    }
                }
            });
        } else {
            prepareSource(music.getMusicPlayPath(this));
        }
    }

    /**
     * Puts the music where the current track is and plays it; music already queued is played
     * where it is.
     */
    public void insertMusicBeforeCurrent(Music music) {
        int index = queue.indexOf(music);
        if (index < 0) {
            index = Math.max(currentIndex, 0);
            queue.add(index, music);
            notifyPlayListChanged();
        }
        playIndex(index);
    }

    /**
     * Queues the music to play after the current track. With an empty queue it plays at once.
     */
    public void insertMusicAfterCurrent(Music music) {
        List<Music> musics = new ArrayList<>();
        musics.add(music);
        insertMusicsAfterCurrent(musics);
    }

    public void insertMusicsAfterCurrent(List<Music> musics) {
        if (queue.isEmpty()) {
            setQueue(musics);
            return;
        }
        Music current = getCurrentMusic();
        List<Music> inserted = new ArrayList<>();
        for (Music music : musics) {
            if (!music.equals(current) && !inserted.contains(music)) {
                inserted.add(music);
            }
        }
        queue.removeAll(inserted);
        currentIndex = queue.indexOf(current);
        queue.addAll(currentIndex + 1, inserted);
        notifyPlayListChanged();
    }

    /**
     * Removing the current track plays the one that takes its place, if the removed one was
     * playing. Removing the last track stops and clears.
     */
    public void removeFromQueue(Music music) {
        int index = queue.indexOf(music);
        if (index < 0) {
            return;
        }
        if (queue.size() == 1) {
            stopAndClear();
            return;
        }
        queue.remove(index);
        if (index < currentIndex) {
            currentIndex--;
        } else if (index == currentIndex) {
            boolean wasPlaying = isPlaying2() || isPreparing2();
            resetPlayer();
            currentIndex = index % queue.size();
            if (wasPlaying) {
                playIndex(currentIndex);
            } else {
                for (PlayServiceListener listener : new ArrayList<>(listeners)) {
                    listener.onMusicChanged(getCurrentMusic());
                }
            }
        }
        notifyPlayListChanged();
    }

    /**
     * Replaces the queued copy of a song with a newer one.
     */
    public void updatePlayingItem(Music music) {
        int index = queue.indexOf(music);
        if (index >= 0) {
            queue.set(index, music);
        }
    }

    public void stopAndClear() {
        stopPlaying();
        queue.clear();
        currentIndex = -1;
        Prefs.setPlayingListId(Long.MIN_VALUE);
        for (PlayServiceListener listener : new ArrayList<>(listeners)) {
            listener.onPlaybackStopped();
        }
    }

    /**
     * Pauses while playing, resumes while paused, and plays the current track from the start
     * when stopped. A track still preparing is left alone.
     */
    public void togglePlayPause() {
        if (isPlaying2()) {
            pauseMusic();
        } else if (isPaused2()) {
            mediaPlayer2.start();
            playerState = PlayerState.STATE_PLAYING;
            for (PlayServiceListener listener : new ArrayList<>(listeners)) {
                listener.onPlayStarted();
            }
            startProgress();
            PlaybackNotification.startForegroundNotification(getCurrentMusic());
        } else if (isIdle()) {
            playIndex(currentIndex);
        }
    }

    public void pauseIfPlaying() {
        if (isPlaying2()) {
            pauseMusic();
        }
    }

    /**
     * Next in queue order, wrapping to the first; a random other track in SHUFFLE.
     */
    public void playNext() {
        if (queue.isEmpty()) {
            return;
        }
        playIndex(playMode == PlayMode.SHUFFLE ? randomIndex() : (currentIndex + 1) % queue.size());
    }

    public void playPrevious() {
        if (queue.isEmpty()) {
            return;
        }
        playIndex(playMode == PlayMode.SHUFFLE ? randomIndex() : (currentIndex - 1 + queue.size()) % queue.size());
    }

    public void seekTo(int position) {
        if (isPlaying2() || isPaused2()) {
            mediaPlayer2.seekTo(position);
        }
    }

    /**
     * Stops the music and keeps the queue; the next toggle plays the current track again.
     */
    public void stopPlaying() {
        boolean stopped = !isIdle();
        resetPlayer();
        if (stopped) {
            for (PlayServiceListener listener : new ArrayList<>(listeners)) {
                listener.onPlayPaused();
            }
            PlaybackNotification.updateNotification(getCurrentMusic());
        }
        updateFloatWindow();
        notifyVideoStopped();
        finishLockScreenIfIdle();
    }

    /**
     * LOOP, SHUFFLE, SINGLE, then LOOP again.
     */
    public void switchPlayMode() {
        playMode = PlayMode.fromIndex(playMode.ordinal() + 1);
        for (PlayServiceListener listener : new ArrayList<>(listeners)) {
            listener.onPlayModeChanged(playMode);
        }
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public boolean isPlaying2() {
        return playerState == PlayerState.STATE_PLAYING;
    }

    public boolean isPreparing2() {
        return playerState == PlayerState.STATE_PREPARING;
    }

    public boolean isPaused2() {
        return playerState == PlayerState.STATE_PAUSE;
    }

    public boolean isIdle() {
        return playerState == PlayerState.STATE_IDLE;
    }

    /**
     * In milliseconds; 0 unless playing or paused.
     */
    public int getDuration() {
        return isPlaying2() || isPaused2() ? mediaPlayer2.getDuration() : 0;
    }

    public int getPosition() {
        return isPlaying2() || isPaused2() ? mediaPlayer2.getCurrentPosition() : 0;
    }

    public void addListener(PlayServiceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addListener(PlayServiceListener.PlayServiceProgressListener listener) {
        if (!progressListeners.contains(listener)) {
            progressListeners.add(listener);
        }
    }

    public void addListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeListener(PlayServiceListener listener) {
        listeners.remove(listener);
    }

    public void removeListener(PlayServiceListener.PlayServiceProgressListener listener) {
        progressListeners.remove(listener);
    }

    public void removeListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * The surface goes to the ring player while one exists, else to the music player, and is
     * handed on to every new track until a newer one comes. Returns false when the surface cannot
     * be used.
     */
    public boolean setVideoSurface(Surface surface) {
        videoSurface = surface;
        return applySurface();
    }

    public void setWidgetStyle(WidgetStyle widgetStyle) {
        this.widgetStyle = widgetStyle;
        handler.removeCallbacks(widgetStyleTask);
        handler.postDelayed(widgetStyleTask, 300);
    }

    public WidgetStyle getDisplayMode() {
        return widgetStyle;
    }

    public boolean isFloatShown() {
        return floatShown;
    }

    /**
     * Takes the float window off the screen until the next track or style; the cover of the
     * screen in front shows again.
     */
    public void hideFloatWindow() {
        if (floatShown) {
            getWindowManager().removeView(floatView);
        }
        floatShown = false;
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.onCoverVisibilityChange(true);
        }
    }

    public void scheduleFloatHide() {
        handler.removeCallbacks(hideFloatTask);
        handler.post(hideFloatTask);
    }

    /**
     * Starts the current track soon if it is not loaded yet.
     */
    public void scheduleStartPlayback() {
        handler.removeCallbacks(startPlaybackTask);
        handler.post(startPlaybackTask);
    }

    public void onFloatAdShown() {
        adShowing = true;
    }

    public void onFloatAdClosed() {
        adShowing = false;
    }

    /**
     * The ring takes over: the music pauses and the video surface moves to the ring player.
     */
    @Override
    protected void onPlaybackStarted() {
        pauseIfPlaying();
        applySurface();
    }

    private void prepareSource(String path) {
        try {
            mediaPlayer2.reset();
            mediaPlayer2.setDataSource(path);
            applySurface();
            mediaPlayer2.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
            playerState = PlayerState.STATE_IDLE;
            for (PlayServiceListener listener : new ArrayList<>(listeners)) {
                listener.onPlayPaused();
            }
        }
    }

    private void onMusicPrepared() {
        for (PlayServiceListener.PlayServiceProgressListener listener : new ArrayList<>(progressListeners)) {
            listener.onPreparingFinished();
        }
        if (adShowing) {
            playerState = PlayerState.STATE_PAUSE;
            for (PlayServiceListener listener : new ArrayList<>(listeners)) {
                listener.onPlayPaused();
            }
            return;
        }
        mediaPlayer2.start();
        playerState = PlayerState.STATE_PLAYING;
        for (PlayServiceListener listener : new ArrayList<>(listeners)) {
            listener.onPlayStarted();
        }
        for (PlayServiceListener listener : new ArrayList<>(listeners)) {
            listener.onPrepared();
        }
        startProgress();
        PlaybackNotification.startForegroundNotification(getCurrentMusic());
    }

    private void startProgress() {
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    /**
     * SINGLE plays the same track again, SHUFFLE a random other one, LOOP the next, wrapping
     * from the last to the first.
     */
    private void onMusicCompleted() {
        handler.removeCallbacks(progressTask);
        playerState = PlayerState.STATE_IDLE;
        for (PlayServiceListener listener : new ArrayList<>(listeners)) {
            listener.onPlayCompleted();
        }
        if (queue.isEmpty()) {
            return;
        }
        if (playMode == PlayMode.SINGLE) {
            playIndex(currentIndex);
        } else {
            playNext();
        }
    }

    private void pauseMusic() {
        mediaPlayer2.pause();
        playerState = PlayerState.STATE_PAUSE;
        handler.removeCallbacks(progressTask);
        for (PlayServiceListener listener : new ArrayList<>(listeners)) {
            listener.onPlayPaused();
        }
        PlaybackNotification.updateNotification(getCurrentMusic());
    }

    private WindowManager getWindowManager() {
        return (WindowManager) getSystemService(WINDOW_SERVICE);
    }

    /**
     * The float window shows the current track while it is loaded: anywhere on the screen in FLOAT
     * and FLOAT_NO_CONTROLLER while the float window setting is on (where it was last dropped, at
     * first on the right a third down), and for a video over the cover of the play screen (PLAY)
     * or of the mini player (BANNER). NONE shows none.
     */
    private void updateFloatWindow() {
        Music music = getCurrentMusic();
        boolean free = widgetStyle == WidgetStyle.FLOAT || widgetStyle == WidgetStyle.FLOAT_NO_CONTROLLER;
        boolean show = music != null && !isIdle() && (free ? AppSettings.isFloatWindowEnabled()
                : widgetStyle != WidgetStyle.NONE && music.getMusicType() == Music.MusicType.VIDEO);
        if (!show) {
            if (floatShown) {
                hideFloatWindow();
            }
            return;
        }
        if (floatView == null) {
            floatParams = new WindowManager.LayoutParams();
            floatParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            floatParams.format = PixelFormat.RGBA_8888;
            floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            floatParams.gravity = Gravity.TOP | Gravity.START;
            floatView = new FloatPlayerView(this, this);
            floatView.setWindowParams(getWindowManager(), floatParams);
        }
        floatView.setPlayMode(widgetStyle);
        int screenWidth = DisplayUtils.getScreenWidth();
        if (widgetStyle == WidgetStyle.PLAY) {
            // The video cover of the play screen: 80% of the width at 16:9, centred in the square
            // cover area below the title bar.
            floatParams.width = screenWidth * 4 / 5;
            floatParams.height = floatParams.width * 9 / 16;
            floatParams.x = (screenWidth - floatParams.width) / 2;
            floatParams.y = DisplayUtils.dpToPx(56) + (floatParams.width - floatParams.height) / 2;
        } else if (widgetStyle == WidgetStyle.BANNER) {
            // The mini player's cover, at the bottom left.
            floatParams.width = DisplayUtils.dpToPx(64);
            floatParams.height = DisplayUtils.dpToPx(36);
            floatParams.x = 0;
            floatParams.y = DisplayUtils.getScreenHeight() - floatParams.height;
        } else {
            // Half the width; the video at 16:9 takes the lower three quarters.
            floatParams.width = screenWidth / 2;
            floatParams.height = floatParams.width * 3 / 4;
            floatParams.x = floatView.getFloatX() < 0 ? screenWidth - floatParams.width : (int) floatView.getFloatX();
            floatParams.y = floatView.getFloatY() < 0 ? DisplayUtils.getScreenHeight() / 3 : (int) floatView.getFloatY();
        }
        try {
            if (floatShown) {
                getWindowManager().updateViewLayout(floatView, floatParams);
            } else {
                getWindowManager().addView(floatView, floatParams);
                floatShown = true;
            }
        } catch (RuntimeException e) {
            // Without the overlay permission the window is refused.
            e.printStackTrace();
        }
    }

    private void resetPlayer() {
        handler.removeCallbacks(progressTask);
        mediaPlayer2.reset();
        playerState = PlayerState.STATE_IDLE;
    }

    private int randomIndex() {
        if (queue.size() < 2) {
            return 0;
        }
        int index = random.nextInt(queue.size() - 1);
        return index >= currentIndex ? index + 1 : index;
    }

    private boolean applySurface() {
        if (videoSurface == null) {
            return false;
        }
        try {
            if (mediaPlayer != null) {
                mediaPlayer2.setSurface(null);
                setSurface(videoSurface);
            } else {
                mediaPlayer2.setSurface(videoSurface);
            }
            return true;
        } catch (IllegalArgumentException e) {
            // The view released the surface.
            videoSurface = null;
            notifyVideoStopped();
            return false;
        }
    }

    private void notifyVideoStopped() {
        for (PlayServiceListener listener : new ArrayList<>(listeners)) {
            listener.onVideoStopped();
        }
    }

    private void notifyPlayListChanged() {
        for (PlayServiceListener listener : new ArrayList<>(listeners)) {
            listener.onPlayListChanged();
        }
    }

    /**
     * A song played again moves to the top of Recently played; a new one is added there. Songs
     * not stored in the database are skipped.
     */
    private void addToRecentPlay(Music music) {
        if (music.getMusicId() == null) {
            return;
        }
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        PlayList recent = daoSession.getPlayListDao().queryBuilder()
                .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.RECENT_PLAY.ordinal()))
                .unique();
        if (recent == null) {
            return;
        }
        PlayMusicTableDao playMusicTableDao = daoSession.getPlayMusicTableDao();
        PlayMusicTable last = playMusicTableDao.queryBuilder()
                .where(PlayMusicTableDao.Properties.PlayListId.eq(recent.getPlayListId()))
                .orderDesc(PlayMusicTableDao.Properties.PlayMusicOrder)
                .limit(1)
                .unique();
        long order = last == null ? 0 : last.getPlayMusicOrder() + 1;
        PlayMusicTable row = playMusicTableDao.queryBuilder()
                .where(PlayMusicTableDao.Properties.PlayListId.eq(recent.getPlayListId()),
                        PlayMusicTableDao.Properties.MusicId.eq(music.getMusicId()))
                .unique();
        String eventName;
        if (row == null) {
            playMusicTableDao.insert(new PlayMusicTable(null, recent.getPlayListId(), order,
                    System.currentTimeMillis(), music.getMusicId()));
            eventName = "RECENT_PLAY_ADD_EVENT";
        } else {
            row.setPlayMusicOrder(order);
            row.setPlayMusicCreateTime(System.currentTimeMillis());
            playMusicTableDao.update(row);
            eventName = "RECENT_PLAY_UPDATE_EVENT";
        }
        recent.resetPlayMusicTables();
        EventBus.getDefault().post(new EventObserver<Music>(eventName));
    }
}
