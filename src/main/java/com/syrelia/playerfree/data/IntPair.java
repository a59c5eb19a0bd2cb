/*
 * Mutable pair of public int fields, with no equals or hashCode override.
 */
package com.syrelia.playerfree.data;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
