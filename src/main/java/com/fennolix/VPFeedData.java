/*
 * Serves lists of video feed items to callers. It answers from a local cache when it can, and
 * refills that cache in the background. init stores the app credentials and context in static
 * fields, creates VPHelper and asks the server for ad ids; on a successful reply it clears the
 * cache and starts a PopulateThread to fill it again. load either takes a batch from a full cache
 * or falls back to a network fetch. Every batch passes through refreshVideoSrcAndCallBack, which
 * asks VPHelper for playback urls, drops items left without one and restarts cache population.
 * Network fetches share lastSendDataTime so that requests from callers and from the refill thread
 * stay about SLEEP_TIME ms apart.
 */
package com.fennolix;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import com.fennolix.data.cache.Cache;
import com.fennolix.data.cache.CacheManager;
import com.fennolix.data.cache.ResultCallback;
import com.fennolix.data.model.Comment;
import com.fennolix.data.model.FeedItem;
import com.fennolix.data.model.RecordResponse;
import com.fennolix.data.model.Result;
import com.fennolix.data.model.VPData;
import com.fennolix.data.model.VPInitResponse;
import com.fennolix.data.model.VPRecordData;
import com.fennolix.data.remote.ApiClient;
import com.fennolix.data.remote.AppInfoLoader;
import com.fennolix.data.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads video data, firstly from the cache, and keeps the cache populated.
 */
public class VPFeedData {

    private static String TAG = "VPFeedData";

    /**
     * Set by the seven-argument init. When true, the ad id fields get a fixed default value
     * instead of the values in the server reply.
     */
    public static boolean isDebug = false;

    /**
     * Stored by init and used for every CacheManager lookup in load and PopulateThread; getContext
     * throws while it is still null.
     */
    static Context mContext;
    public static String APP_ID;
    public static String APP_SECRET;
    public static String USER_ID;
    // for admob
    public static String ADMOB_APP_ID;
    public static String ADMOB_UNIT_ID;

    /**
     * Time in ms of the most recent feed request. It is written by both the caller path and
     * PopulateThread, so it is volatile. The start value of -1 keeps the very first request from
     * being delayed.
     */
    private static volatile long lastSendDataTime = -1l;
    /**
     * Minimum gap in ms between two feed requests. It is also the length of the delay used when a
     * request would come too soon.
     */
    private static int SLEEP_TIME = 501;

    /**
     * populateCache replaces this with a fresh thread once the old one is finished, because a
     * Thread object can be started only once.
     */
    private static PopulateThread populateThread = new PopulateThread();

    /**
     * @param context  context
     * @param appId    appId
     * @param userId   userId added by SDK caller
     * @param listener used to get the ad data
     */
    public static void init(Context context, String appId, String appSecret, String userId, IVPInitCallback listener, int location) {
        // Same as the seven-argument init with debug mode off.
        init(context, appId, appSecret, userId, false, listener, location);
    }

