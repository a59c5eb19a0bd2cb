/*
 * One shared instance maps event ids to ordered listener lists; callers bind a listener to an id,
 * post an event that the other listeners on that id receive synchronously in binding order, and
 * unbind when done.
 */
package com.fennolix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBus {

    public static final String EVENT_HEART_CLICK = "event_heart_click";
    public static final String DIS_LIKE_VIDEO = "dis_like_video";
    public static final String DEL_RELATED_VIDEO = "del_related_video";
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile EventBus instance = null;
    private Map<String, List<EventListener>> listeners;

    private EventBus() {
        listeners = new HashMap<>();
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public void bindEventListener(String eventId, EventListener eventListener) {
        // The first bind for an id creates its list and later binds append, so a listener bound
        // twice receives each event twice.
        if (listeners.get(eventId) == null) {
            List<EventListener> eventListeners = new ArrayList<>();
            eventListeners.add(eventListener);
            listeners.put(eventId, eventListeners);
        } else {
            List<EventListener> eventListeners = listeners.get(eventId);
            eventListeners.add(eventListener);
        }
    }

    /**
     * Skips current by identity so a sender does not hear its own post; an id nobody bound does
     * nothing.
     */
    public void postEvent(EventListener current, String eventId, Object params) {
        if (listeners.get(eventId) != null) {
            List<EventListener> eventListeners = listeners.get(eventId);
            for (EventListener eventListener : eventListeners) {
                if (current != eventListener) {
                    eventListener.onEvent(eventId, params);
                }
            }
        }
    }

    public void unBindEventListener(String eventId, EventListener eventListener) {
        if (listeners.get(eventId) != null) {
            List<EventListener> eventListeners = listeners.get(eventId);
            // Removes only the first matching entry, and an emptied list stays in the map.
            eventListeners.remove(eventListener);
        }
    }
}
