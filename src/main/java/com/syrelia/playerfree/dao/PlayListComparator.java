package com.syrelia.playerfree.dao;

import com.syrelia.playerfree.dao.entity.PlayList;

import java.util.Comparator;

/**
 * Puts the system lists first, in the order Favorite, Recently played, Download, Recently added,
 * then the custom and YouTube lists. Lists of the same rank compare equal, so a stable sort keeps
 * their query order.
 */
public class PlayListComparator implements Comparator<PlayList> {

    @Override
    public int compare(PlayList playList1, PlayList playList2) {
        return rank(playList1) - rank(playList2);
    }

    private static int rank(PlayList playList) {
        PlayList.PlayListType type = playList.getPlayListType();
        if (type == PlayList.PlayListType.FAVORITE) {
            return 0;
        } else if (type == PlayList.PlayListType.RECENT_PLAY) {
            return 1;
        } else if (type == PlayList.PlayListType.DOWNLOAD) {
            return 2;
        } else if (type == PlayList.PlayListType.RECENT_ADD) {
            return 3;
        }
        return 4;
    }
}
