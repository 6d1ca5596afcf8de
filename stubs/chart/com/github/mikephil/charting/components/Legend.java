// Stand-in for the chart library's Legend, written for this app, with only the members the app
// calls. The stand-in chart draws no legend, so the style setters are accepted and ignored.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm { LINE, CIRCLE }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
    }

    public void setTextColor(int color) {
    }
}
