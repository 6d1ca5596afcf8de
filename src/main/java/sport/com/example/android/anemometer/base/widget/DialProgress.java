/*
 * Draws a circular gauge: a grey background disc, a filled oval in the lower part, a gradient arc
 * whose filled share follows the current reading, tick marks, and centre text for the value, unit,
 * hint and a temperature and humidity line. Attributes from the DialProgress styleable are read
 * once in init. initPaint then builds one Paint per element from them. onSizeChanged derives the
 * radius, centre, arc bounds, oval bounds and text baselines that onDraw uses, and rebuilds the
 * sweep shader around the new centre. setValue and setData start a ValueAnimator that moves
 * mPercent from its old to its new fraction and redraws on every frame.
 */
package sport.com.example.android.anemometer.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import sport.com.example.android.anemometer.R;
import sport.com.example.android.anemometer.base.utils.MiscUtil;

/**
 * Function : 自定义环形量测控件
 */
public class DialProgress extends View {
    private static final String TAG = DialProgress.class.getSimpleName();
    private Context mContext;
    private int mDefaultSize;
    /**
     * Inner radius of the arc ring, computed in onSizeChanged; it stays zero until the first
     * layout.
     */
    private float mRadius;
    /**
     * Arc bounds sit at mRadius plus half the arc width, so the centred stroke spans from mRadius
     * out to mRadius + mArcWidth.
     */
    private RectF mRectF;
    private Point mCenterPoint;

    // 是否抗锯齿
    private boolean antiAlias;
    // 圆环宽度
    private float mArcWidth;
    // 刻度宽度
    private float mDialWidth;
    // 刻度颜色
    private int mDialColor;
    // 渐变圆弧起始角度
    private float mStartAngle;
    // 渐变圆所占总角度
    private float mSweepAngle;
    // 刻度线每隔多少度绘制一条
    private int mDialIntervalDegree;

    // 量测描述文字
    private CharSequence mHint;
    // 量测描述文字颜色
    private int mHintColor;
    // 量测描述文字大小
    private float mHintSize;
    // 量测的值
    private float mValue;
    // 量测值精度格式
    private String mPrecisionFormat;
    // 温度精度格式
    private String mTemPrecisionFormat;
    // 量测字符串（数字）大小
    private float mValueSize;
    // 量测字符串颜色
    private int mValueColor;
    // 量测单位
    private CharSequence mUnit;
    // 量测单位颜色
    private int mUnitColor;
    // 量测单位字符大小
    private float mUnitSize;

    // 温度单位
    private String temUnit;
    // 温度字符串颜色
    private int temColor;
    private String tem;

    // 背景圆弧颜色
    private int mBgArcColor;
    // 背景圆颜色
    private int mBgCircleColor;
    // 背景矩形颜色
    private int mBgRectColor;

    // 渐变圆弧渐变颜色
    private int[] mGradientColors;

    // 圆内文字偏移百分比
    private float mTextOffsetPercentInRadius;

    // 量测最大值
    private float mMaxValue;
    // 当前量测值所占百分比
    private float mPercent;
    // 渐变圆弧动画时长
    private long mAnimTime;

    /**
     * Has no color of its own; its look comes from the SweepGradient shader that updateArcPaint
     * sets.
     */
    private Paint mArcPaint;
    private Paint mBgArcPaint;
    private Paint mDialPaint;
    private TextPaint mHintPaint;
    private Paint mValuePaint;
    private Paint mUnitPaint;
    private Paint mTemPaint;
    private Paint mBgCirclePaint;
    private Paint mBgRectPaint;
    /**
     * Only the latest animator is kept, so that startAnimator can cancel it before starting
     * another.
     */
    private ValueAnimator mAnimator;
    /**
     * Text baselines in view coordinates, all derived from the centre and radius in onSizeChanged.
     */
    private float mValueOffset;
    private float mHintOffset;
    private float mUnitOffset;
    /**
     * drawTemText prints temValue through mTemPrecisionFormat and humidity by string
     * concatenation.
     */
    private Float temValue;
    private Float humidity;
    /**
     * Bounds of the filled oval below the centre; drawTemText also sizes its text from this
     * rectangle's width.
     */
    private RectF ovalRect;


