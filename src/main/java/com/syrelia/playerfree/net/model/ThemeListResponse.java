/*
 * Holds a status code and a list of Theme items; only the list has a getter.
 */
package com.syrelia.playerfree.net.model;

import com.syrelia.playerfree.theme.impl.Theme;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * theme list
 */
public class ThemeListResponse implements Serializable {
    protected int code;

    protected ArrayList<Theme> datas;


    public ArrayList<Theme> getDatas() {
        return datas;
    }

}
