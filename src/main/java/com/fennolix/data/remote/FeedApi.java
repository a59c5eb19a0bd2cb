/*
 * Declares the Retrofit calls for the feed service. It fetches feeds, related videos and comments
 * by query parameters, posts record and init bodies as JSON, and gets a pushed item. Paths are
 * relative to the base URL set in ApiClient, and each response is wrapped in a Result of its model
 * type. Calls go through the signing client whenever the service was built by ApiClient.
 */
package com.fennolix.data.remote;

import com.fennolix.data.model.Comment;
import com.fennolix.data.model.FeedItem;
import com.fennolix.data.model.RecordResponse;
import com.fennolix.data.model.Result;
import com.fennolix.data.model.VPData;
import com.fennolix.data.model.VPInitResponse;
import com.fennolix.data.model.VPRecordData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * define feed api
 *
 */
public interface FeedApi {

    /**
     * get feed
     *
     * @return
     */
    @GET("feeds")
    Call<Result<List<FeedItem>>> getFeeds(@Query("push_id") String push_id,
                                         @Query("with_src") boolean src);

    /**
     * get related video(s)
     *
     * @param author_id
     * @param category_id
     * @param language
     * @param video_id
     * @return
     */
    @GET("feeds/related")
    Call<Result<List<FeedItem>>> getRelated(@Query("author_id") String author_id,
                                           @Query("category_id") String category_id,
                                           @Query("language") String language,
                                           @Query("video_id") String video_id);

    /**
     * get comments
     *
     * @param videoId
     * @return
     */
    @GET("feeds/comments")
    Call<Result<List<Comment>>> getComments(@Query("video_id")String videoId);

    /**
     * record
     *
     * @param data
     * @return
     */
    @POST("feeds/record")
    Call<Result<RecordResponse>> recordFeed(@Body VPRecordData data);

    /**
     * init
     *
     * @param data
     * @return
     */
    @POST("feeds/init")
    Call<Result<VPInitResponse>> initFeed(@Body VPData data);

    /**
     * Takes no parameters of its own; ApiClient's interceptor still adds the common fields and the
     * sign.
     */
    @GET("feeds/push")
    Call<Result<FeedItem>> pushFeeds();
}
