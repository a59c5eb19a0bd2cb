/*
 * Header row in a ListItem list, reporting type 1 against ContentItem's 0.
 */
package com.syrelia.playerfree.data;

public class SectionItem implements ListItem {
    @Override
    public int getType() {
        return 1;
    }
}
