/*
 * Wraps three YouTube Data API v3 reads behind Retrofit with an RxJava adapter and Gson. Each
 * reply is a raw JsonObject that is mapped by hand into YouTubeVideo lists or unsaved PlayList
 * entities. The helpers treat missing or null JSON fields as null or as an empty item array, so a
 * sparse reply yields fewer fields rather than an exception. Keyword search is stateful: the
 * single VideoSearch from prepareSearch keeps the next page token between calls.
 */
package com.syrelia.playerfree.onlinemusic.ytmodule;

import android.content.Context;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.syrelia.playerfree.dao.entity.PlayList;
import com.syrelia.playerfree.net.model.YouTubeVideo;
import com.syrelia.playerfree.util.Prefs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Reads lists from the YouTube Data API v3: the videos of a playlist, keyword search pages and the
 * playlists of the chosen account. Requests carry the first API key stored under
 * YOUTUBE_API_CONFIG, run on the io scheduler and deliver on the main thread.
 */
public class YoutubeConnector {

    /**
     * Used unless the system property youtube.api.url is set, which lets another base URL be
     * plugged in without changing code.
     */
    private static final String BASE_URL = "https://www.googleapis.com/youtube/v3/";

    private YouTubeDataApi api;
    private VideoSearch search;

    public YoutubeConnector(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
        // Both the connect and read timeouts are 60 seconds for every request made through this
        // api.
        api = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(System.getProperty("youtube.api.url", BASE_URL))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
                .create(YouTubeDataApi.class);
    }

