/*
 * Shows a bottom-sheet date wheel for picking a birth date and lets the user confirm only a date
 * at least 18 × 365 days before today. bindData reads an optional dash-separated start date from
 * the "key" argument and styles the wheel layout. It seeds the wheels, limits them to 1 January
 * 1900 through today, and runs checkBirthday once at start and again on every wheel change.
 * checkBirthday calls checkAge, which writes the shared isAdult field. The confirm click reads
 * that field and only then passes the wheel's selected and display strings to the listener and
 * dismisses.
 */
package com.fennevo.live.module.common.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.common.architecture.base.BaseBottomDialogFragment;
import com.common.architecture.utils.DateUtil;
import com.fennevo.live.R;
import com.fennevo.live.databinding.DialogSelectDateBinding;
import com.fennevo.live.ui.widget.wheelpicker.WheelView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import unnamed.TouchAreaUtil;

public class SelectDateDialog extends BaseBottomDialogFragment<DialogSelectDateBinding> {
    /**
     * Written only by checkAge, so it always reflects the last selection checked; the confirm
     * button does nothing while it is false.
     */
    public boolean isAdult;
    public DateSelectedListener listener;
    public String initialDate;

    public SelectDateDialog(String className) {
        super(className);
    }

    public interface DateSelectedListener {
        /**
         * 将选取的日期返回
         */
        void getSelectedDate(String date, String formatDate);
    }

    public void setListener(DateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getResId() {
        return R.layout.dialog_select_date;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PublishDialog);
    }

    @Override
    public void bindData() {
        setDialogSize(getDialog());
        // When arguments exist this replaces any value put in the public initialDate field, with
        // null if "key" is absent.
        Bundle arguments = getArguments();
        if (arguments != null) {
            initialDate = arguments.getString("key");
        }
        TouchAreaUtil.expandTouchArea(mBinding.closeView, 25);
        mBinding.closeView.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        mBinding.dateWheelLayout.setTextSize(20, true);
        mBinding.dateWheelLayout.setCurved(true);
        mBinding.dateWheelLayout.setCyclic(true);
        mBinding.dateWheelLayout.setShowLabel(false);
        mBinding.dateWheelLayout.setTextBoundaryMargin(2, true);
        mBinding.dateWheelLayout.setShowDivider(true);
        mBinding.dateWheelLayout.setDividerType(0);
        mBinding.dateWheelLayout.setDividerColor(Color.parseColor("#9e9e9e"));
        mBinding.dateWheelLayout.setDividerPaddingForWrap(10, true);
        mBinding.dateWheelLayout.setVisibleItems(9);
        mBinding.dateWheelLayout.setSelectedItemTextColor(Color.BLACK);

        // An empty or null start date leaves the wheels on 1 January 2000.
        if (TextUtils.isEmpty(initialDate)) {
            mBinding.dateWheelLayout.setSelectedYear(2000);
            mBinding.dateWheelLayout.setSelectedMonth(1);
            mBinding.dateWheelLayout.setSelectedDay(1);
        } else {
            String[] dateMsg = initialDate.split("-");
            // Fewer than three dash-separated parts keeps the wheel's own default; a non-numeric
            // part makes parseInt throw. For example, "1995-07-03" selects year 1995, month 7 and
            // day 3, passed through as written.
            if (dateMsg.length >= 3) {
                int year = Integer.parseInt(dateMsg[0]);
                int month = Integer.parseInt(dateMsg[1]);
                int day = Integer.parseInt(dateMsg[2]);

                mBinding.dateWheelLayout.setSelectedYear(year);
                mBinding.dateWheelLayout.setSelectedMonth(month);
                mBinding.dateWheelLayout.setSelectedDay(day);
            }
        }

        WheelView yearWv = mBinding.dateWheelLayout.getYearWv();
        WheelView monthWv = mBinding.dateWheelLayout.getMonthWv();
        WheelView dayWv = mBinding.dateWheelLayout.getDayWv();

        yearWv.setIntegerNeedFormat(getResources().getString(R.string.year_full));
        monthWv.setIntegerNeedFormat(getResources().getString(R.string.month_with_format));
        dayWv.setIntegerNeedFormat(getResources().getString(R.string.day_with_format));

        // Setting YEAR to its own value leaves the calendar at the current moment, so today is the
        // latest selectable date.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        mBinding.dateWheelLayout.setMaxDate(calendar);
        // A fresh instance is taken rather than changing the one just given as the maximum; MONTH
        // is zero-based, so 0 is January.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1900);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        mBinding.dateWheelLayout.setMinDate(calendar);

        // Re-checking on each selection keeps the button style and age tip in step with the
        // wheels.
        mBinding.dateWheelLayout.setOnDateSelectedListener((dateWheelLayout, year, month, day, date) -> {
            checkBirthday();
        });
        mBinding.confirmView.setOnClickListener(v -> {
            // Under 18 the click is ignored; the visible age tip is the only feedback.
            if (isAdult) {
                if (listener != null) {
                    listener.getSelectedDate(mBinding.dateWheelLayout.getSelectDate(), mBinding.dateWheelLayout.getDisplayDate());
                }
                dismissAllowingStateLoss();
            }
        });
        // Styles the button for the seeded date before the user scrolls.
        checkBirthday();
    }

    /**
     * Counts the days from the parsed birthday to now against 18 × 365 = 6570 days, ignoring leap
     * days. Eighteen real years hold about 6574 days, so the check passes about four or five days
     * before the 18th birthday. A ParseException from daysBetween counts as not adult. The result
     * is both stored in isAdult and returned.
     */
    private boolean checkAge(String birthdayText) {

        Date curDate = new Date(System.currentTimeMillis());
        Date birthDay = DateUtil.parseTime(birthdayText, DateUtil.FormatType.yyyyMMdd);
        try {
            long days = DateUtil.daysBetween(birthDay, curDate);
            isAdult = days >= 365 * 18;
        } catch (ParseException e) {
            isAdult = false;
        }

        return isAdult;
    }

    /**
     * Switches the confirm button between its enabled and disabled drawables and text colours, and
     * hides or shows the age tip to match.
     */
    private void checkBirthday(){
        if (checkAge(mBinding.dateWheelLayout.getSelectDate())){
            mBinding.confirmView.setBackgroundResource(R.drawable.shape_bg_friendly_button_enable);
            mBinding.ageTipView.setVisibility(View.INVISIBLE);
            mBinding.confirmTextView.setTextColor(Color.parseColor("#ff182639"));
        }else{
            mBinding.confirmView.setBackgroundResource(R.drawable.shape_bg_friendly_button_disable);
            mBinding.ageTipView.setVisibility(View.VISIBLE);
            mBinding.confirmTextView.setTextColor(Color.parseColor("#FF59C7"));
        }
    }
}
