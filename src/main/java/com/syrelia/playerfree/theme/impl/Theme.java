/*
 * A serializable theme record whose url, name and order number map to the Gson keys "img", "name"
 * and "order_num", plus a mutable selected flag. Sorting through compareTo orders themes by
 * descending order number.
 */
package com.syrelia.playerfree.theme.impl;

import java.io.Serializable;

public class Theme implements Serializable, Comparable
{

    @com.google.gson.annotations.SerializedName("img")
    private       String url;
    @com.google.gson.annotations.SerializedName("name")
    private       String  name;
    @com.google.gson.annotations.SerializedName("order_num")
    private       int     orderNum;
    /**
     * Has no SerializedName, so Gson uses the field name itself.
     */
    private       boolean selected;

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * orderNum keeps its default 0 for themes built here.
     */
    public Theme(String url, String name, boolean selected)
    {
        this.url = url;
        this.name = name;
        this.selected = selected;
    }

    public String getUrl()
    {
        return url;
    }

    public String getName()
    {
        return name;
    }

    public int getOrderNum()
    {
        return orderNum;
    }

    @Override
    public int compareTo(Object another)
    {
        // Any argument that is not a Theme throws ClassCastException.
        Theme theme = (Theme) another;
        return compareByOrder(theme);
    }

    public int compareByOrder(Theme another)
    {
        // Descending order: this with 2 and another with 5 gives 3, which places the higher number
        // first.
        return another.getOrderNum() - this.getOrderNum();
    }
}
