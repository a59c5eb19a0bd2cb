/*
 * Switch and source URL for hot words, read from the keys enable and hot_word_url; enable is false
 * when the key is absent.
 */
package com.syrelia.playerfree.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotWordConfig implements Serializable{

    @SerializedName("enable")
    private boolean enable;

    @SerializedName("hot_word_url")
    private String url;

    public boolean isEnable() {
        return enable;
    }

    public String getUrl() {
        return url;
    }
}
