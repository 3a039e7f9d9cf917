package com.github.mikephil.charting.components;

/** Stand-in for the MPAndroidChart library (not served by Maven Central): what every part of a chart (axis, legend, description) has. */
public class ComponentBase {
    protected boolean enabled = true;
    protected int textColor;
    protected float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * Kept as given here; MPAndroidChart clamps to 6–24 dp and converts to pixels.
     */
    public void setTextSize(float size) {
        textSize = size;
    }
}
