// Stand-in for Legend of MPAndroidChart (com.github.mikephil.charting), which no package registry
// serves: whether the chart draws its key of colours.
package com.github.mikephil.charting.components;

public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
