package com.syrelia.playerfree.observer;

/**
 * 空回调
 */
public class EmptyObserver<T> extends SimpleObserver<T> {

}
