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

import c.a.a.i;
import retrofit2.Retrofit;

import com.syrelia.playerfree.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ApiFactory {

    private static MusicApi api;
    private static MusicApi cachedApi;
    private static MusicApi smApi;
    private static MusicApi cachedSmApi;

    public static synchronized MusicApi getCachedApi(Context context) {
        if (cachedApi == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .b((long)600, TimeUnit.SECONDS)
                    .a((long)600, TimeUnit.SECONDS)
                    .a(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                    .cache(new Cache(new File(context.getCacheDir(), "/freemusicplus/request/"),
                            10 * 1024 * 1024))
                    .a();

            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(c.b.a.a_2.a())
                    .baseUrl("https://backend-one.example/music/")
                    .addCallAdapterFactory(i.a())
                    .client(okHttpClient)
                    .a();
            cachedApi = retrofit.create(MusicApi.class);
        }
        return cachedApi;
    }

    public static synchronized MusicApi getApi() {
        if (api == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .b((long)600, TimeUnit.SECONDS)
                    .a((long)600, TimeUnit.SECONDS)
                    .a(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                    .a();

            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(c.b.a.a_2.a())
                    .baseUrl("http://backend-two.example/")
                    .addCallAdapterFactory(i.a())
                    .client(okHttpClient)
                    .a();
            api = retrofit.create(MusicApi.class);
        }
        return api;
    }


    public static synchronized MusicApi getCachedSmApi(Context context) {
        if (cachedSmApi == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .b((long)600, TimeUnit.SECONDS)
                    .a((long)600, TimeUnit.SECONDS)
                    .a(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                    .a(new CacheInterceptor(context))
                    .b(new CacheInterceptor(context))
                    .cache(new Cache(new File(context.getCacheDir(), "/freemusicplus/request/"),
                            10 * 1024 * 1024))
                    .a();

            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(c.b.a.a_2.a())
                    .baseUrl("http://backend-three.example/sm/")
                    .addCallAdapterFactory(i.a())
                    .client(okHttpClient)
                    .a();
            cachedSmApi = retrofit.create(MusicApi.class);
        }
        return cachedSmApi;
    }

    public static synchronized MusicApi getSmApi() {
        if (smApi == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .b((long)600, TimeUnit.SECONDS)
                    .a((long)600, TimeUnit.SECONDS)
                    .a(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                    .a();
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(c.b.a.a_2.a())
                    .baseUrl("http://backend-three.example/sm/")
                    .addCallAdapterFactory(i.a())
                    .client(okHttpClient)
                    .a();
            smApi = retrofit.create(MusicApi.class);
        }
        return smApi;
    }


    public static synchronized MusicApi createApi(Context context) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .b((long)600, TimeUnit.SECONDS)
                .a((long)600, TimeUnit.SECONDS)
                .a(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .a(new CacheInterceptor(context))
                .b(new CacheInterceptor(context))
                .cache(new Cache(new File(context.getCacheDir(), "/freemusicplus/request/"),
                        10 * 1024 * 1024))
                .a();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(c.b.a.a_2.a())
                .baseUrl("https://backend-one.example/music/")
                .addCallAdapterFactory(i.a())
                .client(okHttpClient)
                .a();
        return retrofit.create(MusicApi.class);
    }

    private static class CacheInterceptor implements Interceptor {

        private Context context;

        public CacheInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.a();
            // Without network the request's cache control is replaced.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                request = request.e().a(CacheControl.b).a();
                CacheControl cacheControl = new CacheControl.Builder()
                        .b()
                        .a(604800, TimeUnit.SECONDS)
                        .c();
                request = request.e()
                        .a(cacheControl)
                        .a();
            }
            Response response = chain.proceed(request);
            // The request's cache control is copied to the response, with a 5 minute default.
            String cacheControl = request.f().toString();
            if (TextUtils.isEmpty(cacheControl)) {
                cacheControl = "public, max-age=" + 5 * 60;
                return response.i()
                        .b("Pragma")
                        .b("Cache-Control")
                        .a("Cache-Control", cacheControl)
                        .a();
            } else {
                return response.i()
                        .b("Cache-Control", cacheControl)
                        .b("Pragma")
                        .a();
            }
        }
    }

}
