package com.syrelia.playerfree.service;

import android.media.MediaPlayer;

import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.playback.PlayMode;

/**
 * Events of PlayService's music player and queue, registered with PlayService.addListener.
 */
public interface PlayServiceListener {

    /**
     * A new track became the current one; it is still preparing.
     */
    void onMusicChanged(Music music);

    void onPlayStarted();

    void onPlayPaused();

    /**
     * Position of the current track in milliseconds, about once a second while playing.
     */
    void onProgressUpdate(int progress);

    /**
     * Buffered share of a streamed track, in percent.
     */
    void onBufferingUpdate(int percent);

    /**
     * The current track is prepared and started; duration and position are known.
     */
    void onPrepared();

    /**
     * The current track played to its end; the next one by play mode follows.
     */
    void onPlayCompleted();

    void onPlayListChanged();

    void onPlayModeChanged(PlayMode playMode);

    /**
     * Playback stopped and the queue was cleared.
     */
    void onPlaybackStopped();

    /**
     * MediaPlayer info such as MEDIA_INFO_BUFFERING_START and MEDIA_INFO_BUFFERING_END.
     */
    void onPlayerInfo(MediaPlayer mp, int what, int extra);

    /**
     * Video output stops: a new track is loading, playback stopped, or the surface handed in was
     * released. A screen that shows video may hand in a fresh surface with setVideoSurface.
     */
    void onVideoStopped();

    /**
     * Start and end of a track's preparation.
     */
    interface PlayServiceProgressListener {
        void onPreparing();

        void onPreparingFinished();
    }
}
