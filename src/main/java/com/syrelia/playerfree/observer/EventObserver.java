/*
 * Observer with no-op callbacks that, on completion, posts itself to the default EventBus, so
 * subscribers can read its event name, which is DB_CHANGED_EVENT unless set.
 */
package com.syrelia.playerfree.observer;

import org.greenrobot.eventbus.EventBus;

public class EventObserver<T> extends SimpleObserver<T> {

    private String eventName = "DB_CHANGED_EVENT";

    public EventObserver() {
    }

    public EventObserver(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        EventBus.getDefault().post(this);
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
