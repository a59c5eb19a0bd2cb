/*
 * Receives an operation's outcome as a result value and a throwable.
 */
package com.fennolix.data.cache;

public interface ResultCallback<T> {

    public void onDone(T result, Throwable throwable);
}
