/*
 * Drives SelectDateDialog through its views. show opens the dialog with a yyyy-MM-dd birthday in
 * its arguments, dragYears scrolls the year wheel with synthetic touches, confirmEnabled reads the
 * confirm button's state from its background colour, and confirm taps that button. Every date the
 * dialog accepts is collected in picked, so each test can check both whether confirm is allowed
 * and which date, if any, was reported.
 */
package com.fennevo.live.module.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.fennevo.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectDateDialogTest {

    private FragmentActivity activity;
    /**
     * Holds the dates the listener reports, in order; it stays empty when confirm is refused.
     */
    private final List<String> picked = new ArrayList<>();
    /**
     * The year that the test birthdays are built from, relative to today.
     */
    private final int thisYear = LocalDate.now().getYear();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private SelectDateDialog show(String key) {
        SelectDateDialog dialog = new SelectDateDialog("register");
        // Only the raw date string is kept; the formatted form is ignored.
        dialog.setListener((date, formatDate) -> picked.add(date));
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager());
        // Runs pending main-thread work so the dialog's view exists before the test reads it.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /** Drags the year wheel by the given items: positive to later years, negative to earlier. */
    private void dragYears(SelectDateDialog dialog, int items) {
        View wheel = ((ViewGroup) dialog.requireView().findViewById(R.id.date_wheel_layout)).getChildAt(0);
        // This is one item's height when the wheel shows nine rows; for example, a 900 px wheel
        // gives 100 px per item.
        float step = wheel.getHeight() / 9f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        // Moving the finger up (smaller y) shows later years, so y drops by items * step. With
        // items = -20 and a step of 100, the finger ends 2000 px lower, which is twenty years
        // earlier. The halfway move comes before the release.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 1000 - items * step / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 1000 - items * step, 0));
    }

    private boolean confirmEnabled(SelectDateDialog dialog) {
        GradientDrawable background = (GradientDrawable) dialog.requireView().findViewById(R.id.confirm_view).getBackground();
        // Confirm counts as enabled only when the background fill is exactly this opaque colour.
        boolean enabled = background.getColor().getDefaultColor() == 0xFFFFD84D;
        int tip = dialog.requireView().findViewById(R.id.age_tip_view).getVisibility();
        // The age tip must be hidden exactly when confirm is enabled, so every state check also
        // checks the tip.
        assertEquals(enabled ? View.INVISIBLE : View.VISIBLE, tip);
        return enabled;
    }

    private void confirm(SelectDateDialog dialog) {
        dialog.requireView().findViewById(R.id.confirm_view).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickingAnAdultYearEnablesConfirmAndReportsTheDate() {
        // A ten-year-old is under age, so confirm starts disabled. Dragging twenty years back
        // gives thisYear - 30, with the month and day unchanged.
        SelectDateDialog dialog = show((thisYear - 10) + "-06-15");
        assertFalse(confirmEnabled(dialog));
        dragYears(dialog, -20);
        assertTrue(confirmEnabled(dialog));
        confirm(dialog);
        assertEquals(List.of((thisYear - 30) + "-06-15"), picked);
        // After a valid confirm, the dialog is either torn down or no longer showing.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    @Test
    public void underAgeYearShowsTheTipAndConfirmDoesNothing() {
        SelectDateDialog dialog = show(null);
        assertTrue(confirmEnabled(dialog)); // no birthday yet: starts at 2000-01-01
        // Dragging thisYear - 1 - 2000 items from 2000 lands on last year, which is well under
        // age.
        dragYears(dialog, thisYear - 1 - 2000);
        assertFalse(confirmEnabled(dialog));
        confirm(dialog);
        assertTrue(picked.isEmpty());
        // A refused confirm leaves the dialog open.
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void minimumDateIsJanuaryFirst1900() {
        // The earliest date is reported as given, not moved.
        confirm(show("1900-01-01"));
        assertEquals(List.of("1900-01-01"), picked);
    }

    @Test
    public void adultFromExactly18Times365Days() {
        // One day short of 18 * 365 = 6570 days counts as under age, and exactly 6570 days back is
        // the first adult date. The rule is therefore a day count, not a calendar birthday.
        assertFalse(confirmEnabled(show(LocalDate.now().minusDays(18 * 365 - 1).toString())));
        SelectDateDialog dialog = show(LocalDate.now().minusDays(18 * 365).toString());
        assertTrue(confirmEnabled(dialog));
        confirm(dialog);
        assertEquals(List.of(LocalDate.now().minusDays(18 * 365).toString()), picked);
    }
}
