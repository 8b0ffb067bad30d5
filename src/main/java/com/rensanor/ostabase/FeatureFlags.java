/*
 * Holds one public boolean constant, true, parsed from text when the class loads.
 */
package com.rensanor.ostabase;

public final class FeatureFlags {
    public static final boolean enabled = Boolean.parseBoolean("true");
}
