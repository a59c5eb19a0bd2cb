package com.syrelia.playerfree.soundcloud.model;

import android.text.TextUtils;

import com.google.a.a.c_2;

import java.io.Serializable;

public class User implements Serializable {

    @c_2(a = "username")
    private String userName;

    @c_2(a = "avatar_url")
    private String avatarUrl;

    public String getDisplayName() {
        String displayName = "";
        if (TextUtils.isEmpty(userName)) {
            displayName = "<unknown>";
        } else {
            displayName = userName;
        }

        return displayName;
    }
}
