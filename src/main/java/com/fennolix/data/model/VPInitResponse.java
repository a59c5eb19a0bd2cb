/*
 * Holds the app id and the raw ad configuration map of an init response, and reads AdMob ids out
 * of maps nested inside it.
 */
package com.fennolix.data.model;

import java.util.Map;

public class VPInitResponse extends BaseModel {
    private String app_id;
    private Map ad_config;
    private static final String YT_CONFIG = "yt_config";
    private static final String FEED_APP = "feed_app";
    private static final String FEED_SHORTCUT = "feed_shortcut";
    private static final String ADMOB_APP_ID = "admob_app_id";
    private static final String ADMOB_AD_UNIT_IDS = "admob_ad_unit_ids";

    public Map getAd_config() {
        return ad_config;
    }

    /**
     * Reads ad_config[yt_config][admob_app_id]; a null map, a missing level or a value of the
     * wrong type throws inside the try and yields an empty string.
     */
    @SuppressWarnings("unchecked")
    public String getAdmobAppId() {
        String appId;
        try {
            appId = (String) ((Map) ad_config.get(YT_CONFIG)).get(ADMOB_APP_ID);
        } catch (Exception e){
            appId = "";
        }
        return appId;
    }

    /**
     * Type 1 reads ad_config[yt_config][admob_ad_unit_ids][feed_app] and type 2 the feed_shortcut
     * key; any other type, or a lookup that throws, returns an empty string.
     */
    @SuppressWarnings("unchecked")
    public String getAdmobUnitId(int type) {
        String unitId = "";
        try {
            if (type == 1) {
                unitId = (String) ((Map) ((Map) ad_config.get(YT_CONFIG)).get(ADMOB_AD_UNIT_IDS)).get(FEED_APP);
            } else if (type == 2) {
                unitId = (String) ((Map) ((Map) ad_config.get(YT_CONFIG)).get(ADMOB_AD_UNIT_IDS)).get(FEED_SHORTCUT);
            }
        } catch (Exception e){
        }
        return unitId;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setAd_config(Map ad_config) {
        this.ad_config = ad_config;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    @Override
    public String toString() {
        return "VPInitResponse{" +
                "app_id='" + app_id + '\'' +
                ", ad_config=" + ad_config +
                '}';
    }
}
