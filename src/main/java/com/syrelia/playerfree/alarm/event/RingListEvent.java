/*
 * Empty class with no fields or methods, whose instances carry only their type.
 */
package com.syrelia.playerfree.alarm.event;

public class RingListEvent {
}