    /**
     * Layout inflation uses this constructor, and attrs supply every configurable value through
     * initConfig.
     */
    public DialProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Order matters: initConfig fills the fields that initPaint copies into paints, and setValue
     * runs last so the arc animates from an mPercent of zero up to the configured value over
     * mAnimTime.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // 150 dp is the fallback size that onMeasure hands to MiscUtil.measure for each axis.
        mDefaultSize = MiscUtil.dipToPx(mContext, 150);
        mRectF = new RectF();
        ovalRect = new RectF();
        mCenterPoint = new Point();
        // Default gradient, replaced only when the arcColors attribute names a resource.
        mGradientColors = new int[]{Color.GREEN, Color.YELLOW, Color.RED};
        initConfig(context, attrs);
        initPaint();
        setValue(mValue);
    }

    private void initConfig(Context context, AttributeSet attrs) {
        // The array is recycled at the end of this method, so every attribute must be read before
        // that point.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DialProgress);


        // 系统全局配置
        antiAlias = array.getBoolean(R.styleable.DialProgress_antiAlias, true);

        // 量测最大值、当前值
        mMaxValue = array.getFloat(R.styleable.DialProgress_maxValue, 100);
        mValue = array.getFloat(R.styleable.DialProgress_value, 50);
        mValueSize = array.getDimension(R.styleable.DialProgress_valueSize, 15f);
        mValueColor = array.getColor(R.styleable.DialProgress_valueColor, Color.BLACK);

        // Tick spacing in degrees; drawDial divides mSweepAngle by it, so it must not be zero.
        mDialIntervalDegree = array.getInt(R.styleable.DialProgress_dialIntervalDegree, 10);
        int tPrecision = array.getInt(R.styleable.DialProgress_precision, 2);// 量测值精度
        mPrecisionFormat = MiscUtil.getPrecisionFormat(tPrecision);
        // Reads the same precision attribute as the value; the one-decimal default applies only
        // when that attribute is absent, otherwise both formats use its value.
        int tTemPrecision = array.getInt(R.styleable.DialProgress_precision, 1);
        mTemPrecisionFormat = MiscUtil.getPrecisionFormat(tTemPrecision);// 温度精度

        mUnit = array.getString(R.styleable.DialProgress_unit);
        mUnitColor = array.getColor(R.styleable.DialProgress_unitColor, Color.BLACK);
        mUnitSize = array.getDimension(R.styleable.DialProgress_unitSize, 30f);

        mHint = array.getString(R.styleable.DialProgress_hint);
        mHintColor = array.getColor(R.styleable.DialProgress_hintColor, Color.BLACK);

        mHintSize = array.getDimension(R.styleable.DialProgress_hintSize, 15f);

        mArcWidth = array.getDimension(R.styleable.DialProgress_arcWidth, 15f);
        // Android angles run clockwise from three o'clock, so 270 starts the ring at twelve
        // o'clock and a 360 sweep closes it.
        mStartAngle = array.getFloat(R.styleable.DialProgress_startAngle, 270f);
        mSweepAngle = array.getFloat(R.styleable.DialProgress_sweepAngle, 360f);

        mAnimTime = array.getInt(R.styleable.DialProgress_animTime, 1000);
        mBgArcColor = array.getColor(R.styleable.DialProgress_bgArcColor, Color.GRAY);

        mDialWidth = array.getDimension(R.styleable.DialProgress_dialWidth, 2);
        mDialColor = array.getColor(R.styleable.DialProgress_dialColor, Color.GRAY);

        tem  = array.getString(R.styleable.DialProgress_tem);// 温度描述字符串
        temValue = array.getFloat(R.styleable.DialProgress_temValue,0);// 温度值
        temUnit = array.getString(R.styleable.DialProgress_temUnit);// 温度单位
        humidity = array.getFloat(R.styleable.DialProgress_humidity,0);// 湿度值
        temColor = array.getColor(R.styleable.DialProgress_temColor, Color.YELLOW);

        // Hint and unit baselines sit this fraction of the radius above and below the centre; with
        // 0.33 and a radius of 150, that is about 50 px.
        mTextOffsetPercentInRadius = array.getFloat(R.styleable.DialProgress_textOffsetPercentInRadius, 0.33f);

        // 渐变颜色资源：数组或单一颜色
        int gradientArrayId = array.getResourceId(R.styleable.DialProgress_arcColors, 0);
        // The resource is read as an integer array. An empty array falls back to reading it as one
        // color, and a one-entry array is doubled, because SweepGradient needs at least two
        // colors.
        if (gradientArrayId != 0) {
            try {
                int[] colors = getResources().getIntArray(gradientArrayId);
                if (colors.length == 0) {
                    int color = getResources().getColor(gradientArrayId);
                    mGradientColors = new int[]{color, color};
                } else if (colors.length == 1) {
                    mGradientColors = new int[]{colors[0], colors[0]};
                } else {
                    mGradientColors = colors;
                }

            } catch (Resources.NotFoundException e) {
                // A lookup failure is rethrown as a new NotFoundException carrying only this
                // message.
                throw new Resources.NotFoundException("the give resource not found.");
            }
        }

        array.recycle();
    }

    /**
     * Paints are built once here, so later size or color changes reach drawing only through
     * setters that also touch the paint, as setTemColor does.
     */
    private void initPaint() {
        mHintPaint = new TextPaint();
        mHintPaint.setAntiAlias(antiAlias);
        mHintPaint.setTextSize(mHintSize);
        mHintPaint.setColor(mHintColor);
        mHintPaint.setTextAlign(Paint.Align.CENTER);

        mValuePaint = new Paint();
        mValuePaint.setAntiAlias(antiAlias);
        mValuePaint.setTextSize(mValueSize);
        mValuePaint.setColor(mValueColor);
        mValuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        mValuePaint.setTextAlign(Paint.Align.CENTER);

        mUnitPaint = new Paint();
        mUnitPaint.setAntiAlias(antiAlias);
        mUnitPaint.setTextSize(mUnitSize);
        mUnitPaint.setColor(mUnitColor);
        mUnitPaint.setTextAlign(Paint.Align.CENTER);

        // No text size is set here, because drawTemText sets it on every draw from the oval's
        // width.
        mTemPaint = new Paint();
        mTemPaint.setAntiAlias(antiAlias);
        mTemPaint.setColor(temColor);
        mTemPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTemPaint.setTextAlign(Paint.Align.CENTER);

        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(antiAlias);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mArcWidth);
        // BUTT caps end each arc exactly at its angle, so the filled arc and the grey arc meet
        // without overlapping.
        mArcPaint.setStrokeCap(Paint.Cap.BUTT);

        mBgArcPaint = new Paint();
        mBgArcPaint.setAntiAlias(antiAlias);
        mBgArcPaint.setStyle(Paint.Style.STROKE);
        mBgArcPaint.setStrokeWidth(mArcWidth);
        mBgArcPaint.setStrokeCap(Paint.Cap.BUTT);
        mBgArcPaint.setColor(mBgArcColor);

        mDialPaint = new Paint();
        mDialPaint.setAntiAlias(antiAlias);
        mDialPaint.setColor(mDialColor);
        mDialPaint.setStrokeWidth(mDialWidth);

        mBgCirclePaint = new Paint();// 背景外环画笔
        // mRadius is still zero at this point, so the width is 1.5 × mArcWidth. The paint keeps
        // its default fill style, so drawCircle paints a solid disc.
        mBgCirclePaint.setStrokeWidth(mRadius + mArcWidth + mArcWidth / 2);
        mBgCirclePaint.setColor(getResources().getColor(R.color.lightgray));

        mBgRectPaint = new Paint();// 背景椭圆画笔
        mBgRectPaint.setColor(getResources().getColor(R.color.blue));
    }

    /**
     * 更新渐变样式
     */
    private void updateArcPaint() {
        // Needs mCenterPoint, so it is rebuilt in onSizeChanged and setGradientColors. drawArc
        // rotates the canvas, so the first color lines up with mStartAngle. A null position array
        // spreads the colors evenly around the circle.
        SweepGradient sweepGradient = new SweepGradient(mCenterPoint.x, mCenterPoint.y, mGradientColors, null);
        mArcPaint.setShader(sweepGradient);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each axis is resolved on its own against the 150 dp default, so the view need not be
        // square.
        int measureWidth = MiscUtil.measure(widthMeasureSpec, mDefaultSize);
        int measureHeight = MiscUtil.measure(heightMeasureSpec, mDefaultSize);
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Log.d(TAG, "onSizeChanged: " +
                "w = " + w +
                "; h = " + h +
                "; oldw = " + oldw +
                "; oldh = " + oldh);

        // Half of the smaller padded side after removing two arc widths. For example, a 300×300
        // view with no padding and an arc width of 15 gives (300 − 30) / 2 = 135. mArcWidth is
        // truncated to an int before it is doubled.
        mRadius = (Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - ((int) mArcWidth) * 2,
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - ((int) mArcWidth) * 2)) / 2;
        // The centre uses the full measured size and ignores padding.
        mCenterPoint.x = getMeasuredWidth() / 2;
        mCenterPoint.y = getMeasuredHeight() / 2;
        mRectF.left = mCenterPoint.x - mRadius - mArcWidth / 2;
        mRectF.top = mCenterPoint.y - mRadius - mArcWidth / 2;
        mRectF.right = mCenterPoint.x + mRadius + mArcWidth / 2;
        mRectF.bottom = mCenterPoint.y + mRadius + mArcWidth / 2;

        // With radius 135, arc 15 and centre (150,150), the oval spans left 67.5, top 225, right
        // 232.5, bottom 292.5. That is half a radius plus one arc width on each side, reaching
        // from half a radius below the centre to the ring's inner edge.
        ovalRect.left = mCenterPoint.x - mRadius/2 - mArcWidth;
        ovalRect.top = mCenterPoint.y + mRadius/2 + mArcWidth /2;
        ovalRect.right = mCenterPoint.x + mRadius/2 + mArcWidth ;
        ovalRect.bottom = mCenterPoint.y + mRadius + mArcWidth /2 ;

        // Adding half the text height to the centre y lets the value text, drawn on this baseline,
        // appear vertically centred.
        mValueOffset = mCenterPoint.y + getBaselineOffsetFromY(mValuePaint);
        mHintOffset = mCenterPoint.y - (mRadius * mTextOffsetPercentInRadius) + getBaselineOffsetFromY
                (mHintPaint);
        mUnitOffset = mCenterPoint.y + (mRadius * mTextOffsetPercentInRadius) + getBaselineOffsetFromY
                (mUnitPaint);

        // The gradient centre moves with the size, so the shader is rebuilt here.
        updateArcPaint();

        Log.d(TAG, "onMeasure: 控件大小 = (" + getMeasuredWidth() + ", " + getMeasuredHeight() + ");" +
                "圆心坐标 = " + mCenterPoint.toString() + ";" +
                "圆半径 = " + mRadius + ";" +
                "圆的外接矩形 = " + mRectF.toString());
    }

    /**
     * 计算文本垂直居中所需的基线偏移量
     * @param textPaint 文本画笔
     * @return 文本高度的一半
     */
    private float getBaselineOffsetFromY(Paint textPaint) {
        return MiscUtil.measureTextHeight(textPaint) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The call order is the stacking order: disc first, then the oval, the arc, the
        // temperature text, the ticks, and the centre text on top.
        drawCircle(canvas);// 外环底部绘制
        drawOval(canvas);// 外环椭圆绘制
        drawArc(canvas);// 绘制圆环
        drawTemText(canvas);// 外环椭圆文本（温度，湿度）
        drawDial(canvas);// 表盘刻度
        drawText(canvas);// 表盘文字
    }




    /**
     * 绘制椭圆
     * @param canvas
     */
    private void drawOval(Canvas canvas) {
        canvas.drawOval(ovalRect, mBgRectPaint);
    }

    /**
     * 绘制文字（温度，湿度）
     * @param canvas
     */
    private void drawTemText(Canvas canvas) {
        // Text size is one tenth of the oval width; a 165 px wide oval gives 16.5 px text.
        mTemPaint.setTextSize((ovalRect.right - ovalRect.left)/10);
        // Temperature uses mTemPrecisionFormat. Humidity is appended in Float's default string form.
        canvas.drawText(
                String.format(mTemPrecisionFormat, temValue) + temUnit + " | " + humidity + " %RH",
                mCenterPoint.x,
                mCenterPoint.y + mRadius - mArcWidth / 2 + 14,
                mTemPaint
        );
    }

    /**
     * 绘制外环底部
     * @param canvas
     */
    private void drawCircle(Canvas canvas) {
        // The radius reaches mRadius + 1.25 × mArcWidth, covering the ring (mRadius to mRadius +
        // mArcWidth) with a quarter arc width to spare.
        canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, mRadius + mArcWidth + mArcWidth / 4, mBgCirclePaint);
    }

    private void drawArc(Canvas canvas) {
        // The filled sweep, e.g. 360 * 0.25 = 90 degrees. The grey arc covers the rest of
        // mSweepAngle.
        float filledAngle = mSweepAngle * mPercent;
        // After the rotation, angle 0 means mStartAngle. save and restore keep that rotation out
        // of later draws.
        canvas.save();
        canvas.rotate(mStartAngle, mCenterPoint.x, mCenterPoint.y);
        canvas.drawArc(mRectF, filledAngle, mSweepAngle - filledAngle, false, mBgArcPaint);
        canvas.drawArc(mRectF, 0, filledAngle, false, mArcPaint);
        canvas.restore();
    }

    private void drawDial(Canvas canvas) {
        // n + 1 ticks are drawn so both ends of the sweep get one; 360 / 10 gives 37 lines, the
        // last landing on the first for a full ring.
        int n = (int) (mSweepAngle / mDialIntervalDegree);
        canvas.save();
        canvas.rotate(mStartAngle, mCenterPoint.x, mCenterPoint.y);
        for (int i = 0; i <= n; i++) {
            // Each tick runs radially across the ring, from mRadius to mRadius + mArcWidth, along
            // the rotated x axis.
            canvas.drawLine(mCenterPoint.x + mRadius, mCenterPoint.y, mCenterPoint.x + mRadius + mArcWidth,
                    mCenterPoint.y, mDialPaint);
            canvas.rotate(mDialIntervalDegree, mCenterPoint.x, mCenterPoint.y);
        }
        canvas.restore();
    }

    private void drawText(Canvas canvas) {
        // draw value
        String value = String.format(mPrecisionFormat, mValue);
        // Shows mValue, the clamped target, so the number changes at once while the arc animates
        // toward it.
        canvas.drawText(value, mCenterPoint.x, mValueOffset, mValuePaint);

        // draw unit
        if (mUnit != null) {
            // The fixed 20 px pushes the unit further down, and the hint 20 px further up, in raw
            // pixels.
            canvas.drawText(mUnit.toString(), mCenterPoint.x, mUnitOffset + 20, mUnitPaint);
        }

        // draw hint
        if (mHint != null) {
            canvas.drawText(mHint.toString(), mCenterPoint.x, mHintOffset  - 20, mHintPaint);
        }

    }

    public float getMaxValue() {
        return mMaxValue;
    }

    /**
     * Does not call setValue again, so the arc keeps its current fraction until the next value
     * arrives.
     */
    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
    }

    public void setValue(float value) {
        float valuePercent;
        // Only values above mMaxValue are clamped. With a max of 100, a value of 150 stores 100
        // and a fraction of 1.0; lower values pass unchanged.
        if (value > mMaxValue) {
            value = mMaxValue;
        }
        // Starting from the current, possibly mid-animation fraction lets a new value continue
        // smoothly from where the arc is.
        float prePercent = mPercent;
        valuePercent = value / mMaxValue;
        mValue = value;

        startAnimator(prePercent, valuePercent, mAnimTime);

    }

    private void startAnimator(float start, float end, long animTime) {
        // ValueAnimator must be started on a Looper thread. Each frame stores the percent and
        // requests a redraw. A running animation is cancelled so only the newest value moves the
        // arc.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(start, end);
        mAnimator.setDuration(animTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPercent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        mAnimator.start();
    }

    /**
     * Only stores the value; it shows on the next redraw, such as the animator frames that setData
     * triggers.
     */
    public void setTemValue(float temValue){
        this.temValue = temValue;
    }
    public void setTemColor(int color){
        // The paint must be updated here too, because initPaint copied temColor only once.
        temColor = color;
        mTemPaint.setColor(color);
    }
    /**
     * The centre unit and the temperature unit.
     */
    public void setUnits(String unit,String temUnit){
        // Neither unit triggers a redraw; they appear on the next one.
        mUnit = unit;
        this.temUnit = temUnit;
    }

    public int[] getGradientColors() {
        return mGradientColors;
    }

    public void setGradientColors(int[] gradientColors) {
        // Needs at least two colors for SweepGradient. Before layout, the shader is centred at
        // (0,0) until onSizeChanged rebuilds it.
        mGradientColors = gradientColors;
        updateArcPaint();
    }

    public void setHumidity(float humidity) {// 设置湿度
        this.humidity = humidity;
    }
    public void reset(){
        // Animates the arc back to zero. Temperature and humidity change only in their fields and
        // show on the redraws that this animation causes.
        setValue(0);// 改为0
        setTemValue(0);// 改为0
        setHumidity(0);// 改为0
    }
    // 设置数据
    public void setData(float value,float temValue,float humidity){
        // Temperature and humidity are set before setValue, so the animation frames it starts draw
        // the new text. postInvalidate can request a redraw from any thread.
        setTemValue(temValue);
        setHumidity(humidity);
        setValue(value);
        postInvalidate();
    }

    public void setmMaxValue(float max){
        // Same effect as setMaxValue: the bound changes without re-running setValue.
        this.mMaxValue = max;
    }
}
