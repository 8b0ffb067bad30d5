/*
 * Describes one list item with an id, title, description, image id and a feature string, plus a
 * selection flag.
 */
package com.rensanor.ostabase.base.model;

import java.io.Serializable;

public class HomeItem implements Serializable {
    private String id;
    private String title;
    private String desc;
    private String imageId;
    private String enableFeature;
    /**
     * transient keeps the flag out of Java serialization and, by default, out of Gson output, so a
     * restored or parsed item always starts with selected false.
     */
    private transient boolean selected;

    public String getDesc() {
        return desc;
    }

    public String getEnableFeature() {
        return enableFeature;
    }

    public String getId() {
        return id;
    }

    public String getImageId() {
        return imageId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnableFeature(String enableFeature) {
        this.enableFeature = enableFeature;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
