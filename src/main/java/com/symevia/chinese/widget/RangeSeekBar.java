/*
 * Lets the user pick a low and a high value between fixed bounds with two thumbs on a horizontal
 * track. Positions are held as fractions from 0 to 1. A touch maps screen x to a fraction, the
 * pressed thumb moves without crossing the other, and each changed pair of rounded values goes to
 * the listener. On release both thumbs snap to the nearest whole value.
 */
package com.symevia.chinese.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.symevia.chinese.R;

/**
 * 双滑块区间选择条，按下时拖动离触点较近的滑块
 */
public class RangeSeekBar<T extends Number> extends View {

    private static final int THUMB_NONE = 0;
    private static final int THUMB_MIN = 1;
    private static final int THUMB_MAX = 2;

    /**
     * The bounds are stored as doubles, and fractions map linearly between them; the two must
     * differ, since valueToNormalized divides by their gap.
     */
    private final double mAbsoluteMin;
    private final double mAbsoluteMax;

    /**
     * 两个滑块的位置，取值 0 到 1
     */
    private double mNormalizedMinValue = 0d;
    private double mNormalizedMaxValue = 1d;

    /**
     * Which thumb the current gesture drags; it is chosen on ACTION_DOWN and cleared on release or
     * cancel.
     */
    private int mPressedThumb = THUMB_NONE;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mLineHeight;
    private final int mActiveColor;
    private final int mDefaultColor;

    private OnRangeSeekBarChangeListener<T> mListener;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        mAbsoluteMin = absoluteMinValue.doubleValue();
        mAbsoluteMax = absoluteMaxValue.doubleValue();
        float density = context.getResources().getDisplayMetrics().density;
        // Thumb radius of 12 dp and track thickness of 3 dp, converted to pixels from the screen
        // density.
        mThumbRadius = 12 * density;
        mLineHeight = 3 * density;
        mActiveColor = ContextCompat.getColor(context, R.color.color_0097a7);
        mDefaultColor = ContextCompat.getColor(context, R.color.color_cbcbcf);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    private T getSelectedMinValue() {
        return normalizedToValue(mNormalizedMinValue);
    }

    private T getSelectedMaxValue() {
        return normalizedToValue(mNormalizedMaxValue);
    }

    public void setSelectedMinValue(T value) {
        // Clamped to the max thumb so the two never cross; values outside the bounds give
        // fractions below 0 or above 1, which are not clamped here.
        mNormalizedMinValue = Math.min(valueToNormalized(value), mNormalizedMaxValue);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        mNormalizedMaxValue = Math.max(valueToNormalized(value), mNormalizedMinValue);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a width limit it asks for 20 thumb radii; with one it takes the given size, even
        // under AT_MOST. The height fits one thumb diameter plus padding.
        int width = (int) (mThumbRadius * 20);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = (int) (mThumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float minX = normalizedToScreen(mNormalizedMinValue);
        float maxX = normalizedToScreen(mNormalizedMaxValue);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mDefaultColor);
        canvas.drawRect(normalizedToScreen(0d), centerY - mLineHeight / 2, normalizedToScreen(1d), centerY + mLineHeight / 2, mPaint);
        mPaint.setColor(mActiveColor);
        canvas.drawRect(minX, centerY - mLineHeight / 2, maxX, centerY + mLineHeight / 2, mPaint);

        drawThumb(canvas, minX, centerY, mPressedThumb == THUMB_MIN);
        drawThumb(canvas, maxX, centerY, mPressedThumb == THUMB_MAX);
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        // Shrinking the radius by the stroke width keeps the ring's outer edge inside
        // mThumbRadius, since a stroke spreads half its width outside the circle.
        float strokeWidth = mLineHeight / 1.5f;
        float radius = mThumbRadius - strokeWidth;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(pressed ? mDefaultColor : Color.WHITE);
        canvas.drawCircle(x, y, radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(mActiveColor);
        canvas.drawCircle(x, y, radius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPressedThumb = evalPressedThumb(event.getX());
                // Stops parent views from taking over the gesture while a thumb is dragged; this
                // is released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                trackTouchEvent(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouchEvent(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackTouchEvent(event.getX());
                mPressedThumb = THUMB_NONE;
                // 松手后停在对应的刻度上
                mNormalizedMinValue = valueToNormalized(getSelectedMinValue());
                // Snapping is a round trip through a whole value: with bounds 0 to 10, a fraction
                // of 0.34 gives 3.4, which rounds to 3 and is stored back as 0.3.
                mNormalizedMaxValue = valueToNormalized(getSelectedMaxValue());
                invalidate();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    private int evalPressedThumb(float touchX) {
        float minDistance = Math.abs(touchX - normalizedToScreen(mNormalizedMinValue));
        float maxDistance = Math.abs(touchX - normalizedToScreen(mNormalizedMaxValue));
        if (minDistance < maxDistance) {
            return THUMB_MIN;
        }
        // When neither distance is smaller, the thumbs overlap and the rule below decides: both at
        // 1.0 pick the min thumb, and both at 0.0 pick the max thumb.
        if (maxDistance < minDistance) {
            return THUMB_MAX;
        }
        // 两个滑块重合时，选还能向外移动的那一个
        return mNormalizedMaxValue > 0.5d ? THUMB_MIN : THUMB_MAX;
    }

    private void trackTouchEvent(float touchX) {
        if (mPressedThumb == THUMB_NONE) {
            return;
        }
        // The rounded values before the move are compared afterwards, so the listener fires only
        // when a whole value changes, not on every pixel.
        T oldMin = getSelectedMinValue();
        T oldMax = getSelectedMaxValue();
        double value = screenToNormalized(touchX);
        if (mPressedThumb == THUMB_MIN) {
            mNormalizedMinValue = Math.min(value, mNormalizedMaxValue);
        } else {
            mNormalizedMaxValue = Math.max(value, mNormalizedMinValue);
        }
        invalidate();
        T newMin = getSelectedMinValue();
        T newMax = getSelectedMaxValue();
        if (mListener != null && (!newMin.equals(oldMin) || !newMax.equals(oldMax))) {
            mListener.onRangeSeekBarValuesChanged(this, newMin, newMax);
        }
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        // Its one caller uses Integer bounds.
        double value = mAbsoluteMin + normalized * (mAbsoluteMax - mAbsoluteMin);
        // Rounds to the nearest whole number and returns it boxed as an Integer; bounds 0 and 500
        // at fraction 0.3 give 150.
        return (T) Integer.valueOf((int) Math.round(value));
    }

    private double valueToNormalized(T value) {
        return (value.doubleValue() - mAbsoluteMin) / (mAbsoluteMax - mAbsoluteMin);
    }

    private float normalizedToScreen(double normalized) {
        // The track is inset by one thumb radius on each side so that thumbs at 0 and 1 stay fully
        // inside the view; at 300 px width, no padding and a 36 px radius, 0.5 maps to 36 + 0.5 ×
        // 228 = 150.
        float start = getPaddingLeft() + mThumbRadius;
        float length = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius;
        return (float) (start + normalized * length);
    }

    private double screenToNormalized(float screenX) {
        float length = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius;
        double result = (screenX - getPaddingLeft() - mThumbRadius) / length;
        // Clamped to the range 0 to 1, so dragging past either end parks the thumb at that end.
        return Math.min(1d, Math.max(0d, result));
    }

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
