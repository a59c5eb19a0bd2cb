/*
 * Callback a listener implements to receive events EventBus posts.
 */
package com.fennolix;

public interface EventListener {
    void onEvent(String eventId, Object params);
}
