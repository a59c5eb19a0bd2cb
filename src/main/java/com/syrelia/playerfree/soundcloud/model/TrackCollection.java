/*
 * Gson target for a track search response, holding the tracks found under the JSON key
 * "collection".
 */
package com.syrelia.playerfree.soundcloud.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrackCollection implements Serializable {

    @SerializedName("collection")
    public List<Track> collection;
}