    /**
     * @param context  context
     * @param appId    appId
     * @param userId   userId added by SDK caller
     * @param listener used to get the ad data
     */
    public static void init(Context context, String appId, String appSecret, String userId, boolean isDebug, IVPInitCallback listener, int location) {
        if (context == null) {
            throw new RuntimeException("context could not be null.");
        }


        APP_ID = appId;
        USER_ID = userId;
        mContext = context;
        APP_SECRET = appSecret;
        // The parameter shadows the field, so the class name is needed to store it.
        VPFeedData.isDebug = isDebug;
        // VPHelper must exist before any batch reaches refreshVideoSrcAndCallBack, because
        // VPHelper.getInstance throws until init has run.
        VPHelper.init(context);

        ApiClient.getFeedApi().initFeed(new VPData(appId, context.getPackageName())).enqueue(new Callback<Result<VPInitResponse>>() {
            @Override
            public void onResponse(Call<Result<VPInitResponse>> call, Response<Result<VPInitResponse>> response) {
                // Any status other than 200 goes through onFailure, so the listener gets onError
                // with code -1. In debug mode the ad ids are given the default value first.
                if (response.code() != 200) {
                    //default value for app and unit Id
                    if (isDebug) {
                        VPFeedData.ADMOB_UNIT_ID = "ca-mb-app-pub-0000000000000000/0000000000";
                        VPFeedData.ADMOB_APP_ID = "ca-mb-app-pub-0000000000000000/0000000000";
                    }

                    onFailure(call, new HttpException(response));
                } else {
                    Logger.debug("VPFeedData", "init success");
                    // Ad ids are stored and onSuccess is called only when a listener is given. The
                    // cache reset below runs either way, unless a reply without data ends as an error.
                    if (listener != null) {
                        if (isDebug) {
                            // Defaults are applied only while no ad app id is stored, so ids set
                            // by an earlier reply are kept.
                            if (VPFeedData.ADMOB_APP_ID == null || VPFeedData.ADMOB_APP_ID.equals("")) {

                                //default value for app and unit Id
                                VPFeedData.ADMOB_UNIT_ID = "ca-mb-app-pub-0000000000000000/0000000000";
                                VPFeedData.ADMOB_APP_ID = "ca-mb-app-pub-0000000000000000/0000000000";
                            }

                        } else {
                            // A 200 response without a body or data is reported as an error.
                            if (response.body() == null || response.body().getData() == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            VPFeedData.ADMOB_APP_ID = response.body().getData().getAdmobAppId();
                            // The unit id chosen depends on the location argument given to init.
                            VPFeedData.ADMOB_UNIT_ID = response.body().getData().getAdmobUnitId(location);

                            Logger.debug(TAG, "get ad appId success");
                        }
                        listener.onSuccess();
                    }

                    // Cached items from before init are discarded. Population starts only when the
                    // clear reports true with no error, so a failed clear leaves the cache empty
                    // until some later call starts a refill.
                    CacheManager.getInstance(context).getCache().clear(new ResultCallback<Boolean>() {
                        @Override
                        public void onDone(Boolean done, Throwable error) {
                            if (error == null && done) {
                                populateCache();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<Result<VPInitResponse>> call, Throwable t) {
                Logger.debug("VPFeedData", "init fail");
                // The listener may be null, in which case an init failure is not reported to
                // anyone.
                if (listener != null) {
                    listener.onError(-1, t);
                }
            }
        });
    }

    /**
     * @param callback callback
     */
    public static void getPushVideo(final IVPFeedCallback callback) {
        // With no callback there is nowhere to deliver a result, so no request is made.
        if (callback == null) {
            return;
        }
        ApiClient.getFeedApi().pushFeeds().enqueue(new Callback<Result<FeedItem>>() {
            @Override
            public void onResponse(Call<Result<FeedItem>> call, Response<Result<FeedItem>> response) {
                if (response.code() != 200) {
                    onFailure(call, new HttpException(response));
                } else {
                    if (response.body() != null && response.body().getData() != null) {
                        // The single pushed item is wrapped in a one-element list so the batch
                        // callback can take it. It skips refreshVideoSrcAndCallBack, so its source
                        // is not resolved here.
                        Result<List<FeedItem>> feedRst = new Result<>();
                        List<FeedItem> items = new ArrayList<>();
                        items.add( response.body().getData() );
                        feedRst.setData(items);
                        callback.onFeedLoad(feedRst);
                    } else {
                        onFailure(call, new HttpException(response));
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<FeedItem>> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * @param callback callback
     * @param id       id
     */
    public static void getHotComment(String id, final IVPHotCommentCallback callback) {
        // An empty comment list counts as a failure. done therefore gets either a non-empty list
        // with a null error, or null with a Throwable.
        ApiClient.getFeedApi().getComments(id).enqueue(new Callback<Result<List<Comment>>>() {
            @Override
            public void onResponse(Call<Result<List<Comment>>> call, Response<Result<List<Comment>>> response) {
                if (response.code() != 200 ) {
                    onFailure(call, new Throwable("no data"));
                } else {
                    if (response.body() != null && response.body().getData() != null && response.body().getData().size() != 0) {
                        callback.done(response.body().getData(), null);
                    } else {
                        onFailure(call, new Throwable("no data"));
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<List<Comment>>> call, Throwable t) {
                callback.done(null, t);
            }
        });
    }

    /**
     * @param callback callback
     * @param feedItem item
     */
    public static void getRelatedVideo(FeedItem feedItem,final IVPFeedCallback callback) {
        if (callback == null) {
            return;
        }

        // feedItem and its user must be non-null, because their ids are read before the request is
        // built.
        ApiClient.getFeedApi().getRelated(feedItem.getUser().getId(),feedItem.getCategory_id(),feedItem.getLanguage(),feedItem.getId()).enqueue(new Callback<Result<List<FeedItem>>>() {
            @Override
            public void onResponse(Call<Result<List<FeedItem>>> call, Response<Result<List<FeedItem>>> response) {
                if (response.code() != 200 ) {
                    onFailure(call, new Throwable("no data"));
                } else if (response.body()!=null && response.body().getData() != null && response.body().getData().size() != 0) {
                    // Related items go through the same source resolution as ordinary feed
                    // batches.
                    refreshVideoSrcAndCallBack(response.body(), callback);
                } else {
                    onFailure(call, new Throwable("no data"));
                }
            }

            @Override
            public void onFailure(Call<Result<List<FeedItem>>> call, Throwable t) {
                callback.onError(t);
            }
        });
    }


    /**
     * @param callback callback
     */
    private static void getResultFromInternet(final IVPFeedCallback callback, final String videoId) {
        // The time is stamped before the request is sent, so a PopulateThread checking right after
        // this sees a recent request and waits.
        lastSendDataTime = System.currentTimeMillis();
        Logger.debug("dbg", "VPFeedData getResultFromInternet lastSendDataTime:" + lastSendDataTime);
        ApiClient.getFeedApi().getFeeds(videoId, true).enqueue(new Callback<Result<List<FeedItem>>>() {
            @Override
            public void onResponse(Call<Result<List<FeedItem>>> call, Response<Result<List<FeedItem>>> response) {
                if (response.code() != 200 || response.body() == null) {
                    onFailure(call, new HttpException(response));
                } else {
                    List<FeedItem> resultDatas = response.body().getData();
                    // A missing or empty list is passed to onFeedLoad as it is, not reported as an
                    // error.
                    if (resultDatas == null || resultDatas.isEmpty()) {
                        callback.onFeedLoad(response.body());
                    } else {
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            Logger.debug("dbg", "从网络获取的视频ID：" + response.body().getData().get(i).getId());
                        }
                        refreshVideoSrcAndCallBack(response.body(), callback);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<List<FeedItem>>> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * 维持两次访问网络的时间不小于SLEEP_TIME
     *
     * @param callback callback
     */

    private static void getResultFromInternet(final IVPFeedCallback callback, final String videoId, boolean bResetCache) {
        if (!bResetCache) {
            getResultFromInternet(callback, videoId);
        }

        // If the last request was under SLEEP_TIME ago, the fetch is posted SLEEP_TIME later. For
        // example, with a request 200 ms ago, the next one leaves 501 ms from now, about 701 ms
        // after the previous one. new Handler() binds to the calling thread's Looper, so this path
        // needs a thread that has one.
        if (System.currentTimeMillis() - lastSendDataTime < SLEEP_TIME) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getResultFromInternet(callback, videoId);
                    Logger.debug("dbg", "VPFeedData: run  getResultFromInternet");
                }
            }, SLEEP_TIME);

        } else {
            getResultFromInternet(callback, videoId);
        }
    }


    /**
     * @param videoId          if id is not empty, load video with its related video list
     * @param feedItemCallBack callback
     */
    public static void load(Result<List<FeedItem>> selectFeedItem, final String videoId, final IVPFeedCallback feedItemCallBack) {
        // With no callback the call does nothing.
        if (feedItemCallBack == null) {
            return;
        }
        Logger.debug(TAG, "load: ");
        final Cache cache = CacheManager.getInstance(mContext).getCache();
        cache.isFull(new ResultCallback<Boolean>() {
            @Override
            public void onDone(final Boolean isFull, Throwable error) {
                Logger.debug(TAG, "onDone: ");
                // The network is used when the full check failed, when the cache is not full, or
                // when a videoId is given. The cache is only filled by requests made without a
                // video id.
                if (error != null || !isFull || (videoId != null && !videoId.equals(""))) {
                    getResultFromInternet(feedItemCallBack, videoId, true);
                } else {
                    // A full cache is read 200 ms later. A failed or null take falls back to the
                    // network and restarts population.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cache.takeBatch(new ResultCallback<List<FeedItem>>() {
                                @Override
                                public void onDone(List<FeedItem> items, Throwable error) {
                                    if (error != null || items == null) {
                                        getResultFromInternet(feedItemCallBack, videoId, true);
                                        populateCache();
                                    } else {
                                        Result<List<FeedItem>> result = new Result<>();
                                        result.setData(items);
                                        for (int i = 0; i < items.size(); i++) {
                                            Logger.debug("dbg", "从缓存获取的视频ID：" + items.get(i).getId());
                                        }
                                        refreshVideoSrcAndCallBack(result, feedItemCallBack);
                                        // populateCache does nothing while a refill is running or
                                        // its thread is alive, so this call and the one inside
                                        // refreshVideoSrcAndCallBack start at most one refill.
                                        populateCache();
                                    }
                                }
                            });
                        }
                    }, 200);
                }
            }
        });
    }

    private static void populateCache() {

        // isAlive covers the thread itself. isRunning covers the asynchronous cache and network
        // callbacks, which can still be working after run() has returned. A new thread starts only
        // when both are false.
        if (!populateThread.isRunning() && !populateThread.isAlive()) {
            populateThread = new PopulateThread();
            populateThread.start();
        }
    }

    /**
     * Wraps one item in a list and sends it through source resolution, so a caller can get a
     * playback url for a single item.
     */
    public static void refreshFeedById(IVPFeedCallback callback, FeedItem item) {
        List<FeedItem> items = new ArrayList<>();
        items.add(item);
        Result<List<FeedItem>> result = (new Result<List<FeedItem>>()).setData(items);
        refreshVideoSrcAndCallBack(result, callback);
    }

    private static void refreshVideoSrcAndCallBack(final Result<List<FeedItem>> result, final IVPFeedCallback callback) {
        final List<FeedItem> items = result.getData();
        List<String> invalidIds = new ArrayList<>();
        for (FeedItem item : items) {
            // An item needs a url lookup only when it is marked invalid and its src is null or
            // empty. An invalid item with a non-empty src passes through unchanged.
            if (!item.isSrcValid() && (item.getSrc() == null || "".equals(item.getSrc()))) {
                invalidIds.add(item.getId());
            }
        }
        if (invalidIds.size() == 0) {
            callback.onFeedLoad(result);
            populateCache();
        } else {
            // VPHelper receives both the ids to resolve and the whole list; it uses the list size
            // to decide how many resolved ids are enough on its last check.
            VPHelper.getInstance().load(invalidIds, items, new VPHelper.IVPCallback() {
                @Override
                public void onResult(Map<String, String> idUrlMap) {
                    Set<String> ids = idUrlMap.keySet();
                    List<FeedItem> droppedItems = new ArrayList<>();
                    // An item is kept only if the map holds a non-null url for its id, and that
                    // url becomes its source. Every other item is dropped.
                    for (FeedItem item : items) {
                        if (ids.contains(item.getId())) {
                            if (idUrlMap.get(item.getId()) != null) {
                                item.setSrc(idUrlMap.get(item.getId()));//设置播放地址
                            } else {
                                droppedItems.add(item);
                            }
                        } else {
                            droppedItems.add(item);
                        }
                    }
                    //去掉无效的视频
                    items.removeAll(droppedItems);
                    // The list was edited in place, so result now carries only the kept items. An
                    // emptied list is reported as an error instead.
                    if (items.size() > 0) {
                        callback.onFeedLoad(result);
                    } else {
                        callback.onError(new Throwable("not enough results"));
                    }
                    populateCache();
                }

                @Override
                public void onError(int code, String msg) {
                    Logger.error(TAG, msg);
                    // A VPHelper timeout reaches the caller as a Throwable holding only the
                    // message text.
                    callback.onError(new Throwable(msg));
                    populateCache();
                }
            });
        }

    }

    /**
     * One refill pass. It checks for cache space and waits if a request was just sent. It then
     * fetches a batch without a video id, resolves sources and stores the items.
     */
    private static class PopulateThread extends Thread {
        /**
         * Set true at the start of run and back to false at each end of the asynchronous chain,
         * which may finish after the thread has exited.
         */
        private volatile boolean isRunning;

        public boolean isRunning() {
            return isRunning;
        }

        @Override
        public void run() {
            isRunning = true;
            CacheManager.getInstance(mContext).getCache().hasSpace(new ResultCallback<Boolean>() {
                @Override
                public void onDone(Boolean hasSpace, Throwable error) {
                    // A full cache or a failed check ends the pass at once.
                    if (error != null || !hasSpace) {
                        isRunning = false;
                    } else {
                        // Sleeps a full SLEEP_TIME, not just the rest of the gap. A request sent
                        // 300 ms earlier still causes a 501 ms wait.
                        if (System.currentTimeMillis() - lastSendDataTime < SLEEP_TIME) {
                            try {
                                Logger.debug("dbg", "get cache start sleep. time:" + System.currentTimeMillis());
                                Thread.sleep(SLEEP_TIME);
                                Logger.debug("dbg", "get cache end sleep. time:" + System.currentTimeMillis());
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Stamped before sending, so a getResultFromInternet call arriving now
                        // backs off.
                        lastSendDataTime = System.currentTimeMillis();
                        Logger.debug("dbg", "VPFeedData add to cache data lastSendDataTime:" + lastSendDataTime);
                        ApiClient.getFeedApi().getFeeds(null, true).enqueue(new Callback<Result<List<FeedItem>>>() {
                            @Override
                            public void onResponse(Call<Result<List<FeedItem>>> call, Response<Result<List<FeedItem>>> response) {
                                if (response.code() != 200 || response.body() == null) {
                                    onFailure(call, new HttpException(response));
                                } else {
                                    List<FeedItem> resultDatas = response.body().getData();
                                    if (resultDatas == null || resultDatas.isEmpty()) {
                                        isRunning = false;
                                    } else {
                                        // refreshVideoSrcAndCallBack calls populateCache right
                                        // after this callback clears isRunning. So one finished
                                        // pass can start the next, and refilling repeats until
                                        // hasSpace reports false or a step stops the chain.
                                        refreshVideoSrcAndCallBack(response.body(), new IVPFeedCallback() {
                                            @Override
                                            public void onFeedLoad(Result<List<FeedItem>> result) {
                                                // putItems gets a null callback, so the outcome of
                                                // storing the items is not checked.
                                                CacheManager.getInstance(mContext).getCache().putItems(result.getData(), null);
                                                for (int i = 0; i < result.getData().size(); i++) {
                                                    Logger.debug("dbg", "PopulateThread->onFeedLoad: 内存添加视频id：" + result.getData().get(i).getId());
                                                }
                                                isRunning = false;
                                            }

                                            @Override
                                            public void onError(Throwable error) {
                                                isRunning = false;
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Result<List<FeedItem>>> call, Throwable t) {
                                isRunning = false;
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Shows the app picker and empties the cache. A null activity skips both steps.
     */
    public static void finish(Activity activity) {
        if (activity != null) {
            AppInfoLoader loader = new AppInfoLoader();
            loader.showAppPicker(activity);
            CacheManager.getInstance(activity).getCache().clear(null);
        }
    }

    /**
     * Passes null, so neither the picker nor the cache clear happens.
     */
    public static void finish() {
        finish(null);
    }

    /**
     * @param videoId  videoId
     *                 record real watch
     * @param callback callback
     */
    public static void sendRecord(String videoId, final IVPRecordCallback callback) {
        // No request is sent without a callback. Success only requires a 200 status with a body;
        // the RecordResponse content is not inspected.
        if (callback != null) {
            ApiClient.getFeedApi().recordFeed(new VPRecordData(videoId)).enqueue(new Callback<Result<RecordResponse>>() {
                @Override
                public void onResponse(Call<Result<RecordResponse>> call, Response<Result<RecordResponse>> response) {
                    if (response.code() != 200 || response.body() == null) {
                        onFailure(call, new Throwable("no data"));
                    } else {
                        callback.done(true, null);
                    }
                }

                @Override
                public void onFailure(Call<Result<RecordResponse>> call, Throwable t) {
                    callback.done(false, t);
                }
            });
        }
    }

    /**
     * Throws until init has stored a context.
     */
    public static Context getContext() {
        if (mContext == null) {
            throw new RuntimeException("init first");
        }
        return mContext;
    }


}
