/*
 * Any wheel's selection change runs updateRanges, then gives the listener the three values and
 * their Date. updateRanges trims the month wheel only in the bounding years and the day wheel only
 * in the bounding months, else to the month's length. The style setters copy one value into the
 * same field of all three wheels.
 */
package com.fennevo.live.ui.widget.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.DateSelectListener;

/**
 * A date picker of three wheels: year, month (1-12) and day. The wheels keep the date between a
 * minimum and a maximum date; when a wheel moves, the month and day ranges follow and the listener
 * hears the new date.
 */
public class BaseDatePickerView extends LinearLayout {
    private final WheelView yearWv;
    private final WheelView monthWv;
    private final WheelView dayWv;
    /**
     * Defaults to 1900-01-01 through 2100-12-31 until setMinDate or setMaxDate replace them.
     */
    private int minYear = 1900, minMonth = 1, minDay = 1;
    private int maxYear = 2100, maxMonth = 12, maxDay = 31;
    private DateSelectListener listener;

    public BaseDatePickerView(Context context) {
        this(context, null);
    }

    public BaseDatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWv = new WheelView(context);
        monthWv = new WheelView(context);
        dayWv = new WheelView(context);
        Calendar today = Calendar.getInstance();
        yearWv.setRange(minYear, maxYear);
        yearWv.setSelectedValue(today.get(Calendar.YEAR));
        monthWv.setRange(1, 12);
        // Calendar months run 0-11 and the wheel runs 1-12, hence the +1.
        monthWv.setSelectedValue(today.get(Calendar.MONTH) + 1);
        dayWv.setRange(1, 31);
        dayWv.setSelectedValue(today.get(Calendar.DATE));
        // This trims the day wheel to today's month, for example 1-29 in February 2024.
        updateRanges();
        for (WheelView wheel : new WheelView[]{yearWv, monthWv, dayWv}) {
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            wheel.setOnItemSelectedListener((wheelView, value) -> {
                // The ranges follow the new year and month before any values are read for the
                // listener.
                updateRanges();
                if (listener != null) {
                    listener.onDateSelected(this, yearWv.getSelectedValue(), monthWv.getSelectedValue(),
                            dayWv.getSelectedValue(), selectedCalendar().getTime());
                }
            });
        }
    }

    private void updateRanges() {
        int year = yearWv.getSelectedValue();
        // With a minimum of 2020-03-15, year 2020 allows months 3-12 and later years allow 1-12.
        monthWv.setRange(year == minYear ? minMonth : 1, year == maxYear ? maxMonth : 12);
        int month = monthWv.getSelectedValue();
        Calendar first = Calendar.getInstance();
        // clear() drops the time fields, so getActualMaximum gives only the month's length: 29 for
        // February 2024, 28 for February 2023.
        first.clear();
        first.set(year, month - 1, 1);
        int last = first.getActualMaximum(Calendar.DATE);
        // With that minimum, March 2020 gives days 15-31. With a maximum of 2025-06-10, June 2025
        // gives days 1-10.
        dayWv.setRange(year == minYear && month == minMonth ? minDay : 1,
                year == maxYear && month == maxMonth ? Math.min(maxDay, last) : last);
    }

    private Calendar selectedCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The month shifts to zero-based as in updateRanges. The time fields stay cleared, so the
        // Date is midnight in the default time zone.
        calendar.set(yearWv.getSelectedValue(), monthWv.getSelectedValue() - 1, dayWv.getSelectedValue());
        return calendar;
    }

    private float toPx(float value, boolean isDp) {
        // Dp is multiplied by the display density: 16dp at density 2.0 gives 32px. Pixel values
        // pass through unchanged.
        return isDp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()) : value;
    }

    public WheelView getYearWv() {
        return yearWv;
    }

    public WheelView getMonthWv() {
        return monthWv;
    }

    public WheelView getDayWv() {
        return dayWv;
    }

    /** The selected date as "yyyy-MM-dd". */
    public String getSelectDate() {
        // Locale.US keeps ASCII digits whatever the device locale; March 5, 2024 prints as
        // 2024-03-05.
        return String.format(Locale.US, "%04d-%02d-%02d", yearWv.getSelectedValue(), monthWv.getSelectedValue(), dayWv.getSelectedValue());
    }

    /** The selected date as the device's locale writes it. */
    public String getDisplayDate() {
        Date date = selectedCalendar().getTime();
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
    }

    public void setMinDate(Calendar calendar) {
        minYear = calendar.get(Calendar.YEAR);
        // MONTH is zero-based, so +1 matches the wheel's 1-12.
        minMonth = calendar.get(Calendar.MONTH) + 1;
        minDay = calendar.get(Calendar.DATE);
        // The year wheel is reset from both bounds, then updateRanges trims month and day to
        // match.
        yearWv.setRange(minYear, maxYear);
        updateRanges();
    }

    public void setMaxDate(Calendar calendar) {
        maxYear = calendar.get(Calendar.YEAR);
        maxMonth = calendar.get(Calendar.MONTH) + 1;
        maxDay = calendar.get(Calendar.DATE);
        yearWv.setRange(minYear, maxYear);
        updateRanges();
    }

    public void setSelectedYear(int year) {
        // The year sets the month and day ranges, so updateRanges follows.
        yearWv.setSelectedValue(year);
        updateRanges();
    }

    /** Month 1-12. */
    public void setSelectedMonth(int month) {
        monthWv.setSelectedValue(month);
        updateRanges();
    }

    public void setSelectedDay(int day) {
        // The day limits no other wheel, so updateRanges is not needed here.
        dayWv.setSelectedValue(day);
    }

    public void setOnDateSelectedListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public void setTextSize(float textSize, boolean isDp) {
        for (WheelView wheel : new WheelView[]{yearWv, monthWv, dayWv}) {
            wheel.textSize = toPx(textSize, isDp);
            // The size is written straight into the wheel's field; requestLayout makes the wheel
            // measure again with it.
            wheel.requestLayout();
        }
    }

    public void setCurved(boolean curved) {
        // This only sets the field; no layout or redraw is requested here, and the same holds for
        // the other field setters below.
        yearWv.curved = monthWv.curved = dayWv.curved = curved;
    }

    public void setCyclic(boolean cyclic) {
        yearWv.setCyclic(cyclic);
        monthWv.setCyclic(cyclic);
        dayWv.setCyclic(cyclic);
    }

    /** No labels are drawn beside the wheels, so there is nothing to show or hide. */
    public void setShowLabel(boolean showLabel) {
    }

    public void setTextBoundaryMargin(float margin, boolean isDp) {
        yearWv.textBoundaryMargin = monthWv.textBoundaryMargin = dayWv.textBoundaryMargin = toPx(margin, isDp);
    }

    public void setShowDivider(boolean showDivider) {
        yearWv.showDivider = monthWv.showDivider = dayWv.showDivider = showDivider;
    }

    /** 0: dividers fill the wheel's width; otherwise they wrap the text, inset by the padding. */
    public void setDividerType(int dividerType) {
        yearWv.dividerType = monthWv.dividerType = dayWv.dividerType = dividerType;
    }

    public void setDividerColor(int color) {
        yearWv.dividerColor = monthWv.dividerColor = dayWv.dividerColor = color;
    }

    public void setDividerPaddingForWrap(float padding, boolean isDp) {
        yearWv.dividerPadding = monthWv.dividerPadding = dayWv.dividerPadding = toPx(padding, isDp);
    }

    public void setVisibleItems(int visibleItems) {
        yearWv.visibleItems = monthWv.visibleItems = dayWv.visibleItems = visibleItems;
    }

    public void setSelectedItemTextColor(int color) {
        yearWv.selectedTextColor = monthWv.selectedTextColor = dayWv.selectedTextColor = color;
    }
}
