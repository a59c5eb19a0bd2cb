/*
 * Minimal response body carrying only the integer read from the JSON key result.
 */
package com.syrelia.playerfree.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiResult implements Serializable {
    @SerializedName("result")
    private int result;

    public int getResult() {
        return result;
    }
}
