/*
 * Ad frequency settings that Gson fills from the JSON keys named in the SerializedName annotations
 * and exposes only through getters. Most rates are floats, but the float-native, list-back,
 * screen-lock and pause rates are kept as raw strings and returned unparsed.
 */
package com.syrelia.playerfree.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson builds this through the implicit no-argument constructor, so the initializers (0.5, 1.0 and
 * 1) stay as defaults when their key is missing; floats without an initializer read as 0 and
 * strings as null.
 */
public class AdRateConfig implements Serializable {


    //广告比率配置
    @SerializedName("play_inner_rate")
    private float playInnerRate;

    @SerializedName("search_inner_rate")
    private float searchInnerRate;

    @SerializedName("play_native_rate")
    private float playNativeRate;

    //播放页面 插屏返回 原生比率
    @SerializedName("play_inner_native_back_times_rate")
    private float playInnerNativeBackRate = 0.5f;


    //浮层native广告 1天内总次数比率
    @SerializedName("float_native_rate_of_day")
    private String float_native_rate_of_day;
    //浮层的关闭 插屏比率
    @SerializedName("closefloat_inner_times_rate")
    private float closefloatInnerRate;

    //list back inner times rate
    @SerializedName("list_back_inner_times_rate")
    private String list_back_inner_times_rate;
    //lock screnn inner rate
    @SerializedName("screenlock_inner_times_rate")
    private String screenlock_inner_times_rate;


    //splash inner rate
    @SerializedName("splash_inner_times_rate")
    private float splashInnerRate = 1.0f;

    //锁屏页面 原生/插屏的比例
    @SerializedName("screenlock_inner_native_times_rate")
    private float screenlock_inner_native_times_rate;


    @SerializedName("pause_inner_times_rate")
    private String pause_inner_times_rate;

    // 奖励信息
    @SerializedName("reward_one_rate")
    private float reward_one_rate;
    /**
     * The key spelling reward_mutiple_rate must match the server JSON exactly, or the field stays
     * at 0.
     */
    @SerializedName("reward_mutiple_rate")
    private float reward_mutiple_rate;

    /**
     * Defaults to 1 when play_banner_rate is absent, matching the splash default of 1.0.
     */
    @SerializedName("play_banner_rate")
    private float playBannerRate = 1;

    public float getScreenlockInnerNativeTimesRate() {
        return screenlock_inner_native_times_rate;
    }

    public float getPlayInnerNativeBackRate() {
        return playInnerNativeBackRate;
    }

    public float getCloseFloatInnerRate(){
        return closefloatInnerRate;
    }
    public float getPlayBannerRate(){
        return playBannerRate;
    }
    public float getRewardOneRate(){
        return reward_one_rate;
    }

    public float getRewardMutipleRate(){
        return reward_mutiple_rate;
    }

    /**
     * The string rates are handed back untouched and are null when the key was absent, so callers
     * must null-check and parse them.
     */
    public String getPauseInnerTimesRate(){
        return pause_inner_times_rate;
    }

    public String getScreenlockInnerTimesRate(){
        return screenlock_inner_times_rate;
    }

    public String getListBackInnerTimesRate(){
        return list_back_inner_times_rate;
    }

    public String getFloatNativeRateOfDay() {
        return float_native_rate_of_day;
    }

    public float getPlayNativeRate() {
        return playNativeRate;
    }

    public float getSearchInnerRate() {
        return searchInnerRate;
    }

    public float getSplashInnerRate() {
        return splashInnerRate;
    }

    public float getPlayInnerRate() {
        return playInnerRate;
    }
}
