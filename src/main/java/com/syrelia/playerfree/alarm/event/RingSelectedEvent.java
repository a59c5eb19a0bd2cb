/*
 * Empty EventBus marker that RingFragment posts whenever a ring row is selected.
 */
package com.syrelia.playerfree.alarm.event;

public class RingSelectedEvent {
}
