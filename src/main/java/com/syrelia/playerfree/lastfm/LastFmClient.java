/*
 * Lazily creates one Retrofit-backed LastFmApi and hands that same instance to every later caller.
 */
package com.syrelia.playerfree.lastfm;

import android.content.Context;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

public class LastFmClient {
    private static LastFmApi service;

    /**
     * Synchronized on the class, so concurrent first calls build only one client.
     */
    public synchronized static LastFmApi getLastFmService(Context context) {
        if (service == null) {

            // Read and connect timeouts are 600 seconds each; BASIC logging records only the
            // request and response lines.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(600, TimeUnit.SECONDS)
                    .connectTimeout(600, TimeUnit.SECONDS)
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                    .build();

            // The base URL comes from the lastfm.api.url system property when it is set, otherwise
            // from the built-in default; Gson decodes bodies and the RxJava adapter lets methods
            // return Observable.
            service = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(System.getProperty("lastfm.api.url", "http://ws.audioscrobbler.com/"))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client)
                    .build()
                    .create(LastFmApi.class);
        }
        return service;
    }
}
