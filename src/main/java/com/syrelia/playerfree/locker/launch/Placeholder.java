/*
 * Declares an empty class with no fields or methods.
 */
package com.syrelia.playerfree.locker.launch;

public class Placeholder {
}
