/*
 * Builds one shared Retrofit client for the SoundCloud track API on the first request and returns
 * that same instance on every later call. Requests go through an OkHttp client with 600-second
 * read and connect timeouts and basic request logging, responses are parsed by Gson, and each API
 * call comes back as an RxJava Observable.
 */
package com.syrelia.playerfree.soundcloud;

import okhttp3.OkHttpClient;

import android.content.Context;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

public class SoundCloudServiceProvider {

    private static SoundCloudApi service;

    /**
     * The method is synchronized so that two threads racing on the first call cannot each build
     * their own client.
     */
    public static synchronized SoundCloudApi getService(Context context) {
        if (service == null) {

            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                    .readTimeout(600L, TimeUnit.SECONDS)
                    .connectTimeout(600L, TimeUnit.SECONDS);

            okhttp3.logging.HttpLoggingInterceptor interceptor = new okhttp3.logging.HttpLoggingInterceptor();
            interceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC);
            okHttpClientBuilder.addInterceptor(interceptor);

            OkHttpClient okHttpClient = okHttpClientBuilder.build();

            // The host comes from the soundcloud.api.url system property when it is set, and
            // otherwise from the default public host.
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .baseUrl(System.getProperty("soundcloud.api.url", "http://api.soundcloud.com"))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();

            service = retrofit.create(SoundCloudApi.class);
        }
        return service;
    }
}
