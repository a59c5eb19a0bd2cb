/*
 * Contract for mixed-row lists: each row reports an int type, 0 for ContentItem and 1 for
 * SectionItem.
 */
package com.syrelia.playerfree.data;

public interface ListItem {
    int getType();
}
