package com.syrelia.playerfree.net;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import android.content.Context;
import android.text.TextUtils;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.syrelia.playerfree.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ApiFactory {

    private static MusicApi api;
    private static MusicApi cachedApi;
    private static MusicApi smApi;
    private static MusicApi cachedSmApi;
    private static Cache requestCache;

    /**
     * One cache for the request directory, shared by every client that uses it.
     */
    private static synchronized Cache getRequestCache(Context context) {
        if (requestCache == null) {
            requestCache = new Cache(new File(context.getCacheDir(), "/freemusicplus/request/"), 10 * 1024 * 1024);
        }
        return requestCache;
    }

    public static synchronized MusicApi getCachedApi(Context context) {
        if (cachedApi == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout((long)600, TimeUnit.SECONDS)
                    .connectTimeout((long)600, TimeUnit.SECONDS)
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                    .cache(getRequestCache(context))
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(System.getProperty("music.api.url", "https://backend-one.example/music/"))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
            cachedApi = retrofit.create(MusicApi.class);
        }
        return cachedApi;
    }

    public static synchronized MusicApi getApi() {
        if (api == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout((long)600, TimeUnit.SECONDS)
                    .connectTimeout((long)600, TimeUnit.SECONDS)
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(System.getProperty("music.api2.url", "http://backend-two.example/"))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
            api = retrofit.create(MusicApi.class);
        }
        return api;
    }


    public static synchronized MusicApi getCachedSmApi(Context context) {
        if (cachedSmApi == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout((long)600, TimeUnit.SECONDS)
                    .connectTimeout((long)600, TimeUnit.SECONDS)
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                    .addInterceptor(new CacheInterceptor(context))
                    .addNetworkInterceptor(new CacheInterceptor(context))
                    .cache(new Cache(new File(context.getCacheDir(), "/freemusicplus/request_sm/"),
                            10 * 1024 * 1024))
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(System.getProperty("music.sm.url", "http://backend-three.example/sm/"))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
            cachedSmApi = retrofit.create(MusicApi.class);
        }
        return cachedSmApi;
    }

    public static synchronized MusicApi getSmApi() {
        if (smApi == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout((long)600, TimeUnit.SECONDS)
                    .connectTimeout((long)600, TimeUnit.SECONDS)
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(System.getProperty("music.sm.url", "http://backend-three.example/sm/"))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient)
                    .build();
            smApi = retrofit.create(MusicApi.class);
        }
        return smApi;
    }


    public static synchronized MusicApi createApi(Context context) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout((long)600, TimeUnit.SECONDS)
                .connectTimeout((long)600, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .addInterceptor(new CacheInterceptor(context))
                .addNetworkInterceptor(new CacheInterceptor(context))
                .cache(getRequestCache(context))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("music.api.url", "https://backend-one.example/music/"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit.create(MusicApi.class);
    }

    private static class CacheInterceptor implements Interceptor {

        private Context context;

        public CacheInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Without network the request's cache control is replaced.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                CacheControl cacheControl = new CacheControl.Builder()
                        .onlyIfCached()
                        .maxStale(604800, TimeUnit.SECONDS)
                        .build();
                request = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build();
            }
            Response response = chain.proceed(request);
            // The request's cache control is copied to the response, with a 5 minute default.
            String cacheControl = request.cacheControl().toString();
            if (TextUtils.isEmpty(cacheControl)) {
                cacheControl = "public, max-age=" + 5 * 60;
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .removeHeader("Cache-Control")
                        .header("Cache-Control", cacheControl)
                        .build();
            } else {
                return response.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    }

}
