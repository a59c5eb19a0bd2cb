/*
 * Callbacks reporting an item moved from one position to another, with a boolean result, and an
 * item dismissed at a position.
 */
package com.syrelia.playerfree.base.recyclerview.listener;

public interface ItemTouchListener {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
