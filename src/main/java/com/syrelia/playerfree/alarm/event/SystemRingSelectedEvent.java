/*
 * Empty EventBus marker; RingFragment clears its whole row selection on receiving it.
 */
package com.syrelia.playerfree.alarm.event;

public class SystemRingSelectedEvent {
}
