package com.syrelia.playerfree.utils.report;

import android.content.Context;

import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.util.Prefs;

public class SoundCloudJudge extends BaseJudge {

    private static SoundCloudJudge instance;

    public static SoundCloudJudge getInstance() {
        if (instance == null) {
            synchronized (SoundCloudJudge.class) {
                if (instance == null) {
                    instance = new SoundCloudJudge();
                }
            }
        }
        return instance;
    }

    // Counts fully played tracks within a day; enough of them turns the download switch on.
    public void onMusicChanged(Music music,Context context) {
        if (currentMusic != null && !currentMusic.equals(music) && startTime != -1 && System.currentTimeMillis() - startTime >= currentMusic.getDuration() * 1.0) {
            startTime = -1;
            if (Prefs.get("DOWN_ENABLE", false)) {
                return;
            }
            final int count = Prefs.get("SC_FINISH_COUNT", 0) + 1;
            long startTime = Prefs.get("REALUSER_SOUND_START_TIME", System.currentTimeMillis());
            if (System.currentTimeMillis() - startTime > 24 * 60 * 60 * 1000) {
                Prefs.put("SC_FINISH_COUNT", 1);
                Prefs.put("REALUSER_SOUND_START_TIME", System.currentTimeMillis());
            } else {
                if (count >= 3) {
                    Prefs.put("DOWN_ENABLE", true);
                    Prefs.put("REAL_PLAYER_PASS",true);
                    AnalyticsTracker.getInstance().trackEvent(context, "Like_player_open", "点击入口", "Like_player_sc");
                } else {
                    Prefs.put("SC_FINISH_COUNT", count);
                    Prefs.put("REALUSER_SOUND_START_TIME", System.currentTimeMillis());
                }
            }
        }
        currentMusic = music;
    }
}
