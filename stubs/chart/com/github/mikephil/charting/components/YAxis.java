// Stand-in for the chart library's YAxis, written for this app, with only the members the app
// calls. The stand-in chart draws no axes, so the style setters are accepted and ignored.
package com.github.mikephil.charting.components;

public class YAxis {

    public enum AxisDependency { LEFT, RIGHT }

    public void setTextColor(int color) {
    }

    public void setDrawGridLines(boolean enabled) {
    }
}
