/*
 * Orders songs alphabetically by title with case ignored, so "abc" and "ABC" compare equal;
 * neither title may be null.
 */
package com.syrelia.playerfree.dao;

import com.syrelia.playerfree.dao.entity.Music;

import java.util.Comparator;

/**
 * Orders songs by title, ignoring case.
 */
public class MusicComparator implements Comparator<Music> {

    @Override
    public int compare(Music music1, Music music2) {
        return music1.getTitle().compareToIgnoreCase(music2.getTitle());
    }
}
