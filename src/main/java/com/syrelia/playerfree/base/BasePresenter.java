package com.syrelia.playerfree.base;

/**
 * Lifecycle calls a view makes on its presenter. Each presenter overrides the ones it needs.
 */
public interface BasePresenter {

    default void start() {
    }

    default void refresh() {
    }

    default void onDestroy() {
    }
}
