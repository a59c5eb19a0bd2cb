/*
 * Builds the app's Retrofit services: a FeedApi whose requests are signed, and a RawApi that
 * fetches arbitrary URLs with short timeouts. Every FeedApi request gets common query parameters
 * appended. It then gets an MD5 sign over the sorted name-value strings plus the app secret. The
 * static block builds both services at class load from VPFeedData, and init rebuilds only the
 * FeedApi with new credentials. The User-Agent string is computed once when the class loads, with
 * characters that cannot go in a header escaped.
 */
package com.fennolix.data.remote;

import android.os.Build;
import android.webkit.WebSettings;

import com.fennolix.VPFeedData;
import com.fennolix.data.util.Clock;
import com.fennolix.data.util.DeviceInfo;
import com.fennolix.data.util.Hasher;
import com.fennolix.data.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

public class ApiClient {

    /**
     * fetch feeds
     */
    private static FeedApi feedApi;

    /**
     * Uses its own OkHttp client without the signing interceptor, so fetchRaw requests carry no
     * common parameters or sign.
     */
    private static RawApi rawApi;

    /**
     * userAgent
     */
    public static final String userAgent = buildUserAgent();

    static {
        // This interceptor reads VPFeedData.APP_ID, USER_ID and APP_SECRET on every request, so
        // values assigned after class load apply to later calls.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request orig = chain.request();
                        HttpUrl url = orig.url()
                                .newBuilder()
                                .addQueryParameter("app_id", VPFeedData.APP_ID)
                                .addQueryParameter("device_id", DeviceInfo.deviceId)
                                .addQueryParameter("user_id", VPFeedData.USER_ID)
                                .addQueryParameter("timestamp", String.valueOf(Clock.currentTime()))
                                .addQueryParameter("data_sdk_version", "2.0.1")
                                .build();

                        // Each entry is the name followed directly by its value with no separator,
                        // e.g. app_id=a1 becomes "app_ida1"; for a repeated name, queryParameter
                        // returns only the first value.
                        List<String> keys = new ArrayList<>();
                        for (String name : url.queryParameterNames()) {
                            keys.add(name + url.queryParameter(name));
                        }
                        // Sorting the joined strings makes the sign independent of the order in
                        // which parameters appear in the URL.
                        Collections.sort(keys);
                        String app_secret = VPFeedData.APP_SECRET;
                        StringBuilder sb = new StringBuilder();
                        for (String item : keys) {
                            sb.append(item);
                        }
                        sb.append(app_secret);
                        String sign = Hasher.md5(sb.toString());
                        // The sign is added only after hashing, so it never feeds into its own
                        // input.
                        HttpUrl urlWithSign = url.newBuilder()
                                .addQueryParameter("sign", sign)
                                .build();
                        Request request = orig.newBuilder().url(urlWithSign).build();
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new CommonInterceptor())
                .build();

        // The base URL comes from the feed.api.url system property when it is set; Retrofit
        // requires it to end in a slash so that relative paths such as "feeds" resolve under it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("feed.api.url", "https://api.feedsdk.example/v1/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        feedApi = retrofit.create(FeedApi.class);

        /**
         * fetchRaw
         */
        OkHttpClient fetchRawCli = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .writeTimeout(2, TimeUnit.SECONDS)
                .build();
        // Two-second connect, read and write timeouts make raw fetches fail quickly instead of
        // waiting out OkHttp's longer defaults.
        Retrofit fetchRaw = new Retrofit.Builder()
                .baseUrl(System.getProperty("feed.api.url", "https://api.feedsdk.example/v1/"))
                .client(fetchRawCli)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        rawApi = fetchRaw.create(RawApi.class);
    }

    public static FeedApi getFeedApi() {
        return feedApi;
    }

    /**
     * Stores the credentials in VPFeedData and replaces feedApi with a service whose interceptor
     * signs with the captured appId and appSecret. A FeedApi obtained earlier from getFeedApi
     * keeps its old signing, and rawApi is not rebuilt.
     */
    public static void init(final String appId, final String appSecret) {
        VPFeedData.APP_ID = appId;
        VPFeedData.APP_SECRET = appSecret;

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request orig = chain.request();
                        HttpUrl url = orig.url()
                                .newBuilder()
                                .addQueryParameter("app_id", appId)
                                .addQueryParameter("device_id", DeviceInfo.deviceId)
                                .addQueryParameter("user_id", VPFeedData.USER_ID)
                                .addQueryParameter("timestamp", String.valueOf(Clock.currentTime()))
                                .addQueryParameter("data_sdk_version", "2.0.1")
                                .build();

                        List<String> keys = new ArrayList<>();
                        for (String name : url.queryParameterNames()) {
                            keys.add(name + url.queryParameter(name));
                        }
                        Collections.sort(keys);
                        StringBuilder sb = new StringBuilder();
                        for (String item : keys) {
                            sb.append(item);
                        }
                        // Signs with the captured appSecret, not VPFeedData.APP_SECRET, so later
                        // changes to that field do not affect this client.
                        sb.append(appSecret);
                        String sign = Hasher.md5(sb.toString());
                        HttpUrl urlWithSign = url.newBuilder()
                                .addQueryParameter("sign", sign)
                                .build();
                        Request request = orig.newBuilder().url(urlWithSign).build();
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new CommonInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("feed.api.url", "https://api.feedsdk.example/v1/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        feedApi = retrofit.create(FeedApi.class);
    }

    public static RawApi getRawApi() {
        return rawApi;
    }

    /**
     * 获取userAgent
     *
     * @return
     */
    private static String buildUserAgent() {
        // Runs during class initialization, because userAgent's initializer comes before the
        // static block. WebSettings.getDefaultUserAgent exists only from API 17, so older releases
        // and any exception fall back to the http.agent system property.
        String userAgent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(VPFeedData.getContext());
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            // Control characters and anything from 0x7F up become a backslash, the letter u and
            // four lowercase hex digits, because OkHttp rejects such characters in header values;
            // e.g. 'é' (0xE9) becomes u00e9 after the backslash.
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        Logger.debug("USERAGENT", sb.toString());
        return sb.toString();
    }
}
