package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.fennevo.live.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The zodiac sign of a birthday.
 */
public class ConstellationUtils {

    /** The day of each month (January first) on which the next sign begins. */
    private static final int[] SIGN_START_DAY = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};
    /** Icons by sign, from Capricorn: earth, air, water, fire, repeating. */
    private static final int[] ELEMENT_ICONS = {R.drawable.ic_zodiac_earth, R.drawable.ic_zodiac_air,
            R.drawable.ic_zodiac_water, R.drawable.ic_zodiac_fire};

    /**
     * The sign of the birthday, read with the given date pattern ("yyyy-MM-dd" when null); null
     * when the birthday can't be read.
     */
    public static ConstellationInfo date2Constellation(Context context, String birthday, String pattern) {
        if (TextUtils.isEmpty(birthday)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern == null ? "yyyy-MM-dd" : pattern, Locale.US);
        format.setLenient(false);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(birthday));
        } catch (ParseException e) {
            return null;
        }
        int month = calendar.get(Calendar.MONTH);
        // 0 is Capricorn, 1 Aquarius ... 11 Sagittarius; after 22 December, Capricorn again.
        int sign = (calendar.get(Calendar.DAY_OF_MONTH) < SIGN_START_DAY[month] ? month : month + 1) % 12;
        String[] names = context.getResources().getStringArray(R.array.zodiac_names);
        return new ConstellationInfo(names[sign], ELEMENT_ICONS[sign % 4]);
    }
}
