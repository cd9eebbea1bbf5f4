package unnamed;

import com.google.api.services.people.v1.model.Date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Ages from birthdays.
 */
public class AgeUtils {

    /** A People API birthday as "yyyy-MM-dd"; a date without its year (kept hidden) gives null. */
    public static String getGoogleBirthday(Date date) {
        if (date.getYear() == null || date.getYear() == 0) {
            return null;
        }
        return String.format(Locale.US, "%04d-%02d-%02d", date.getYear(), date.getMonth(), date.getDay());
    }

    /** Full years since a "yyyy-MM-dd" birthday, as text; an unreadable birthday gives "". */
    public static String getAge(String birthday) {
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday));
        } catch (ParseException | NullPointerException e) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return String.valueOf(age);
    }
}
