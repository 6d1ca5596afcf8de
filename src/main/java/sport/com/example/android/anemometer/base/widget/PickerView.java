/*
 * Vertical wheel picker over a list of labels, where mSelected is the label in the middle and
 * mOffset is drag not yet turned into a step. onDraw places each label by its distance from the
 * middle, shrinking and fading it toward the edges. onTouchEvent moves mOffset and steps mSelected
 * whenever a neighbour passes half a row. On release it snaps back and reports the selected label
 * to the listener.
 */
package sport.com.example.android.anemometer.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import sport.com.example.android.anemometer.base.utils.MiscUtil;

/**
 * Function : 滚动选择器。选中项在中间，字大色深；上下相邻项字小色浅。上下拖动换项，松手后停在最近一项并回调。
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    // Rows visible at once: the selected one and two on each side
    private static final int VISIBLE_ROWS = 5;
    private static final int DARK = Color.rgb(0x33, 0x33, 0x33);

    private final List<String> mData = new ArrayList<>();
    private int mSelected;
    // Drag distance not yet turned into a change of mSelected, in px; positive moves rows down
    private float mOffset;
    /**
     * Y of the previous touch event, so each move adds only its own change.
     */
    private float mLastY;
    private Paint mPaint;
    private onSelectListener mListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(DARK);
    }

    /**
     * Copies the labels and selects the first one.
     */
    public void setData(List<String> data) {
        // The labels are copied, so later changes to the caller's list do not show here; null
        // leaves the picker empty.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mSelected = 0;
        mOffset = 0;
        invalidate();
    }

    /**
     * Selects the label if it is in the list; the listener is not called.
     */
    public void setSelected(String label) {
        int index = mData.indexOf(label);
        if (index >= 0) {
            mSelected = index;
            mOffset = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults of 80 by 160 dp when the parent leaves the size open.
        setMeasuredDimension(MiscUtil.measure(widthMeasureSpec, MiscUtil.dipToPx(getContext(), 80)),
                MiscUtil.measure(heightMeasureSpec, MiscUtil.dipToPx(getContext(), 160)));
    }

    private float rowHeight() {
        // Five rows share the padded height, so 160 px gives 32 px rows. The floor of 1 keeps
        // half-row divisors above zero before layout.
        return Math.max(1f, (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) VISIBLE_ROWS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) {
            return;
        }
        float row = rowHeight();
        float maxSize = row * 0.7f;
        float minSize = maxSize * 0.5f;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = row * VISIBLE_ROWS / 2f;
        for (int i = 0; i < mData.size(); i++) {
            // Labels sit one row apart and shift with the drag. With mSelected 2, rows of 32 px
            // and mOffset 10, label 1 is drawn 22 px above the middle.
            float y = centerY + (i - mSelected) * row + mOffset;
            float distance = Math.abs(y - centerY);
            if (distance > half) {
                continue;
            }
            // 1 in the middle, falling to 0 at the edges
            float scale = 1f - distance / half;
            // Size runs from half of 0.7 of a row up to the full 0.7 of a row, and alpha from 80
            // to 255.
            mPaint.setTextSize(minSize + (maxSize - minSize) * scale);
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(mData.get(i), x, y - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                if (getParent() != null) {
                    // Keeps parents such as a scrolling container from taking over a drag that
                    // starts here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                float row = rowHeight();
                // A neighbour dragged nearer the middle than the selected label becomes the selected one
                while (mOffset > row / 2 && mSelected > 0) {
                    mSelected--;
                    mOffset -= row;
                }
                while (mOffset < -row / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mOffset += row;
                }
                // At either end the list only gives half a row
                mOffset = Math.max(-row / 2, Math.min(row / 2, mOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Release snaps to the selected label. The listener is called even when a tap
                // changed nothing.
                mOffset = 0;
                invalidate();
                performClick();
                if (mListener != null) {
                    mListener.onSelect(mData.get(mSelected));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag keeps the label it reached and reports it like a release, but
                // skips performClick.
                mOffset = 0;
                invalidate();
                if (mListener != null) {
                    mListener.onSelect(mData.get(mSelected));
                }
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }
}
