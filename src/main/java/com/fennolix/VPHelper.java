/*
 * Resolves playback urls for video ids by running a JavaScript page in a hidden WebView. load asks
 * the page to handle each id that has no entry younger than an hour. The page calls back through
 * jsCall to fetch pages over HTTP, log, and report either a url or an error. Those reports land in
 * the shared TASKS map. checkVideoSrc polls TASKS on the main thread every 500 ms and hands the
 * caller an id-to-url map. It stops when all ids have finished, when enough have finished by the
 * last try, or when the tries run out. init must be called before getInstance.
 */
package com.fennolix;

import okhttp3.ResponseBody;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import com.fennolix.data.remote.ApiClient;
import com.fennolix.data.util.Logger;
import com.fennolix.data.model.BaseModel;
import com.fennolix.data.model.FeedItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class VPHelper {

    private static String TAG = "VPHelper";
    /**
     * Target size of a feed batch. The three-argument load subtracts from it to get how many
     * finished ids are enough.
     */
    private static final int MIN_FEED_COUNT = 6;

    private static VPHelper instance = null;

    /**
     * Keyed by video id. A present key means finished; a null value means finished without a url.
     * Entries are overwritten, or removed when parsing for the id restarts.
     */
    private static Map<String, VideoData> TASKS = Collections.synchronizedMap(new HashMap<String, VideoData>());
    /**
     * Only one WebView runs the parsing page. handler is bound to the main looper so WebView calls
     * made from the bridge are posted there.
     */
    private WebView webView;
    private Context context;
    private Handler handler;

    public static VPHelper getInstance() {
        if (instance == null) {
            throw new RuntimeException("init first");
        }
        return instance;
    }

    /**
     * Creates the instance on the first call only; later calls ignore their context and return the
     * same object.
     */
    public static VPHelper init(Context context) {
        if (instance == null) {
            synchronized (VPHelper.class) {
                if (instance == null) {
                    instance = new VPHelper(context);
                }
            }
        }
        return instance;
    }

    private VPHelper(Context context) {
        this.context = context;
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // The page reaches jsCall under the name VPHelper.
        webView.addJavascriptInterface(new JsInterface(context), "VPHelper");
        webView.getSettings().setBlockNetworkImage(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("file:///android_asset/vp_parse.html");

        handler = new Handler(Looper.getMainLooper());
    }

    private class JsInterface {

        private Context mContext;

        public JsInterface(Context c) {
            mContext = c;
        }

        private void httpGet(final JSONObject params, final String callback) {
            httpGet(params, callback, 3);
        }

        /**
         * Fetches params.url and passes the page to the JS function named by callback. A failure
         * retries at once with the count lowered: starting from 3, that is up to 4 attempts in
         * all.
         */
        private void httpGet(final JSONObject params, final String callback, final int retryCount) {
            try {
                final String id = params.getString("id");
                String url = params.getString("url");

                Logger.debug(TAG, "do httpGet for id:" + id);

                final Call<ResponseBody> call = ApiClient.getRawApi().fetchRaw(url, "en", ApiClient.userAgent);

                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Logger.debug(TAG, "do onResponse for id:" + id);
                        if (response.code() == 200 && response.body() != null) {
                            try {
                                String html = response.body().string();

                                // The html is added to the page's own params, so the script gets
                                // the id, the url and the html together.
                                params.put("html", html);

                                // Base64 keeps the html's quote characters from closing the
                                // single-quoted argument in the javascript: url.
                                byte[] b = Base64.encode(params.toString().getBytes(), Base64.DEFAULT);

                                Logger.error(TAG, "onNext: " + b.length);

                                if (callback != null) {
                                    StringBuilder sb = new StringBuilder(callback);
                                    // Builds javascript:name('...'), where name is the callback
                                    // function and the argument is the encoded JSON.
                                    sb.insert(0, "javascript:");
                                    sb.append("('").append(new String(b)).append("')");
                                    webView.loadUrl(sb.toString());
                                    Logger.debug(TAG, "loadUrl  for id:" + id + " url:" + sb.toString());
                                }
                            } catch (Exception e) {
                                Logger.error(TAG, "onNext: ", e);
                            }
                        } else {
                            onFailure(call, new HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Logger.error(TAG, "onError: ", t);
                        // At retryCount 0 the failure is only logged, and the page hears nothing
                        // more for this id.
                        if (retryCount > 0) {
                            httpGet(params, callback, retryCount - 1);
                        }
                    }
                });

            } catch (Exception e) {
                Logger.error(TAG, "httpGet: ", e);
            }

        }

        private void log(JSONObject params) {
            Logger.debug(TAG, params.toString());
        }

        private void onError(final JSONObject params, final String callback) {
            Logger.error(TAG, params.toString());
            try {
                String id = params.getString("id");
                // A null value marks the id as finished without a url. checkVideoSrc counts it as
                // done but leaves it out of the result map.
                TASKS.put(id, null);
            } catch (Exception e) {
                Logger.error(TAG, "onERROR: ", e);
            }
            if (callback != null) {
                // WebView must be used on the main thread, not the JS bridge thread
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The params go back to the page as one quoted JSON string.
                        webView.loadUrl("javascript:" + callback + "(" + JSONObject.quote(params.toString()) + ")");
                    }
                });
            }
        }

        private void onResult(final JSONObject params, final String callback) {
            Logger.debug(TAG, "onResult: " + params);
            try {
                String id = params.getString("id");
                String result = params.getString("url");
                // The entry stores the current time; load treats it as fresh for one hour.
                TASKS.put(id, new VideoData(result));
                // A callback given as the text "null" is treated as absent here, unlike in
                // onError.
                if (callback != null && !"null".equals(callback)) {
                    Logger.debug(TAG, "onResult: callback");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:" + callback + "(" + JSONObject.quote(params.toString()) + ")");
                        }
                    });
                }
            } catch (Exception e) {
                Logger.error(TAG, "onResult: ", e);
            }
        }

        @JavascriptInterface
        public void jsCall(String args) {
            try {
                JSONObject jo = new JSONObject(args);
                String cmd = jo.getString("cmd");
                final JSONObject params = jo.getJSONObject("params");
                final String callback = jo.has("callback") ? jo.getString("callback") : null;

                // Unknown cmd values are ignored. Malformed JSON is logged and swallowed, so the
                // page gets no reply.
                switch (cmd) {
                    case "HTTPGET":
                        httpGet(params, callback);
                        break;
                    case "ONERROR":
                        onError(params, callback);
                        break;
                    case "ONRESULT":
                        onResult(params, callback);
                        break;
                    case "LOG":
                        log(params);
                        break;
                }
            } catch (Exception e) {
                Logger.error(TAG, "jsCall: ", e);
            }
        }
    }

    /**
     * Value kept in TASKS: the resolved url and the time it was stored.
     */
    private static class VideoData extends BaseModel {
        public VideoData(String url) {
            this.url = url;
        }

        long timestamp = System.currentTimeMillis();
        String url;

        boolean isValid() {
            // 1 * 60 * 60 * 1000 = 3,600,000 ms, so an entry stays valid for one hour.
            return System.currentTimeMillis() - timestamp < 1 * 60 * 60 * 1000;
        }
    }

    /**
     * Restarts parsing for each id without a fresh entry. It then polls after 300 ms with 20
     * retries and MIN_FEED_COUNT as the minimum.
     */
    public void load(final List<String> ids, final IVPCallback callback) {
        for (String id : ids) {
            VideoData vd = TASKS.get(id);
            if (vd == null || !vd.isValid()) {
                // vd is null both for an absent id and for one that failed, so failures are
                // retried. Removing the entry makes the id count as unfinished until the page
                // reports again.
                TASKS.remove(id);
                webView.loadUrl("javascript:handle(" + JSONObject.quote(id) + ");");
            }
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkVideoSrc(ids, callback, 20);
            }
        }, 300);
    }

    public void load(final List<String> ids, final List<FeedItem> items, final IVPCallback callback) {
        for (String id : ids) {
            VideoData vd = TASKS.get(id);
            if (vd == null || !vd.isValid()) {
                TASKS.remove(id);
                webView.loadUrl("javascript:handle(" + JSONObject.quote(id) + ");");
            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // minCount is MIN_FEED_COUNT minus the items that already have a source. With 10
                // items and 3 ids it is 6 - 10 + 3 = -1, so any count passes on the last try. With
                // 2 items and 2 ids it is 6, which the count can never reach, so only allDone
                // succeeds.
                checkVideoSrc(ids, callback, MIN_FEED_COUNT - items.size() + ids.size(), 20);
            }
        }, 300);
    }

    private void checkVideoSrc(final List<String> ids, final IVPCallback callback, final int retryCount) {
        checkVideoSrc(ids, callback, MIN_FEED_COUNT, retryCount);
    }

    private void checkVideoSrc(final List<String> ids, final IVPCallback callback, final int minCount, final int retryCount) {
        if (callback == null) {
            Logger.error(TAG, "checkVideoSrc: callbackNull");
            return;
        }
        Logger.debug(TAG, String.format("checkVideoSrc: TASKS: %d; retryCount: %d", TASKS.size(), retryCount));
        int count = 0;
        boolean allDone = true;
        // count includes ids stored with a null value, since only the presence of the key is
        // checked.
        for (String id : ids) {
            if (!TASKS.containsKey(id)) {
                allDone = false;
                continue;
            }
            count++;
        }
        // Succeeds when every id has finished, or when the last try (retryCount 1 or less) has at
        // least minCount finished. Starting at 20, the checks run with counts 20 down to 0, 500 ms
        // apart. The timeout is therefore reported about 300 + 20 × 500 = 10,300 ms after load.
        if ((retryCount <= 1 && count >= minCount) || allDone) {
            Map<String, String> map = new HashMap<>();
            for (String id : ids) {
                // Ids holding null are skipped, so the map contains only resolved urls.
                if (TASKS.get(id) != null) {
                    map.put(id, TASKS.get(id).url);
                }
            }
            callback.onResult(map);
        } else {
            if (retryCount <= 0) {
                callback.onError(-1, "timeout");
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkVideoSrc(ids, callback, minCount, retryCount - 1);
                    }
                }, 500);
            }
        }
    }

    public interface IVPCallback {
        void onResult(Map<String, String> map);
        void onError(int errorCode, String msg);
    }
}
