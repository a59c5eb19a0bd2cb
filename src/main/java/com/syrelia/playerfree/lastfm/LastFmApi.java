/*
 * Retrofit description of the one Last.fm call used here, which returns an RxJava Observable of
 * the parsed ArtistResponse.
 */
package com.syrelia.playerfree.lastfm;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.syrelia.playerfree.lastfm.model.ArtistResponse;

import rx.Observable;

public interface LastFmApi {

    /**
     * All four arguments go out as query parameters on the relative path 2.0, resolved against the
     * client's base URL.
     */
    @GET("2.0")
    Observable<ArtistResponse> getArtistInfo(
            @Query("method") String method,
            @Query("api_key") String apiKey,
            @Query("artist") String artist,
            @Query("format") String format
    );
}
