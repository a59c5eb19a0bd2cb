/*
 * Version gating settings from JSON: media source names, an organic switch, and version code
 * arrays for available, organic and non-organic installs, plus the sheild_order list. Only three
 * arrays have getters, and each returns the array itself, so changes a caller makes show up here.
 */
package com.syrelia.playerfree.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionConfig implements Serializable {

    @SerializedName("media_source")
    private String[] mediaSourceList;

    @SerializedName("organic_enable")
    private boolean organicEnable;

    @SerializedName("available_versions")
    private int[] availableVersions;

    @SerializedName("organic_versions")
    private int[] organicVersions;

    @SerializedName("non_organic_versions")
    private int[] nonOrganicVersions;

    @SerializedName("sheild_order")
    private String[] sheildOrder;

    public String[] getMediaSourceList() {
        return mediaSourceList;
    }

    public int[] getOrganicVersions() {
        return organicVersions;
    }

    public int[] getNonOrganicVersions() {
        return nonOrganicVersions;
    }
}
