package com.syrelia.playerfree.net;

import c.c.f;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import com.syrelia.playerfree.data.RateConfig;
import com.syrelia.playerfree.location.model.IpInfoModel;
import com.syrelia.playerfree.net.model.ApiResponse;
import com.syrelia.playerfree.net.model.ApiResult;
import com.syrelia.playerfree.net.model.AdRateConfig;
import com.syrelia.playerfree.net.model.AppConfig;
import com.syrelia.playerfree.net.model.DownDataResponse;
import com.syrelia.playerfree.net.model.HotWordConfig;
import com.syrelia.playerfree.net.model.HotWordList;
import com.syrelia.playerfree.net.model.ThemeListResponse;
import com.syrelia.playerfree.net.model.VersionConfig;
import com.syrelia.playerfree.net.onlinemodel.OnlineMusicBean;

import d.e_2;

public interface MusicApi {
    @f(a = "update")
   e_2<ApiResponse<AppConfig>> checkUpdate(@Query("version")int version);

    @f(a = "download")
    e_2<ApiResponse<Boolean>> download(@Query("version") int version, @Query("organic") int type);

    @f(a = "plist")
    @Headers("Cache-Control: max-age=300")
    e_2<OnlineMusicBean> getPlaylist(@Query("version") int version, @Query("l") String key);

    @f(a = "ratings")
    e_2<ApiResponse<RateConfig>> getRatings(@Query("ip") String ip);

    @f(a = "sheild")
    e_2<ApiResponse<VersionConfig>> getShieldConfig();

    @f(a = "control")
    e_2<DownDataResponse<AdRateConfig, AdRateConfig>> getControl(@Query("app_version_code")int version);

    @f(a = "theme")
    e_2<ThemeListResponse> getTheme(@Query("version")int version);

    @f(a = "hot_words")
    @Headers("Cache-Control: max-age=86400")
    e_2<ApiResponse<String>> getHotWords(@Query("version") int version);

    @f(a = "search")
    e_2<ApiResponse<HotWordConfig>> search(@Query("version") int version);

    @f(a = "contents/hotwords")
    @Headers("Cache-Control: max-age=1800")
    e_2<ApiResponse<HotWordList>> getHotwordContents(@Query("version") int version);

    @f(a = "codeInfo")
    e_2<IpInfoModel> getCodeInfo(@Query("version") int version);

    @f(a = "isInIplib")
    e_2<ApiResult> getIpLibStatus();
}
