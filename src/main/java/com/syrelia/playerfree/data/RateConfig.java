/*
 * Serializable config whose one flag Gson fills from the JSON key show_rate; it stays false when
 * the key is absent.
 */
package com.syrelia.playerfree.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RateConfig implements Serializable {
    @SerializedName("show_rate")
    boolean showRate;

    public boolean isShowRate() {
        return showRate;
    }

    @Override
    public String toString() {
        return "Rate{" +
                "showRate=" + showRate +
                '}';
    }
}
