/*
 * Wraps the system AudioManager so a player can ask for lasting music focus and later release it,
 * both calls going through one shared focus-change listener.
 */
package com.syrelia.playerfree.service;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and gives back music audio focus for a player.
 */
public class PlaybackFocusHelper {

    private final AudioManager audioManager;
    private final AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    public PlaybackFocusHelper(Context context) {
        // The application context is used so the helper never keeps the calling activity or
        // service alive.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestFocus() {
        // This returns true only when focus is granted at once; a denied or delayed answer gives
        // false.
        return audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonFocus() {
        // Giving back focus with the same listener instance that was used for the request lets the
        // system match the two calls.
        audioManager.abandonAudioFocus(focusChangeListener);
    }
}
