/*
 * Draws a 270-degree gauge for the air volume. A grey background arc has a blue arc over it for
 * the value's share of the current maximum, with the value to three decimals above the unit in the
 * middle. setProgress clamps the value and picks the maximum, onSizeChanged fits the arc square
 * and text sizes to the padded area, and onDraw reads only that state.
 */
package sport.com.example.android.anemometer.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import sport.com.example.android.anemometer.base.utils.MiscUtil;

/**
 * Function : 风量表盘。灰色底弧上画彩色进度弧，中间显示风量值（三位小数）和单位。
 */
public class AirVolumeProgress extends View {

    // The gauge opens at the bottom: 270 degrees starting at 7:30 o'clock
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final float BASE_MAX = 100f;

    private float mValue;
    private float mMaxValue = BASE_MAX;
    private String mUnit = "CMM";

    private final Paint mBgArcPaint;
    private final Paint mArcPaint;
    private final Paint mValuePaint;
    private final Paint mUnitPaint;
    private final RectF mRectF = new RectF();

    public AirVolumeProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width of 8 dp, which is 16 px at density 2. mArcPaint shares it because it is
        // copied from mBgArcPaint.
        float arcWidth = MiscUtil.dipToPx(context, 8);

        mBgArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgArcPaint.setStyle(Paint.Style.STROKE);
        mBgArcPaint.setStrokeWidth(arcWidth);
        mBgArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mBgArcPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));

        // The copy takes the style, width and round cap, so only the colour differs.
        mArcPaint = new Paint(mBgArcPaint);
        mArcPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));

        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        mValuePaint.setColor(Color.rgb(0x33, 0x33, 0x33));

        mUnitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnitPaint.setTextAlign(Paint.Align.CENTER);
        mUnitPaint.setColor(Color.rgb(0x88, 0x88, 0x88));
    }

    /**
     * Sets the air volume. The maximum is the smallest of 100, 200, 400, ... that holds it, so the
     * arc always fits: 75 gives max 100, 250 gives max 400. Negative or non-finite values show 0.
     */
    public void setProgress(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value) || value < 0) {
            value = 0;
        }
        mValue = value;
        float max = BASE_MAX;
        // Doubles from 100 until the value fits, so 250 goes 100, 200, 400 and stops. Non-finite
        // values were cleared above, so the loop ends.
        while (value > max) {
            max *= 2;
        }
        mMaxValue = max;
        invalidate();
    }

    /**
     * "CMM" or "CFM"; drawn under the value.
     */
    public void setUnit(String unit) {
        mUnit = unit;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 120 dp default, used when the parent does not fix the size.
        int defaultSize = MiscUtil.dipToPx(getContext(), 120);
        setMeasuredDimension(MiscUtil.measure(widthMeasureSpec, defaultSize),
                MiscUtil.measure(heightMeasureSpec, defaultSize));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is cut by half the stroke so the stroke stays inside the view. With a 300 by
        // 300 view, no padding and a 16 px stroke, this gives radius 142 centred at (150, 150).
        float half = mArcPaint.getStrokeWidth() / 2;
        float width = w - getPaddingLeft() - getPaddingRight();
        float height = h - getPaddingTop() - getPaddingBottom();
        float radius = Math.max(0, Math.min(width, height) / 2 - half);
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        mRectF.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Text scales with the radius: at 142 the value is about 51 px and the unit about 31 px.
        mValuePaint.setTextSize(radius * 0.36f);
        mUnitPaint.setTextSize(radius * 0.22f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(mRectF, START_ANGLE, SWEEP_ANGLE, false, mBgArcPaint);
        // Share of the maximum, capped at the full sweep: 75 of 100 sweeps 202.5 degrees, and
        // nothing is drawn at 0.
        float sweep = SWEEP_ANGLE * Math.min(1f, mValue / mMaxValue);
        if (sweep > 0) {
            canvas.drawArc(mRectF, START_ANGLE, sweep, false, mArcPaint);
        }

        float cx = mRectF.centerX();
        float cy = mRectF.centerY();
        // Value centred on the middle, unit one line below
        canvas.drawText(String.format("%.3f", mValue), cx,
                cy + MiscUtil.measureTextHeight(mValuePaint) / 2, mValuePaint);
        if (mUnit != null) {
            canvas.drawText(mUnit, cx, cy + mValuePaint.getTextSize() * 0.6f
                    + MiscUtil.measureTextHeight(mUnitPaint), mUnitPaint);
        }
    }
}
