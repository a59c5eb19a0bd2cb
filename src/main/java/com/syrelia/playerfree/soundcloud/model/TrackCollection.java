package com.syrelia.playerfree.soundcloud.model;

import com.google.a.a.c_2;

import java.io.Serializable;
import java.util.List;

public class TrackCollection implements Serializable {

    @c_2(a = "collection")
    public List<Track> collection;
}
