package com.rensanor.ostabase.base.model;

/**
 * One chip of a filter picker: its label and whether it is chosen.
 */
public class FilterItem {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
