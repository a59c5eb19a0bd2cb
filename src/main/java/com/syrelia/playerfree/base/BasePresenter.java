package com.syrelia.playerfree.base;

/**
 * Lifecycle calls a view makes on its presenter. Each presenter overrides the ones it needs.
 */
public interface BasePresenter {

    /**
     * Starts the presenter; it runs onStart.
     */
    default void start() {
        onStart();
    }

    default void onStart() {
    }

    default void refresh() {
    }

    default void onDestroy() {
    }
}
