/*
 * Feed entry carrying an ad object, compared like any FeedItem by id.
 */
package com.fennolix.data.model;

public class AdItem extends FeedItem {
    private Object adObject;


    public Object getAdObject() {
        return adObject;
    }

    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }
}
