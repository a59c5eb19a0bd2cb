/*
 * Wraps the JSON hotwords array in a list of HotWord entries, each with an id, title, keyword and
 * cover image URL. Only the keyword is exposed per entry, and the list is returned as is, null if
 * the key was missing.
 */
package com.syrelia.playerfree.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HotWordList implements Serializable{

    @SerializedName("hotwords")
    private ArrayList<HotWord> hotwords;

    public ArrayList<HotWord> getHotwords(){
        return hotwords;
    }
    public static class HotWord implements Serializable{

        @SerializedName("id")
        private int id;

        @SerializedName("title")
        private String title;

        @SerializedName("keyword")
        private String keyword;

        @SerializedName("cover_image_url")
        private String cover_image_url;

        public String getKeyword() {
            return keyword;
        }
    }

}
