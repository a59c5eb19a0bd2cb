/*
 * Declares one GET whose full URL is given per call, overriding the base URL, with caller-set
 * language and User-Agent headers.
 */
package com.fennolix.data.remote;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

/**
 * fetch raw source
 */
public interface RawApi {

    @GET
    Call<ResponseBody> fetchRaw(@Url String url,
                                          @Header("Accept-Language") String acceptLanguage,
                                          @Header("User-Agent") String userAgent);
}
