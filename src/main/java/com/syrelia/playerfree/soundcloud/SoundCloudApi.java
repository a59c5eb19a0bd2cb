package com.syrelia.playerfree.soundcloud;

import c.c.f;
import c.c.t;

import com.syrelia.playerfree.soundcloud.model.TrackCollection;

import d.e_2;

public interface SoundCloudApi {

    /**
     * Request searches tracks from SoundCloud service
     *
     * @param linkedPartitioning linked_partitioning parameter
     * @param query              q parameter
     * @param limit              limit parameter
     * @param offset             offset parameter
     */
    @f(
            a = "/tracks?client_id=YOUR_CLIENT_ID"
    )
    e_2<TrackCollection> searchTracks(
            @t(a = "linked_partitioning") int linkedPartitioning,
            @t(a = "q") String query,
            @t(a = "limit") int limit,
            @t(a = "offset") int offset
    );

}
