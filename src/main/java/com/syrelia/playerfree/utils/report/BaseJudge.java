package com.syrelia.playerfree.utils.report;

import android.content.Context;

import com.music.android.lib.ads.MusicAds;
import com.syrelia.playerfree.analytics.AnalyticsTracker;
import com.syrelia.playerfree.dao.entity.Music;
import com.syrelia.playerfree.util.AdManager;
import com.syrelia.playerfree.util.Prefs;

public abstract class BaseJudge {
    protected Music currentMusic;
    protected long startTime = -1;
    protected boolean counted = false;


    // Only judges while the download switch is off, the version switch is on and the user is not new.
    public boolean shouldJudge(Context context) {
        AdManager adManager = AdManager.getInstance();
        boolean isDownloadSwitchOpen = Prefs.get("DOWN_ENABLE", false);
        boolean isVersionOpen = Prefs.get("VERSION_ENABLE", false);
        boolean isNewUser = adManager.isNewUser(context);
        if (isDownloadSwitchOpen || !isVersionOpen || isNewUser) {
            return false;
        }
        return judgeSecond(context);
    }

    // Each branch reports its event only once, remembered by a preference flag.
    public boolean judgeSecond(Context context) {
        boolean isReallyPull = true;
        boolean isFrPull = MusicAds.hasUser(context);
        boolean isAfOrType = AdManager.getInstance().isOrganic();

        if (isFrPull) {
            if (!isAfOrType && !Prefs.get("SECOND_JUDGE_ORG_KEY", false)) {
                AnalyticsTracker.getInstance().trackEvent(context, "second_judge", "点击入口", "second_judge_org");
                Prefs.put("SECOND_JUDGE_ORG_KEY", true);
            }
            isReallyPull = !isAfOrType;
        } else {
            isReallyPull = Prefs.get("IS_REAL_REFERRER", false);
            if (isReallyPull && !Prefs.get("SECOND_JUDGE_NON_ORG_KEY", false)) {
                AnalyticsTracker.getInstance().trackEvent(context, "second_judge", "点击入口", "second_judge_non_org");
                Prefs.put("SECOND_JUDGE_NON_ORG_KEY", true);
            }
        }
        return isReallyPull;
    }


    public void reset() {
        currentMusic = null;
        startTime = -1;
        counted = false;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
