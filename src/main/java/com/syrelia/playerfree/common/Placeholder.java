package com.syrelia.playerfree.common;

/**
 * Has no fields or methods, so instances carry no state.
 */
public class Placeholder {
}
