package com.syrelia.playerfree.soundcloud;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.syrelia.playerfree.soundcloud.model.TrackCollection;

import rx.Observable;

public interface SoundCloudApi {

    /**
     * Request searches tracks from SoundCloud service
     *
     * @param linkedPartitioning linked_partitioning parameter
     * @param query              q parameter
     * @param limit              limit parameter
     * @param offset             offset parameter
     */
    @GET(
            "/tracks?client_id=YOUR_CLIENT_ID"
    )
    Observable<TrackCollection> searchTracks(
            @Query("linked_partitioning") int linkedPartitioning,
            @Query("q") String query,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

}
