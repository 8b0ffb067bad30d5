/*
 * Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components.XAxis), which no
 * registry serves (JitPack only). The pie chart stand-in hands it out; a pie has no x axis to draw.
 */
package com.github.mikephil.charting.components;

public class XAxis {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
