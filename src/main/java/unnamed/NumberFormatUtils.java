package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number texts for prices.
 */
public class NumberFormatUtils {

    /** The number rounded half up to two decimals: "4.995" gives "5.00", "0.5" gives "0.50". */
    public static String getRoundHalfUpDoubleStr(String number) {
        return new BigDecimal(number).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
