package com.rensanor.ostabase.base.model;

import java.io.Serializable;

/**
 * The spending category of an osta (a category code such as "03", see
 * OstaConstants.categoryNames).
 */
public class UsageCategory implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
