package com.syrelia.playerfree.lastfm;

import c.c.f;
import c.c.t;

import com.syrelia.playerfree.lastfm.model.ArtistResponse;

import d.e_2;

/**
 * Method, key, artist and format come from the caller on every call, with no defaults.
 */
public interface LastFmApi {

    @f(a = "2.0")
    e_2<ArtistResponse> getArtistInfo(
            @t(a = "method") String method,
            @t(a = "api_key") String apiKey,
            @t(a = "artist") String artist,
            @t(a = "format") String format
    );
}
