/*
 * Callbacks for an item entering a selected state and for that state being cleared.
 */
package com.syrelia.playerfree.base.recyclerview.listener;

public interface ItemStateListener {
    void onItemSelected();

    void onItemClear();
}
