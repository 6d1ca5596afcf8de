// Stand-in for the chart library's LineChart, written for this app, with only the members the app
// calls. It keeps its LineData and a visible x window, and draws the border (if enabled) and one
// plain polyline per data set in the set's colour, scaled into the view. Legend, axes, text,
// touch and animation are not drawn or handled; those setters are accepted and ignored.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LineData data;
    private boolean drawBorders;
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.LTGRAY;
    // Visible window: the x index it starts at and how many x steps it spans (negative: all).
    private float visibleXStart;
    private float visibleXRange = -1f;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public LineData getLineData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
        invalidate();
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRange = range;
        invalidate();
    }

    // Negative x (fewer points than the window) is clamped to 0 when drawing.
    public void moveViewToX(float x) {
        visibleXStart = x;
        invalidate();
    }

    /**
     * In the library, notifyDataSetChanged recomputes the chart's ranges without redrawing, so the
     * caller must invalidate; this stub only redraws, because onDraw works out its ranges afresh
     * each time.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void setDescription(String description) {
    }

    public void setNoDataText(String text) {
    }

    public void setNoDataTextDescription(String text) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        if (drawBorders) {
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(1f);
            canvas.drawRect(left + 0.5f, top + 0.5f, right - 0.5f, bottom - 0.5f, paint);
        }
        // With no data this stub draws only the background and border, whereas the library's chart
        // draws its no-data text.
        if (data == null) {
            return;
        }
        // Lines are kept a few pixels inside the border.
        float density = getResources().getDisplayMetrics().density;
        left += 4f * density;
        top += 4f * density;
        right -= 4f * density;
        bottom -= 4f * density;
        // The x extent is the x values, widened to any entry placed beyond them.
        int last = data.getXValCount() - 1;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                last = Math.max(last, e.getXIndex());
            }
        }
        float range = visibleXRange < 0 || visibleXRange > last ? last : visibleXRange;
        float start = Math.max(0f, Math.min(visibleXStart, last - range));
        float end = start + range;
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                if (e.getXIndex() >= start && e.getXIndex() <= end) {
                    min = Math.min(min, e.getValue());
                    max = Math.max(max, e.getValue());
                }
            }
        }
        if (min > max) {
            return;
        }
        if (min == max) {
            min -= 1f;
            max += 1f;
        }
        float xScale = range > 0 ? (right - left) / range : 0f;
        float yScale = (bottom - top) / (max - min);
        for (LineDataSet set : data.getDataSets()) {
            path.reset();
            int points = 0;
            float x = 0f;
            float y = 0f;
            for (Entry e : set.getEntries()) {
                if (e.getXIndex() < start || e.getXIndex() > end) {
                    continue;
                }
                x = range > 0 ? left + (e.getXIndex() - start) * xScale : (left + right) / 2f;
                y = bottom - (e.getValue() - min) * yScale;
                if (points++ == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            if (points == 1) {
                canvas.drawPoint(x, y, paint);
            } else if (points > 1) {
                canvas.drawPath(path, paint);
            }
        }
    }
}
