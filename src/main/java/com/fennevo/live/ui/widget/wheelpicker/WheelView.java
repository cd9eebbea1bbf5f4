/*
 * Draws a vertical wheel of integers centred on the selected value and lets a drag change that
 * value. setRange and setSelectedValue both clamp the selection into minValue..maxValue. valueAt
 * gives the values around the selection, wrapping when cyclic, and onDraw lays them out one
 * itemHeight apart. onTouchEvent turns drag distance into whole steps counted from the value held
 * at ACTION_DOWN, so each gesture needs its DOWN event first.
 */
package com.fennevo.live.ui.widget.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * One wheel of whole numbers from a minimum to a maximum with one selected value. A vertical drag
 * moves the selection one value per item height (wrapping round when cyclic); the listener hears the
 * new value when the finger lifts.
 */
public class WheelView extends View {

    interface OnItemSelectedListener {
        void onItemSelected(WheelView wheelView, int value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemSelectedListener listener;
    private int minValue;
    private int maxValue;
    private int selectedValue;
    /**
     * One format string serves both for measuring the width in onMeasure and for drawing each
     * item.
     */
    private String integerFormat = "%d";
    private boolean cyclic;
    boolean curved;
    boolean showDivider;
    int dividerType;
    int dividerColor = Color.GRAY;
    float dividerPadding;
    int selectedTextColor = Color.BLACK;
    int textColor = Color.GRAY;
    float textSize = 40;
    float textBoundaryMargin;
    int visibleItems = 5;
    /**
     * downY and downValue hold the gesture's start; every move is measured from them rather than
     * from the previous move, so rounding never piles up.
     */
    private float downY;
    private int downValue;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The format (String.format, one integer) of each item's text. */
    public void setIntegerNeedFormat(String format) {
        integerFormat = format;
        invalidate();
    }

    void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** Sets the range and keeps the selection inside it. */
    void setRange(int min, int max) {
        minValue = min;
        maxValue = max;
        // Re-clamps the current selection into the new range; for example, a selection of 12 with
        // a new range of 1..10 becomes 10.
        setSelectedValue(selectedValue);
    }

    void setSelectedValue(int value) {
        selectedValue = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    int getSelectedValue() {
        return selectedValue;
    }

    private int itemHeight() {
        // With textSize 40 and no margin, this gives (int) 64.0 = 64. The floor of 1 keeps the
        // division in onTouchEvent from dividing by zero.
        return Math.max(1, (int) (textSize * 1.6f + 2 * textBoundaryMargin));
    }

    private int valueAt(int offset) {
        int value = selectedValue + offset;
        if (cyclic) {
            int count = maxValue - minValue + 1;
            // floorMod keeps the result inside the range for negative offsets too. With a range of
            // 1..12 and a selection of 12, offset 2 gives 14, and 1 + floorMod(13, 12) = 2.
            return minValue + Math.floorMod(value - minValue, count);
        }
        // Without cycling, the value may fall outside the range; onDraw skips such values, leaving
        // blank rows at the ends.
        return value;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        // The width is the text of 8888 under the current format, plus the margin on both sides.
        int width = (int) (paint.measureText(String.format(Locale.US, integerFormat, 8888)) + 2 * textBoundaryMargin);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        // With visibleItems 5, i runs from -2 to 2; an even count such as 4 also runs from -2 to 2
        // and so draws five rows.
        for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
            int value = valueAt(i);
            if (value < minValue || value > maxValue) {
                continue;
            }
            // Curved mode shrinks the outer rows. With 5 visible items, i = ±2 gives cos(2π/6) =
            // 0.5, so those rows are drawn at half size; the centre row keeps its full size.
            float scale = curved ? (float) Math.cos(i * Math.PI / (visibleItems + 1)) : 1f;
            paint.setTextSize(textSize * scale);
            paint.setColor(i == 0 ? selectedTextColor : textColor);
            canvas.drawText(String.format(Locale.US, integerFormat, value), getWidth() / 2f,
                    centerY + i * itemHeight + paint.getTextSize() / 3, paint);
        }
        if (showDivider) {
            paint.setColor(dividerColor);
            // A dividerType of 0 spans the full width; any other value insets both ends by
            // dividerPadding.
            float left = dividerType == 0 ? 0 : dividerPadding;
            float right = dividerType == 0 ? getWidth() : getWidth() - dividerPadding;
            canvas.drawLine(left, centerY - itemHeight / 2f, right, centerY - itemHeight / 2f, paint);
            canvas.drawLine(left, centerY + itemHeight / 2f, right, centerY + itemHeight / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downValue = selectedValue;
                // Returning true on DOWN is what makes the view receive the MOVE and UP events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging up gives positive steps. With an itemHeight of 64, lifting the finger
                // 100 px above the start gives round(1.5625) = 2, so the value becomes downValue +
                // 2.
                int steps = Math.round((downY - event.getY()) / itemHeight());
                int value = downValue + steps;
                if (cyclic) {
                    int count = maxValue - minValue + 1;
                    value = minValue + Math.floorMod(value - minValue, count);
                }
                setSelectedValue(value);
                // The listener only hears about a change on UP. A drag that ends on its starting
                // value, including a full cycle back round, reports nothing.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && selectedValue != downValue && listener != null) {
                    listener.onItemSelected(this, selectedValue);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
