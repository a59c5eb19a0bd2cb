package com.syrelia.playerfree.common;

/**
 * Posted on the default EventBus after songs or their files are deleted, so lists reload. It has
 * no fields or methods, so instances carry no state.
 */
public class MusicDeletedEvent {
}
