/*
 * Remote app settings read from JSON: a list of YouTube data API entries, a path and content
 * string, and two version codes for forced and latest updates; content has no getter.
 */
package com.syrelia.playerfree.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AppConfig implements Serializable {

    //youtube data api
    @SerializedName("youtube_data_api")
    private List<String> youtubeDataApis;

    @SerializedName("path")
    private String path;

    @SerializedName("content")
    private String content;

    //app force update version code
    @SerializedName("force_version")
    private int forceVersion;

    //lastest version code
    @SerializedName("latest_version")
    private int latestVersion;

    public List<String> getYoutubeDataApis() {
        return youtubeDataApis;
    }

    public String getPath() {
        return path;
    }

    public int getForceVersion() {
        return forceVersion;
    }

    public int getLatestVersion() {
        return latestVersion;
    }
}
