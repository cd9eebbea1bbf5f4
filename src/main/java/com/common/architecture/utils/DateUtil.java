package com.common.architecture.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date parsing and day counting for the app's "year-month-day" dates.
 */
public class DateUtil {

    public enum FormatType {
        yyyyMMdd("yyyy-MM-dd");

        private final String value;

        FormatType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** The date the text names in the given format, or null when it doesn't parse. */
    public static Date parseTime(String text, FormatType type) {
        if (text == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(type.getValue(), Locale.US);
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whole calendar days from the first date's day to the second's (negative if the second is earlier). */
    public static int daysBetween(Date from, Date to) throws ParseException {
        if (from == null || to == null) {
            throw new ParseException("no date", 0);
        }
        return (int) (utcDay(to) - utcDay(from));
    }

    private static long utcDay(Date date) {
        Calendar local = Calendar.getInstance();
        local.setTime(date);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DATE));
        return utc.getTimeInMillis() / (24L * 3600 * 1000);
    }

    /** Whether two times (ms) fall on the same calendar day in the device's time zone. */
    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
