/*
 * List row carrying one int value; getType returns 0, setting it apart from SectionItem's 1.
 */
package com.syrelia.playerfree.data;

public class ContentItem implements ListItem {
    public int value;

    public ContentItem(int value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return 0;
    }
}
