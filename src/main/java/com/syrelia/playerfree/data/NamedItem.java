/*
 * Display name paired with a selection flag that starts false.
 */
package com.syrelia.playerfree.data;

public class NamedItem {
    public String name;
    private boolean selected = false;

    public NamedItem(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
