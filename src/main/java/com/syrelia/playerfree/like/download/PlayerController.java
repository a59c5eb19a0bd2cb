/*
 * Minimal playback control contract: play a Music item, then pause, resume or stop it.
 */
package com.syrelia.playerfree.like.download;

import com.syrelia.playerfree.dao.entity.Music;

public interface PlayerController {

  void playMusic(Music music);

  void pause();

  void resume();

  void stop();

}
