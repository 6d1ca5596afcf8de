// Stand-in for the chart library's LineData, written for this app, with only the members the app
// calls plus getDataSets, which the stand-in chart reads to draw. It keeps the x values and the
// data sets it is given.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<String> xValues = new ArrayList<>();
    private final List<LineDataSet> dataSets = new ArrayList<>();

    public LineData() {
    }

    public LineData(List<String> xValues, List<LineDataSet> dataSets) {
        if (xValues != null) {
            this.xValues.addAll(xValues);
        }
        if (dataSets != null) {
            this.dataSets.addAll(dataSets);
        }
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public LineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public void addDataSet(LineDataSet set) {
        dataSets.add(set);
    }

    public void addXValue(String value) {
        xValues.add(value);
    }

    public int getXValCount() {
        return xValues.size();
    }

    // Ignored when there is no data set at dataSetIndex.
    public void addEntry(Entry entry, int dataSetIndex) {
        LineDataSet set = getDataSetByIndex(dataSetIndex);
        if (set != null) {
            set.getEntries().add(entry);
        }
    }

    public void clearValues() {
        dataSets.clear();
        xValues.clear();
    }
}