    /**
     * The first page of the playlist, at most maxResults videos, in playlist order.
     */
    public Observable<List<YouTubeVideo>> getPlaylistVideos(String playlistId, long maxResults) {
        // A null key from getApiKey is left out of the query, since Retrofit drops null @Query
        // values.
        return api.playlistItems(playlistId, maxResults, getApiKey())
                .map(new Func1<JsonObject, List<YouTubeVideo>>() {
                    @Override
                    public List<YouTubeVideo> call(JsonObject response) {
                        List<YouTubeVideo> videos = new ArrayList<>();
                        for (JsonElement element : getItems(response)) {
                            JsonObject snippet = element.getAsJsonObject().getAsJsonObject("snippet");
                            // In playlistItems replies the video id sits under
                            // snippet.resourceId.videoId, not under the item id as in search
                            // replies.
                            videos.add(toVideo(getString(snippet.getAsJsonObject("resourceId"), "videoId"), snippet));
                        }
                        return videos;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The keyword search of this connector; it keeps the token of the next page between calls.
     */
    public VideoSearch prepareSearch() {
        // Created lazily and then reused, so every caller of this connector shares one page token.
        if (search == null) {
            search = new VideoSearch();
        }
        return search;
    }

    /**
     * The playlists of the credential's account, keyed by their YouTube ids, as YOUTUBE play lists
     * not yet stored. The request carries the credential's token.
     */
    public Observable<LinkedHashMap<String, PlayList>> getMyPlaylists(final GoogleAccountCredential credential) {
        // Because subscribeOn(io) applies to the whole chain, getToken runs off the main thread;
        // getToken can block while the token is fetched. If it throws, the error reaches the
        // subscriber's onError.
        return Observable.fromCallable(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        return credential.getToken();
                    }
                })
                .flatMap(new Func1<String, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(String token) {
                        // The playlists request sends both the OAuth bearer token and the API key.
                        return api.myPlaylists(50L, "Bearer " + token, getApiKey());
                    }
                })
                .map(new Func1<JsonObject, LinkedHashMap<String, PlayList>>() {
                    @Override
                    public LinkedHashMap<String, PlayList> call(JsonObject response) {
                        // A LinkedHashMap keeps the playlists in reply order, which is the order
                        // the import dialog shows.
                        LinkedHashMap<String, PlayList> playLists = new LinkedHashMap<>();
                        for (JsonElement element : getItems(response)) {
                            JsonObject item = element.getAsJsonObject();
                            JsonObject snippet = item.getAsJsonObject("snippet");
                            // Each PlayList has a null id, so greenDAO assigns one on insert. It
                            // takes the snippet title, the current time, the high thumbnail URL,
                            // type YOUTUBE and 0L for its last field.
                            playLists.put(getString(item, "id"), new PlayList(null, getString(snippet, "title"),
                                    System.currentTimeMillis(), getThumbnail(snippet, "high"),
                                    PlayList.PlayListType.YOUTUBE, 0L));
                        }
                        return playLists;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private String getApiKey() {
        // The preference holds a JSON array of strings, for example ["k1","k2"]; only the first
        // element is used.
        String config = Prefs.getString("YOUTUBE_API_CONFIG", null);
        if (config == null) {
            return null;
        }
        List<String> keys = new Gson().fromJson(config, new TypeToken<List<String>>() {
        }.getType());
        // A missing preference, a JSON null or an empty array all give null.
        return keys == null || keys.isEmpty() ? null : keys.get(0);
    }

    private static JsonArray getItems(JsonObject response) {
        // Never returns null, so callers can loop over the result of any reply, including an
        // error-free reply with no items.
        JsonArray items = response == null ? null : response.getAsJsonArray("items");
        return items == null ? new JsonArray() : items;
    }

    private static YouTubeVideo toVideo(String videoId, JsonObject snippet) {
        YouTubeVideo video = new YouTubeVideo();
        video.setVideoId(videoId);
        video.setSimpleTitle(getString(snippet, "title"));
        video.setThumbnailUrl(getThumbnail(snippet, "default"));
        String large = getThumbnail(snippet, "high");
        // If the snippet has no high thumbnail, the large URL falls back to the default one, which
        // may itself be null.
        video.setThumbnailLargeUrl(large == null ? getThumbnail(snippet, "default") : large);
        return video;
    }

    private static String getThumbnail(JsonObject snippet, String size) {
        JsonObject thumbnails = snippet == null ? null : snippet.getAsJsonObject("thumbnails");
        // Returns null when the snippet, its thumbnails object or the requested size is missing.
        return thumbnails == null ? null : getString(thumbnails.getAsJsonObject(size), "url");
    }

    private static String getString(JsonObject object, String name) {
        // Covers a null object, an absent field and a JSON null; any other value is read with
        // getAsString.
        if (object == null || !object.has(name) || object.get(name).isJsonNull()) {
            return null;
        }
        return object.get(name).getAsString();
    }

    /**
     * Pages through the videos matching a keyword.
     */
    public class VideoSearch {

        /**
         * Null before the first search and after the last page. A non-refresh call then returns an
         * empty page without sending a request.
         */
        private String nextPageToken;

        /**
         * A refresh starts from the first page; otherwise the page after the last one read. When
         * the last page has been read, a further page is empty.
         */
        public Observable<List<YouTubeVideo>> searchVideos(String query, long pageSize, boolean refresh) {
            // Example: a refresh fetches page one and stores token A. The next call sends A; if
            // that reply has no nextPageToken, the token becomes null and the following call
            // returns empty.
            if (refresh) {
                nextPageToken = null;
            } else if (nextPageToken == null) {
                return Observable.<List<YouTubeVideo>>just(new ArrayList<YouTubeVideo>());
            }
            return api.search(query, pageSize, nextPageToken, getApiKey())
                    .map(new Func1<JsonObject, List<YouTubeVideo>>() {
                        @Override
                        public List<YouTubeVideo> call(JsonObject response) {
                            // Set on the io thread as each reply is mapped, before the page
                            // reaches the subscriber.
                            nextPageToken = getString(response, "nextPageToken");
                            List<YouTubeVideo> videos = new ArrayList<>();
                            for (JsonElement element : getItems(response)) {
                                JsonObject item = element.getAsJsonObject();
                                // In search replies the video id is in id.videoId.
                                videos.add(toVideo(getString(item.getAsJsonObject("id"), "videoId"),
                                        item.getAsJsonObject("snippet")));
                            }
                            return videos;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    interface YouTubeDataApi {
        /**
         * Every request asks only for the snippet part, which holds the title, the thumbnails and,
         * for playlist items, the resourceId.
         */
        @GET("playlistItems?part=snippet")
        Observable<JsonObject> playlistItems(@Query("playlistId") String playlistId,
                                             @Query("maxResults") long maxResults, @Query("key") String key);

        /**
         * type=video keeps channels and playlists out of the results.
         */
        @GET("search?part=snippet&type=video")
        Observable<JsonObject> search(@Query("q") String query, @Query("maxResults") long maxResults,
                                      @Query("pageToken") String pageToken, @Query("key") String key);

        /**
         * mine=true lists the playlists of the account the Authorization header belongs to, so
         * this call needs the bearer token.
         */
        @GET("playlists?part=snippet&mine=true")
        Observable<JsonObject> myPlaylists(@Query("maxResults") long maxResults,
                                           @Header("Authorization") String authorization, @Query("key") String key);
    }
}
