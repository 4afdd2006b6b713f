// Stand-in for Description of MPAndroidChart (com.github.mikephil.charting), which no package
// registry serves: the small text a chart writes in its bottom right corner.
package com.github.mikephil.charting.components;

public class Description {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
