package sport.com.example.android.anemometer.base.utils;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

/**
 * Measuring and formatting helpers for the custom views.
 */
public class MiscUtil {

    private MiscUtil() {
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest pixel: 150 dp at density 2 gives 300.
     */
    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /**
     * A String.format pattern with the given number of decimals: 2 gives "%.2f", 0 gives "%.0f".
     * A negative precision is treated as 0.
     */
    public static String getPrecisionFormat(int precision) {
        return "%." + Math.max(precision, 0) + "f";
    }

    /**
     * EXACTLY gives the spec's size, AT_MOST the smaller of the default and that size, and
     * UNSPECIFIED the default.
     */
    public static int measure(int measureSpec, int defaultSize) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case View.MeasureSpec.EXACTLY:
                return size;
            case View.MeasureSpec.AT_MOST:
                return Math.min(defaultSize, size);
            default:
                return defaultSize;
        }
    }

    /**
     * Text height from the paint's font metrics: |ascent| - descent. Half of it added to a y gives
     * the baseline that centres the text vertically on that y, which is how the views use it.
     */
    public static float measureTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return Math.abs(fontMetrics.ascent) - fontMetrics.descent;
    }
}
