/*
 * Declares a count and a test taking minimum and maximum bounds.
 */
package com.fennolix.sync.api;

/**
 * 节流器
 */
public interface Throttle {

    public boolean inRange(int min, int max);

    public int count();
}
