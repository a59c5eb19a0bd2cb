package com.syrelia.playerfree.utils.report;

import android.content.Context;

import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.util.Prefs;

public class YtPlayJudge extends BaseJudge {

    private static YtPlayJudge instance;

    public static YtPlayJudge getInstance() {
        if (instance == null) {
            synchronized (YtPlayJudge.class) {
                if (instance == null) {
                    instance = new YtPlayJudge();
                }
            }
        }
        return instance;
    }

    // Counts fully played tracks within a day; enough of them turns the download switch on.
    public void onMusicChanged(Music music, Context context) {
        if (currentMusic != null && !currentMusic.equals(music) && startTime != -1 && System.currentTimeMillis() - startTime >= currentMusic.getDuration() * 1.0) {
            startTime = -1;
            if (Prefs.get("DOWN_ENABLE", false)) {
                return;
            }
            final int count = Prefs.get("YT_PLAY_FINISH_COUNT", 0) + 1;
            long startTime = Prefs.get("REALUSER_PLAY_START_TIME", System.currentTimeMillis());
            if (System.currentTimeMillis() - startTime > 24 * 60 * 60 * 1000) {
                Prefs.put("YT_PLAY_FINISH_COUNT", 1);
                Prefs.put("REALUSER_PLAY_START_TIME", System.currentTimeMillis());
            } else {
                if (count >= 2) {
                    Prefs.put("DOWN_ENABLE", true);
                    Prefs.put("REAL_PLAYER_PASS",true);
                    AnalyticsTracker.getInstance().trackEvent(context, "Like_player_open", "点击入口", "Like_player_yt");
                } else {
                    Prefs.put("YT_PLAY_FINISH_COUNT", count);
                    Prefs.put("REALUSER_PLAY_START_TIME", System.currentTimeMillis());
                }
            }
        }
        currentMusic = music;
    }
}
