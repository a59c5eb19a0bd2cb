/*
 * Extends the response envelope with a second payload, down_data, typed separately as H, while
 * data stays typed as T.
 */
package com.syrelia.playerfree.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DownDataResponse<H extends Serializable, T extends Serializable> extends ApiResponse<T> {

    @SerializedName("down_data")
    private H downData;

    public H getDownData(){
        return downData;
    }
}
