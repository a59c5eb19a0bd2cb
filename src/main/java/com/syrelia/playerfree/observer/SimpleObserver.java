/*
 * Implements all three Observer callbacks as no-ops, so subclasses override only what they need;
 * an error reaching it is ignored.
 */
package com.syrelia.playerfree.observer;

import rx.Observer;

public class SimpleObserver<T> implements Observer<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
