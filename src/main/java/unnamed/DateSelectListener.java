/*
 * Callback receiving the picker view, the chosen year, month and day, and a Date that may be null.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.fennevo.live.ui.widget.wheelpicker.BaseDatePickerView;

import java.util.Date;

public interface DateSelectListener {
    void onDateSelected(BaseDatePickerView datePickerView, int year, int month, int dayOfMonth, @Nullable Date date);
}
