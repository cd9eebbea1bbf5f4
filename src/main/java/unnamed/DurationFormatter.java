/*
 * Formats a duration in milliseconds as a string with three decimals, in the time unit given at
 * construction. There are two sources for the duration. formatCurrent uses the time since
 * startTime on the SystemClock.elapsedRealtime clock, plus offsetMillis. formatElapsed uses an
 * elapsedMillis value set from outside. Both go through formatValue, which turns negative input
 * into "0" and caps input above 24 hours at exactly 24 hours.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * UtilityClass for formatting duration properly.
 */
public class DurationFormatter {

    /**
     * Chooses the divisor in formatValue; any unit other than milliseconds, seconds, minutes or
     * hours falls back to raw milliseconds.
     */
    public final TimeUnit unit;

    /**
     * 记录开始时间
     */
    public long startTime;

    public long elapsedMillis;
    public long offsetMillis;

    public DurationFormatter(TimeUnit unit) {
        // Taken from the monotonic elapsedRealtime clock, so any value passed to setStartTime must
        // come from that same clock for formatCurrent to be meaningful.
        this.startTime = SystemClock.elapsedRealtime();
        this.unit = unit;
        this.offsetMillis = 0;
    }

    public String formatElapsed() {
        return formatValue(elapsedMillis);
    }

    public String formatValue(long millis) {

        if (millis < 0) {
            return String.valueOf(0);
        }

        final float duration;

        try {
            if (millis > 24 * 60 * 60 * 1000) {// 时长超过 24 小时的值，改为 24 小时
                // Example: 90,000,000 ms (25 h) is formatted again as 86,400,000, giving "24.000"
                // in HOURS or "86400.000" in SECONDS.
                return formatValue(24 * 60 * 60 * 1000);
            }

            // ms
            if (unit == TimeUnit.MILLISECONDS) {
                duration = millis;
            } else if (unit == TimeUnit.SECONDS) {
                // Example: 1,500 ms in SECONDS gives 1.5, formatted as "1.500".
                duration = millis / 1000.0f;
            } else if (unit == TimeUnit.MINUTES) {
                duration = millis / 1000.0f / 60.0f;
            } else if (unit == TimeUnit.HOURS) {
                duration = millis / 1000.0f / 60.0f / 60.0f;
            } else {
                duration = millis;
            }

            if (duration < 0) {
                return String.valueOf(0);
            }

            // #.### 格式化，限制小数点后 3 位数字
            return String.format(Locale.CHINA, "%.3f", duration);
        } catch (Exception e) {
            // Any exception from the conversion or formatting is logged and reported as "0" rather
            // than thrown.
            e.printStackTrace();
            return String.valueOf(0);
        }
    }

    public String formatCurrent() {
        // Example: started 10,000 ms ago with an offset of 2,000 gives 12,000 ms, which is
        // "12.000" in SECONDS.
        return formatValue(SystemClock.elapsedRealtime() - startTime + offsetMillis);
    }

    public void setElapsedMillis(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }

    public void setOffsetMillis(long offsetMillis) {
        this.offsetMillis = offsetMillis;
    }

    public long getOffsetMillis() {
        return offsetMillis;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
