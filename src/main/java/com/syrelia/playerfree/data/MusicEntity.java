/*
 * Parcelable view of one track: its title, artist, album id and cover, a selection flag, and its
 * Music type. Download path and download status both need a Context.
 */
package com.syrelia.playerfree.data;

import android.content.Context;
import android.os.Parcelable;

import com.syrelia.playerfree.dao.entity.Music;

public interface MusicEntity extends Parcelable {
    String getDownloadPath(Context context);

    long getAlbumId();

    boolean isSelected();

    String getArtistName();

    boolean isDownloaded(Context context);

    void setSelect(boolean selected);

    String getTitle();

    String getCoverPath();

    Music.MusicType getMusicType();
}
