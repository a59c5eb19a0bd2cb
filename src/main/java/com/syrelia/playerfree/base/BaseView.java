package com.syrelia.playerfree.base;

/**
 * A view that receives its presenter through setPresenter.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
