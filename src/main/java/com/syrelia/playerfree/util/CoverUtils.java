/*
 * Picks an image source for a track and returns it as a plain Object. A null track gives a default
 * drawable resource id, local music gives MusicHelper's album art value, and any other music type
 * gives the stored cover path.
 */
package com.syrelia.playerfree.util;

import com.syrelia.playerfree.R;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.data.MusicEntity;

public class CoverUtils {
    public static Object getCoverImage(MusicEntity musicEntity) {
        if (musicEntity == null) {
            return R.drawable.ic_default_video_small;
        } else {
            if (musicEntity.getMusicType() == Music.MusicType.LOCAL) {
                return MusicHelper.getAlbumArtUri(musicEntity.getAlbumId());
            } else {
                return musicEntity.getCoverPath();
            }
        }
    }

    /**
     * 获取封面
     * @param albumId albumId
     * @return 封面
     */
    public static Object getAlbumArt(long albumId) {
        return MusicHelper.getAlbumArtUri(albumId);
    }
}
