// Stand-in for the chart library's ViewPortHandler, written for this app, with only the members
// the app calls: it is only the last parameter type of ValueFormatter.getFormattedValue.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
