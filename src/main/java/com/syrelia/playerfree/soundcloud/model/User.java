/*
 * Serializable author record that Gson parses from a track's user object, supplying the artist
 * name shown for a track.
 */
package com.syrelia.playerfree.soundcloud.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

    @SerializedName("username")
    private String userName;

    @SerializedName("avatar_url")
    private String avatarUrl;

    public String getDisplayName() {
        // A null or empty username becomes the placeholder "<unknown>", so callers never receive
        // an empty name.
        String displayName = "";
        if (TextUtils.isEmpty(userName)) {
            displayName = "<unknown>";
        } else {
            displayName = userName;
        }

        return displayName;
    }
}
