/*
 * Observer with no-op callbacks that carries a Music given at construction, read through getMusic.
 */
package com.syrelia.playerfree.observer;

import com.syrelia.playerfree.dao.entity.Music;

public class MusicObserver<T> extends SimpleObserver<T> {

    private Music music;

    public MusicObserver(Music music) {
        this.music = music;
    }

    public Music getMusic() {
        return music;
    }
}
