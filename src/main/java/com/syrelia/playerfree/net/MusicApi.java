package com.syrelia.playerfree.net;

import retrofit2.http.GET;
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

import rx.Observable;

public interface MusicApi {
    @GET("update")
   Observable<ApiResponse<AppConfig>> checkUpdate(@Query("version")int version);

    @GET("download")
    Observable<ApiResponse<Boolean>> download(@Query("version") int version, @Query("organic") int type);

    @GET("plist")
    @Headers("Cache-Control: max-age=300")
    Observable<OnlineMusicBean> getPlaylist(@Query("version") int version, @Query("l") String key);

    @GET("ratings")
    Observable<ApiResponse<RateConfig>> getRatings(@Query("ip") String ip);

    @GET("sheild")
    Observable<ApiResponse<VersionConfig>> getShieldConfig();

    @GET("control")
    Observable<DownDataResponse<AdRateConfig, AdRateConfig>> getControl(@Query("app_version_code")int version);

    @GET("theme")
    Observable<ThemeListResponse> getTheme(@Query("version")int version);

    @GET("hot_words")
    @Headers("Cache-Control: max-age=86400")
    Observable<ApiResponse<String>> getHotWords(@Query("version") int version);

    @GET("search")
    Observable<ApiResponse<HotWordConfig>> search(@Query("version") int version);

    @GET("contents/hotwords")
    @Headers("Cache-Control: max-age=1800")
    Observable<ApiResponse<HotWordList>> getHotwordContents(@Query("version") int version);

    @GET("codeInfo")
    Observable<IpInfoModel> getCodeInfo(@Query("version") int version);

    @GET("isInIplib")
    Observable<ApiResult> getIpLibStatus();
}
